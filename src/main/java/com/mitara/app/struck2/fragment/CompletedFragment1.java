/*
 * Loads the current user's orders from the server and lists them, each row with a button to write
 * or read an evaluation, a link to the order details and a row tap that opens the order's task
 * steps. getTaskList posts the request and parses the rows into RecycleItem objects held in aList,
 * which CompletedAdapter binds. Two refresh layouts swap visibility: one is shown when orders
 * exist, the other shows a message when there are none or loading fails. A pull on either one, the
 * first view setup, and a BaseEvent of type 125 from EventBus all trigger getTaskList. A progress
 * dialog is shown when a request starts and hidden when it fails, finishes or the view is
 * destroyed.
 */
package com.mitara.app.struck2.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.ui.DoEvaluateActivity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.LookEvaluateActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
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

public class CompletedFragment1 extends Fragment implements View.OnClickListener {

    private RecyclerView	myListView;
    private CompletedAdapter myAdapter;
    /**
     * The one list instance shared with the adapter; each load clears and refills it in place
     * rather than replacing it, so the adapter and this field never diverge.
     */
    private List<RecycleItem> aList = new ArrayList<RecycleItem>();
    /**
     * Made visible only when the response reports a total above zero.
     */
    private SwipeRefreshLayout mListSwiperLayout;
    /**
     * Shown instead of mListSwiperLayout when there are no orders or loading fails, together with
     * empty_view_text and imageView1.
     */
    private SwipeRefreshLayout mListSwiperLayout1;
    private RecViewLinearLayoutManager layoutManager;
    private LinearLayout mTop_layout;
    private TextView empty_view_text;
    private ImageView imageView1;
    /**
     * Stays null until showWaitDialog first runs. After that the same field is reused, and a new
     * dialog is created only when the old one is no longer showing.
     */
    private ProgressDialog progressDialog = null;

