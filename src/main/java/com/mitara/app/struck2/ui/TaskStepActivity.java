/*
 * Displays the step list of one order for the current role and routes each tapped step to the
 * screen that handles it. The order, car and role ids arrive as intent extras in initView, and
 * every request and every launched screen reuses them. getTaskList posts them to the server,
 * parses the rows into RecycleItem objects in aList, sorts them with ComparatorUser and hands the
 * same list to TaskStepAdapter. The adapter colours each row as finished, in progress or not
 * started. Taps go through recyleItemListener, which either opens a step screen via openActivityX
 * or posts a step action and reloads the list on success; pull-to-refresh and event type 109 also
 * reload it.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Acts as its own click listener: initView registers this activity on the back, phone, message and
 * exception views, and onClick dispatches on the view id.
 */
public class TaskStepActivity extends BaseActivity {

    /**
     * These defaults survive only when the intent has no extras bundle at all. With a bundle, a
     * missing key makes Bundle.getString return null, which replaces the default.
     */
    String loadingPlace = "";//装货地点
    String returnPlace = "";//还柜地点
    String carid = "-1";//车辆ID
    String roleid = "";
    String orderId = "";
    /**
     * One list instance is shared with the adapter. getTaskList clears and refills this same
     * object, and setList receives it again, so the adapter never works on a separate copy.
     */
    private List<RecycleItem> aList = new ArrayList<>();
    private RecViewLinearLayoutManager layoutManager;

    /**
     * Epoch milliseconds from the arriveTime extra. It stays 0 when the extra is absent, and the
     * greater-than-10000 test in initView treats that as no arrival time.
     */
    private long arriveTime = 0;

    private SwipeRefreshLayout fresh;
    private TextView mTop_title;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private LinearLayout top_left;
    private TextView mContent_text;
    private RecyclerView myListView;
    private ImageView mAbnormal_ima;
    private ImageView mSend_ima;
    private ImageView mPhone_ima;

    /**
     * Written by calcFinishStep after each successful parse; see that method for how the step
     * number is derived.
     */
    private int finishedSteps = 0;

