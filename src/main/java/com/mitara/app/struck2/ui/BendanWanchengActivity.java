/*
 * Shows the fee breakdown of one transport order and, for roles that may do so, lets the user
 * confirm that the order is complete. initView copies the launching intent's extras into fields
 * and sets visibility from finishstatus and roleid. initData then posts appendOrderStepsPay, whose
 * callback fills textView_t9 with one HTML line per fee and textView_t2 with the total. The
 * confirm button opens a dialog whose positive button calls appendOrderSteps. When that request
 * succeeds, the activity posts an EventBus event, sets RESULT_OK and finishes. onDestroy cancels
 * pending requests through ApiHttpClient.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.dialog.UploadPhotoDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class BendanWanchengActivity extends BaseActivity {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r, textView_msg;
    private ImageView textView1;
    private TextView textView_t1, textView_t2, textView_t4, textView_t5, textView_t9;
    private Button button_paymoney,button_back;
    /**
     * The empty defaults last only until initView copies the extras; Bundle.getString returns null
     * for an absent key. roleid is compared with equals in initView, initData and the fee
     * callback, so the launching intent must supply it.
     */
    private String orderId="",carid="",tasktitle="",roleid="",tasktype="",pkId="", taskName="", chezhuId="", payType="", taskremarks="";
    /**
     * Sent unchanged as the taskStep parameter of both requests.
     */
    private int taskStep;
    /**
     * Drives button and label visibility, and becomes the 1/0 finishStatus parameter in
     * appendOrderSteps.
     */
    private boolean finishstatus;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bendan_wancheng;
    }

    /**
     * All click handling goes through view_listener, which initView attaches to the header areas
     * and both buttons.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        // Must run before the bundle branch below, which changes the visibility of button_paymoney
        // and textView_t4.
        bindViews();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            carid = bundle.getString("carId");
            tasktitle = bundle.getString("tasktitle");
            roleid = bundle.getString("roleid");
            tasktype = bundle.getString("tasktype");
            taskStep = bundle.getInt("taskStep");
            finishstatus = bundle.getBoolean("finishstatus");
            pkId = bundle.getString("pkId");
            taskName = bundle.getString("taskName");
            payType = bundle.getString("payType");
            taskremarks = bundle.getString("taskRemark");
            chezhuId = bundle.getString("chezhuId");

            // Three cases: finished hides the confirm button and shows the success text;
            // unfinished with role "cz" shows the button and a prompt to press it; any other
            // unfinished role hides both.
            if (finishstatus) {
                button_paymoney.setVisibility(View.GONE);
                textView_t4.setVisibility(View.VISIBLE);
                textView_t4.setText("交易成功");
            } else {
                if(roleid.equals("cz")){
                    button_paymoney.setVisibility(View.VISIBLE);
                    textView_t4.setVisibility(View.VISIBLE);
                    textView_t4.setText("点击下方确认按钮本单完成");
                }else{
                    button_paymoney.setVisibility(View.GONE);
                    textView_t4.setVisibility(View.GONE);
                    textView_t4.setVisibility(View.GONE);
                }
            }
        }
        // Runs whether or not extras were present; without them tasktitle is still its empty
        // default.
        textView_msg.setText(tasktitle);
        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_r.setOnClickListener(view_listener);
        button_paymoney.setOnClickListener(view_listener);
        button_back.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        // textView_t5 is hidden on every path; nothing else in the class sets its text.
        textView_t5.setVisibility(View.GONE);
        // The request is asynchronous, so t2 and t9 stay as the layout left them until its
        // callback runs.
        appendOrderStepsPay();
        if (finishstatus) {
            textView_msg.setText(tasktitle);
        }

        // For role "hz" this overrides what initView chose: finished shows the back button and
        // hides confirm, unfinished does the reverse. Other roles keep initView's settings.
        if (roleid.equals("hz")) {
            if (finishstatus) {
                button_back.setVisibility(View.VISIBLE);
                button_paymoney.setVisibility(View.GONE);
            } else {
                button_back.setVisibility(View.GONE);
                button_paymoney.setVisibility(View.VISIBLE);
            }
        }

    }

    double paymoney = 0.0;
    UploadPhotoDialog dialog = null;

    /**
     * The left header area and the back button both close the screen. The right header area opens
     * MainActivity with isReg set to true. The confirm button asks for confirmation before sending
     * anything.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                case R.id.button_back:
                    finish();
                    break;
                case R.id.linearLayout_r:
                    Intent intentd = new Intent(BendanWanchengActivity.this, MainActivity.class);
                    intentd.putExtra("isReg", true);
                    BendanWanchengActivity.this.startActivity(intentd);
                    break;
                case R.id.button_paymoney:
                    AlertDialog.Builder builder = new AlertDialog.Builder(BendanWanchengActivity.this);
                    builder.setTitle("确定完成本单？");
                    builder.setMessage("确认后无法增加杂费,是否确认");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the button's current text; appendOrderSteps turns it into the
                            // innerStepId parameter.
                            appendOrderSteps(button_paymoney.getText().toString());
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
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still pending through ApiHttpClient, including the two posted by
        // this screen.
        ApiHttpClient.cancelAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        event.getType();
    }

    /**
     * Each cast must match the widget type in activity_bendan_wancheng; textView1 is cast to
     * ImageView despite its name.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        textView1 = (ImageView) findViewById(R.id.textView1);
        textView_msg = (TextView) findViewById(R.id.textView_msg);
        textView_t1 = (TextView) findViewById(R.id.textView_t1);
        textView_t2 = (TextView) findViewById(R.id.textView_t2);
        textView_t4 = (TextView) findViewById(R.id.textView_t4);
        textView_t5 = (TextView) findViewById(R.id.textView_t5);
        textView_t9 = (TextView) findViewById(R.id.textView_t9);
        button_paymoney = (Button) findViewById(R.id.button_paymoney);
        button_back = (Button) findViewById(R.id.button_back);
    }

    /**
     * Loads the pay items for the order and renders them. Unlike appendOrderSteps, it always sends
     * finishStatus "1" regardless of the field, and it sends neither conflict nor innerStepId.
     */
    private void appendOrderStepsPay() {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderStepsPay.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("payType", "ALL");
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        params.put("stepId", "1");
        params.put("type", "2");
        params.put("finishStatus", "1");//1表示true
        params.put("taskType", tasktype);
        params.put("pkId", pkId);
        params.put("copeType", "6");
        // onPreStart shows the wait dialog; both onFailure and onFinish dismiss it.
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                BendanWanchengActivity.this.showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getBoolean, getString and the other typed getters throw JSONException when a
                    // key is missing. The catch below only prints it, so the views keep their
                    // previous content.
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        double infofee = obj.getDouble("infofee");
                        StringBuilder sbb = new StringBuilder();
                        // Every row's receivable is added to totalpay, including items with no
                        // matching label branch. The shown total can therefore exceed the sum of
                        // the listed lines.
                        JSONArray rows = obj.getJSONArray("pays");
                        double totalpay = 0.0;
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject pay = rows.getJSONObject(i);
                            String s = pay.toString();
                            String item = pay.getString("item");
                            String remark = pay.getString("remark");
                            double receivable = pay.getDouble("receivable");
                            totalpay += receivable;
                            // The freight row appears in the gross amount for "hz" and in the net
                            // amount for "cz". For other roles it adds no line but still counts in
                            // the total.
                            if (item.equals("bingoMoney")) {
                                if (roleid.equals("hz")) {
                                    sbb.append(String.format("运费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                                } else if(roleid.equals("cz")){
                                    // These three amounts come from obj itself, not from the pays
                                    // rows, and are read only for the "cz" freight row.
                                    double a2 = obj.getDouble("a2");
                                    double a3 = obj.getDouble("a3");
                                    double a4 = obj.getDouble("a4");
                                    // the info fee rate is taken off the freight except for a2, a3 and a4
                                    double bingomoney_infofee = (receivable - a2 - a3 - a4)*(1 - infofee) + a2 + a3 + a4;
                                    // Example: receivable 1000, a2 50, a3 30, a4 20, infofee 0.1
                                    // gives (1000 − 100) × 0.9 + 100 = 910. totalpay had already
                                    // added 1000, so it drops 1000 and adds 910.
                                    totalpay = totalpay - receivable + bingomoney_infofee;
                                    sbb.append(String.format("运费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", bingomoney_infofee));
                                }
                            }else if (item.equals("A1")) {
                                sbb.append(String.format("异地提柜费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A2")) {
                                sbb.append(String.format("适载费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A3")) {
                                sbb.append(String.format("熏蒸费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A4")) {
                                sbb.append(String.format("消毒费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A18")) {
                                sbb.append(String.format("外堆场约柜费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A19")) {
                                sbb.append(String.format("过空磅费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A20")) {
                                sbb.append(String.format("VGM过重磅费:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", receivable));
                            }else if (item.equals("A6")) {
                                // The label comes from the server's remark. htmlEncode escapes it,
                                // so any markup in the remark shows as text instead of being
                                // parsed by Html.fromHtml below.
                                sbb.append(String.format("%s:&nbsp;&nbsp;<font size=\"3\" color=\"#303139\">￥%.2f元</font><br>", TextUtils.htmlEncode(remark), receivable));
                            }
                        }
                        // Formatted to two decimals; for example, totals 910 and 200.5 give
                        // "1110.50元".
                        textView_t2.setText(String.format("%.2f元", totalpay));
                        // Role "sj" loses the total label and value but still sees the itemised
                        // lines in textView_t9.
                        if (roleid.equals("sj")) {
                            textView_t1.setVisibility(View.GONE);
                            textView_t2.setVisibility(View.GONE);
                        }
                        // Html.fromHtml turns the accumulated font, br and &nbsp; markup into
                        // styled text; if no row matched, the text is empty.
                        textView_t9.setText(Html.fromHtml(sbb.toString()));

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
                // Error number -1 gets a fixed connection-failure message, and any other number
                // uses the message passed to onFailure. The number is appended either way, for
                // example "…(error=-1)".
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                BendanWanchengActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                BendanWanchengActivity.this.dismissDialog();
            }
        });
    }

    /**
     * Submits the completion step. It takes the same order parameters as appendOrderStepsPay plus
     * conflict and innerStepId, and it derives finishStatus from the field.
     */
    private void appendOrderSteps(String txt) {
        String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_appendOrderSteps.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("orderId", orderId);
        params.put("roleId", roleid);
        params.put("carId", carid);
        params.put("payType", "ALL");
        params.put("taskStep", taskStep);
        params.put("taskName", taskName);
        params.put("stepId", "1");
        params.put("type", "2");
        // The confirm button is visible only while finishstatus is false, so a press from this
        // screen normally sends 0.
        params.put("finishStatus", finishstatus ? 1 : 0);//1表示true
        params.put("taskType", tasktype);
        params.put("pkId", pkId);
        params.put("conflict", "2");
        params.put("copeType", "6");
        // Only the exact text 确认 gives "1"; any other button text gives "2".
        params.put("innerStepId", txt.equals("确认") ? "1" : "2");
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                BendanWanchengActivity.this.showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        // Type 109 goes to the default EventBus for other subscribers. RESULT_OK
                        // reaches a caller that started this screen for a result, and finish then
                        // closes it.
                        BaseEvent event = new BaseEvent(109, null);
                        EventBus.getDefault().post(event);
                        BendanWanchengActivity.this.setResult(RESULT_OK);
                        finish();
                    } else {
                        // When the server reports failure, its message is shown and the screen
                        // stays open, so the user can confirm again.
                        showShortToast(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                BendanWanchengActivity.this.dismissDialog();
            }

            @Override
            public void onFinish() {
                BendanWanchengActivity.this.dismissDialog();
            }
        });
    }

}
