/*
 * Loads and shows the current user's business bill rows for one role, with a freight total,
 * pull-to-refresh, a date-range picker and spreadsheet export. initView reads the role from the
 * launching Intent and wires the views and adapter. initData runs fUserFund once and again on each
 * pull. fUserFund posts the user id, role and time range, refills the shared datas list from the
 * JSON reply, then recomputes the total with jisuan and refreshes the adapter. The picker's result
 * stores timeBegin and timeEnd and fetches again, so later refreshes reuse that range.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BusinessBillInfo;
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

public class BusinessBillActivity extends BaseActivity {

    private TextView textView_title, textView_r, shaixuan, bill_money;
    private LinearLayout linearLayout_l, linearLayout_r;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout fresh;
    private TextView bill_time;

    private LinearLayoutManager layoutManager;
    private BusinessBillAdapter mAdapter;

    /**
     * The adapter receives this same list instance. Each successful fetch clears and refills it in
     * place, and the export reads it directly.
     */
    private List<BusinessBillInfo> datas = new ArrayList<>();

    /**
     * Request code for the date picker, matched in onActivityResult.
     */
    private static final int DATA_LODING = 0x01;
    /**
     * Sent as the "q" parameter and compared with "hz" and "cz" to choose the minus or plus sign
     * for amounts.
     */
    private String roleId;
    /**
     * Both empty means no range has been picked, which makes fUserFund fall back to the current
     * month. Once the picker sets them, they persist across refreshes.
     */
    private String timeBegin = "";
    private String timeEnd = "";
    private int mold = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_busineebill_list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Without extras, roleId stays null and mold stays -1.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            roleId = bd.getString("roleId");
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

        bill_money = (TextView) findViewById(R.id.bill_money);


        textView_title.setText("业务流水账单");
        textView_r.setText("导出账单");
        layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new DividerItemDecoration(this, null));
        // The adapter wraps datas, so rows are only redrawn when setList notifies it.
        mAdapter = new BusinessBillAdapter(datas);
        recyclerview.setAdapter(mAdapter);
        // Every clickable view routes to view_listener; the activity's own onClick does nothing.
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        textView_r.setOnClickListener(view_listener);
        shaixuan.setOnClickListener(view_listener);

        fresh.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
    }

    @Override
    public void initData() {
        // The first load happens here; pull-to-refresh repeats the same request with the current
        // range fields.
        fUserFund();
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fUserFund();
            }
        });

    }

    /**
     * The request always carries userId, q and a time range, sorted by arriveTime descending.
     */
    private void fUserFund() {
        final String url = StruckConfig.getUrlHostPrefix() + "billController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid="+userid);
        params.put("userId", userid);
        params.put("q", roleId);
        // Without a chosen range, default to the current month up to today
        if (TextUtils.isEmpty(timeBegin) && TextUtils.isEmpty(timeEnd)) {
            // Both formatters use the default locale. The start is the first day of the current
            // month at 00:00:00 and the end is today at 23:59:00.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
            Date curDate = new Date(System.currentTimeMillis());
            String startt = formatter.format(curDate) + "-01";
            params.put("timeBegin", startt + " 00:00:00");

            SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate1 = new Date(System.currentTimeMillis());
            String endt = formatter1.format(curDate1);
            params.put("timeEnd", endt + " 23:59:00");
        } else {
            params.put("timeBegin", timeBegin);
            params.put("timeEnd", timeEnd);
        }

        params.put("sort", "toi.arriveTime");
        params.put("order", "desc");

        // onPreStart shows the wait dialog, and onFinish hides it and stops the refresh spinner.
        // On failure the list keeps its previous rows.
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
                    JSONObject json = new JSONObject(t);
                    // A missing "total" throws JSONException, caught below, before the list is
                    // cleared. Rows and total then stay as they were.
                    int total = json.getInt("total");
                    // The list is cleared before parsing, so a total of 0 empties it. Rows are
                    // read only when total is positive.
                    if (datas != null) {
                        datas.clear();
                    }
                    if (total > 0) {
                        JSONArray rows = json.getJSONArray("rows");
                        for (int i = 0; i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            String orderId = row.optString("orderId");
                            String arriveTime = row.optString("arriveTime");
                            String loadingPlace = row.optString("loadingPlace");
                            String realName = row.optString("realName");
                            String carBrand = row.optString("carBrand");
                            // optString returns an empty string for a missing key, so trim always
                            // has a string to work on.
                            String soNum = row.optString("soNum").trim();
                            String containerNo = row.optString("containerNo");
                            String sealNo = row.optString("sealNo");
                            String containerType = row.optString("containerType");
                            String returnPlace = row.optString("returnPlace");
                            String baseMovePrice = row.optString("baseMovePrice");

                            String a18 = row.optString("a18");
                            String a19a10 = row.optString("a19a10");
                            String otherFee = row.optString("otherFee");
                            String totals = row.optString("total");
                            String remarks = row.optString("remarks");
                            String actualMoney = row.optString("actualMoney");
                            String finishstatus = row.optString("finishstatus");
                            String carId = row.optString("carId");
                            datas.add(new BusinessBillInfo(orderId, arriveTime, loadingPlace, realName,
                                    carBrand, soNum, containerNo, sealNo, containerType, returnPlace, baseMovePrice,
                                    a18, a19a10, otherFee, totals, remarks, actualMoney, finishstatus, carId));
                        }
                    }
                    // The total is recomputed before the adapter is notified, so the label and the
                    // list reflect the same rows.
                    jisuan();
                    mAdapter.setList(datas);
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
                fresh.setRefreshing(false);
            }
        });
    }

    // Sums the freight of all rows and shows it as expense (hz) or income (cz)
    private void jisuan() {
        // The sum is a double, so "80" and "120" display as "200.0", not "200".
        double totle = 0;
        for (BusinessBillInfo info : datas) {
            // A baseMovePrice that is not numeric text (missing or null) is left out of the sum.
            // For example, "120.5" and "80" sum to 200.5, shown as "-200.5" for hz.
            try {
                totle += Double.parseDouble(info.getBaseMovePrice());
            } catch (NumberFormatException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Only the hz and cz roles update the label; any other role leaves its previous text.
        if (roleId.equals("hz")) {
            bill_money.setText("-" + totle);
        } else if (roleId.equals("cz")) {
            bill_money.setText("+" + totle);
        }
    }

    /**
     * Export column headers, rebuilt on every export click.
     */
    private List<String> title;

    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                case R.id.linearLayout_r:
                case R.id.textView_r:
                    // Fast repeated taps are ignored, and nothing is exported when the list is
                    // empty.
                    if (!StruckUtils.isFastDoubleClick()) {
                        if (datas.size() > 0) {
                            // 17 headers in this order, which give the export's column layout.
                            title = new ArrayList();
                            title.add("序号");
                            title.add("日期");
                            title.add("客户名");
                            title.add("订舱号");
                            title.add("柜号");
                            title.add("封条号");
                            title.add("柜型");
                            title.add("做柜车牌");
                            title.add("单号");
                            title.add("装货地点");


                            title.add("起运港");
                            title.add("运费");
                            title.add("约柜费");
                            title.add("过磅费");
                            title.add("其他费");
                            title.add("小计");
                            title.add("备注");
                            // The directory is created before the workbook. initExcel receives the
                            // headers and sheet name, then writeObjListToExcel1 receives the rows
                            // and role for the same business_bill.xls path.
                            File file = new File(StruckUtils.getSDPath() + "/Struck");
                            StruckUtils.makeDir(file);
                            ExcelUtils.initExcel(file.toString() + "/business_bill.xls",
                                    title, "业务账单表");
                            ExcelUtils.writeObjListToExcel1(datas, StruckUtils.getSDPath() + "/Struck/business_bill.xls",
                                    getApplicationContext(), roleId);
                        }
                    }
                    break;

                case R.id.shaixuan:
                    // The picked range comes back through onActivityResult under DATA_LODING.
                    Intent intent1 = new Intent(BusinessBillActivity.this, MyBillSelectDateActivity.class);
                    startActivityForResult(intent1, DATA_LODING);
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any returned non-null data triggers a reload.
        switch (requestCode) {
            case DATA_LODING:
                if (data != null) {
                    timeBegin = data.getExtras().getString("timeBegin");
                    timeEnd = data.getExtras().getString("timeEnd");
                    String nowMonth = data.getExtras().getString("nowMonth");
                    // A "-1" or empty month leaves the label unchanged; "3", for example, shows
                    // "3月".
                    if (!"-1".equals(nowMonth) && !TextUtils.isEmpty(nowMonth)) {
                        bill_time.setText(nowMonth + "月");
                    }
                    // Refetches with the stored range. If both values came back empty, the
                    // current-month default applies again.
                    fUserFund();
                }
                break;
            default:
        }
    }

    /**
     * Binds each bill to a date, loading place and signed freight, and opens its detail screen on
     * tap.
     */
    public class BusinessBillAdapter extends RecyclerView.Adapter<BusinessBillAdapter.ViewHolder> {
        private List<BusinessBillInfo> list;
        private OnRecycleViewItemClickListener listener;

        public BusinessBillAdapter(List<BusinessBillInfo> psBeanList) {
            list = psBeanList;
        }

        /**
         * Replaces the list reference and redraws every row. The activity passes the same datas
         * instance here.
         */
        public void setList(List<BusinessBillInfo> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final BusinessBillInfo bean = list.get(position);
            final String finishstatus = bean.finishstatus;
            String times = bean.arriveTime;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            // arriveTime holds epoch milliseconds as text and is formatted as year-month-day.
            // Empty text or the literal "null" shows a blank date.
            if (!TextUtils.isEmpty(times) && !times.equals("null")) {
                Long time = new Long(times);
                String d = format.format(time);
                holder.textView_time.setText(d);
            } else {
                holder.textView_time.setText("");
            }
            holder.textView_des.setText(bean.loadingPlace);
            // Uses the same role-to-sign rule as jisuan, applied to each row's baseMovePrice text.
            if (roleId.equals("hz")) {
                holder.textView_add
                        .setText("-" + bean.getBaseMovePrice());
            } else if (roleId.equals("cz")) {
                holder.textView_add
                        .setText("+" + bean.getBaseMovePrice());
            } else {
                holder.textView_time.setText("");
            }
            // The detail screen receives the row's orderId, carId and finishstatus plus the
            // activity's roleId.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BusinessBillActivity.this, BillDetailActivity.class);
                    intent.putExtra("orderId", bean.getOrderId());
                    intent.putExtra("carId", bean.getCarId());
                    intent.putExtra("roleId", roleId);
                    intent.putExtra("finishstatus", finishstatus);
                    startActivity(intent);
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(viewGroup.getContext()).
                    inflate(R.layout.view_businessbill_list_item, viewGroup, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        /**
         * Caches the three row views once per holder so binding does not look them up again;
         * textView_add is bound to R.id.textView_address.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView_time;
            public TextView textView_des;
            public TextView textView_add;


            public ViewHolder(View itemView) {
                super(itemView);
                textView_time = (TextView) itemView.findViewById(R.id.textView_time);
                textView_des = (TextView) itemView.findViewById(R.id.textView_des);
                textView_add = (TextView) itemView.findViewById(R.id.textView_address);
            }
        }
    }
}
