/*
 * Shows one of a driver's order lists, chosen by an "ordertype" argument: tasks in progress (1),
 * finished tasks (2) or all of them (3). A pull-to-refresh triggers getTaskList, which posts
 * paging and user parameters to the endpoint for that type and stores each returned row as a raw
 * JSON string in listData. The adapter shares that same list and parses each string at bind time
 * into the bean class for the type, then copies it into a MyOrderBean that drives the row's texts,
 * icons and buttons. Row buttons open detail, evaluation, fee, chat, route and task-step screens,
 * passing the order and car ids as extras.
 */
package com.mitara.app.struck2.fragmentv4;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.MyOrderBean;
import com.mitara.app.struck2.bean.remote.Task1;
import com.mitara.app.struck2.bean.remote.Task_siji___all;
import com.mitara.app.struck2.bean.remote.Task_siji___yiwancheng;
import com.mitara.app.struck2.ui.ChatInfoActivity;
import com.mitara.app.struck2.ui.DoEvaluateActivity;
import com.mitara.app.struck2.ui.DriverRouteActivity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.LookEvaluateActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

//fragment  Recycleview
public class OrdersManSjFragmentV4_1 extends BaseFragment implements View.OnClickListener {

    /**
     * XRecyclerView adds pull-to-refresh, a load-more footer and an empty-view switch on top of
     * RecyclerView; the fragment drives all loading through its listener.
     */
    private XRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    /**
     * One entry per order row, holding that row's JSON object text; the same list instance is
     * handed to MyAdapter, so changes here show up after notifyDataSetChanged.
     */
    private ArrayList<String> listData;
    /**
     * Lives inside the empty view and doubles as the status line: it shows loading, no-orders,
     * timeout and failure messages.
     */
    private TextView textView_text; //没有数据时显示
    private ImageView imageView_img; //没有数据时显示

    private View mEmptyView;

    /**
     * Page number sent as "page"; reset to 1 on refresh and incremented on load-more, and
     * onSuccess clears old rows only while it is 1.
     */
    int curpage= 1;

    /**
     * Read from the fragment arguments in afterCreate; selects the request URL, the request
     * parameters, the bean class used to parse rows and the row layout variant.
     */
    private int ordertype = 1; // 1 我的任务 2 已完成的任务, 3 全部(已完成+进行中)

