/*
 * Shows the signed-in user's shop addresses in a RecyclerView. initView binds the header views,
 * hides linearLayout_ct, sets the title and attaches StRecycleAdapter to the datas list. initData
 * calls getAddressList, which posts the user id. On the response it empties datas, wraps each JSON
 * row's text in a RecycleItem and tells the adapter to redraw. onBindViewHolder parses each stored
 * row with Gson into mallAddress and shows its address. editCart and deleteCart post to the cart
 * endpoints and reload the address list when the server reports success.
 */
package com.mitara.app.struck2.ui;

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
import com.mitara.app.struck2.bean.remote.gen.mallAddress;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HMallAddressActivity extends BaseActivity {

    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_r;
    /**
     * Bound only so initView can hide it; this screen never shows it again.
     */
    private LinearLayout linearLayout_ct;
    private TextView textView_title;
    private TextView textView_des1;
    private TextView textView_des2;
    private TextView textView_buy;
    private RecyclerView recyclerview;

    /**
     * Reuses the cart screen's layout; initView adapts it by hiding linearLayout_ct and replacing
     * the title text.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_h_cart;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        linearLayout_ct = (LinearLayout) findViewById(R.id.linearLayout_ct);

        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_des1 = (TextView) findViewById(R.id.textView_des1);
        textView_des2 = (TextView) findViewById(R.id.textView_des2);
        textView_buy = (TextView) findViewById(R.id.textView_buy);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // Hidden before any data loads, so this block never appears on the address screen.
        linearLayout_ct.setVisibility(View.GONE);
        textView_title.setText("收货地址");

        // The adapter receives this exact list object; getAddressList clears and refills it in
        // place rather than handing the adapter a new list.
        datas = new ArrayList<RecycleItem>();

        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null)); //分隔线
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);

        // These two views are the cases the listener's switch handles: the left header area closes
        // the screen and textView_buy opens the order screen.
        linearLayout_l.setOnClickListener(view_listener);
        textView_buy.setOnClickListener(view_listener);


    }

    @Override
    public void initData() {
        getAddressList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shared by the header views and by every list row (see onBindViewHolder); a click does
     * something only when the clicked view's id matches one of the two cases, otherwise the switch
     * falls through silently.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.textView_buy:
                    Intent intent = new Intent(HMallAddressActivity.this, HMallOrderActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    };

    //地址列表模块
    List<RecycleItem> datas;
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;
    /**
     * Logs the item's index and raw JSON, then opens LockViewActivity; the object argument must be
     * a RecycleItem or the cast throws ClassCastException.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            RecycleItem bean = (RecycleItem) object;
            Logger.d(bean.type + bean.dataStr);

            Intent intent = new Intent(HMallAddressActivity.this, LockViewActivity.class);
            startActivity(intent);

        }
    };

    /**
     * 数据列表
     */
    public class RecycleItem {
        /**
         * Set to the row's index in the server response; dataStr keeps that row's JSON text, which
         * is parsed again each time the row is bound.
         */
        public int type;
        public String dataStr;

        private RecycleItem(int _type, String _dataStr) {
            this.type = _type;
            this.dataStr = _dataStr;
        }
    }


    /**
     * Draws one row per RecycleItem; it reads whatever list reference it holds, so in-place
     * changes to datas show after notifyDataSetChanged.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        private List<RecycleItem> list;


        /**
         * Swaps the backing list and redraws; after this, changes that getAddressList makes to
         * datas would no longer reach the adapter.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RecycleItem bean = list.get(position);
            // Parses on every bind rather than once per load, so scrolling back to a row repeats
            // the Gson work.
            mallAddress dataJson = AppContext.getGson().fromJson(bean.dataStr, mallAddress.class);

            // Every address row gets the same fixed icon.
            holder.imageView_icon.setImageResource(R.drawable.dr_wallet);
            holder.imageView_icon.setVisibility(View.VISIBLE);

            holder.textView_title.setText(dataJson.getAddress());

            holder.itemView.setOnClickListener(view_listener);
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_drawer_menu_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            holder.setIsRecyclable(true);//默认为true

            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;

            public ViewHolder(View itemView) {
                super(itemView);
                this.linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                this.imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                this.textView_title = (TextView) itemView.findViewById(R.id.textView_title);
            }
        }
    }


    /**
     * Posts the cart id and new quantity; when the response's success flag is true it reloads the
     * address list, so the screen refreshes from the server rather than from local state.
     */
    private void editCart(String cartId,int nums) {
        String url = StruckConfig.getUrlHostPrefix() +"cartController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("cartId",cartId);
        params.put("nums",nums);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                HMallAddressActivity.this.showWaitDialog("...loading...");

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // A missing or non-boolean success key throws JSONException, which is only
                    // printed, so nothing is reloaded.
                    Boolean success = json.getBoolean("success");
                    if(success){
                        getAddressList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo 500 with message "x" gives the text "errorNo:500", a newline, then "x";
                // the same string is logged and toasted.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg );
                Logger.d(String.format("url:%s\nt:%s", url, msg ));
                HMallAddressActivity.this.showShortToast(msg);
                HMallAddressActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                HMallAddressActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Sends the single id under the key ids; a success flag of true triggers the same reload as
     * editCart.
     */
    private void deleteCart(String cartid) {
        String url = StruckConfig.getUrlHostPrefix() +"cartController/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("ids",cartid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                HMallAddressActivity.this.showWaitDialog("...loading...");

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    Boolean success = json.getBoolean("success");
                    if(success){
                        getAddressList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg );
                Logger.d(String.format("url:%s\nt:%s", url, msg ));
                HMallAddressActivity.this.showShortToast(msg);
                HMallAddressActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                HMallAddressActivity.this.dismissDialog();
            }
        });
    }

    /**
     * The callbacks use datas and mAdapter from initView, so initView has to have run before a
     * response arrives.
     */
    private void getAddressList() {
        String url = StruckConfig.getUrlHostPrefix() +"shopAddressController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        // The user id comes from StruckConfig and is sent as userId; the log line prints it even
        // when it is null.
        String userid = StruckConfig.getUserUid();
        Logger.d("userid="+userid);
        params.put("userId",userid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                HMallAddressActivity.this.showWaitDialog("...loading...");

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Missing total or rows throws here, before datas is cleared, so the previous
                    // list stays on screen and the failure toast is shown.
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // Cleared before refilling, so a reload replaces rows rather than appending
                    // duplicates; an empty rows array leaves an empty list.
                    if(datas != null){
                        datas.clear();
                    }
                    if (rows.length() > 0) {
                        int len = rows.length();
                        for(int i=0;i<len;i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i +"/"+len + "-json=" + objStr);
                            if (datas != null) {
                                // Stores the row's index as type and the row's JSON text for
                                // parsing at bind time.
                                datas.add(new RecycleItem(i,objStr));
                            }
                        }
                    }
                    // One full refresh after all rows are added; the adapter reads datas directly,
                    // so no list is passed here.
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If a row fails to parse mid-loop, datas holds only the rows added before it,
                    // and this redraw shows that partial list.
                    mAdapter.notifyDataSetChanged();
                    HMallAddressActivity.this.showShortToast("加载失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg );
                Logger.d(String.format("url:%s\nt:%s", url, msg ));
                HMallAddressActivity.this.showShortToast(msg);
                HMallAddressActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                HMallAddressActivity.this.dismissDialog();
            }
        });
    }

}