    public CompletedFragment1() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.compelete_driver, null);

        myListView = (RecyclerView) v.findViewById(R.id.recive_list);
        mListSwiperLayout = (SwipeRefreshLayout)v.findViewById(R.id.swiperefresh);
        mListSwiperLayout1 = (SwipeRefreshLayout)v.findViewById(R.id.swiperefresh1);
        mTop_layout = (LinearLayout)v.findViewById(R.id.top_layout);
        empty_view_text = (TextView)v.findViewById(R.id.empty_view_text);
        imageView1 = (ImageView)v.findViewById(R.id.imageView1);

        //隐藏顶部菜单栏
        mTop_layout.setVisibility(View.GONE);

        layoutManager= new RecViewLinearLayoutManager(getActivity());
        myListView.setLayoutManager(layoutManager);
        // Both layouts get the same colors, so the spinner looks the same whichever of them is
        // visible.
        mListSwiperLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        mListSwiperLayout1.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs again whenever the view is recreated while this instance
        // survives, and EventBus throws if the same subscriber registers twice, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A new adapter is built for every new view, but it wraps the surviving aList, so old rows
        // show until the next load replaces them.
        myAdapter = new CompletedAdapter(aList);
        myAdapter.setOnItemClickListener(recyleItemListener);

        myListView.setAdapter(myAdapter);

        initView();
    }

    /**
     * Only events of type 125 reload the list; every other type is ignored. MAIN mode delivers on
     * the main thread, whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event){
        if(event.getType() == 125){
            getTaskList();
        }
    }


    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away, so it does not stay on screen after
        // its view is gone.
        hideWaitDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription lasts for the fragment's whole life, across view recreations, which is
        // why onActivityCreated guards its register call.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    /**
     * Receives the RecycleItem the adapter passes for the tapped row and opens TaskStepActivity
     * with that order's fields. roleid is always "cz" here.
     */
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            RecycleItem bean = (RecycleItem) object;
            Intent intent = new Intent(getContext(), TaskStepActivity.class);
            intent.putExtra("orderId", bean.order);
            intent.putExtra("carid", bean.carid);
            intent.putExtra("roleid", "cz");
            intent.putExtra("arriveTime",bean.arriveTime);
            intent.putExtra("loadingPlace",bean.loadingPlace);
            intent.putExtra("returnPlace",bean.returnPlace);
            startActivity(intent);
        }
    };

    /**
     * The first load starts right away. Both layouts then get the same refresh handler, so a pull
     * on the list or on the empty view reloads.
     */
    private void initView() {
        getTaskList();

        mListSwiperLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });

        mListSwiperLayout1.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList();
            }
        });
    }

    /**
     * Each call asks for page 1 with up to 100 rows, sorted by orderId descending, filtered by the
     * stored user id and finishstatus "0". No later page is requested, so at most 100 orders
     * appear.
     */
    private void getTaskList() {
        String url = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("page", 1);
        params.put("rows", 100);
        params.put("userId", StruckConfig.getUserUid());
        params.put("finishstatus","0");
        params.put("sort","orderId");
        params.put("order","desc");
        // onPreStart shows the dialog. Then onSuccess or onFailure updates the views, and onFinish
        // also hides the dialog and stops both spinners.
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The response can arrive after the view has been destroyed. The fields would
                // still point at the old views, so all updates are skipped in that case.
                if (getView() == null) return;
                Logger.d(url);
                Logger.json(t);
                // Cleared before parsing so rows from the previous load do not pile up with the
                // new ones.
                if (aList.size() > 0) {
                    aList.clear();
                }
                try {
                    JSONObject json = new JSONObject(t);
                    // "total" alone picks the layout. For example, with total 0 the empty view
                    // shows its no-orders text and the adapter gets an empty list. With total 3
                    // but an empty "rows" array, the list layout shows with no rows.
                    int total = json.getInt("total");
                    if(total > 0){
                        mListSwiperLayout.setVisibility(View.VISIBLE);
                        mListSwiperLayout1.setVisibility(View.GONE);
                        JSONArray arr = json.getJSONArray("rows");
                        // getString and getBoolean throw JSONException when a key is absent, which
                        // ends the loop and jumps to the catch block.
                        for (int i=0; i<arr.length(); i++){
                            JSONObject obj = arr.getJSONObject(i);
                            String orderId = obj.getString("orderId");
                            String ourstream = obj.getString("ourstream");
                            String orderTime = obj.getString("orderTime");
                            obj.getString("realName");
                            String hname = obj.getString("huozhuName");
                            String bingototalmoney = obj.getString("bingoMoney");
                            String carBrand = obj.getString("brands");
                            // A non-empty brands value loses its final character, for example
                            // "AB1," becomes "AB1". An empty string is kept as is, because
                            // substring would fail on it.
                            carBrand = carBrand.isEmpty() ? carBrand : carBrand.substring(0,carBrand.length()-1);
                            String loadingPlace = obj.getString("loadingPlaceAddr");
                            String returnPlace = obj.getString("returnPlace");
                            String arriveTime = obj.getString("arriveTime");
                            String carid = obj.getString("carId");
                            String hzUserId = obj.getString("hzUserId");
                            boolean hasEvaluate = obj.getBoolean("hasEvaluate");
                            // The row index i becomes the item's type.
                            aList.add(new RecycleItem(i, orderTime, ourstream, orderId, hname,
                                    bingototalmoney,carBrand,loadingPlace,returnPlace,arriveTime,carid,
                                    hzUserId,hasEvaluate));
                        }
                    }
                    else{
                        mListSwiperLayout.setVisibility(View.GONE);
                        mListSwiperLayout1.setVisibility(View.VISIBLE);
                        empty_view_text.setText("暂无订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    aList.clear();
                    mListSwiperLayout.setVisibility(View.GONE);
                    mListSwiperLayout1.setVisibility(View.VISIBLE);
                    empty_view_text.setText("加载失败");
                }
                // Runs on success and after a JSONException alike. If parsing stops partway, the
                // list is emptied and the error view is shown instead.
                myAdapter.setList(aList);
                // Either layout may have started this refresh, so both spinners are stopped.
                mListSwiperLayout.setRefreshing(false);
                mListSwiperLayout1.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                if (getView() == null) return;
                String t =  String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, t));

                // The dialog is hidden here as well as in onFinish, so it is gone before the error
                // view is set up.
                hideWaitDialog();
                mListSwiperLayout.setRefreshing(false);
                mListSwiperLayout1.setRefreshing(false);
                mListSwiperLayout.setVisibility(View.GONE);
                mListSwiperLayout1.setVisibility(View.VISIBLE);
                // With errorNo -1, a message starting with SocketTimeoutException gets the timeout
                // icon and text, and any other message gets the network-error icon and text. With
                // -1 and a null message, both stay as they were. Any other code changes only the
                // text, not the icon.
                if (errorNo==-1) {
                    if(strMsg!=null) {
                        if(strMsg.startsWith("java.net.SocketTimeoutException")){
                            imageView1.setBackgroundResource(R.drawable.icon_timeout);
                            empty_view_text.setText("请求超时");
                        }else{
                            imageView1.setBackgroundResource(R.drawable.icon_network_error);
                            empty_view_text.setText("网络信号不好");
                        }
                    }
                } else{
                    empty_view_text.setText("加载失败");
                }
            }

            @Override
            public void onFinish() {
                // Runs the same teardown whether the request succeeded or failed, so spinners
                // never stay active after a response.
                hideWaitDialog();
                mListSwiperLayout.setRefreshing(false);
                mListSwiperLayout1.setRefreshing(false);
            }
        });
    }


    /**
     * One order row, holding the raw strings from the JSON. times and arriveTime keep millisecond
     * values as text, which the adapter parses while binding.
     */
    private  class RecycleItem {
        public int type;
        public String times;
        public String mWaterOrder;
        public String order;
        public String huozhu;
        public String money;
        public String carBrand;
        public String loadingPlace;
        public String returnPlace;
        public String arriveTime;
        public String carid;
        public String hzUserId;
        public boolean hasEvaluate;

        /**
         * waterOrder receives the JSON "ourstream" value and order receives "orderId", so field
         * names differ from the keys.
         */
        public RecycleItem(int type, String times, String waterOrder, String order, String huozhu,
                           String money, String carBrand, String loadingPlace, String returnPlace,
                           String arriveTime, String carid, String hzUserId,boolean hasEvaluate) {
            this.type = type;
            this.times = times;
            this.mWaterOrder = waterOrder;
            this.order = order;
            this.huozhu = huozhu;
            this.money = money;
            this.carBrand = carBrand;
            this.loadingPlace = loadingPlace;
            this.returnPlace = returnPlace;
            this.arriveTime = arriveTime;
            this.carid = carid;
            this.hzUserId = hzUserId;
            this.hasEvaluate = hasEvaluate;
        }

    }

    /**
     * Binds RecycleItem rows to compelete_owner_list views. Each field shows its value when usable
     * and is cleared otherwise.
     */
    private class CompletedAdapter
            extends RecyclerView.Adapter<CompletedAdapter.ViewHolder> {

        /**
         * Points at the fragment's aList after construction and after each setList call.
         */
        private List<RecycleItem> list;
        private OnRecycleViewItemClickListener listener;

        public CompletedAdapter(List<RecycleItem> list) {
            this.list = list;
        }

        /**
         * Receives the same list instance on every load. notifyDataSetChanged is what makes the
         * RecyclerView redraw after aList was mutated.
         */
        public void setList(List<RecycleItem> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // position and bean are final so the click listeners below can capture the values from
            // this bind.
            final RecycleItem bean = list.get(position);
            //订单编号
            String orderid = bean.order;
            // org.json returns the text "null" for a JSON null, so that string is treated the same
            // as empty. In that case the field is cleared, so a recycled holder does not keep its
            // previous text.
            if(!TextUtils.isEmpty(orderid) && !orderid.equals("null")){
                holder.mOrder_id.setText("订单号: " +orderid);
            } else {
                holder.mOrder_id.setText("");
            }

            //订单日期
            SimpleDateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String mTime = bean.times;
            String date1 = "";
            if (!TextUtils.isEmpty(mTime) && !mTime.equals("null")) {
                // times must be decimal text. Anything else makes new Long throw
                // NumberFormatException during binding.
                Long date = new Long(mTime);
                date1 = fm1.format(date);
                holder.mOrder_time.setText(date1);
            } else {
                holder.mOrder_time.setText("");
            }
            //装货地址
            String loading = bean.loadingPlace;
            if(!TextUtils.isEmpty(loading) && !loading.equals("null")){
                holder.mOrder_loading.setText("装货地址: "+ loading);
            } else {
                holder.mOrder_loading.setText("");
            }
            //还柜地址
            String returns = bean.returnPlace;
            if(!TextUtils.isEmpty(returns) && !returns.equals("null")){
                holder.mOrder_return.setText("还柜地址: "+ returns);
            } else {
                holder.mOrder_return.setText("");
            }
            //到场时间
            SimpleDateFormat fm2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            // Parsed the same way as times, so the same numeric-text rule applies, but the result
            // also shows hours, minutes and seconds.
            String arrive = bean.arriveTime;
            String date2 = "";
            if (!TextUtils.isEmpty(arrive) && !arrive.equals("null")) {
                Long date = new Long(arrive);
                date2 = fm2.format(date);
                holder.mOrder_arrivetime.setText("到场时间: "+ date2);
            } else {
                holder.mOrder_arrivetime.setText("");
            }
            //货主
            String huozhu = bean.huozhu;
            if(!TextUtils.isEmpty(huozhu) && !huozhu.equals("null")){
                holder.mOrder_owner.setText("货主: "+ huozhu);
            } else {
                holder.mOrder_owner.setText("");
            }
            //车牌号
            String chepai = bean.carBrand;
            if(!TextUtils.isEmpty(chepai) && !chepai.equals("null")){
                holder.mOrder_carband.setText("车牌号: "+chepai);
            } else {
                holder.mOrder_carband.setText("");
            }
            //运费
            holder.mMoney_text.setText(!TextUtils.isEmpty(bean.money) && !bean.money.equals("null") ? "￥"+ bean.money : "");

            // The button label and the click target below both test hasEvaluate, so the label
            // always matches the screen the tap opens.
            if (bean.hasEvaluate){
                holder.mCheck_bt.setText("查看评价");
            }
            else{
                holder.mCheck_bt.setText("立即评价");
            }
            holder.mCheck_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(bean.hasEvaluate){
                        // byEvaluationId is given the same hzUserId value as hzUserId.
                        Intent it = new Intent(getActivity(), LookEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "cz");
                        it.putExtra("hzUserId", bean.hzUserId);
                        it.putExtra("byEvaluationId", bean.hzUserId);
                        it.putExtra("orderId", bean.order);
                        it.putExtra("huozhu", bean.huozhu);
                        startActivity(it);
                    }else {
                        Intent it = new Intent(getActivity(), DoEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "cz");
                        it.putExtra("hzUserId", bean.hzUserId);
                        it.putExtra("orderId", bean.order);
                        it.putExtra("huozhu", bean.huozhu);
                        startActivity(it);
                    }
                }
            });

            // Opens the order's details screen, keyed by order and carid, separate from the row
            // tap that opens task steps.
            holder.mOrder_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId",bean.order);
                    intent.putExtra("action",5);//订单详情
                    intent.putExtra("carId",bean.carid);
                    intent.putExtra("isWanc",1);
                    startActivity(intent);
                }
            });
            // A fresh listener is made on each bind, so a recycled holder always reports the
            // current position and bean. It does nothing until setOnItemClickListener has set a
            // listener.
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

        public void setOnItemClickListener(OnRecycleViewItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * The int parameter is RecyclerView's view type, not a position. Every row uses the same
         * compelete_owner_list layout.
         */
        @Override
        public ViewHolder onCreateViewHolder(
                ViewGroup viewGroup, int position) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.compelete_owner_list, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Looks up each row view once when the holder is created, so binding does not search the
         * view tree again.
         */
        public class ViewHolder  extends RecyclerView.ViewHolder {

            private TextView mOrder_id,mOrder_time,mMoney_text,mOrder_loading,mOrder_detail,
                    mOrder_return,mOrder_arrivetime,mGono_bt,mCheck_bt,mOrder_owner,mOrder_carband;
            public ViewHolder(View itemView) {
                super(itemView);

                mOrder_id = (TextView)itemView.findViewById(R.id.order_id);
                mOrder_time = (TextView)itemView.findViewById(R.id.order_time);
                mMoney_text = (TextView)itemView.findViewById(R.id.money_text);
                mOrder_loading = (TextView)itemView.findViewById(R.id.order_loading);
                mOrder_detail = (TextView)itemView.findViewById(R.id.order_detail);
                mOrder_return = (TextView)itemView.findViewById(R.id.order_return);
                mOrder_arrivetime = (TextView)itemView.findViewById(R.id.order_arrivetime);
                mGono_bt = (TextView)itemView.findViewById(R.id.gono_bt);
                mCheck_bt = (TextView)itemView.findViewById(R.id.check_bt);
                mOrder_owner = (TextView)itemView.findViewById(R.id.order_owner);
                mOrder_carband = (TextView)itemView.findViewById(R.id.order_carband);
            }
        }
    }

    /**
     * 显示等待框
     */
    public void showWaitDialog(String message) {
        // If a dialog is already showing, only its message changes, so repeated starts do not
        // stack dialogs. Otherwise a new one is shown on the current activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(message);
        } else {
            progressDialog = ProgressDialog.show(getActivity(), null, message);
        }
    }

    /**
     * 隐藏等待框
     */
    public void hideWaitDialog() {
        // Dismisses only a dialog that is showing. The field keeps the old instance, and a later
        // show creates a new one because isShowing is false.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
