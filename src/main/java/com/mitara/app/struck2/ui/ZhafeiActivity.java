/*
 * Loads the fee entries for one order and vehicle and shows them as a pull-to-refresh list; each
 * row opens a detail screen, and a button starts adding a new fee. Every load goes through
 * appendOrderStepsPay, which is triggered by pull-down, the reload button or one of several bus
 * events. The reply's pays array becomes RecycleItem rows that keep each entry's raw JSON text,
 * and the adapter parses that text again on every bind. The reply's consignorconfirm value is kept
 * in a field that decides what the add button does, and the roleid extra changes which row actions
 * appear.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.parcelable.ZhaFeiOrder;
import com.mitara.app.struck2.util.StruckUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 杂费
 */
public class ZhafeiActivity extends BaseActivity {

    /**
     * Possible values of messagetype, which is read from the "t" extra in initView with
     * MSGTYPE_SYSTEM as its default.
     */
    public static final int MSGTYPE_SYSTEM = 0;//系统消息
    public static final int MSGTYPE_XIADAN = 1;
    private XRecyclerView mRecyclerView;
    private View mEmptyView;
    private RecyclerView recyclerview;
    /**
     * This same list object is handed to mAdapter, so appendOrderStepsPay clears and refills it in
     * place rather than building a new list.
     */
    private ArrayList<RecycleItem> listData;
    private StRecycleAdapter mAdapter;
    private int messagetype = MSGTYPE_SYSTEM;
    private Button button_ok;
    private LinearLayout linearLayout_l;
    private TextView textView_text;
    private ImageView imageView_img;
    /**
     * orderId, carId and roleid come from the launching intent's extras and stay null when it has
     * none. The two ids are sent with every fee request and copied into each detail bean.
     */
    private String orderId;
    private String carId;
    private TextView textView_title;
    private String roleid;
    private LinearLayout linearLayout_c2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhafei;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        messagetype = getIntent().getIntExtra("t", MSGTYPE_SYSTEM);
        Bundle bundle = getIntent().getExtras();
        // Without extras the request still goes out, carrying null ids.
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            carId = bundle.getString("carId");
            roleid = bundle.getString("roleid");
        }

        mRecyclerView = (XRecyclerView) findViewById(R.id.recyclerview);
        textView_text = (TextView) findViewById(R.id.textView_text);
        imageView_img = (ImageView) findViewById(R.id.imageView_img);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(layoutManager);
        mEmptyView = findViewById(R.id.include_view_empty);
        // Whenever the adapter has no rows, the list shows this view instead. Its text and image
        // are rewritten by the load callbacks.
        mRecyclerView.setEmptyView(mEmptyView);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // Only pull-down refresh is used; the server returns all entries in one reply.
        mRecyclerView.setLoadingMoreEnabled(false);// 不支持向上加载更多
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // The text set here is later replaced by the "no fees" message or by an error
                // message if the load fails.
                textView_text.setText("正在加载...");
                appendOrderStepsPay();//杂费
            }

            @Override
            public void onLoadMore() {
                Logger.d("----onLoadMore---");
            }
        });

        listData = new ArrayList<RecycleItem>();
        mAdapter = new StRecycleAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);
        // Starts the first load through the listener set above, so the adapter and listener must
        // be in place before this call.
        mRecyclerView.refresh();
        findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.refresh();
                mRecyclerView.refreshComplete();
            }
        });

        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_c2 = (LinearLayout) findViewById(R.id.linearLayout_c2);
        textView_title = (TextView) findViewById(R.id.textView_title);
        button_ok = (Button) findViewById(R.id.button_ok);

        // The isEmpty check comes before equals so that a null roleid does not throw.
        if (!StruckUtils.isEmpty(roleid) && roleid.equals("hz")) {
            linearLayout_c2.setVisibility(View.GONE);
        }
        linearLayout_l.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);

    }

    @Override
    public void initData() {

    }

    /**
     * The back area closes the screen. The OK button either opens the add form or, once the order
     * is confirmed, only shows a notice.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            int viewid = view.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.button_ok:
                    // A value of 1 or 2 blocks adding. It is 0 until a load returns at least one
                    // row.
                    if (consignorconfirm == 1 || consignorconfirm == 2) {
                        showConfirmInformation(null, "本单已确认,无法添加杂费,请联系货主线下处理!", "我知道了");
                    } else {
                        // ZhafeiAddActivity reads the ids back under these same keys.
                        Intent intent = new Intent(ZhafeiActivity.this, ZhafeiAddActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("carId", carId);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Set only from a reply whose pays array is non-empty; a reply with no rows keeps the previous
     * value.
     */
    int consignorconfirm = 0;


    /**
     * type holds the entry's index in the pays array, and text holds that entry's JSON text, which
     * is parsed again when the row is bound.
     */
    public class RecycleItem {
        public int type;
        public String text;

        private RecycleItem(int t, String text) {
            this.type = t;
            this.text = text;
        }
    }

    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {
        private List<RecycleItem> list;

        public StRecycleAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Replaces the backing list and redraws all rows.
         */
        public void setList(List<RecycleItem> data) {
            list = data;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            RecycleItem bean = list.get(position);

            // These defaults are kept if parsing fails, and the click listener below still uses
            // them.
            int status = 0;
            double receivable = 0;
            String item = "";
            String remark = "";
            String ourstream = "";
            try {
                // getInt and getDouble throw if "status" or "receivable" is missing. The view
                // updates after them are then skipped for this row.
                JSONObject obj = new JSONObject(bean.text);
                item = obj.optString("item");
                remark = obj.optString("remark");// A6项的描述信息
                ourstream = obj.optString("ourstream");
                status = obj.getInt("status");
                receivable = obj.getDouble("receivable");
                // Only items A1 and A2 ask a non-"hz" user to upload proof of payment.
                List<String> flagItems = Arrays.asList(new String[]{"A1", "A2"});
                boolean needUploadImg = false;
                if (flagItems.contains(item)) {
                    needUploadImg = true;
                }
                // A status of 1 means paid. Any other value, including a missing status that stays
                // 0, is shown as unpaid.
                holder.imageView_icon.setBackgroundResource(status == 1 ? R.drawable.icon_zf_yfk : R.drawable.icon_zf_wfk);
                holder.textView_paytip.setText(status == 1 ? "已付款" : "未付款");
                holder.textView_paytip.setTextColor(status == 1 ? 0xFF35C87A : 0xFFFF0000);
                if (status == 1) {
                    holder.textView_tip.setText("已付款");
                    // Paid A6 rows hide their action for every role except "hz".
                    if (item.equals("A6") && !"hz".equals(roleid)) {
                        holder.textView_tip.setVisibility(View.INVISIBLE);
                        holder.imageView_more.setVisibility(View.INVISIBLE);
                    } else {
                        holder.textView_tip.setVisibility(View.VISIBLE);
                        holder.imageView_more.setVisibility(View.VISIBLE);
                    }
                } else {
                    //A6项 非货主端不能操作
                    if (item.equals("A6")) {
                        if ("hz".equals(roleid)) {
                            holder.textView_tip.setText("去付款");
                            holder.textView_tip.setVisibility(View.VISIBLE);
                            holder.imageView_more.setVisibility(View.VISIBLE);
                        } else {
                            holder.textView_tip.setText("无操作");
                            holder.textView_tip.setVisibility(View.INVISIBLE);
                            holder.imageView_more.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        holder.textView_tip.setVisibility(View.VISIBLE);
                        holder.imageView_more.setVisibility(View.VISIBLE);
                        // Unpaid rows that are not A6: "hz" always gets the view-proof action.
                        // Other roles get upload for A1 or A2 and view for everything else.
                        if ("hz".equals(roleid)) {
                            holder.textView_tip.setText("查看收款证明");
                        } else {
                            if (needUploadImg) {
                                holder.textView_tip.setText("上传收款证明");
                            } else {
                                holder.textView_tip.setText("查看收款证明");
                            }
                        }
                    }
                }
                String title = StruckUtils.getA1To20Type(item);
                // A6 rows show the server's remark as their title instead of the mapped type name.
                holder.textView_title.setText(item.equals("A6") ? remark : title);
                // Shows two decimals, for example 12.5 becomes "12.50".
                holder.textView_content.setText(String.format("%.2f", receivable));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // These final copies let the click listener below capture this row's parsed values.
            final int finalStatus = status;
            final double finalReceivable = receivable;
            final String finalItem = item;
            final String finalRemark = remark;
            final String finalOurstream = ourstream;

            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Visibility is checked at tap time, so rows whose tip was hidden during bind
                    // ignore taps.
                    if (holder.textView_tip.getVisibility() == View.VISIBLE) {
                        ZhaFeiOrder bean = new ZhaFeiOrder();
                        bean.orderId = orderId;
                        bean.carId = carId;
                        bean.roleid = roleid;

                        bean.money = finalReceivable;
                        bean.status = finalStatus;
                        bean.item = finalItem;
                        bean.remark = finalRemark;
                        bean.ourstream = finalOurstream;
                        // payType is given the item code, the same value as item.
                        bean.payType = finalItem;

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("bean", bean);
                        Intent intent = new Intent(ZhafeiActivity.this, ZhafeiViewActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            };
            // The listener is set again on every bind, so a recycled view always carries the
            // current row's values.
            holder.itemView.setOnClickListener(view_listener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches it itself.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_zhafei_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;

        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout linearLayout_c;
            public ImageView imageView_icon;
            public ImageView imageView_more;
            public TextView textView_title;
            public TextView textView_content;
            public TextView textView_paytip;
            public TextView textView_tip;


            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView.findViewById(R.id.linearLayout_c);
                imageView_icon = (ImageView) itemView.findViewById(R.id.imageView_icon);
                imageView_more = (ImageView) itemView.findViewById(R.id.imageView_more);

                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
                textView_content = (TextView) itemView.findViewById(R.id.textView_content);
                textView_paytip = (TextView) itemView.findViewById(R.id.textView_paytip);
                textView_tip = (TextView) itemView.findViewById(R.id.textView_tip);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        if (type == 230) {
            appendOrderStepsPay();
        }
        if (type == 185) {
            appendOrderStepsPay();
        }
        if (type == 172) {
            appendOrderStepsPay();
        }
        if (type == 141) {
            appendOrderStepsPay();
        }
        if (type == 170) {
            appendOrderStepsPay();
        }
        if (type == 136) {
            appendOrderStepsPay();
        }
        if (type == 120) {
            appendOrderStepsPay();
        }
    }

    /**
     * Posts the user, order and vehicle ids with payType "OF". On success it rebuilds listData
     * from obj.pays and ends the refresh spinner on every path.
     */
    private void appendOrderStepsPay() {

        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("payType", "OF");//OF(杂费)
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                String strData = new String(t);
                Logger.d(url);
                Logger.json(strData);
                try {
                    JSONObject obj = new JSONObject(strData);
                    boolean success = obj.getBoolean("success");
                    // getString throws if "msg" is missing, which sends control to the catch block
                    // below.
                    String msg = obj.getString("msg");
                    if (success) {
                        if (listData != null) {
                            // Clearing before refilling keeps rows from piling up across repeated
                            // refreshes.
                            listData.clear();
                        }

                        JSONArray pays = obj.getJSONObject("obj").getJSONArray("pays");
                        int rowscount = pays.length();
                        // With an empty pays array the list stays cleared, so the empty view
                        // appears with the no-fees text.
                        if (rowscount > 0) {
                            int len = pays.length();
                            for (int i = 0; i < len; i++) {
                                JSONObject value = pays.getJSONObject(i);
                                // Each row's type is its index i, and its text is the entry's JSON
                                // string.
                                listData.add(new RecycleItem(i, value.toString()));
                            }
                            // Read only when rows exist, after they have been added.
                            consignorconfirm = obj.getJSONObject("obj").getInt("consignorconfirm");
                        } else {
                            // 无数据
                            textView_text.setText("暂无杂费");
                        }
                        // listData is the adapter's own list, so this only triggers a redraw. The
                        // refresh spinner is ended here and in the else branch below.
                        mAdapter.setList(listData);
                        mRecyclerView.refreshComplete();
                    } else {
                        // 无数据
                        textView_text.setText("暂无杂费");
                        // Shows the server's msg, while the empty view shows the no-fees text.
                        showShortToast(msg);
                        mRecyclerView.refreshComplete();
                    }
                } catch (JSONException e) {
                    // A parse error still ends the spinner, so the list does not stay in its
                    // refreshing state.
                    e.printStackTrace();
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Builds a log line from the error code and the message.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // The spinner is ended first, whatever the error is.
                mRecyclerView.refreshComplete();
                // Code -1 is split into a timeout, recognised by the exception name at the start
                // of the message, or a general network message. A null message leaves the empty
                // view unchanged. Any other code shows a plain load-failed text.
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");
                        } else {
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                } else {
                    textView_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
