/*
 * Shows the signed-in user's cart and lets them change item quantities. getCartList posts the user
 * id, refills the shared datas list with one RecycleItem per JSON row, and writes the item count
 * and rounded total into the two summary text views. The adapter parses each stored row into cart
 * at bind time and shows its name, quantity, price and photo. The plus and minus controls call
 * editCart or deleteCart. When the server's success flag is true, those calls run getCartList
 * again, so the quantities and totals always come back from the server. textView_buy opens
 * HMallOrderActivity.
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
import com.mitara.app.struck2.bean.remote.gen.cart;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.DividerItemDecoration;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HMallCartActivity extends BaseActivity {

    private LinearLayout linearLayout_l;
    private TextView textView_title;
    private TextView textView_des1;
    private TextView textView_des2;
    /**
     * textView_des1 and textView_des2 are written only by getCartList, with the item count and the
     * total.
     */
    private TextView textView_buy;
    private RecyclerView recyclerview;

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
        textView_title = (TextView) findViewById(R.id.textView_title);
        textView_des1 = (TextView) findViewById(R.id.textView_des1);
        textView_des2 = (TextView) findViewById(R.id.textView_des2);
        textView_buy = (TextView) findViewById(R.id.textView_buy);

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        // The adapter holds this same list object; getCartList mutates it in place and then
        // notifies the adapter.
        datas = new ArrayList<RecycleItem>();
        layoutManager = new RecViewLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null)); //分隔线
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);

        linearLayout_l.setOnClickListener(view_listener);
        textView_buy.setOnClickListener(view_listener);

    }

    @Override
    public void initData() {
        getCartList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles the back area and the buy text; it is also set on each row, where a click only acts
     * if the row's id matches a case.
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
                    Intent intent = new Intent(HMallCartActivity.this, HMallOrderActivity.class);
                    startActivity(intent);
                    break;
            }
        }

    };

    //购物车模块
    List<RecycleItem> datas;
    RecViewLinearLayoutManager layoutManager;
    StRecycleAdapter mAdapter;
    /**
     * Logs the item and opens LockViewActivity; the object argument must be a RecycleItem for the
     * cast to succeed.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            RecycleItem bean = (RecycleItem) object;
            Logger.d(bean.type + bean.dataStr);

            Intent intent = new Intent(HMallCartActivity.this, LockViewActivity.class);
            startActivity(intent);

        }
    };

    /**
     * 数据列表
     */
    public class RecycleItem {
        /**
         * type is the row index from getCartList, and dataStr is that row's JSON text, reparsed on
         * each bind.
         */
        public int type;
        public String dataStr;

        private RecycleItem(int _type, String _dataStr) {
            this.type = _type;
            this.dataStr = _dataStr;
        }
    }


    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        private List<RecycleItem> list;


        /**
         * Replaces the adapter's list reference; datas would then no longer be what the adapter
         * draws.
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
            // The parsed object is captured by the click listeners below, so each button acts on
            // the quantity as of this bind, not on a live value.
            cart dataJson = AppContext.getGson().fromJson(bean.dataStr, cart.class);

            holder.textView_title.setText(dataJson.getName());
            holder.textView_nums.setText(String.valueOf(dataJson.getNums()));
            // Prefixes the currency sign to the price as given, so a price of 19.9 shows as ￥19.9.
            holder.textView_price.setText(String.format("￥%s", dataJson.getPrice()));

            KJBitmap kjb = new KJBitmap();
            // Drops the last character of the host string, whatever it is, then appends the row's
            // photo path.
            String photourl = StruckConfig.getUrlHost().substring(0, StruckConfig.getUrlHost().length() - 1) + dataJson.getPhoto();
            Logger.d(photourl);
            kjb.display(holder.imageView_icon, photourl, 80, 120);

            holder.itemView.setOnClickListener(view_listener);
            // Sends the current quantity plus one, so 2 becomes editCart(id, 3); the label changes
            // only after the server accepts the edit and the cart reloads.
            holder.textView_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editCart(dataJson.getCartId(),dataJson.getNums()+1);
                }
            });
            // Decrements toward zero: from 3 it sends editCart(id, 2), but from 1 the result 0 is
            // not above 0, so the item is removed with deleteCart instead.
            holder.textView_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int nums = dataJson.getNums() - 1;
                    if( nums > 0){
                        editCart(dataJson.getCartId(),nums);
                    }else{
                        deleteCart(dataJson.getCartId());
                    }
                }
            });
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Each row uses view_h_cart_item, which must contain all the ids ViewHolder looks up.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_h_cart_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public TextView textView_title;
            public TextView textView_price;
            public TextView textView_plus;
            public TextView textView_nums;
            public TextView textView_add;

            public ViewHolder(View itemView) {
                super(itemView);
                this.linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                this.imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                this.textView_title = (TextView) itemView.findViewById(R.id.textView_title);
                this.textView_price = (TextView) itemView.findViewById(R.id.textView_price);
                this.textView_plus = (TextView) itemView.findViewById(R.id.textView_plus);
                this.textView_nums = (TextView) itemView.findViewById(R.id.textView_nums);
                this.textView_add = (TextView) itemView.findViewById(R.id.textView_add);
            }
        }
    }


    /**
     * Posts the cart id and the absolute new quantity, not a delta, then reloads the cart when the
     * response's success flag is true.
     */
    private void editCart(String cartId,int nums) {
        String url = StruckConfig.getUrlHostPrefix() +"cartController/doNotNeedSession_edit.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("cartId",cartId);
        params.put("nums",nums);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                HMallCartActivity.this.showWaitDialog("...loading...");

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // If success is false or missing, nothing is reloaded and the rows keep their
                    // old quantities.
                    Boolean success = json.getBoolean("success");
                    if(success){
                        getCartList();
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
                HMallCartActivity.this.showShortToast(msg);
                HMallCartActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                HMallCartActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Removes the entry by id under the key ids; on success it reloads, which also recomputes the
     * totals.
     */
    private void deleteCart(String cartid) {
        String url = StruckConfig.getUrlHostPrefix() +"cartController/doNotNeedSession_remove.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("ids",cartid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                HMallCartActivity.this.showWaitDialog("...loading...");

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
                        getCartList();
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
                HMallCartActivity.this.showShortToast(msg);
                HMallCartActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                HMallCartActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Rebuilds both the list and the summary texts from the server. It needs initView to have run
     * first, because the callbacks use datas, mAdapter and the summary views.
     */
    private void getCartList() {
        String url = StruckConfig.getUrlHostPrefix() +"cartController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid="+userid);
        params.put("userId",userid);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                HMallCartActivity.this.showWaitDialog("...loading...");

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // Missing total or rows throws here, before datas is cleared, so the old list
                    // and summary stay.
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // Cleared first so a reload replaces the rows; the summary is rewritten below
                    // in both branches.
                    if(datas != null){
                        datas.clear();
                    }
                    if (rows.length() > 0) {
                        double total_price = 0;
                        int len = rows.length();
                        for(int i=0;i<len;i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            String objStr = obj.toString();
                            Logger.d(i +"/"+len + "-json=" + objStr);
                            if (datas != null) {
                                datas.add(new RecycleItem(i,objStr));
                            }
                            //count
                            double price = obj.getDouble("price");
                            int nums = obj.getInt("nums");
                            // Accumulates price × nums over all rows; for example, 19.9 × 3 plus 5
                            // × 2 sums to about 69.7, with double rounding noise.
                            total_price = total_price + (price*nums);
                        }
                        // Counts rows, not units: the two rows above show 2 items, even though
                        // there are 5 units.
                        textView_des1.setText(String.format("共%s件商品",rows.length()));
                        // Rounds to two decimals for display; a raw sum like 59.699999999999996
                        // becomes 5970 after ×100 and Math.round, then 59.7.
                        total_price = Math.round(total_price * 100) / 100.0;
                        // The same rounded total fills both placeholders, the money amount and the
                        // points amount.
                        textView_des2.setText(String.format("￥%s/%s积份",total_price,total_price));
                    }else{
                        // An empty cart shows zero items and zero totals instead of leaving the
                        // previous figures in place.
                        textView_des1.setText(String.format("共%s件商品",0));
                        textView_des2.setText(String.format("￥%s/%s积分",0,0));
                    }
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If a row lacks price or nums, the exception fires after that row was added,
                    // so a partial list is drawn and the summary keeps its old text.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg );
                Logger.d(String.format("url:%s\nt:%s", url, msg ));
                // The failure text is toasted, and the wait dialog is closed here as well as in
                // onFinish.
                HMallCartActivity.this.showShortToast(msg);
                HMallCartActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                HMallCartActivity.this.dismissDialog();
            }
        });
    }

}
