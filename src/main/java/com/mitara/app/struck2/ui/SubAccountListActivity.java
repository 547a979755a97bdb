/*
 * Lists the logged-in user's sub-accounts from the server and lets the user add, open, edit or
 * delete them. getSubAccountList posts the main account id and stores each returned row as raw
 * JSON text in datas. It then refreshes StRecycleAdapter, which parses each string into a
 * SubAccount with Gson only when it binds that row. Tapping a row or its edit link passes the
 * row's JSON text as "dataStr", with action=1, to another screen. Delete asks for confirmation,
 * posts the id and reloads on success. Every child screen starts with request code 200, and
 * onActivityResult reloads the list when one returns RESULT_OK.
 */
package com.mitara.app.struck2.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.SubAccount;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.EmptyRecyclerView;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 子帐号管理页面
 */
public class SubAccountListActivity extends BaseActivity {
    /**
     * Holds the raw JSON text of each sub-account row. mAdapter shares this list by reference, so
     * changes here show after notifyDataSetChanged.
     */
    List<String> datas;
    RecViewLinearLayoutManager layoutManager;

    StRecycleAdapter mAdapter;
    private LinearLayout linearLayout_l;
    private TextView textView_r;
    private LinearLayout linearLayout_r;
    private EmptyRecyclerView recyclerview;
    private TextView empty_view_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_account_list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        recyclerview = (EmptyRecyclerView) findViewById(R.id.recyclerview);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        linearLayout_cc = (LinearLayout) findViewById(R.id.linearLayout_cc);
        empty_view_text = (TextView) findViewById(R.id.empty_view_text);

