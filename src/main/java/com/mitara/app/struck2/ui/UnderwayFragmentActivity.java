/*
 * Lists the orders the server returns for finishstatus 0 and lets each row open other screens or
 * dial a contact. getTaskList runs once from initData, again on pull-to-refresh of either swipe
 * layout, and whenever a BaseEvent of type 0x0071 is delivered. Each run clears aList, refills it
 * from the JSON reply and hands that same list to UnderwayAdapter. Two swipe layouts take turns
 * being visible: fresh holds the order list and fresh1 holds the empty or error view. A row's
 * phone icon calls getPhone, which refills the PhoneInfo list and then has showDialog build a dial
 * chooser from it.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.PhoneInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.widget.RecViewLinearLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Screen class whose layout, views and data loading are supplied through the BaseActivity hooks
 * getLayoutId, initView and initData; onClick handles only the back area of the top bar.
 */
public class UnderwayFragmentActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView myListView;
    private UnderwayAdapter myAdapter;
    /**
     * Backing list for the adapter; the adapter holds a reference to this same object, so clearing
     * or adding here changes what the RecyclerView shows on its next redraw, which is why the
     * success callback ends with setList to notify it.
     */
    private List<RecycleItem> aList = new ArrayList<RecycleItem>();
    private TextView empty_view_text;
    private SwipeRefreshLayout fresh;
    /**
     * Pull-to-refresh container around the empty or error view; wherever the request callbacks set
     * visibility, this one is set opposite to fresh, and both trigger the same request.
     */
    private SwipeRefreshLayout fresh1;
    private RecViewLinearLayoutManager layoutManager;
    private ImageView imageView1;
    private ProgressDialog progressDialog = null;
    /**
     * Contacts from the latest getPhone reply; showDialog reads labels and numbers from it by
     * index, so it must not be refilled while the chooser is open.
     */
    private ArrayList<PhoneInfo> list = new ArrayList<PhoneInfo>();
    private LinearLayout mTop_layout;
    private LinearLayout mTop_left;
    private TextView mTop_title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_underway;
    }

    @Override
    public void initView() {
        mTop_layout = (LinearLayout) findViewById(R.id.top_layout);
        mTop_left = (LinearLayout) findViewById(R.id.top_left);
        mTop_title = (TextView) findViewById(R.id.top_title);
        myListView = (RecyclerView) findViewById(R.id.now_list);
        fresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        fresh1 = (SwipeRefreshLayout) findViewById(R.id.swiperefresh1);
        empty_view_text = (TextView) findViewById(R.id.empty_view_text);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        // A RecyclerView cannot lay out rows without a layout manager, so this is set before
        // initData attaches the adapter.
        layoutManager = new RecViewLinearLayoutManager(this);
        myListView.setLayoutManager(layoutManager);

        //设置刷新动画的颜色
        fresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        fresh1.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mTop_layout.setVisibility(View.VISIBLE);
        mTop_left.setOnClickListener(this);
        mTop_title.setText("进行中");
    }

    @Override
    public void initData() {
        // The adapter wraps aList itself, not a copy, so later changes by getTaskList reach it;
        // myListView must already have been found in initView or setAdapter here throws a
        // NullPointerException.
        myAdapter = new UnderwayAdapter(aList);
        myAdapter.setOnItemClickListener(recyleItemListener);
        myListView.setAdapter(myAdapter);
        // Starts the first load and registers both refresh listeners.
        initView1();
    }

    @Override
    public void onClick(View v) {
        // Only the top-left back area is handled; tapping it closes the screen.
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the main thread, so it can touch views; only type 0x0071 reloads the list and every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        String msg = event.getMsg();
        if (type == 0x0071) {
            getTaskList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Binds RecycleItem rows to driver_under_list views; holds a list reference that setList can
     * swap and an optional row-click listener.
     */
    private class UnderwayAdapter extends RecyclerView.Adapter<UnderwayAdapter.ViewHolder> {
        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView mOrder_id;
            public TextView mOrder_time;
            public ImageView mOrder_details;
            public TextView mOrder_loading;
            public TextView mOrder_return;
            public TextView mOrder_arrivetime;
            public TextView mOrder_owner;
            public TextView mOrder_buzhu;
            public LinearLayout mOrder_details_linear;
            public ImageView mSend_ima, mPhone_bg, imageView_qtfy, mOrder_map;
            public ViewHolder(View itemView) {
                super(itemView);
                mOrder_id = (TextView) itemView.findViewById(R.id.order_id);
                mOrder_time = (TextView) itemView.findViewById(R.id.order_time);
                mOrder_details_linear = (LinearLayout) itemView.findViewById(R.id.order_details_linear);
                mOrder_details = (ImageView) itemView.findViewById(R.id.order_details);
                mOrder_loading = (TextView) itemView.findViewById(R.id.order_loading);
                mOrder_return = (TextView) itemView.findViewById(R.id.order_return);
                mOrder_arrivetime = (TextView) itemView.findViewById(R.id.order_arrivetime);
                mOrder_owner = (TextView) itemView.findViewById(R.id.order_owner);
                mOrder_buzhu = (TextView) itemView.findViewById(R.id.order_buzhu);
                imageView_qtfy = (ImageView) itemView.findViewById(R.id.imageView_qtfy);
                mSend_ima = (ImageView) itemView.findViewById(R.id.send_ima);
                mPhone_bg = (ImageView) itemView.findViewById(R.id.phone_bg);
                mOrder_map = (ImageView) itemView.findViewById(R.id.order_map);
            }
        }

        /**
         * Swaps the list reference and redraws every row; getTaskList passes aList, which is
         * already the held list, so here it serves as the change notification.
         */
        public void setList(List<RecycleItem> list){
            this.list = list;
            notifyDataSetChanged();
        }

        public UnderwayAdapter(List<RecycleItem> list) {
            this.list = list;
        }
        @Override
        public UnderwayAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.driver_under_list, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // position and bean are captured as finals for the click closures below, so each
            // listener acts on the item that was bound to this holder.
            final RecycleItem bean = list.get(position);
            holder.mOrder_id.setText("订单号: " + bean.danhao);
            String mTime = bean.orderTime;
            // The order time string is read as epoch milliseconds: new Long parses it and the
            // formatter prints it as yyyy-MM-dd in the device time zone, so text with non-digit
            // characters throws NumberFormatException while binding.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // Both an empty string and the literal text "null" count as missing, since org.json's
            // getString returns "null" for a JSON null; the view is then blanked so a recycled row
            // does not keep the previous order's text.
            if (!TextUtils.isEmpty(mTime) && !mTime.equals("null")) {
                Long time = new Long(mTime);
                String d = format.format(time);
                holder.mOrder_time.setText(d);
            } else {
                holder.mOrder_time.setText("");
            }
            String loading = bean.loadingPlace;
            if (!TextUtils.isEmpty(loading) && !loading.equals("null")) {
                holder.mOrder_loading.setText("装货地址: " + loading);
            } else {
                holder.mOrder_loading.setText("");
            }
            String returns = bean.returnPlace;
            if (!TextUtils.isEmpty(returns) && !returns.equals("null")) {
                holder.mOrder_return.setText("还柜码头: " + returns);
            } else {
                holder.mOrder_return.setText("");
            }
            String cehzhu = bean.chezhu;
            if (!TextUtils.isEmpty(cehzhu) && !cehzhu.equals("null")) {
                holder.mOrder_owner.setText("车主: " + cehzhu);
            } else {
                holder.mOrder_owner.setText("");
            }
            // Arrival time uses the same millisecond parse but keeps the clock time down to
            // seconds.
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String arriveTime = bean.arriveTime;
            if (!TextUtils.isEmpty(arriveTime) && !arriveTime.equals("null")) {
                Long time = new Long(arriveTime);
                String arriveTimeText = format1.format(time);
                holder.mOrder_arrivetime.setText("到场时间: " + arriveTimeText);
            } else {
                holder.mOrder_arrivetime.setText("");
            }
            // Opens TaskStepActivity with the same extras as recyleItemListener; extra key
            // spellings differ between targets (carid here, carId for the route and fee screens),
            // and each must match what its target reads.
            holder.mOrder_buzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), TaskStepActivity.class);
                    intent.putExtra("roleid", "sj");
                    intent.putExtra("orderId", bean.danhao);
                    intent.putExtra("carid", bean.carid);
                    intent.putExtra("arriveTime", bean.arriveTime);
                    intent.putExtra("loadingPlace", bean.loadingPlace);
                    intent.putExtra("returnPlace", bean.returnPlace);
                    startActivity(intent);
                }
            });
            // Opens the route screen; the carBrand extra is filled from chepai, which holds the
            // reply's carBrand field.
            holder.mOrder_map.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), DriverRouteActivity.class);
                    intent.putExtra("orderId", bean.danhao);
                    intent.putExtra("carId", bean.carid);
                    intent.putExtra("carBrand", bean.chepai);
                    intent.putExtra("loadingPlace", bean.loadingPlace);
                    intent.putExtra("returnPlace", bean.returnPlace);
                    Log.d("dongs05", bean.loadingPlace + "............轨迹地图");
                    startActivity(intent);
                }
            });
            // Opens HuozuXiadanActivity for this order with action 5; what that value selects is
            // decided by that screen.
            holder.mOrder_details_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId", bean.danhao);
                    intent.putExtra("action", 5);
                    startActivity(intent);
                }
            });

            holder.imageView_qtfy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), ZhafeiActivity.class);
                    intent.putExtra("orderId", bean.danhao);
                    intent.putExtra("carId", bean.carid);
                    intent.putExtra("roleid", "sj");
                    startActivity(intent);
                }
            });
            // Opens ChatInfoActivity with chatrange 2 plus the order, car and plate values.
            holder.mSend_ima.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getApplicationContext(), ChatInfoActivity.class);
                    intent1.putExtra("chatrange", 2);
                    intent1.putExtra("orderId", bean.danhao);
                    intent1.putExtra("carid", bean.carid);
                    intent1.putExtra("roleid", "sj");
                    intent1.putExtra("carBrand", bean.chepai);
                    startActivity(intent1);
                }
            });
            // Dialing starts with a network request; the chooser appears only after getPhone's
            // reply arrives.
            holder.mPhone_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPhone(bean.danhao);
                }
            });
            // A whole-row tap goes through the listener set by setOnItemClickListener; with none
            // set the tap does nothing.
            View.OnClickListener view_listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position, bean);
                    }
                }
            };
            holder.itemView.setOnClickListener(view_listener);
        }

        @Override
        public int getItemCount() {
            // As used here the list is never null, since the constructor and setList are only
            // given aList, which is initialized at declaration.
            return list.size();
        }

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }
    }

    //事件监听
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            // The cast holds because the adapter passes its own bound RecycleItem as the third
            // argument.
            RecycleItem bean = (RecycleItem) object;
            Intent intent = new Intent(getApplicationContext(), TaskStepActivity.class);
            intent.putExtra("roleid", "sj");
            intent.putExtra("orderId", bean.danhao);
            intent.putExtra("carid", bean.carid);
            intent.putExtra("arriveTime", bean.arriveTime);
            intent.putExtra("loadingPlace", bean.loadingPlace);
            intent.putExtra("returnPlace", bean.returnPlace);
            startActivity(intent);
        }
    };


    /**
     * Loads once immediately; after that, whichever swipe layout is visible shows the spinner and
     * reloads the same page.
     */
    private void initView1() {
        getTaskList();
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
        fresh1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
    }

    //请求司机的任务列表
    private void getTaskList() {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_getNowTask.action";
        HttpParams params = ApiHttpClient.getParams();
        // Asks for page 1 of up to 100 rows sorted by orderId descending; nothing here requests
        // later pages.
        params.put("page", 1);
        params.put("rows", 100);
        params.put("userId", StruckConfig.getUserUid());
        params.put("finishstatus", 0);
        params.put("roleId", "sj");
        params.put("sort", "orderId");
        params.put("order", "desc");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The wait dialog shown here is hidden in onFinish and onFailure.
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                StringBuilder sb = new StringBuilder();
                // Clearing first means a failed parse or a zero total leaves the list empty rather
                // than stale, and setList at the end redraws it.
                if (aList.size()>0){
                    aList.clear();
                }
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // The total field picks the branch, but the loop walks the rows array's
                    // length, so a reply with total above zero and fewer rows simply yields fewer
                    // items.
                    if (json.getInt("total")>0){
                        fresh.setVisibility(View.VISIBLE);
                        fresh1.setVisibility(View.GONE);
                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // getString throws JSONException if any of these keys is missing; the
                            // catch below then ends the loop, keeping the items added before it.
                            String orderId = obj.getString("orderId");
                            String carid = obj.getString("carId");
                            String carBrand = obj.getString("carBrand");
                            String cname = obj.getString("cname");
                            String returnPlace = obj.getString("returnPlace");
                            String arriveTime = obj.getString("arriveTime");
                            String loadingPlace = obj.getString("loadingPlaceAddr");
                            String orderTime = obj.getString("orderTime");
                            // Builds an HTML summary of the order with font tags, stored in the
                            // item's dataStr.
                            sb.append(String.format("单号:<font size=\"3\" color=\"blue\">%s</font><br>", orderId));
                            sb.append(String.format("装货地址:<font size=\"4\" color=\"blue\">%s</font><br>", loadingPlace));
                            sb.append(String.format("还柜地点:<font size=\"3\" color=\"blue\">%s</font><br>", returnPlace));
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                            // The arrival line is added only when a time is present, using the
                            // same millisecond parse as the adapter but stopping at minutes.
                            if (!TextUtils.isEmpty(arriveTime) && !arriveTime.equals("null")) {
                                Long time = new Long(arriveTime);
                                String d = format.format(time);
                                sb.append(String.format("到场时间:<font size=\"4\" color=\"blue\">%s</font><br>", d));
                            }
                            sb.append(String.format("车主:<font size=\"3\" color=\"blue\">%s</font><br>", cname));
                            sb.append(String.format("车牌:<font size=\"3\" color=\"blue\">%s</font>", carBrand));
                            // type receives the reply index i; the summary is copied out with
                            // toString before the builder is emptied for the next order.
                            aList.add(new RecycleItem(i, orderId, carid, cname, carBrand, returnPlace, arriveTime, loadingPlace, sb.toString(), orderTime));
                            sb.delete(0, sb.length());
                        }
                        // Posts the item count as text, e.g. "3" for three orders, under type
                        // 0x0077; nothing is posted when total is zero or parsing throws before
                        // this point.
                        BaseEvent event = new BaseEvent(0x0077, aList.size() + "");
                        EventBus.getDefault().post(event);
                    }else {
                        fresh.setVisibility(View.GONE);
                        fresh1.setVisibility(View.VISIBLE);
                        empty_view_text.setText("暂无订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException, so the list shows whatever was parsed before
                // the error, and both spinners stop.
                myAdapter.setList(aList);
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                hideWaitDialog();
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
                fresh.setVisibility(View.GONE);
                fresh1.setVisibility(View.VISIBLE);
                // For errorNo -1 the message prefix decides: a SocketTimeoutException message gets
                // the timeout icon and text, any other message gets the network-error pair, and a
                // null message leaves the previous text and image.
                if (errorNo == -1) {
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView1.setBackgroundResource(R.drawable.icon_timeout);
                            empty_view_text.setText("请求超时");
                        }else{
                            imageView1.setBackgroundResource(R.drawable.icon_network_error);
                            empty_view_text.setText("网络信号不好");
                        }
                    }
                } else {
                    // Other error numbers change only the text, not the image.
                    empty_view_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {
                // Also hides the wait dialog, which onSuccess does not do itself, and stops both
                // spinners again.
                hideWaitDialog();
                fresh.setRefreshing(false);
                fresh1.setRefreshing(false);
            }
        });
    }

    /**
     * One order row, filled from one reply object: danhao from orderId, chezhu from cname, chepai
     * from carBrand, loadingPlace from loadingPlaceAddr; both time fields stay raw millisecond
     * strings and are formatted only when shown.
     */
    private class RecycleItem{
        public int type;
        public String danhao;
        public String carid;
        public String chezhu;
        public String chepai;
        public String returnPlace;
        public String arriveTime;
        public String loadingPlace;
        public String dataStr;
        public String orderTime;
        public RecycleItem(int type, String danhao, String carid, String chezhu, String chepai, String returnPlace, String arriveTime, String loadingPlace, String dataStr, String orderTime) {
            this.type = type;
            this.danhao = danhao;
            this.carid = carid;
            this.chezhu = chezhu;
            this.chepai = chepai;
            this.returnPlace = returnPlace;
            this.arriveTime = arriveTime;
            this.loadingPlace = loadingPlace;
            this.dataStr = dataStr;
            this.orderTime = orderTime;
        }
    }

    /**
     * Fetches the contacts for one order; remarks is sent as "sj", the same value the task request
     * sends as roleId.
     */
    private void getPhone(String id) {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_phones.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", id);
        params.put("remarks", "sj");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取联系人...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // Cleared before parsing so the chooser never mixes contacts from two orders.
                if (list.size()>0){
                    list.clear();
                }
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    // With total zero no chooser appears; the wait dialog is still closed in
                    // onFinish.
                    if (total>0){
                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++){
                            JSONObject obj = arr.getJSONObject(i);
                            String flag = obj.getString("flag");
                            String carBrand = obj.getString("carBrand");
                            String mobile = obj.getString("mobile");
                            // Skips rows flagged 司机 and rows whose mobile is empty or "null"; e.g.
                            // a 司机 row, a 车主 row with a number and a third row with mobile "null"
                            // leave one contact.
                            if (!flag.equals("司机") && !TextUtils.isEmpty(mobile) && !mobile.equals("null")){
                                list.add(new PhoneInfo(flag, mobile, carBrand));
                            }
                        }
                        // Shown whenever total is above zero, even if every row was filtered out,
                        // in which case the dialog lists no contacts and only offers cancel.
                        showDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String t = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * Builds a list dialog from `list`; each label reads flag--carBrand--mobile, and the tapped
     * index picks the same PhoneInfo to dial.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_bg);
        builder.setTitle("选择拨打对象");
        // The array is sized from list so label index i always matches list index i.
        String[] cities= new String[list.size()];
        for (int i = 0; i < list.size(); i++){
            cities[i] = list.get(i).getFlag() + "--" + list.get(i).getCarBrand() + "--" + list.get(i).getMobile();
        }
        builder.setItems(cities, new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // ACTION_DIAL only opens the dialer with the trimmed number filled in; the user
                // still places the call.
                intent.setData(Uri.parse("tel:" + list.get(which).getMobile().toString().trim()));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        // Cancel closes the dialog without dialing.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }
}
