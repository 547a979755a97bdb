/*
 * Loads a user's fund-flow records for a time range into a pull-to-refresh list, lets the user
 * pick a new range on another screen, exports the loaded rows to a spreadsheet, and opens a detail
 * screen per row. initView reads the role and starting range from the launch extras and binds the
 * views. initData runs the first load and reuses fUserFund for every swipe. fUserFund posts the
 * range, screens the returned rows into the shared datas list and hands that list to the adapter.
 * The adapter picks each row's icon, label, sign and detail screen from its type codes.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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
import com.mitara.app.struck2.bean.MyBillInfo;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.util.ExcelUtils;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.DividerItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * initData installs the refresh listener on fresh, which initView looks up, so initView has to run
 * before initData.
 */
public class MyBillListActivity extends BaseActivity {

    private TextView textView_title, textView_r;
    private LinearLayout linearLayout_r;
    private RecyclerView recyclerview;
    private LinearLayout linearLayout_l;
    private TextView shaixuan;
    private SwipeRefreshLayout fresh;
    private StRecycleAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Single list instance shared with the adapter and the exporter. fUserFund clears and refills
     * it in place, so swapping in a new list here would leave the adapter and the export reading
     * different data.
     */
    private List<MyBillInfo> datas = new ArrayList<>();
    /**
     * timeBegin and timeEnd are the query bounds sent by fUserFund, and an empty value means "use
     * the default". Launch extras or the picker result may set them to null, which
     * TextUtils.isEmpty treats the same as empty.
     */
    private String roleId, timeBegin = "", timeEnd = "";
    /**
     * If the launch bundle exists but has no "mold" key, Bundle.getInt returns 0, which replaces
     * this -1.
     */
    private int mold = -1;
    private TextView bill_time;
    /**
     * Header row for the spreadsheet, rebuilt on each export with six columns in the order the
     * export writes them.
     */
    private List<String> title;
    /**
     * Request code for the date picker; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int DATA_LODING = 0x01;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_bill_list;
    }


    /**
     * All clicks are routed through view_listener, so this override does nothing.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Extras are optional. Without them roleId stays null and both bounds stay empty, so the
        // first load falls back to the current month.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            roleId = bd.getString("roleId");
            timeBegin = bd.getString("timeBegin");
            timeEnd = bd.getString("timeEnd");
            mold = bd.getInt("mold");
        }

        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_title = (TextView) findViewById(R.id.textView_title);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        fresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        textView_r = (TextView) findViewById(R.id.textView_r);
        bill_time = (TextView) findViewById(R.id.bill_time);
        shaixuan = (TextView) findViewById(R.id.shaixuan);

        textView_title.setText("资金账单");
        textView_r.setText("导出账单");

        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        // The adapter is given the datas reference itself, so later in-place changes show up once
        // it is notified.
        mAdapter = new StRecycleAdapter(datas);
        recyclerview.setAdapter(mAdapter);

        // The right container and its text view both map to the export case, so tapping either one
        // starts an export.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        textView_r.setOnClickListener(view_listener);
        shaixuan.setOnClickListener(view_listener);

        fresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);


    }

    @Override
    public void initData() {

        // The first load runs at once. Later loads come from a swipe or from a picker result, and
        // each reads whatever range the fields hold at that moment.
        fUserFund();

        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A swipe repeats the current query. After the user filters, a refresh reloads the
                // filtered range, not the default month.
                fUserFund();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 功能描述: 资金列表
     */
    private void fUserFund() {
        final String url = StruckConfig.getUrlHostPrefix() + "fundStreamController/doNotNeedSession_datagrid.action";

        // Starts from the parameter set ApiHttpClient provides and adds the configured user id.
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        params.put("userId", userid);

        // The default range applies only when both bounds are empty. It runs from the first of the
        // current month at 00:00:00 to today at 23:59:00. For example, "yyyy-MM" formats to year
        // and month, and appending "-01" names the first day. If only one bound is set, that bound
        // alone is sent and the other gets no default.
        if (TextUtils.isEmpty(timeBegin) && TextUtils.isEmpty(timeEnd)) {
            // These formatters use the device's default time zone, so "current month" and "today"
            // follow the device clock.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");       //获取当前时间
            Date curDate = new Date(System.currentTimeMillis());
            String startt = formatter.format(curDate) + "-01";
            //开始时间
            params.put("timeBegin", startt + " 00:00:00");

            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");       //获取当前时间
            Date curDate1 = new Date(System.currentTimeMillis());

            String endt = formatter1.format(curDate1);
            //结束时间
            params.put("timeEnd", endt + " 23:59:00");
        }

        // Explicit bounds are sent exactly as received, with no time-of-day suffix added.
        if (!TextUtils.isEmpty(timeBegin)) {
            params.put("timeBegin", timeBegin);
        }
        if (!TextUtils.isEmpty(timeEnd)) {
            params.put("timeEnd", timeEnd);
        }

        // Asks the server for rows sorted newest first by occurTime.
        params.put("sort", "occurTime");
        params.put("order", "desc");

        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // The wait dialog is shown before the request, and both onFailure and onFinish
                // hide it.
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // The response must be an object with an integer "total". If it is missing or
                    // not numeric, JSONException is thrown before the clear below, so the old rows
                    // stay on screen unchanged.
                    int total = json.getInt("total");

                    // The clear runs only after total has parsed. When total is 0 the list stays
                    // empty, and setList still runs, so the screen empties too.
                    if (datas != null)
                        datas.clear();
                    if (total > 0) {
                        JSONArray rows = json.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            String orderId = row.optString("orderId");
                            String carId = row.optString("carId");
                            String item = row.optString("item");
                            String streamTypeId = row.optString("streamTypeId");
                            String payerAccountType = row.optString("payerAccountType");
                            // The timestamp is read from the lowercase key "occurtime". optString
                            // returns an empty string for an absent key, so trim always has a
                            // value to work on.
                            String occurTime = row.optString("occurtime").trim();
                            String amount = row.optString("amount");
                            String pkId = row.optString("pkId");
                            String transactionOpposing = row.optString("transactionOpposing");
                            String bankstream = row.optString("bankstream");
                            // finishstatus defaults to "1" when the key is absent from the row.
                            String finishstatus = row.optString("finishstatus", "1");
                            String enterAccountType = row.optString("enterAccountType");
                            // skip rows with missing type fields and item 1 / stream type 1 records
                            if (!TextUtils.isEmpty(payerAccountType) && !payerAccountType.equals("null") && !TextUtils.isEmpty(item) && !item.equals("null") && !TextUtils.isEmpty(streamTypeId) && !streamTypeId.equals("null") && !(item.equals("1") && streamTypeId.equals("1"))) {
                                // Android's optString turns a JSON null into the text "null",
                                // which is why the filter above also rejects that literal.
                                // Accepted rows keep the server's newest-first order.
                                datas.add(new MyBillInfo(item, streamTypeId, payerAccountType, pkId, amount, orderId, carId, occurTime, transactionOpposing, bankstream, finishstatus, enterAccountType));
                            }
                        }
                    }
                    // This is the same list the adapter already holds, so the call mainly triggers
                    // a full redraw through notifyDataSetChanged.
                    mAdapter.setList(datas);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Combines the error number and message with the url for the debug log. The dialog
                // is hidden here and again in onFinish.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
                // Ends the swipe-refresh animation so that the next pull can start a new one.
                fresh.setRefreshing(false);
            }
        });
    }

    /**
     * Binds MyBillInfo rows into view_bill_list_item rows. Type codes choose the icon, label,
     * amount sign and click target.
     */
    public class StRecycleAdapter extends RecyclerView.Adapter<StRecycleAdapter.ViewHolder> {

        /**
         * After construction and after every setList this holds the activity's datas list.
         */
        private List<MyBillInfo> list;

        private OnRecycleViewItemClickListener listener;

        public StRecycleAdapter(List<MyBillInfo> list) {
            this.list = list;
        }

        /**
         * 功能描述: 加载数据
         *
         * @param list
         */
        public void setList(List<MyBillInfo> list) {
            // Replaces the reference and redraws every row. No per-item change events are sent.
            this.list = list;
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            // The list must not be null; the constructor and setList are both given datas.
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            final MyBillInfo bean = list.get(position);

            // Icon table indexed by the branches below. Index 0 is recharge and 1 is withdrawal.
            // Index 2 is shared by repayment, credit, settlement and unfreeze. Index 7 is shared
            // by platform fee and the fallback.
            int[] intArray = {R.drawable.icon_mybill_cz, R.drawable.icon_mybill_ctx, R.drawable.icon_mybill_hq, R.drawable.icon_mybill_xd, R.drawable.icon_mybill_jdyw, R.drawable.icon_mybill_pdyw, R.drawable.icon_yunfei_bg, R.drawable.icon_zixun_bg};
            // fUserFund admits only rows whose item, streamTypeId and payerAccountType are
            // non-empty and not "null". enterAccountType passed no such check and can be an empty
            // string.
            final String item = bean.getItem();
            final String streamTypeId = bean.getStreamTypeId();
            final String payerAccountType = bean.getPayerAccountType();
            final String finishstatus = bean.getFinishstatus();
            final String enterAccountType = bean.getEnterAccountType();

            // Branches are checked in order and the first match wins. For example, item "3",
            // streamTypeId "3" and payerAccountType "2" fail the first two tests and match the
            // third, giving icon 2, the repayment label and a minus sign. Only this recharge
            // branch prefixes the amount with "+".
            if (item.equals("3") && streamTypeId.equals("3") && payerAccountType.equals("6")) {
                holder.imageView_icon.setBackgroundResource(intArray[0]);

                // When a name is present the label is the type text plus "一" plus the name.
                // Otherwise the type text stands alone. The "null" check covers a JSON null that
                // arrived as text.
                String bank = bean.getName();
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("充值一" + bank);
                } else {
                    holder.textView_des.setText("充值");
                }
                Log.i("tttt", "dddddddddddd");

                // The arrive time must be a decimal count of milliseconds. It is parsed into a
                // Long, and DateFormat.format treats a Number as milliseconds since the epoch. The
                // result is rendered as "yyyy-MM-dd HH:mm" in parentheses after the amount.
                String times = bean.getArriveTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("+" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("+" + bean.getDataStr());
                }

            } else if (item.equals("3") && streamTypeId.equals("3") && payerAccountType.equals("3")) {
                // Withdrawal branch: payer type "3", icon 1, amount shown with "-".
                holder.imageView_icon.setBackgroundResource(intArray[1]);

                String bank = bean.name;
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("提现一" + bank);
                } else {
                    holder.textView_des.setText("提现");
                }

                String times = bean.getArriveTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }

            } else if (item.equals("3") && streamTypeId.equals("3") && payerAccountType.equals("2")) {
                // Repayment branch: payer type "2". Its icon, index 2, is shared with the next
                // three branches.
                holder.imageView_icon.setBackgroundResource(intArray[2]);

                String bank = bean.name;
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("还款一" + bank);
                } else {
                    holder.textView_des.setText("还款");
                }
                String times = bean.arriveTime;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }
            } else if (item.equals("4") && streamTypeId.equals("6")) {
                // Credit application matches on item "4" and stream type "6" alone, whatever the
                // payer type.
                holder.imageView_icon.setBackgroundResource(intArray[2]);
                String bank = bean.getName();
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("申请信用一" + bank);
                } else {
                    holder.textView_des.setText("申请信用");
                }
                String times = bean.arriveTime;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }
            } else if (item.equals("1") && streamTypeId.equals("3")) {
                // Settlement transfer out: item "1" with stream type "3", for any payer type.
                holder.imageView_icon.setBackgroundResource(intArray[2]);
                String bank = bean.getName();
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("结算划出一" + bank);
                } else {
                    holder.textView_des.setText("结算划出");
                }
                String times = bean.getArriveTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.dataStr + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }
            } else if (item.equals("1") && streamTypeId.equals("2")) {
                // Settlement unfreeze: item "1" with stream type "2", for any payer type.
                holder.imageView_icon.setBackgroundResource(intArray[2]);
                String bank = bean.getName();
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("结算解冻一" + bank);
                } else {
                    holder.textView_des.setText("结算解冻");
                }
                String times = bean.getArriveTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }
            } else if (item.equals("2") && streamTypeId.equals("3") && payerAccountType.equals("1") && enterAccountType.equals("3")) {
                // Platform fee needs all four codes to match. If enterAccountType differs, for
                // example it is empty, the row drops to the fallback branch with the same icon.
                holder.imageView_icon.setBackgroundResource(intArray[7]);
                String bank = bean.getName();
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("平台信息费一" + bank);
                } else {
                    holder.textView_des.setText("平台信息费");
                }
                String times = bean.getArriveTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }
            } else {
                // Fallback for every other combination of codes. It shows the "其他" label, icon 7
                // and a minus sign.
                holder.imageView_icon.setBackgroundResource(intArray[7]);
                String bank = bean.getName();
                if (!TextUtils.isEmpty(bank) && !bank.equals("null")) {
                    holder.textView_des.setText("其他一" + bank);
                } else {
                    holder.textView_des.setText("其他");
                }
                String times = bean.getArriveTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                        Locale.CHINA);
                if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                    Long time = new Long(times);
                    String d = format.format(time);
                    holder.textView_time.setText("-" + bean.getDataStr() + "    (" + d + ")");
                } else {
                    holder.textView_time.setText("-" + bean.getDataStr());
                }
            }

            // A new listener is set on each bind, replacing the one left on a recycled view, and
            // it captures this row's bean and codes. Its conditions mirror the label branches in
            // the same order, so a row always opens the detail view that matches its label. The
            // item "1" with stream type "1" case instead opens BillDetailActivity with order and
            // car ids.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.equals("1") && streamTypeId.equals("1")) {
                        Intent intent = new Intent(MyBillListActivity.this, BillDetailActivity.class);
                        intent.putExtra("orderId", bean.getOrderId());
                        intent.putExtra("carId", bean.getCarId());
                        intent.putExtra("roleId", roleId);
                        intent.putExtra("finishstatus", finishstatus);
                        startActivity(intent);
                    } else if (item.equals("3") && streamTypeId.equals("3") && payerAccountType.equals("6")) {
                        // Every FundDetailActivity branch sends the same extras. Only "types"
                        // differs, running 1 to 8 in the order of the label branches above.
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 1);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //户头资金充值

                    } else if (item.equals("3") && streamTypeId.equals("3") && payerAccountType.equals("3")) {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 2);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //户头资金提现
                    } else if (item.equals("3") && streamTypeId.equals("3") && payerAccountType.equals("2")) {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 3);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //户头资金还款
                    } else if (item.equals("4") && streamTypeId.equals("6")) {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 4);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //户头信用申请
                    } else if (item.equals("1") && streamTypeId.equals("3")) {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 5);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //结算
                    } else if (item.equals("1") && streamTypeId.equals("2")) {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 6);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //解冻
                    } else if (item.equals("2") && streamTypeId.equals("3") && payerAccountType.equals("1") && enterAccountType.equals("3")) {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 7);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                        //平台信息费
                    } else {
                        Intent intent = new Intent(MyBillListActivity.this, FundDetailActivity.class);
                        intent.putExtra("types", 8);
                        intent.putExtra("pkId", bean.getPkId());
                        intent.putExtra("time", bean.getArriveTime());
                        intent.putExtra("name", bean.getName());
                        intent.putExtra("money", bean.getDataStr());
                        intent.putExtra("bankstream", bean.getBankstream());
                        startActivity(intent);
                    }
                }
            });


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // Inflated against the parent with attachToRoot false. The row gets the parent's
            // layout params, and RecyclerView attaches it itself.
            View view = LayoutInflater.from(viewGroup
                    .getContext()).inflate(R.layout.view_bill_list_item,
                    viewGroup, false);

            ViewHolder holder = new ViewHolder(view);

            return holder;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout linearLayout_c;

            public TextView textView_time, textView_des;
            public ImageView imageView_icon;
            public TextView textView_add;

            public ViewHolder(View itemView) {
                super(itemView);
                linearLayout_c = (LinearLayout) itemView
                        .findViewById(R.id.linearLayout_c);
                textView_time = (TextView) itemView
                        .findViewById(R.id.textView_time);
                imageView_icon = (ImageView) itemView
                        .findViewById(R.id.imageView_icon);
                textView_des = (TextView) itemView
                        .findViewById(R.id.textView_des);
            }
        }
    }

    /**
     * 功能描述: 监听
     */

    View.OnClickListener view_listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on view id. The left container closes the screen, the right container or
            // its text exports, and shaixuan opens the date picker.
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.linearLayout_r:
                case R.id.textView_r:
                    //创建文件夹，存放文件
                    if (StruckUtils.isFastDoubleClick()) {
                        // A second tap in quick succession is ignored, so a burst of taps produces
                        // only one export.
                        return;
                    }
                    // Exports only when rows are loaded; with an empty list nothing is written.
                    // initExcel creates bill.xls with the six-column header and must run before
                    // writeObjListToExcel writes datas to the same path, together with roleId.
                    if (datas.size() > 0) {
                        title = new ArrayList<String>();
                        title.add("序号");
                        title.add("日期");
                        title.add("单号");
                        title.add("类型");
                        title.add("交易对方");
                        title.add("总计金额");
                        // The Struck folder under the storage path is created first so that
                        // bill.xls can be created inside it.
                        File file = new File(StruckUtils.getSDPath() + "/Struck");
                        StruckUtils.makeDir(file);
                        ExcelUtils.initExcel(file.toString() + "/bill.xls", title, "资金账单表");
                        ExcelUtils.writeObjListToExcel(datas, StruckUtils.getSDPath() + "/Struck/bill.xls", getApplicationContext(), roleId);

                    }
                    break;
                case R.id.shaixuan:
                    // The picked range comes back through onActivityResult under DATA_LODING.
                    Intent intent = new Intent(MyBillListActivity.this, MyBillSelectDateActivity.class);
                    startActivityForResult(intent, DATA_LODING);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the request code is checked. Any returned intent replaces the range, while a null
        // intent keeps the current range and skips the reload.
        switch (requestCode) {
            case DATA_LODING:
                if (data != null) {

                    // getExtras is assumed non-null here. If the picker returns null or empty
                    // bounds, the next load falls back to the current-month default.
                    timeBegin = data.getExtras().getString("timeBegin");
                    timeEnd = data.getExtras().getString("timeEnd");
                    String nowMonth = data.getExtras().getString("nowMonth");
                    // The month label changes only when nowMonth is present and not "-1".
                    // Otherwise it keeps its earlier text even though the range changes.
                    if (!"-1".equals(nowMonth) && !TextUtils.isEmpty(nowMonth)) {
                        bill_time.setText(nowMonth + "月");
                    }
                    // Reloads with the new range, and later swipe refreshes keep using it.
                    fUserFund();
                }
                break;
        }
    }
}