        datas = new ArrayList<>();
        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);

        mAdapter = new StRecycleAdapter(datas);
        mAdapter.setOnItemClickListener(recyleItemListener);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        recyclerview.setAdapter(mAdapter);

        linearLayout_l.setOnClickListener(view_listener);

        // Both the header container and its text open SubAccountActivity with no extras, unlike
        // the row and edit paths, which send action=1 and dataStr.
        linearLayout_r.setOnClickListener(view_listener);
        textView_r.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // The empty view is wired before the first request, so a failure in getSubAccountList has
        // views to write its message into.
        initEmptyView();
        getSubAccountList();
    }

    private TextView tv_ok;
    private ImageView iv_empty;
    private TextView tv_empty;
    private View mEmptyView;

    /**
     * Registers the placeholder as recyclerview's empty view. Its tv_ok button reruns
     * getSubAccountList, so it works as a retry.
     */
    private void initEmptyView() {
        mEmptyView = findViewById(R.id.id_empty_view);
        iv_empty = (ImageView) findViewById(R.id.iv_empty);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSubAccountList();
            }
        });
        recyclerview.setEmptyView(mEmptyView);
        iv_empty.setBackgroundResource(R.drawable.icon_no_subaccount);
        // These are the defaults for the no-sub-account case. onFailure overwrites them for
        // network errors, and a later success does not restore them.
        tv_empty.setText("暂无子帐号,点击右上角添加子帐号!");
    }

    private LinearLayout linearLayout_cc;

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                // textView_r falls through to the linearLayout_r case, so both run the same add
                // branch.
                case R.id.textView_r:
                case R.id.linearLayout_r:
                    Intent addIntent = new Intent(SubAccountListActivity.this, SubAccountActivity.class);
                    startActivityForResult(addIntent, 200);
                    break;
                default:
                    break;
            }
        }
    };

    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            // object is the row's JSON String passed by the adapter, so toString returns it
            // unchanged.
            String dataStr = object.toString();
            Logger.d(dataStr);
            Intent intent = new Intent(SubAccountListActivity.this, SubAccountActivity.class);
            intent.putExtra("action", 1);
            intent.putExtra("dataStr", dataStr);
            Logger.d(dataStr);
            startActivityForResult(intent, 200);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void getSubAccountList() {
        String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_subReg.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        // With no stored user id, no request is sent, no wait dialog appears and the list keeps
        // its current contents.
        if (StringUtils.isEmpty(userid)) {
            return;
        }
        Logger.d("userid=" + userid);
        params.put("mainAccount", userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    // The list is emptied before parsing, so the reply replaces earlier results
                    // instead of adding to them.
                    if (datas != null)
                        datas.clear();
                    // The reply must be a JSON object with an int "total" and an array "rows". If
                    // either is missing, the JSONException is caught below and the adapter is not
                    // notified.
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // For example, a rows array of length 3 adds three strings and hides
                    // linearLayout_cc. Zero rows show linearLayout_cc with a no-sub-accounts
                    // message instead.
                    if (rows.length() > 0) {
                        linearLayout_cc.setVisibility(View.GONE);
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            // Each row is kept as re-serialised JSON text. The adapter and the
                            // next screens parse this string themselves.
                            String objStr = obj.toString();
                            Logger.d(i + "/" + len + "-json=" + objStr);
                            if (datas != null) {
                                datas.add(objStr);
                            }
                        }
                    } else {
                        linearLayout_cc.setVisibility(View.VISIBLE);
                        empty_view_text.setText("没有子帐号!");
                    }

                    // This runs in both branches, so an empty reply also clears rows left from the
                    // previous load.
                    mAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // For errorNo -1, a message that starts with the SocketTimeoutException class name
                // shows the timeout icon and text. Any other -1 message shows the network-error
                // pair, and a null message leaves both unchanged. Any other error number changes
                // only the text and keeps the current icon.
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            iv_empty.setBackgroundResource(R.drawable.icon_timeout);
                            tv_empty.setText("请求超时");
                        } else {
                            iv_empty.setBackgroundResource(R.drawable.icon_network_error);
                            tv_empty.setText("网络信号不好");
                        }
                    }
                } else {
                    tv_empty.setText("加载失败");
                }

                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

    /**
     * 删除子帐号
     */
    private void deleteSubAccount(String subAccountId) {
        // The request carries only subAccountId. The server's reply decides whether the list
        // reloads.
        String url = StruckConfig.getUrlHostPrefix() + "subAccount/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("subAccountId", subAccountId);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // The raw response text is toasted before parsing, whatever it contains.
                SubAccountListActivity.this.showShortToast(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // Only a true "success" field reloads the list, and false leaves it as it is.
                    // A missing field throws JSONException, which is caught.
                    if (success) {
                        getSubAccountList();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                SubAccountListActivity.this.showShortToast(msg);
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only for RESULT_OK with request code 200. Add, row tap and edit all use 200, so
        // an OK return from any of them refreshes the list.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                //添加/编辑 刷新
                getSubAccountList();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Draws each stored JSON string as a row with edit and delete links. It keeps a reference to
     * the caller's list, not a copy.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        private OnRecycleViewItemClickListener listener;
        private List<String> list;

        public StRecycleAdapter(List<String> list) {
            this.list = list;
        }

        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final String dataStr = this.list.get(position);
            // Parsing happens on every bind, so a SubAccount is rebuilt each time a row comes into
            // view. Fields absent from the JSON keep their Java defaults, for example a null name
            // or id.
            SubAccount bean = AppContext.getGson().fromJson(dataStr, SubAccount.class);
            holder.textView_title.setText(bean.getName());
            // A tap on the whole row goes through the activity's listener with the raw string.
            // Edit and delete below are handled here directly.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (listener != null) {
                        listener.onItemClick(v, position, dataStr);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);

            //编辑
            holder.textView_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SubAccountListActivity.this, SubAccountEditOptionActivity.class);
                    intent.putExtra("action", 1);
                    intent.putExtra("dataStr", dataStr);
                    startActivityForResult(intent, 200);
                }
            });
            //删除
            holder.textView_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs only when the dialog's positive button is pressed. A null id is sent as
                    // an empty string.
                    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String id = bean.getId();
                            deleteSubAccount(id == null ? "" : id);
                        }
                    };

                    String title = "删除确认";
                    String message = String.format("真的要删除子帐号[%s]吗?", bean.getName());
                    String positiveText = "是";
                    String negativeText = "否";
                    showConfirmDialog(title, message, positiveText, negativeText, positiveListener);
                }
            });
        }

        /**
         * 设置item子项的单击事件
         *
         * @param listener
         */
        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            //这个方法用来把布局转成View对象
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_sub_account_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;
            public TextView textView_edit, textView_del;


            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
                textView_edit = (TextView) itemView.findViewById(R.id.textView_edit);
                textView_del = (TextView) itemView.findViewById(R.id.textView_del);
            }
        }
    }
}