    @Override
    public void onClick(View v) {
        // Phone first fetches contacts from the server, and the picker dialog opens only from that
        // response. The message and exception screens receive the current order, role and car ids
        // as extras.
        switch (v.getId()) {
            case R.id.phone_ima://电话

                getPhone(orderId);

                break;

            case R.id.send_ima://消息
                Intent intent1 = new Intent(TaskStepActivity.this, ChatInfoActivity.class);
                intent1.putExtra("chatrange", 2);
                intent1.putExtra("orderId", orderId);
                intent1.putExtra("roleid", roleid);
                intent1.putExtra("carid", carid);
                startActivity(intent1);
                break;

            case R.id.abnormal_ima://异常
                Intent intent2 = new Intent(TaskStepActivity.this, ExceptionListActivity.class);
                intent2.putExtra("orderId", orderId);
                intent2.putExtra("roleid", roleid);
                intent2.putExtra("carid", carid);
                startActivity(intent2);
                break;

            case R.id.top_left://返回
                finish();
                break;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_step;
    }

    @Override
    public void initView() {
        // Null when the activity was started without extras; the field defaults above then remain.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            arriveTime = bundle.getLong("arriveTime");
            loadingPlace = bundle.getString("loadingPlace");
            returnPlace = bundle.getString("returnPlace");
            orderId = bundle.getString("orderId");
            carid = bundle.getString("carid");
            roleid = bundle.getString("roleid");

        }
        fresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        mTop_title = (TextView) findViewById(R.id.top_title);
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        textView3 = (TextView) findViewById(R.id.textView3);

        top_left = (LinearLayout) findViewById(R.id.top_left);
        mContent_text = (TextView) findViewById(R.id.content_text);
        myListView = (RecyclerView) findViewById(R.id.task_list);
        mAbnormal_ima = (ImageView) findViewById(R.id.abnormal_ima);
        mSend_ima = (ImageView) findViewById(R.id.send_ima);
        mPhone_ima = (ImageView) findViewById(R.id.phone_ima);

        layoutManager = new RecViewLinearLayoutManager(this);
        myListView.setLayoutManager(layoutManager);
        // The adapter wraps aList itself, so the list stays empty until the first getTaskList
        // response fills it.
        myAdapter = new TaskStepAdapter(aList, this);
        myAdapter.setOnItemClickListener(recyleItemListener);
        myListView.setAdapter(myAdapter);

        top_left.setOnClickListener(this);
        mAbnormal_ima.setOnClickListener(this);
        mSend_ima.setOnClickListener(this);
        mPhone_ima.setOnClickListener(this);

        mTop_title.setText("做单步骤");

        StringBuilder sb = new StringBuilder();

        // A missing extra yields 0, so this threshold leaves the arrival line blank. Larger values
        // go to DateFormat.format, which accepts a Number as epoch milliseconds and renders it in
        // the yyyy-MM-dd HH:mm:ss pattern.
        if (arriveTime > 10000) {
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
            Long lt = new Long(arriveTime);
            String s = date.format(lt);
            textView1.setText(String.format("到场时间: %s", s));
        }

        // An empty value and the literal text "null" both leave the corresponding line blank.
        if (!TextUtils.isEmpty(returnPlace) && !returnPlace.equals("null"))
            textView2.setText(String.format("还柜码头: %s", returnPlace));
        if (!TextUtils.isEmpty(loadingPlace) && !loadingPlace.equals("null"))
            textView3.setText(String.format("装货地址: %s", loadingPlace));

        mContent_text.setText(Html.fromHtml(sb.toString()));


        // Only a manual pull passes true and shows the wait dialog. The initial load and the
        // event-driven reloads pass false.
        fresh.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light);
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTaskList(true);
            }
        });
    }

    @Override
    public void initData() {

        // First load runs without the wait dialog; the list fills in when the response arrives.
        getTaskList(false);

    }

    /**
     * 注册EventBus事件
     * threadMode = ThreadMode.MAIN 事件接收方法在主线程；
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only type 109 is handled: it reloads the list without a dialog. Every other event type
        // is ignored.
        switch (event.getType()) {
            case 109://刷新列表的消息
                getTaskList(false);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 封装的对象
     */
    private class RecycleItem {

        /**
         * One row of the task list response, copied field by field in getTaskList. String fields
         * keep the server text as returned, including "null" for a JSON null from getString, and
         * the adapter and click handler test for that text.
         */
        public boolean nowTask;
        public String tasktype;
        public String tasktitle;
        public int taskStep;
        public boolean finishstatus;
        public String begintime;
        public String mustfinish;
        public String finishtime;
        public String carid;
        public String pkId;
        public String taskName;
        public String taskRemark;
        public String chezhuId;
        public String opr;

        /**
         * The only field read with optInt, so it is 0 when the key is absent; openActivityX
         * forwards it to every step screen.
         */
        private int outsidePickUpHappen;

        public String feesConflict;
        public String ourstream;
        /**
         * Never the text "null": getTaskList replaces that text with "0" before constructing the
         * item.
         */
        public String receivable;

        public RecycleItem(boolean nowTask, String tasktype, String tasktitle, int taskStep,
                           boolean finishstatus, String begintime, String mustfinish, String finishtime, String carid, String pkId, String taskName,
                           String taskRemark, String chezhuId, String opr, int outsidePickUpHappen, String feesConflict, String ourstream, String receivable) {
            super();
            this.nowTask = nowTask;
            this.tasktype = tasktype;
            this.tasktitle = tasktitle;
            this.taskStep = taskStep;
            this.finishstatus = finishstatus;
            this.begintime = begintime;
            this.mustfinish = mustfinish;
            this.finishtime = finishtime;
            this.carid = carid;
            this.pkId = pkId;
            this.taskName = taskName;
            this.taskRemark = taskRemark;
            this.chezhuId = chezhuId;
            this.opr = opr;
            this.outsidePickUpHappen = outsidePickUpHappen;
            this.feesConflict = feesConflict;
            this.ourstream = ourstream;
            this.receivable = receivable;
        }

    }


    /**
     * 自封装的适配器
     */
    private class TaskStepAdapter extends RecyclerView.Adapter<TaskStepAdapter.ViewHolder> {
        /**
         * Set by the constructor and replaced by setList; every call in this activity passes
         * aList.
         */
        private List<RecycleItem> list;
        private Context context;
        private OnRecycleViewItemClickListener listener;

        public TaskStepAdapter(List<RecycleItem> list, Context context) {
            this.list = list;
            this.context = context;
        }

        /**
         * Swaps the backing list and redraws every row. It is called after each successful
         * response, even when the list ended up empty.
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
            // Every branch sets status text, icons, background, colours, title and finish time.
            // RecyclerView reuses holders, so any view left untouched would still show the
            // previous row's values.
            final RecycleItem bean = list.get(position);
            StringBuilder sb = new StringBuilder();
            // State is chosen in a fixed order: finishstatus is tested first, then nowTask. A
            // finished row therefore shows as completed even if nowTask is also true.
            if (!bean.finishstatus) {
                if (bean.nowTask) {
                    holder.textView_status.setText("进行中");
                    holder.imageView1.setImageResource(R.drawable.icon_conduct2x);
                    holder.imageView2.setImageResource(R.drawable.icon_conduct_yellow2x);
                    holder.linearLayout_cc.setBackgroundResource(R.drawable.bg_yellow);
                    // Colours are opaque ARGB ints: yellow for in progress here, blue for not
                    // started and green for finished below.
                    holder.textView_status.setTextColor(0xfffec006);
                    holder.textView_todo.setTextColor(0xfffec006);
                    // Cleared first so that, when none of the role rules below match, a recycled
                    // view does not keep its old hint text.
                    holder.textView_todo.setText("");

                    // The step number comes from the adapter position, not from taskStep. For
                    // example, sorted rows with taskStep 1 and 3 are labelled 步骤1 and 步骤2.
                    holder.textView_title.setText(String.format("步骤%s:%s", position + 1, bean.tasktitle));

                    // The role hint and the deadline appear only when mustfinish has a value. That
                    // value is parsed by new Long as epoch milliseconds, so non-numeric text
                    // throws a NumberFormatException that this method does not catch.
                    if (!TextUtils.isEmpty(bean.mustfinish) && !bean.mustfinish.equals("null")) {
                        if (bean.tasktype.equals("2")) {
                            // The first matching rule wins. The title equal to the text sendInfo
                            // posts gives role "sj" the waiting label. Otherwise opr is matched by
                            // substring, and "sj" together with "cz" is tested before either
                            // alone, so opr "sj,cz" gets the combined label.
                            if (bean.tasktype.equals("2") && bean.tasktitle.equals("本单完成") && roleid.equals("sj"))
                                holder.textView_todo.setText("该步骤由车主操作");
                            else if (!bean.tasktype.equals("2") && roleid.equals("hz") && bean.tasktitle.equals("司机已完成,等待货主确认完成"))
                                holder.textView_todo.setText("该步骤由货主操作");
                            else if (roleid.equals("sj") && bean.tasktitle.equals("司机已完成,等待货主确认完成"))
                                holder.textView_todo.setText("等待货主确认");//司机侧看到的等待货主确认完成
                            else if (bean.opr.contains("sj") && bean.opr.contains("cz"))
                                holder.textView_todo.setText("该步骤由车主或司机操作");
                            else if (bean.opr.contains("sj"))
                                holder.textView_todo.setText("该步骤由司机操作");
                            else if (bean.opr.contains("cz"))
                                holder.textView_todo.setText("该步骤由车主操作");
                            else if (bean.opr.contains("hz"))
                                holder.textView_todo.setText("该步骤由货主操作");
                        } else {
                            // For every other tasktype, a title of 本单完成 always gets the fixed
                            // label; otherwise the same opr substring rules apply in the same
                            // order.
                            if (bean.tasktitle.equals("本单完成"))
                                holder.textView_todo.setText("该步骤由车主操作");
                            else if (bean.opr.contains("sj") && bean.opr.contains("cz"))
                                holder.textView_todo.setText("该步骤由车主或司机操作");
                            else if (bean.opr.contains("sj"))
                                holder.textView_todo.setText("该步骤由司机操作");
                            else if (bean.opr.contains("cz"))
                                holder.textView_todo.setText("该步骤由车主操作");
                            else if (bean.opr.contains("hz"))
                                holder.textView_todo.setText("该步骤由货主操作");

                        }


                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
                        Long lt = new Long(bean.mustfinish);
                        String s = date.format(lt);

                        holder.textView_finishtime.setText(s);
                    } else {
                        sb.append(String.format("%s", bean.mustfinish));
                        // Without a deadline the finish-time view is cleared, and the hint keeps
                        // whatever the rules above set, possibly the empty text.
                        holder.textView_finishtime.setText("");
                    }

                    sb.delete(0, sb.length());

                } else {
                    // Not-started rows always show the same hint. The finish-time view gets the
                    // formatted deadline, or the raw mustfinish text, which may be empty or
                    // "null".
                    holder.textView_status.setText("未开始");
                    holder.imageView1.setImageResource(R.drawable.icon_notstart2x);
                    holder.imageView2.setImageResource(R.drawable.icon_notstart_blue2x);
                    holder.linearLayout_cc.setBackgroundResource(R.drawable.bg_blue);
                    holder.textView_status.setTextColor(0xff1b98e0);
                    holder.textView_todo.setTextColor(0xff1b98e0);

                    holder.textView_title.setText(String.format("步骤%s:%s", position + 1, bean.tasktitle));
                    holder.textView_todo.setText("该步骤还未开始");

                    if (!TextUtils.isEmpty(bean.mustfinish) && !bean.mustfinish.equals("null")) {

                        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
                        Long lt = new Long(bean.mustfinish);
                        String s = date.format(lt);
                        sb.append(String.format("%s", s));

                    } else
                        sb.append(String.format("%s", bean.mustfinish));

                    holder.textView_finishtime.setText(sb.toString());
                    sb.delete(0, sb.length());
                }
            } else {
                holder.imageView1.setImageResource(R.drawable.icon_complete2x);
                holder.imageView2.setImageResource(R.drawable.icon_complete_green2x);
                holder.linearLayout_cc.setBackgroundResource(R.drawable.bg_green);
                holder.textView_status.setTextColor(0xff59cd90);
                holder.textView_todo.setTextColor(0xff59cd90);
                holder.textView_status.setText("已完成");
                holder.textView_todo.setText("查看该步骤");

                holder.textView_title.setText(String.format("步骤%s:%s", position + 1, bean.tasktitle));

                // Finished rows show finishtime instead of mustfinish. An empty or "null" value
                // leaves the view blank, and non-numeric text throws from new Long.
                String ft = bean.finishtime;
                String d = "";
                if (!TextUtils.isEmpty(ft) && !ft.equals("null")) {
                    SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA);
                    Long lt = new Long(ft);
                    d = date.format(lt);
                }

                holder.textView_finishtime.setText(d);

                sb.delete(0, sb.length());
            }

            // position and bean are captured at each bind, and notifyDataSetChanged rebinds every
            // row. The listener field is read at click time, so it may be set after binding.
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


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated with attachToRoot false because RecyclerView attaches the view itself. The
            // second parameter receives RecyclerView's view type, and only one layout is used.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.task_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout task_line, linearLayout_cc;
            private TextView textView_status, textView_title, textView_todo, textView_finishtime;
            private ImageView imageView1, imageView2;


            public ViewHolder(View itemView) {
                super(itemView);
                task_line = (LinearLayout) itemView.findViewById(R.id.task_line);
                linearLayout_cc = (LinearLayout) itemView.findViewById(R.id.linearLayout_cc);
                textView_status = (TextView) itemView.findViewById(R.id.textView_status);
                textView_title = (TextView) itemView.findViewById(R.id.textView_title);
                textView_finishtime = (TextView) itemView.findViewById(R.id.textView_finishtime);
                textView_todo = (TextView) itemView.findViewById(R.id.textView_todo);
                imageView1 = (ImageView) itemView.findViewById(R.id.imageView1);
                imageView2 = (ImageView) itemView.findViewById(R.id.imageView2);
            }
        }

    }

    /**
     * 排序
     */
    class ComparatorUser implements Comparator {
        /**
         * Orders rows by taskStep ascending, then by mustfinish compared as text; String.valueOf
         * turns a null into "null". Digit strings of equal length compare numerically, but "1000"
         * sorts before "999" because '1' < '9'. The subtraction assumes step numbers far from the
         * int limits.
         */
        public int compare(Object arg0, Object arg1) {
            RecycleItem user0 = (RecycleItem) arg0;
            RecycleItem user1 = (RecycleItem) arg1;

            if (user0.taskStep == user1.taskStep)
                return String.valueOf(user0.mustfinish).compareTo(String.valueOf(user1.mustfinish));
            else
                return (user0.taskStep - user1.taskStep);
        }
    }

    /**
     * Assigned once in initView. getTaskList's success callback calls setList on it.
     */
    private TaskStepAdapter myAdapter;
    //点击任务事件
    private OnRecycleViewItemClickListener recyleItemListener = new OnRecycleViewItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object object) {
            final RecycleItem bean = (RecycleItem) object;
            Logger.d("roleid=%s,orderid=%s,carid=%s", roleid, orderId, carid);
            Logger.d("opr=%s,finishstatus=%s,taskstep=%s,tasktype=%s,taskname=%s,nowTask=%s"
                    , bean.opr, bean.finishstatus, bean.taskStep, bean.tasktype, bean.taskName, bean.nowTask);

            // Two independent checks follow: one for the current unfinished step and one for
            // finished steps. An unfinished step that is not current matches neither, so the tap
            // does nothing.
            if (!bean.finishstatus && bean.nowTask) {
                // The role id is matched as a substring of opr; for example, opr "sj,cz" with
                // roleid "cz" passes. An empty roleid is contained in any opr.
                if (bean.opr.contains(roleid)) {

                    // Branch order decides the screen, and each match returns. For 外堆场提柜, tasktype
                    // "1" with role "hz" opens the screen directly with payType A18; any other
                    // role contained in opr chooses the pickup place from a dialog.
                    if (bean.taskName.equals("外堆场提柜") && bean.tasktype.equals("1")&& roleid.equals("hz")) {
                        openActivityX(bean,"A18",OutsideYardYuegui2Activity.class);
                        return;
                    } else if (bean.taskName.equals("外堆场提柜") && bean.opr.contains(roleid)) {
                        final String[] m_choice = {"码头", "外堆场"};
                        final AlertDialog.Builder builder = new AlertDialog.Builder(TaskStepActivity.this);
                        builder.setTitle("提柜地点?").setCancelable(true);
                        builder.setItems(m_choice, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 参数是which，是你选择的那个选项的坐标
                                System.out.println("您选择了：" + m_choice[which]);
                                // Index 0 posts the step through appendOrderSteps, whose success
                                // reloads the list. This branch runs only for unfinished steps, so
                                // !false sends finishstatus 0. Index 1 opens the pickup screen
                                // instead.
                                if (which == 0)
                                    appendOrderSteps(bean.tasktype, bean.carid, bean.taskStep, bean.taskName, bean.pkId, !bean.finishstatus ? 0 : 1);
                                else if (which == 1) {
                                    //进提柜页面
                                    openActivityX(bean,OutsideYardYuegui1Activity.class);
                                }
                                dialog.dismiss();
                            }
                        }).show();
                        return;

                    }else if (bean.taskName.equals("过空磅")) {
                        openActivityX(bean,GuoKongbangActivity.class);
                        return;
                    }else if (bean.taskName.equals("过重磅")) {
                        openActivityX(bean,GuoZongbangActivity.class);
                        return;
                    }else if (bean.tasktitle.equals("本单完成")) {
                        openActivityX(bean,"A18", BendanWanchengActivity.class);
                        return;
                    } else if (bean.taskName.equals("本单完成")) {
                        openActivityX(bean,"A18", BendanWanchengActivity.class);
                        return;
                    } else if (bean.taskName.equals("柜号封号")) {
                        openActivityX(bean,Guihao_Fenghao_Activity2.class);
                        return;
                    }  else if (bean.taskName.equals("预补料")) {
                        openActivityX(bean,Guihao_Fenghao_Activity2.class);
                        return;
                    }else if (bean.taskName.equals("还柜")) {
                        openActivityX(bean,Zhuanghuo_jieshu_Activity.class);
                        return;
                    }else if (bean.taskName.equals("打单")) {
                        openActivityX(bean,Zhuanghuo_jieshu_Activity.class);
                        return;
                    }else if (bean.taskName.equals("装货结束")) {
                        openActivityX(bean,Zhuanghuo_jieshu_Activity.class);
                        return;
                    }else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("4")) {
                        if (!roleid.equals("cz") && !roleid.equals("sj")) return;

                        openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);

                        return;
                    } else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("8")) {
                        if (!roleid.equals("cz") && !roleid.equals("sj")) return;

                        openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);

                        return;
                    }else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("7")) {
                        if (!roleid.equals("cz") && !roleid.equals("sj")) return;

                        openActivityX(bean,Hgdjh_9tt7_Activity.class);

                        return;
                    } else if (bean.taskName.startsWith("I") && bean.tasktype.equals("7")) {
                        if (!roleid.equals("cz") && !roleid.equals("sj")) return;

                        openActivityX(bean,Hgdjh_9tt7_Activity2.class);

                        return;
                    } else if (bean.taskName.length() == 2 && bean.taskName.startsWith("I") && bean.tasktype.equals("4")) {
                         openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);
                        return;
                    }else if (bean.taskName.length() == 2 && bean.taskName.startsWith("I") && bean.tasktype.equals("8")) {
                         openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);
                        return;
                    } else {
                        // Any current step without a dedicated screen falls through to the generic
                        // task screen.
                        openActivityX(bean,DoTaskActivity.class);
                    }
                } else {
                    // Handles a role that is not in opr. Role "cz" gets only a toast, and only for
                    // tasktype "2"; a name of two or three characters such as "I12" is named in
                    // the message. Role "hz" asks the server about the other party's progress
                    // through appendOrderSteps_cxzt.
                    if (roleid.equals("cz") && bean.taskName.equals("I派车单") &&
                            !bean.finishstatus && bean.tasktype.equals("2")) {
                        showLongToast("司机尚未上传还柜单照片，请稍等！");
                    }else if (roleid.equals("cz") && (bean.taskName.length() == 2||bean.taskName.length() == 3) && bean.taskName.startsWith("I") &&
                            !bean.finishstatus && bean.tasktype.equals("2")) {
                        showLongToast(String.format("司机尚未上传%s，请稍等！",bean.taskName));
                    } else if (roleid.equals("hz") && bean.taskName.equals("I派车单") &&
                            !bean.finishstatus && bean.tasktype.equals("2")) {
                         appendOrderSteps_cxzt(bean.taskStep, bean.taskName, bean.finishstatus, bean.tasktype, bean.pkId, roleid, bean.tasktitle);

                    } else if (roleid.equals("hz") &&
                            (TextUtils.isDigitsOnly(bean.taskName.substring(1)) || bean.taskName.equals("I派车单")) &&
                            !bean.finishstatus) {

                        // Reached for "hz" when the name after its first character is all digits,
                        // for example "I12" gives "12". It is also reached for I派车单 with a
                        // tasktype other than "2". The server reply then chooses the tip screen's
                        // text.
                        appendOrderSteps_cxzt(bean.taskStep, bean.taskName, bean.finishstatus, bean.tasktype, bean.pkId, roleid, bean.tasktitle);
                    }
                }
            }

            if (bean.finishstatus) {
                // Any name containing 外堆场 ends up in this branch. A title containing 码头提柜 opens
                // LookTaskActivity; any other title opens the outside-yard screen with payType
                // A18.
                if (bean.taskName.contains("外堆场")) {
                    if (bean.tasktitle.contains("码头提柜")) {
                        openActivityX(bean,LookTaskActivity.class);

                    } else {
                        openActivityX(bean,"A18", OutsideYardYuegui2Activity.class);
                    }
                } else if (bean.taskName.equals("过空磅")) {
                    openActivityX(bean,"A19", OutsideYardYuegui2Activity.class);
                } else if (bean.taskName.equals("过重磅")) {
                    openActivityX(bean,"A20", GuoZongbang2Activity.class);
                } else if (bean.tasktype.equals("3") && bean.taskName.contains("本单完成")) {
                    openActivityX(bean,BendanWanchengActivity.class);
                } else if (bean.tasktype.equals("2") && bean.taskName.contains("本单完成")) {
                    openActivityX(bean,BendanWanchengActivity.class);
                } else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("4")) {
                    // For tasktype 4, only "cz" and "sj" get a screen; a tap from any other role
                    // does nothing.
                    if (roleid.equals("cz") || roleid.equals("sj")) {

                        openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);
                    }
                }  else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("2")) {

                    openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);

                }  else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("8")) {
                    openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);
                }  else if ((bean.taskName.length() == 2||bean.taskName.length() == 3) && bean.taskName.startsWith("I") && bean.tasktype.equals("4")) {
                    openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);
                } else if ((bean.taskName.length() == 2||bean.taskName.length() == 3) && bean.taskName.startsWith("I") && bean.tasktype.equals("8")) {
                    openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);
                } else if ((bean.taskName.length() == 2||bean.taskName.length() == 3) && bean.taskName.startsWith("I") && bean.tasktype.equals("2")) {
                    openActivityX(bean,"IPCD", Hgdjh_1tt4_Activity.class);

                } else if ((bean.taskName.length() == 2||bean.taskName.length() == 3) && bean.taskName.startsWith("I") && bean.tasktype.equals("7")) {
                     openActivityX(bean,"IPCD", Hgdjh_9tt7_Activity2.class);
                } else if (bean.taskName.equals("I派车单") && bean.tasktype.equals("7")) {

                    openActivityX(bean,Hgdjh_9tt7_Activity.class);

                } else if (bean.taskName.equals("柜号封号")) {
                    openActivityX(bean,Guihao_Fenghao_Activity2.class);
                }  else if (bean.taskName.equals("预补料")) {
                    openActivityX(bean,Guihao_Fenghao_Activity2.class);
                } else if (bean.taskName.equals("还柜")) {
                    openActivityX(bean,Zhuanghuo_jieshu_Activity.class);
                } else if (bean.taskName.equals("打单")) {
                    openActivityX(bean,Zhuanghuo_jieshu_Activity.class);
                } else if (bean.taskName.equals("装货结束")) {
                    openActivityX(bean,Zhuanghuo_jieshu_Activity.class);
                } else {
                    openActivityX(bean,LookTaskActivity.class);
                }
            }
        }
    };

    /**
     * 获取任务列表
     *
     * @param showWaitDialog
     */
    private void getTaskList(boolean showWaitDialog) {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        // Requests page 1 with 100 rows, so at most 100 steps returned by the server are shown.
        params.put("page", 1);
        params.put("rows", 100);
        params.put("orderId", orderId);
        params.put("carId", carid);
        params.put("roleId", roleid);


        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // showWaitDialog here is the method parameter captured by the callback; only
                // pull-to-refresh passes true.
                if (showWaitDialog)
                    showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                // The list is cleared before parsing. A JSONException partway through leaves only
                // the rows read so far, and those are still sorted and shown below.
                if (aList.size() > 0) aList.clear();
                try {
                    JSONObject json = new JSONObject(t);
                    // A total of 0 skips parsing and leaves the list empty; rows is read only when
                    // total is positive.
                    if (json.getInt("total") > 0) {

                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);

                            // getBoolean, getString and getInt throw when a key is missing, which
                            // ends the loop at that row. opr and the later fields use opt methods
                            // and default to an empty string or 0.
                            boolean nowTask = obj.getBoolean("nowTask");
                            String tasktype = obj.getString("tasktype");
                            String tasktitle = obj.getString("tasktitle");
                            int taskStep = obj.getInt("taskStep");
                            boolean finishstatus = obj.getBoolean("finishstatus");
                            String begintime = obj.getString("begintime");
                            String mustfinish = obj.getString("mustfinish");
                            String finishtime = obj.getString("finishtime");
                            String carid = obj.getString("carId");
                            String pkId = obj.getString("pkId");
                            String taskName = obj.getString("taskName");
                            String taskRemark = obj.getString("taskRemark");
                            String chezhuId = obj.getString("chezhuId");
                            String opr = obj.optString("opr");

                            obj.optString("arriveTime");
                            obj.optString("returnPlace");
                            obj.optString("loadingPlace");

                            int outsidePickUpHappen = obj.optInt("outsidePickUpHappen", 0); // 是否存在外堆场提柜

                            String feesConflict = obj.optString("feesConflict");
                            String ourstream = obj.optString("ourstream");
                            // A JSON null or the literal text "null" becomes "0". A missing key
                            // gives the empty string from optString.
                            String receivable = obj.optString("receivable").equals("null") ? "0" : obj.optString("receivable");

                            aList.add(new RecycleItem(nowTask, tasktype, tasktitle, taskStep, finishstatus,
                                    begintime, mustfinish, finishtime, carid, pkId, taskName, taskRemark, chezhuId,
                                    opr, outsidePickUpHappen, feesConflict, ourstream, receivable));
                        }

                        // Runs on the rows in server order, before the sort below, so "last
                        // finished row" refers to that order.
                        calcFinishStep();//计算完成的步骤
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Sorting and setList run after every successful response, including parse errors
                // and empty results, so the view always matches the cleared and refilled aList.
                ComparatorUser comparator = new ComparatorUser();
                Collections.sort(aList, comparator);
                myAdapter.setList(aList);
                fresh.setRefreshing(false);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
                fresh.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                // onSuccess never hides the wait dialog, so this callback clears it along with the
                // refresh spinner.
                hideWaitDialog();
                fresh.setRefreshing(false);
            }
        });
    }

    /**
     * Contacts from the latest getPhone response. Position i here is item i of the picker built by
     * showDialog.
     */
    private ArrayList<PhoneInfo> list = new ArrayList<>();

    /**
     * 获取联系人
     */
    private void getPhone(String id) {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_phones.action";
        HttpParams params = ApiHttpClient.getParams();

        params.put("userId", StruckConfig.getUserUid());//用户ID
        params.put("orderId", id);//订单ID
        params.put("remarks", roleid);//角色ID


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

                // Cleared on each response so that repeated taps do not accumulate contacts.
                if (list.size() > 0) list.clear();

                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    if (total > 0) {
                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String flag = obj.getString("flag");
                            String carBrand = obj.getString("carBrand");
                            String mobile = obj.getString("mobile");
                            String rol = "";
                            // Maps the role code to a Chinese label that is compared with flag.
                            // Entries whose flag equals that label, and entries without a usable
                            // mobile, are left out. An unknown role code leaves rol empty, so only
                            // an empty flag would be dropped.
                            if (roleid.equals("hz"))
                                rol = "货主";
                            else if (roleid.equals("cz"))
                                rol = "车主";
                            else if (roleid.equals("sj"))
                                rol = "司机";

                            if (!flag.equals(rol) && !TextUtils.isEmpty(mobile) && !mobile.equals("null"))
                                list.add(new PhoneInfo(flag, mobile, carBrand));
                        }
                        // Shown whenever total is positive, even if filtering removed every entry;
                        // the dialog then has only the cancel button.
                        showDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a parse error shows a toast. A network failure is logged, and the
                    // dialog is hidden.
                    showShortToast("获取联系人失败");
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });


    }

    /**
     * 显示联系人窗
     */
    private void showDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_bg);
        builder.setTitle("选择拨打对象");
        // Each label reads flag--carBrand--mobile, and item i maps to list.get(i), so which
        // indexes the contact that was picked.
        String[] cities = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            cities[i] = list.get(i).getFlag() + "--" + list.get(i).getCarBrand() + "--" + list.get(i).getMobile();
        }
        builder.setItems(cities, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + list.get(which).getMobile().toString().trim()));
                startActivity(intent);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 提示通知货主本单已完成
     */
    private void showSiji(final String taskStep) {
        // Asks for confirmation before calling sendInfo; cancelling sends nothing.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_bg);
        builder.setTitle("温馨提示!");
        builder.setMessage("通知货主,本单已经完成!");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                sendInfo(taskStep);

                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 发送信息给货主
     *
     * @param taskStep
     */
    private void sendInfo(String taskStep) {
        final String url = StruckConfig.getUrlHostPrefix() + "taskManageController/doNotNeedSession_edit.action";

        HttpParams params = ApiHttpClient.getParams();
        // This title is the exact text the adapter compares against to show role "sj" the waiting
        // label.
        params.put("tasktitle", "司机已完成,等待货主确认完成");
        params.put("q", "1");
        params.put("taskStep", taskStep);
        params.put("orderId", orderId);
        params.put("carId", carid);
        // finishtime is sent as the device's current local time in text form, unlike the
        // epoch-millisecond strings that the list returns.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateNowStr = sdf.format(new Date());
        params.put("finishtime", dateNowStr);


        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在提交...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // Only a success value of true reloads the list. false or a parse error leaves
                    // the list unchanged and shows no message.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        //刷新列表
                        getTaskList(false);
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
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * Sets finishedSteps to the taskStep of the last finished row, then lowers it by one when an
     * unfinished row shares that step. Each comparison uses the current value. For example, rows
     * (1 done, 2 done, 2 open, 3 open) give 2, then 1. With no finished row, the field keeps its
     * previous value.
     */
    private void calcFinishStep() {
        if (aList != null) {
            for (RecycleItem i : aList) {
                if (i.finishstatus) {
                    Log.i("tttt", "item.taskStep=" + i.taskStep);
                    finishedSteps = i.taskStep;
                }
            }
            for (RecycleItem ii : aList) {
                if (!ii.finishstatus) {
                    if (finishedSteps == ii.taskStep)
                        finishedSteps = ii.taskStep - 1;
                }
            }
        }
    }

    //Activity跳转方法
    private void openActivityX(RecycleItem bean,Class<?> cls) {
        openActivityX(bean,null,cls);
    }
    /**
     * The activity's orderId and roleid are sent, but carId comes from the row. Null feesConflict,
     * receivable and ourstream become "", "0" and "", so target screens always receive a string
     * for those keys.
     */
    private void openActivityX(RecycleItem bean, String payType, Class<?> cls) {
        Intent intent = new Intent(TaskStepActivity.this, cls);

        intent.putExtra("orderId", orderId);
        intent.putExtra("roleid", roleid);
        intent.putExtra("tasktype", bean.tasktype);
        intent.putExtra("nowTask", bean.nowTask);
        intent.putExtra("tasktitle", bean.tasktitle);
        intent.putExtra("taskStep", bean.taskStep);
        intent.putExtra("finishstatus", bean.finishstatus);
        intent.putExtra("carId", bean.carid);
        intent.putExtra("pkId", bean.pkId);
        intent.putExtra("taskName", bean.taskName);
        intent.putExtra("taskRemark", bean.taskRemark);
        intent.putExtra("chezhuId", bean.chezhuId);
        intent.putExtra("finishstatus", bean.finishstatus);
        intent.putExtra("outsidePickUpHappen", bean.outsidePickUpHappen);
        intent.putExtra("ourstream", bean.ourstream);
        intent.putExtra("feesConflict", bean.feesConflict == null ? "" : bean.feesConflict);
        intent.putExtra("receivable", bean.receivable==null?"0":bean.receivable);
        // Repeats the ourstream key. Intent extras keep the last value written, so the target sees
        // the null-guarded one.
        intent.putExtra("ourstream",bean.ourstream==null?"":bean.ourstream);
        Log.d("dongs",bean.receivable+"....."+bean.ourstream+"....."+bean.feesConflict);
        // payType is added only when it is non-empty. The two-argument overload passes null, so
        // those screens get no payType extra.
        if(!TextUtils.isEmpty(payType))
            intent.putExtra("payType", payType);
        TaskStepActivity.this.startActivity(intent);
    }

    /**
     * 操作一串步骤
     */
    private void appendOrderSteps(String taskType, String carId, int taskStep, String taskName,
                                  String pkId, final int finishstatus) {
        final String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";

        HttpParams params = ApiHttpClient.getParams();

        params.put("taskType", taskType);
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("userId", StruckConfig.getUserUid());
        params.put("carId", carId);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        // copeType "1" is the step action. appendOrderSteps_cxzt posts copeType "5" to the same
        // URL. Unlike the other requests, no wait dialog is shown.
        params.put("copeType", "1");
        params.put("pkId", pkId);
        params.put("type", "1");
        params.put("finishstatus", finishstatus);


        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);

                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // msg is read before success is checked, so a reply without msg throws and
                    // neither reloads the list nor shows a toast.
                    String msg = json.getString("msg");
                    if (success) {
                        //刷新列表
                        getTaskList(false);
                    } else {
                        showShortToast(msg);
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
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 货主查看车主的步骤进度 (copeType=5)，按返回的msg打开提示页
     *
     * @param taskStep
     * @param taskName
     * @param finishstatus
     * @param tasktype
     * @param pkId
     * @param roleId
     * @param tasktitle
     */
    private void appendOrderSteps_cxzt(int taskStep, final String taskName, boolean finishstatus,
                                       String tasktype, String pkId, String roleId, final String tasktitle) {
        final String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";

        HttpParams params = ApiHttpClient.getParams();

        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        params.put("copeType", "5");
        params.put("stepId", "1");
        params.put("finishstatus", finishstatus ? 1 : 0);
        params.put("taskType", tasktype);
        params.put("pkId", pkId);
        params.put("payType", "IPCD");
        // roleId is put twice, first from the field and then from the argument. The callers shown
        // pass the field, so both carry the same value.
        params.put("roleId", roleId);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);

                try {
                    JSONObject json = new JSONObject(t);
                    String msg = json.getString("msg");
                    String text = "";
                    // Reply codes 1 to 3 choose the tip text, and 2 and 3 give the same prompt
                    // naming tasktitle. Any other code leaves the text empty but still opens the
                    // tip screen, with type set to that code.
                    if (msg.equals("1"))
                        text = "车主尚未上传照片，请稍等！";
                    else if (msg.equals("2"))
                        text = String.format("车主尚未将%s送达，是否催促一下对方", tasktitle);
                    else if (msg.equals("3"))
                        text = String.format("车主尚未将%s送达，是否催促一下对方", tasktitle);

                    Intent intent = new Intent(TaskStepActivity.this, Hgdjh_hz_tip_Activity.class);
                    intent.putExtra("text", text);
                    intent.putExtra("type", msg);
                    intent.putExtra("taskName", taskName);
                    intent.putExtra("tasktitle", tasktitle);

                    intent.putExtra("orderId", orderId);
                    intent.putExtra("roleid", roleid);
                    intent.putExtra("carId", carid);
                    intent.putExtra("tasktype", tasktype);
                    intent.putExtra("taskStep", taskStep);
                    // finishstatus is sent as 1 or 0 here, whereas openActivityX passes the
                    // boolean.
                    intent.putExtra("finishstatus", finishstatus ? 1 : 0);
                    intent.putExtra("pkId", pkId);

                    startActivity(intent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {

            }
        });
    }




}