    /**
     * Sent as "rows"; a reply shorter than this means the last page was reached.
     */
    int pageSize = 100;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xreceyleview;
    }

    /**
     * Order matters here: views are found first, the loading listener and adapter are attached,
     * and only then is refresh requested so the loaded rows have an adapter to render into.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        // The fragment must be created with an arguments Bundle; getInt returns 0 when "ordertype"
        // is absent, and with 0 no type branch matches, so the default URL is posted without
        // paging parameters and rows bind as empty beans.
        Bundle bundle = getArguments();
        ordertype = bundle.getInt("ordertype");
        Logger.d("ordertype=%s", ordertype);

        mRecyclerView = (XRecyclerView)mRootView.findViewById(R.id.recyclerview);
        textView_text = (TextView)mRootView.findViewById(R.id.textView_text);
        imageView_img = (ImageView)mRootView.findViewById(R.id.imageView_img);


        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);


        // Shown by XRecyclerView while the adapter has no items, so the status image and text are
        // visible only for an empty list.
        mEmptyView = mRootView.findViewById(R.id.include_view_empty);
        mRecyclerView.setEmptyView(mEmptyView);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        // With load-more off the footer never asks for the next page, so in practice each load is
        // a page-1 refresh of up to pageSize rows.
        mRecyclerView.setLoadingMoreEnabled(false);
        // Starts with the no-data picture; onFailure may swap it for a timeout or network-error
        // picture, and nothing here sets it back.
        imageView_img.setImageResource(R.drawable.list_no_info);


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                // The status text is set before the request so the empty view shows progress while
                // the first page is fetched.
                textView_text.setText("正在加载...");
                // Resetting to 1 makes onSuccess clear the existing rows instead of appending to
                // them.
                curpage = 1;
                getTaskList(curpage);

            }


            @Override
            public void onLoadMore() {

                //分页加载
                Logger.d("----onLoadMore---");

                // The page counter is bumped before the request, so onSuccess sees the new value
                // and appends rather than clears.
                curpage++;
                getTaskList(curpage);

            }

        });

        // Created before the adapter because MyAdapter keeps this exact list reference rather than
        // a copy made here.
        listData = new ArrayList<>();

        mAdapter=new MyAdapter(listData);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.refresh();


        // The retry button on the empty view re-runs the refresh path, then immediately ends the
        // refresh animation while the request continues in the background.
        mRootView.findViewById(R.id.button_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.refresh();
                mRecyclerView.refreshComplete();

            }
        });

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


   /**
    * Builds the URL and parameters for the current ordertype, posts them, and on reply fills
    * listData, ends the refresh or load-more state and sets the empty-view message; pageindex
    * decides whether refreshComplete is called.
    */
   private void getTaskList(int pageindex) {

       // Type 1 keeps this default URL; types 2 and 3 overwrite it below, and any other value also
       // stays on it.
       String requestUrl = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_getNowTask.action"; //我的运输进行中

       if(ordertype ==2)
           requestUrl = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_getSiJiYiWanCheng.action";//已完成

      if(ordertype ==3)
          requestUrl = StruckConfig.getUrlHostPrefix() + "carownerreceiveorderController/doNotNeedSession_sjAll.action";//全部



        // A final copy is needed because the anonymous callback below reads it for logging.
        final  String url = requestUrl;

        HttpParams params = ApiHttpClient.getParams();

        // Type 1 asks for unfinished tasks (finishstatus 0) for the driver role, newest order ids
        // first.
        if(ordertype ==1) {
           params.put("page", pageindex);
           params.put("rows", pageSize);
           params.put("userId", StruckConfig.getUserUid());
           params.put("finishstatus", 0);
           params.put("roleId", "sj");
           params.put("sort", "orderId");
           params.put("order", "desc");

       }else if(ordertype ==2) {

           // Type 2 sends the same paging, user id and sort as type 1 but no finish-status or role
           // filter, since its endpoint already returns finished orders.
           params.put("page", pageindex);
           params.put("rows", pageSize);
           params.put("userId", StruckConfig.getUserUid());
           params.put("sort", "orderId");
           params.put("order", "desc");

       }else if(ordertype ==3) {

          // Type 3 identifies the driver as "sjUserId" instead of "userId" and sends no sort,
          // leaving order to the server.
          params.put("page", pageindex);
           params.put("rows", pageSize);
          params.put("sjUserId", StruckConfig.getUserUid());

       }

        // The callbacks run after the reply arrives; onSuccess and onFailure both end the refresh
        // state for page 1 so the spinner does not stay up.
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);

                Logger.d(url);
                Logger.json(t);

                // Clearing only on page 1 gives replace-on-refresh and append-on-load-more; it
                // reads the field curpage, not the pageindex captured when the request was sent.
                if (curpage==1){//第一页清空先
                        if (listData.size()>0)
                            listData.clear();
                }


                        try {

                            // The reply must be a JSON object with a "rows" array; a missing key
                            // or non-JSON body throws JSONException and lands in the catch block.
                            JSONObject object = new JSONObject(t);
                            JSONArray arr = object.getJSONArray("rows");
                            int rowscount = arr.length();
                            if (rowscount > 0) {
                                for (int i = 0; i < rowscount; i++) {

                                JSONObject obj = arr.getJSONObject(i);
                                // Each row is stored as its JSON text so the adapter can parse it
                                // later into the bean class matching ordertype.
                                listData.add(obj.toString());

                                }
                                mAdapter.notifyDataSetChanged();
                                mRecyclerView.loadMoreComplete();
                                // Only a first-page load started as a refresh, so only it needs
                                // refreshComplete; later pages are closed by loadMoreComplete
                                // above.
                                if(pageindex==1)
                                    mRecyclerView.refreshComplete();

                                // For example 37 rows with pageSize 100 means the last page was
                                // reached and the footer stops offering more; exactly 100 rows
                                // leaves it open.
                                if(rowscount<pageSize){//没有更多数据
                                    mRecyclerView.setNoMore(true);
                                }

                            }else{
                                // Zero rows still notifies the adapter, which matters on page 1
                                // because listData was just cleared and the empty view must
                                // appear.
                                mAdapter.notifyDataSetChanged();
                                if(pageindex==1)
                                    mRecyclerView.refreshComplete();
                                textView_text.setText("暂无订单");

                            }


                        } catch (JSONException e) {
                            // On a parse failure the rows cleared for page 1 stay cleared, so the
                            // list shows empty and the status text keeps its previous message.
                            e.printStackTrace();
                            mAdapter.notifyDataSetChanged();
                            if(pageindex==1)
                                mRecyclerView.refreshComplete();
                        }



            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);

                // Combines error number and message only for the log; the user sees the fixed
                // texts set below.
                String msg = String.format("errorNo:%s\n%s",errorNo,strMsg);
                Logger.d(String.format("url:%s\nt:%s",url,msg));

                if(pageindex==1)
                    mRecyclerView.refreshComplete();

                // The library reports connection-level problems as -1; the message prefix tells a
                // timeout from other network errors, and a null message leaves image and text
                // untouched.
                if (errorNo == -1) {//网络问题
                    if (strMsg != null) {
                        if (strMsg.startsWith("java.net.SocketTimeoutException")) {
                            imageView_img.setImageResource(R.drawable.icon_timeout);
                            textView_text.setText("请求超时");

                        }else{
                            imageView_img.setImageResource(R.drawable.icon_network_error);
                            textView_text.setText("网络信号不好");
                        }
                    }
                } else {//请求出错
                    // Any other error code only changes the text and keeps whichever image was
                    // showing.
                    textView_text.setText("加载失败");
                }

            }

            @Override
            public void onFinish() {

            }
        });

   }




    /**
     * Binds each JSON row string to an order card; parsing happens per bind, so scrolling back
     * re-parses rows that were shown before.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        private List<String> list;

        public MyAdapter(List<String> list) {
            this.list = list;
        }

        /**
         * Swaps the backing list for another one and redraws every row; after a swap, rows added
         * to the fragment's listData are not part of this list.
         */
        public void setList(List<String> list) {
            this.list = list;
            notifyDataSetChanged();
        }



        @Override
        public int getItemCount() {
            return list.size();
        }



        /**
         * Parses the row into the bean class for ordertype, copies it field by field into one
         * MyOrderBean so the rest of the method is type-independent, then fills texts, icons and
         * click handlers from that bean.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final String data = list.get(position);

            final  MyOrderBean bean;
            // The uniform view model; it stays unfilled for an unknown ordertype, so the row then
            // binds default values.
            MyOrderBean orderBean = new MyOrderBean();
            if (ordertype == 2){

                // Finished rows use getRealName for both the car-owner and driver names, and
                // hasEvaluate arrives as a string compared with "true" below.
                final Task_siji___yiwancheng taskBean = AppContext.getGson().fromJson(data, Task_siji___yiwancheng.class);

                orderBean.setArriveTime(taskBean.getArriveTime());
                orderBean.setBingoMoney(taskBean.getBingoMoney());
                orderBean.setCarBrand(taskBean.getCarbrand());
                orderBean.setCarId(taskBean.getCarId());
                orderBean.setCheZhuPhone(taskBean.getCheZhuPhone());
                orderBean.setChezuName(taskBean.getRealName());
                orderBean.setHuoZhuName(taskBean.getHuozhuName());
                orderBean.setHuoZhuPhone(taskBean.getHuoZhuPhone());
                orderBean.setLoadingPlace(taskBean.getLoadingPlace());
                orderBean.setLoadingPlaceAddr(taskBean.getLoadingPlaceAddr());
                orderBean.setOrderId(taskBean.getOrderId());
                orderBean.setOurstream(taskBean.getOurstream());
                orderBean.setReturnPlace(taskBean.getReturnPlace());
                orderBean.setSijiName(taskBean.getRealName());
                orderBean.setSijiPhone(taskBean.getSiJiPhone());
                orderBean.setWhetherPickUp(taskBean.getWhetherPickUp());
                orderBean.setHasEvaluate(taskBean.getHasEvaluate());
                orderBean.setIsRed(taskBean.getIsRed());
                orderBean.setPublishType(taskBean.getPublishType());
                orderBean.setHzUserId(taskBean.getHzUserId());


                bean = orderBean;

            }else if (ordertype == 3){

                // All-orders rows also carry finishstatus, which the layout code below uses to
                // choose between finished and in-progress looks.
                final Task_siji___all taskBean = AppContext.getGson().fromJson(data, Task_siji___all.class);


                orderBean.setArriveTime(taskBean.getArriveTime());
                orderBean.setBingoMoney(taskBean.getBingoMoney());
                orderBean.setCarBrand(taskBean.getCarbrand());
                orderBean.setCarId(taskBean.getCarId());
                orderBean.setCheZhuPhone(taskBean.getCheZhuPhone());
                orderBean.setChezuName(taskBean.getRealName());
                orderBean.setHuoZhuName(taskBean.getHuozhuName());
                orderBean.setHuoZhuPhone(taskBean.getHuoZhuPhone());
                orderBean.setLoadingPlace(taskBean.getLoadingPlace());
                orderBean.setLoadingPlaceAddr(taskBean.getLoadingPlaceAddr());
                orderBean.setOrderId(taskBean.getOrderId());
                orderBean.setOurstream(taskBean.getOurstream());
                orderBean.setReturnPlace(taskBean.getReturnPlace());
                orderBean.setSijiName(taskBean.getRealName());
                orderBean.setSijiPhone(taskBean.getSiJiPhone());
                orderBean.setWhetherPickUp(taskBean.getWhetherPickUp());
                orderBean.setIsRed(taskBean.getIsRed());
                orderBean.setHzUserId(taskBean.getHzUserId());

                orderBean.setFinishstatus(taskBean.getFinishstatus());
                // This type exposes evaluation as a boolean, converted to "true" or "false" so the
                // string comparisons below work for every type.
                orderBean.setHasEvaluate(String.valueOf(taskBean.isHasEvaluate()));
                orderBean.setPublishType(taskBean.getPublishType());

                bean = orderBean;


            }else if (ordertype == 1){

                // In-progress rows take the car-owner and cargo-owner names from getCname and
                // getHname, and the driver name from getRealName.
                final Task1 taskBean = AppContext.getGson().fromJson(data, Task1.class);

                orderBean.setArriveTime(taskBean.getArriveTime());
                orderBean.setBingoMoney(taskBean.getBingoMoney());
                orderBean.setCarBrand(taskBean.getCarBrand());
                orderBean.setCarId(taskBean.getCarId());
                orderBean.setChezuName(taskBean.getCname());
                orderBean.setCheZhuPhone(taskBean.getCheZhuPhone());
                orderBean.setHuoZhuName(taskBean.getHname());
                orderBean.setHuoZhuPhone(taskBean.getHuoZhuPhone());
                orderBean.setLoadingPlace(taskBean.getLoadingPlace());
                orderBean.setLoadingPlaceAddr(taskBean.getLoadingPlaceAddr());
                orderBean.setOrderId(taskBean.getOrderId());
                orderBean.setOurstream(taskBean.getOurstream());
                orderBean.setReturnPlace(taskBean.getReturnPlace());
                orderBean.setSijiName(taskBean.getRealName());
                orderBean.setSijiPhone(taskBean.getSiJiPhone());
                orderBean.setWhetherPickUp(taskBean.getWhetherPickUp());
                orderBean.setHasEvaluate(taskBean.getHasEvaluate());
                orderBean.setPublishType(taskBean.getPublishType());


                bean = orderBean;

            }else {
                bean = orderBean;
            }


            holder.textView_order_no.setText(bean.getOrderId());//订单号
            //时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            // arriveTime is read as milliseconds since the epoch and formatted with the device's
            // default time zone as year, month, day and 24-hour time.
            Date dt = new Date(bean.getArriveTime()); // 将毫秒数换成日期
            String datestr = sdf.format(dt);
            holder.textView_arrive_time.setText(datestr);
            holder.textView_return_place.setText(bean.getReturnPlace());//终点
            holder.textView_load_place.setText(bean.getLoadingPlaceAddr());//起点

            holder.textView_chezhu.setText(bean.getChezuName());//车主
            holder.textView_chezhu_tele.setText(bean.getCheZhuPhone());//车主电话
            holder.textView_huozhu.setText(bean.getHuoZhuName());//货主
            holder.textView_huozhu_tele.setText(bean.getHuoZhuPhone());//货主电话

            // In-progress look: one detail button, the fee entry visible, and a status icon
            // showing whether goods were picked up.
            if (ordertype==1){
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.GONE);
                holder.button_01.setText("订单详情");
                holder.linearLayout_a1.setVisibility(View.VISIBLE);
                // Only the exact string "yes" counts as picked up; null or any other value shows
                // the not-picked-up icon.
                holder.imageView_status.setImageResource(bean.getWhetherPickUp()!=null && bean.getWhetherPickUp().equals("yes")?R.drawable.icon_pickup : R.drawable.icon_pickup_no2x );
            }else if(ordertype==2){ //已完成
                holder.button_01.setVisibility(View.VISIBLE);
                holder.button_02.setVisibility(View.VISIBLE);
                holder.linearLayout_a1.setVisibility(View.GONE);
                holder.button_01.setText("详情");
                // An evaluated order offers viewing the evaluation, otherwise writing one; the
                // button text, background and color all follow the same test.
                holder.button_02.setText(bean.getHasEvaluate().equals("true")?"查看评价":"评价");
                holder.button_02.setBackgroundResource(bean.getHasEvaluate().equals("true")?R.drawable.obligation_fra_bg1 : R.drawable.btn_style_05);
                // Opaque dark text on the evaluated background, opaque white text on the other
                // style.
                holder.button_02.setTextColor(bean.getHasEvaluate().equals("true")? 0xFF303139 : 0xFFFFFFFF);

                holder.imageView_status.setImageResource(R.drawable.icon_finished2x);
            }else if(ordertype==3){ //全部
                // Finished orders (finishstatus 1) get the same look as type 2; every other status
                // gets the type 1 in-progress look.
                if(bean.getFinishstatus()==1){ //已完成
                    holder.button_01.setVisibility(View.VISIBLE);
                    holder.button_02.setVisibility(View.VISIBLE);
                    holder.linearLayout_a1.setVisibility(View.GONE);
                    holder.button_01.setText("详情");
                    holder.button_02.setText(bean.getHasEvaluate().equals("true")?"查看评价":"评价");
                    holder.button_02.setBackgroundResource(bean.getHasEvaluate().equals("true")?R.drawable.obligation_fra_bg1 : R.drawable.btn_style_05);
                    holder.button_02.setTextColor(bean.getHasEvaluate().equals("true")? 0xFF303139 : 0xFFFFFFFF);

                    holder.imageView_status.setImageResource(R.drawable.icon_finished2x);
                }else{ //进行中
                    holder.button_01.setVisibility(View.VISIBLE);
                    holder.button_02.setVisibility(View.GONE);
                    holder.linearLayout_a1.setVisibility(View.VISIBLE);
                    holder.button_01.setText("订单详情");
                    holder.imageView_status.setImageResource(bean.getWhetherPickUp()!=null && bean.getWhetherPickUp().equals("yes")?R.drawable.icon_pickup : R.drawable.icon_pickup_no2x );
                }
            }

            //发布方式(1普通标车,2货宝钻车)
            if(bean.getPublishType() == 1) {//普通标车
                // Only publish types 1 and 2 set this image; any other value leaves whatever image
                // the recycled row view already showed.
                holder.imageView_top.setImageResource(R.drawable.icon_putong_ce);
            }else if(bean.getPublishType() == 2) {//货宝钻车
                holder.imageView_top.setImageResource(R.drawable.icon_huobao_zuanche);
            }



            // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call
            // to the user; a null phone yields the text "tel:null".
            View.OnClickListener listener_tel_chezhu = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+bean.getCheZhuPhone()));
                    startActivity(intent);
                }
            } ;

            holder.textView_chezhu_tele.setOnClickListener(listener_tel_chezhu);



            holder.textView_huozhu_tele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:"+bean.getHuoZhuPhone()));
                    startActivity(intent);
                }
            });

            // Every row type opens the same order screen with action 5, whatever the button text
            // says.
            holder.button_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), HuozuXiadanActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("action", 5);
                    startActivity(intent);

                }
            });

            // Evaluation is done on the cargo owner by the driver: both screens get roleId "hz",
            // role "sj" and the cargo owner's user id, and the view screen also receives that id
            // as "byEvaluationId".
            holder.button_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bean.getHasEvaluate().equals("true")){ //已评价
                        Intent it = new Intent(getActivity(), LookEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "sj");
                        it.putExtra("hzUserId", bean.getHzUserId());
                        it.putExtra("byEvaluationId", bean.getHzUserId());
                        it.putExtra("orderId", bean.getOrderId());
                        it.putExtra("huozhu", bean.getHuoZhuName());
                        startActivity(it);

                    }else{
                        Intent it = new Intent(getActivity(), DoEvaluateActivity.class);
                        it.putExtra("roleId", "hz");
                        it.putExtra("role", "sj");
                        it.putExtra("hzUserId", bean.getHzUserId());
                        it.putExtra("orderId", bean.getOrderId());
                        it.putExtra("huozhu", bean.getHuoZhuName());
                        startActivity(it);
                    }

                }
            });


            // Opens the fee screen for in-progress rows; the car id is sent as a string here,
            // while the type of "arriveTime" below follows the bean getter.
            holder.linearLayout_a1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ZhafeiActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carId", String.valueOf(bean.getCarId()));
                    intent.putExtra("roleid", "sj");
                    startActivity(intent);
                }
            });





            // Chat screen with range 2 for this order and car, in the driver role.
            holder.linearLayout_a2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), ChatInfoActivity.class);
                    intent1.putExtra("chatrange", 2);
                    intent1.putExtra("orderId", bean.getOrderId());
                    intent1.putExtra("carid", String.valueOf(bean.getCarId()));
                    intent1.putExtra("roleid", "sj");
                    intent1.putExtra("carBrand", bean.getCarBrand());
                    startActivity(intent1);
                }
            });


            // Route map screen, given the loading address rather than the loading place name as
            // its start point.
            holder.linearLayout_a3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(getActivity(), DriverRouteActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carId", String.valueOf(bean.getCarId()));
                    intent.putExtra("carBrand", bean.getCarBrand());
                    intent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    intent.putExtra("returnPlace", bean.getReturnPlace());

                    Log.d("dongs04", bean.getLoadingPlaceAddr()+"............轨迹地图");
                    startActivity(intent);
                }
            });







            // Task-step screen, given the order, car, arrival time and both end points in the
            // driver role.
            holder.linearLayout_a4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), TaskStepActivity.class);
                    intent.putExtra("roleid", "sj");
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carid", String.valueOf(bean.getCarId()));
                    intent.putExtra("arriveTime", bean.getArriveTime());
                    intent.putExtra("loadingPlace", bean.getLoadingPlaceAddr());
                    intent.putExtra("returnPlace", bean.getReturnPlace());

                    startActivity(intent);

                }
            });


        }



        /**
         * The layout is inflated against the parent for correct layout parameters but not
         * attached, since RecyclerView attaches rows itself.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_order_sj_item,viewGroup,false);
            ViewHolder holder = new ViewHolder(view);


            return holder;
        }

        /**
         * Caches the row's child views once per created view so each bind avoids repeated
         * findViewById lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_order_no;//订单号
            public TextView textView_arrive_time;//到达时间
            public TextView textView_return_place;//终点
            public TextView textView_load_place;//起点

            public ImageView imageView_status;//已提货，未提货
            public TextView textView_chezhu;//车主
            public TextView textView_chezhu_tele;//车主电话
            public TextView textView_huozhu;//货主
            public TextView textView_huozhu_tele;//货主电话


            public LinearLayout linearLayout_a1;  //扎飞
            public LinearLayout linearLayout_a2;  //聊天
            public LinearLayout linearLayout_a3;  //轨迹
            public LinearLayout linearLayout_a4;  //任务流程



            public TextView button_01; //button
            public TextView button_02; //button

            public ImageView imageView_top; //顶部显示左右标车钻车


            /**
             * Every id must exist in view_order_sj_item, otherwise the field stays null and the
             * first bind that uses it throws.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                textView_order_no = (TextView)itemView.findViewById(R.id.textView_order_no);
                textView_arrive_time = (TextView)itemView.findViewById(R.id.textView_arrive_time);
                textView_return_place = (TextView)itemView.findViewById(R.id.textView_return_place);
                textView_load_place = (TextView)itemView.findViewById(R.id.textView_load_place);

                imageView_status = (ImageView)itemView.findViewById(R.id.imageView_status);
                textView_chezhu = (TextView)itemView.findViewById(R.id.textView_chezhu);
                textView_chezhu_tele = (TextView)itemView.findViewById(R.id.textView_chezhu_tele);
                textView_huozhu = (TextView)itemView.findViewById(R.id.textView_huozhu);
                textView_huozhu_tele = (TextView)itemView.findViewById(R.id.textView_huozhu_tele);

                linearLayout_a1 = (LinearLayout)itemView.findViewById(R.id.linearLayout_a1);
                linearLayout_a2 = (LinearLayout)itemView.findViewById(R.id.linearLayout_a2);
                linearLayout_a3 = (LinearLayout)itemView.findViewById(R.id.linearLayout_a3);
                linearLayout_a4 = (LinearLayout)itemView.findViewById(R.id.linearLayout_a4);


                button_01 = (TextView)itemView.findViewById(R.id.button_01);
                button_02 = (TextView)itemView.findViewById(R.id.button_02);

                imageView_top = (ImageView)itemView.findViewById(R.id.imageView_top); //顶部显示左右标车钻车


            }

        }

    }

}
