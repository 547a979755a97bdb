/*
 * Shows the user's message notification settings fetched from the server: a master switch and a
 * list of message types, each expanding to three checkboxes. initData calls getMessageType, which
 * posts the user ID, parses the reply with Gson into SettingMsg, appends each row to datas with a
 * matching collapsed flag in expansion, and turns the switch on when the total is above zero.
 * Ticking a checkbox changes the row's status locally and posts it through saveOption, which flips
 * it back unless the reply carries success true. Turning the switch off hides the list and posts
 * saveuserOption, which closes the screen on success.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.HttpResponseCallBack;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.SettingMsg;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;

public class SettingMsgActivity extends BaseActivity {
    private static final String TAG = "SettingActivity";


    private LinearLayout linearLayout_l;
    LinearLayoutManager layoutManager;
    private RecyclerView recyclerview;

    private Switch switch1;

    /**
     * datas and expansion are parallel lists: expansion at index i tells whether row i is
     * expanded, and onBindViewHolder reads both by position, so they must grow together.
     */
    private List<SettingMsg.RowsEntity> datas = new ArrayList<>();
    private StRecycleAdapter mAdapter;
    private List<Boolean> expansion = new ArrayList<>();
    private TextView textView_bzj;//保证金
    private TextView textView_xyzh;
    /**
     * Holds the last parsed response; stays null until getMessageType gets a reply Gson can map.
     */
    private SettingMsg bean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_msg;
    }


    @Override
    public void initView() {

        // Both links open another screen and finish this one, so going back from there does not
        // return here.
        findViewById(R.id.tv_textIdCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingMsgActivity.this, IdCardsActivity.class));
                finish();
            }
        });

        findViewById(R.id.tv_textIdCard1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingMsgActivity.this, CarProveActivity.class));
                finish();
            }
        });
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        recyclerview = (RecyclerView) findViewById(R.id.recylcerview);
        switch1 = (Switch) findViewById(R.id.switch1);

        // Switching on only shows the list; switching off hides it and also sends the user-level
        // change to the server.
        switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                recyclerview.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    saveuserOption();
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        recyclerview.setAdapter(mAdapter);
        // Routed to this activity's onClick, which finishes the screen for this id.
        linearLayout_l.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getMessageType();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_l:
                finish();
        }
    }

    /**
     * Posts the user ID with status "1"; each returned row is appended to datas together with a
     * false entry in expansion so indices stay aligned and every row starts collapsed.
     */
    private void getMessageType() {
        String url = StruckConfig.getUrlHostPrefix() + "messageController/doNotNeedSession_getMessageType.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("status", "1");
        httpPostWithProgressDialog(url, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                bean = AppContext.getGson().fromJson(t, SettingMsg.class);
                if (bean != null) {
                    for (SettingMsg.RowsEntity r : bean.getRows()) {
                        datas.add(r);
                        expansion.add(false);
                    }
                    // Passes the same datas instance back, so the adapter keeps reading the list
                    // just filled and redraws.
                    mAdapter.setList(datas);
                    // A total above zero turns the switch on and shows the list; zero turns it off
                    // and hides the list.
                    if (bean.getTotal() > 0) {
                        switch1.setChecked(true);
                        recyclerview.setVisibility(View.VISIBLE);
                    } else {
                        switch1.setChecked(false);
                        recyclerview.setVisibility(View.GONE);
                    }
                } else {
                    // A reply that Gson maps to null shows a server error dialog instead of the
                    // list.
                    showConfirmInformation("服务器出错!");
                }

            }
        });
    }


    /**
     * Sends the configuration id both as messageTypeConfId and as id. If the reply is not JSON,
     * has no success key, or has success false, the loop below restores the opposite of the sent
     * status on the matching row and entry: sending 1 for entry 5 of type 2 sets entry 5 back to
     * 0.
     */
    private void saveOption(int messageTypeId, int messageTypeConfId, int status) {
        String url = StruckConfig.getUrlHostPrefix() + "messageController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("messageTypeId", messageTypeId);
        params.put("messageTypeConfId", messageTypeConfId);
        params.put("status", status);
        params.put("id", messageTypeConfId);
        httpPostWithProgressDialog(url, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                Logger.d("url:%s", url);
                Logger.d("t:%s", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean  success = jsonObject.getBoolean("success");
                    // Only an explicit success true keeps the local change; that branch returns
                    // before the revert below.
                    if (success) {
                        Toast.makeText(SettingMsgActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                for (SettingMsg.RowsEntity r : datas) {
                    if (r.getId() == messageTypeId) {
                        for (int i = 0; i < r.getMessageTypeConf().size(); i++) {
                            if (r.getMessageTypeConf().get(i).getId() == messageTypeConfId) {
                                r.getMessageTypeConf().get(i).setStatus(status == 1 ? 0 : 1);
                            }
                        }
                    }
                }
                // Redrawing rebinds the checkboxes; because onBindViewHolder clears their
                // listeners before setChecked, restoring the old status does not send another
                // request.
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Posts only the user ID. On success true the screen finishes and a toast still shows; on any
     * other reply nothing happens, and the switch stays off with the list hidden.
     */
    private void saveuserOption() {
        String url = StruckConfig.getUrlHostPrefix() + "messageController/doNotNeedSession_editMessageUser.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        httpPostWithProgressDialog(url, params, new HttpResponseCallBack() {
            @Override
            public void onSuccess(String t) {
                Logger.d("url:%s", url);
                Logger.d("t:%s", t);
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    boolean  success = jsonObject.getBoolean("success");
                    if (success) {
                        finish();
                        Toast.makeText(SettingMsgActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Reads rows from list but expansion state from the activity's expansion list, both by
     * position.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private List<SettingMsg.RowsEntity> list;

        private OnRecycleViewItemClickListener listener;

        public StRecycleAdapter(List<SettingMsg.RowsEntity> list) {
            this.list = list;
        }


        /**
         * Replaces the backing list and redraws every row.
         */
        public void setList(List<SettingMsg.RowsEntity> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        /**
         * Each row must have at least three messageTypeConf entries, since entries 0 to 2 are read
         * for the three checkboxes. An expanded row shows its option area with a down arrow, and a
         * collapsed row hides it with a right arrow.
         */
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            final SettingMsg.RowsEntity bean = list.get(position);
            if (expansion.get(position)) {
                holder.linearLayout_c.setVisibility(View.VISIBLE);
                holder.frameLayout_l.setVisibility(View.VISIBLE);
                holder.imageView_icon.setImageResource(R.drawable.icon_array_down2x);
            } else {
                holder.linearLayout_c.setVisibility(View.GONE);
                holder.frameLayout_l.setVisibility(View.GONE);
                holder.imageView_icon.setImageResource(R.drawable.icon_array_right2x);
            }
            holder.textView_name.setText(bean.getName());

            holder.checkBox1.setText(bean.getMessageTypeConf().get(0).getName());
            holder.checkBox2.setText(bean.getMessageTypeConf().get(1).getName());
            holder.checkBox3.setText(bean.getMessageTypeConf().get(2).getName());
            // a recycled holder still carries the listener of its previous row
            holder.checkBox1.setOnCheckedChangeListener(null);
            holder.checkBox2.setOnCheckedChangeListener(null);
            holder.checkBox3.setOnCheckedChangeListener(null);
            // Checked means status 1. These calls run while the listeners are cleared, so binding
            // never triggers saveOption.
            holder.checkBox1.setChecked(bean.getMessageTypeConf().get(0).getStatus() == 1);
            holder.checkBox2.setChecked(bean.getMessageTypeConf().get(1).getStatus() == 1);
            holder.checkBox3.setChecked(bean.getMessageTypeConf().get(2).getStatus() == 1);
            // A tap flips this row's flag in expansion and redraws the whole list, which swaps the
            // arrow icon and shows or hides the option area.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = expansion.get(position);
                    expansion.set(position, !b);
                    mAdapter.notifyDataSetChanged();
                }
            });
            // One listener serves all three boxes and picks the entry by view id. It stores the
            // new status on the row first, then posts it, with 1 for checked and 0 for unchecked.
            CompoundButton.OnCheckedChangeListener check_listener = new CompoundButton
                    .OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton view, boolean isChecked) {
                    if (view.getId() == R.id.checkBox1) {
                        bean.getMessageTypeConf().get(0).setStatus(isChecked ? 1 : 0);
                        saveOption(bean.getId(), bean.getMessageTypeConf().get(0).getId(), isChecked ? 1 : 0);
                    } else if (view.getId() == R.id.checkBox2) {
                        bean.getMessageTypeConf().get(1).setStatus(isChecked ? 1 : 0);
                        saveOption(bean.getId(), bean.getMessageTypeConf().get(1).getId(), isChecked ? 1 : 0);
                    } else if (view.getId() == R.id.checkBox3) {
                        bean.getMessageTypeConf().get(2).setStatus(isChecked ? 1 : 0);
                        saveOption(bean.getId(), bean.getMessageTypeConf().get(2).getId(), isChecked ? 1 : 0);
                    }
                }
            };
            holder.checkBox1.setOnCheckedChangeListener(check_listener);
            holder.checkBox2.setOnCheckedChangeListener(check_listener);
            holder.checkBox3.setOnCheckedChangeListener(check_listener);
        }


        /**
         * Inflated against the parent for layout parameters but not attached, as RecyclerView
         * attaches the row itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout
                    .view_setting_msg_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }


        /**
         * Looks up each row's views once when the holder is created, so binding only sets their
         * contents.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_name;
            public FrameLayout frameLayout_l;
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public CheckBox checkBox1, checkBox2, checkBox3;

            public ViewHolder(View itemView) {
                super(itemView);
                frameLayout_l = (FrameLayout) itemView.findViewById(R.id.frameLayout_l);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                textView_name = (TextView) itemView.findViewById(R.id.textView_name);
                checkBox1 = (CheckBox) itemView.findViewById(R.id.checkBox1);
                checkBox2 = (CheckBox) itemView.findViewById(R.id.checkBox2);
                checkBox3 = (CheckBox) itemView.findViewById(R.id.checkBox3);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
            }
        }
    }

}
