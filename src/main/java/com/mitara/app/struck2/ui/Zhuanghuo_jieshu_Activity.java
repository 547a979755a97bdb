/*
 * Lets the user enter or view the remark for one step of a transport order and mark that step
 * finished on the server. initView reads the order and task fields from the launching intent's
 * extras and wires the listeners; initData then either leaves the form editable or, for a finished
 * task, locks it and loads the saved remark. The OK button sends the remark through one of two
 * edit requests, chosen by the task title. The text watcher keeps a character counter and the
 * button's enabled state in step with the remark box.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.service.LocationService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Screen for ending a task step. Its state comes from intent extras and the remark box, and it is
 * shared by the click listener and the three network calls.
 */
public class Zhuanghuo_jieshu_Activity extends BaseActivity {

    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;

    private EditText editText_remark;
    private TextView textView_words_count;
    private Button button_ok;
    private LinearLayout linearLayout_c11;
    private TextView textView_tipsss;
    private TextView textView_submit;
    private static final int SAOMIAO_FRESH2 = 104;

    final String KEY_P1 = "p1";
    final String KEY_P2 = "p2";
    final int request_code_p1 = 100;
    final int request_code_p2 = 200;

    /**
     * The string fields start as empty strings, but initView overwrites them with whatever the
     * extras hold, and Bundle.getString gives null for a missing key.
     */
    private String orderId = ""; // 运单号
    private String roleid = "";

    /**
     * Passed back to the server as-is by both submit paths and forwarded to the exception screen.
     */
    private int taskStep;
    private String tasktitle = "";
    private String tasktype = "";
    /**
     * When true, initData hides the OK button and the input row, disables the box and fetches the
     * stored remark instead of collecting a new one.
     */
    private boolean finishstatus;
    private String taskremarks;
    private String payType;
    private boolean nowTask = false;

    private String carid = "";// 车辆编号
    private String pkId = "";// 运单主键ID

    /**
     * 监听输入框的变化
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        // Rebuilds the counter text from the current length, so typing "abc" shows "3/500" and
        // clearing the box shows "0/500". The 500 is only displayed here; nothing in this method
        // cuts the text at that length. It then re-checks the OK button. Once the watcher is
        // attached, any setText call also runs it, including the remark loaded by getOrderStep.
        @Override
        public void afterTextChanged(Editable s) {
            // 实时监听输入框的情况
            if (s.length() > 0) {
                String txt = String.format("%s/%s", s.length(), 500);
                textView_words_count.setText(txt);
            } else {
                textView_words_count.setText("0/500");
            }
            checkButtonValid();
        }
    };

    private String taskName = "";
    private String chezhuId = "";// 车主编号

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zhuanghuo_jieshu;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        bindViews();
        // Extras may be absent, in which case every field keeps its initial value.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderId = bundle.getString("orderId");//运单号
            roleid = bundle.getString("roleid");
            tasktype = bundle.getString("tasktype");
            tasktitle = bundle.getString("tasktitle");//task描述
            taskStep = bundle.getInt("taskStep");
            finishstatus = bundle.getBoolean("finishstatus");//是否完成
            carid = bundle.getString("carId");
            pkId = bundle.getString("pkId");
            taskName = bundle.getString("taskName");
            taskremarks = bundle.getString("taskRemark");
            chezhuId = bundle.getString("chezhuId");
            payType = bundle.getString("payType");
            nowTask = bundle.getBoolean("nowTask");//是否是当前运单
        }

        // Attached after bindViews so the remark box is already bound when the watcher is added.
        editText_remark.addTextChangedListener(mTextWatcher);

        linearLayout_l.setOnClickListener(view_listener);

        textView_submit.setOnClickListener(view_listener);
        button_ok.setOnClickListener(view_listener);
    }

    @Override
    public void initData() {
        textView_title.setText(tasktitle);
        // 已完成的任务只显示备注，不可再编辑
        if (finishstatus) {
            button_ok.setVisibility(View.GONE);
            linearLayout_c11.setVisibility(View.GONE);
            editText_remark.setEnabled(false);
            getOrderStep();
        }


    }

    /**
     * One listener serves the back area, the OK button and the exception link; the view id picks
     * the action.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                // An empty remark stops here with a toast, so both request methods below always
                // receive a non-empty remark from this path.
                case R.id.button_ok:
                    String guihao = editText_remark.getText().toString();
                    if (TextUtils.isEmpty(guihao)) {
                        showLongToast("请输入备注!");
                        return;
                    }

                    // Exact string match on the task title: only the
                    // waiting-for-owner-confirmation title goes to sendInfo, and every other title
                    // goes to submit.
                    if (tasktitle.equals("司机已完成,等待货主确认完成")) {
                        sendInfo();
                    } else {
                        submit();
                    }

                    break;
                case R.id.textView_t2://查看图片
                    Intent intent0 = new Intent(Zhuanghuo_jieshu_Activity.this, ShowImageActivity.class);
                    intent0.putExtra("path", v.getTag().toString());
                    startActivity(intent0);
                    break;
                // Opens ExceptionActivity and passes it the order, task and car fields; note that
                // car id is sent under the key "carid", not the "carId" read in initView.
                case R.id.textView_submit:
                    Intent intent = new Intent(Zhuanghuo_jieshu_Activity.this, ExceptionActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("taskStep", taskStep);
                    intent.putExtra("tasktitle", tasktitle);
                    intent.putExtra("roleid", roleid);
                    intent.putExtra("carid", carid);
                    intent.putExtra("pkId", pkId);
                    intent.putExtra("taskName", taskName);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Enables OK only when the remark box has at least one character, mirroring the empty check in
     * the click handler.
     */
    private void checkButtonValid() {
        if (editText_remark.getText().toString().length() > 0) {
            button_ok.setEnabled(true);
        } else {
            button_ok.setEnabled(false);
        }
    }

    /***
     * 功 能 ：获取当前运单状态
     */
    private void getOrderStep() {
        // Queries the task list endpoint by pkId, orderId and carId, then copies taskRemark from
        // the first returned row into the disabled remark box.
        String url = StruckConfig.getUrlHostPrefix()
                + "taskManageController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("pkId", pkId);
        params.put("orderId", orderId);
        params.put("carId", carid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // A response such as {"total":0} leaves the box empty. A missing "total",
                    // "rows" or "taskRemark" key raises JSONException, which is only printed.
                    int total = json.getInt("total");
                    if (total > 0) {
                        JSONArray array = json.getJSONArray("rows");
                        JSONObject object = array.getJSONObject(0);
                        String taskRemark = object.getString("taskRemark");

                        editText_remark.setText(taskRemark);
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
                // The dialog is hidden here and again in onFinish, so it closes whichever callback
                // runs.
                hideWaitDialog();

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /*
  货主提交
 */
    private void sendInfo() {
        // Marks the step finished with a fixed title of "本单完成", a "q" flag of 1, the current time
        // and the owner id. On success it posts an event and closes the screen; otherwise it shows
        // the server's "msg".
        String url = StruckConfig.getUrlHostPrefix()
                + "taskManageController/doNotNeedSession_edit.action";

        HttpParams params = ApiHttpClient.getParams();

        String dateNowStr;
        // The pattern gives a 24-hour year-month-day hour:minute:second timestamp from the device
        // clock at submit time.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date d = new Date();
        dateNowStr = format.format(d);

        params.put("tasktitle", "本单完成");
        params.put("q", "1");
        params.put("finishtime", dateNowStr);
        params.put("finishstatus", 1);
        // Sent as the literal string "false", not the nowTask value read from the extras.
        params.put("nowTask", "false");
        params.put("chezhuId", chezhuId);

        String remark = editText_remark.getText().toString();
        // taskRemark is left out entirely when empty, rather than sent as an empty value.
        if (!TextUtils.isEmpty(remark)) {
            params.put("taskRemark", remark);
        }

        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("orderId", orderId);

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
                    // getBoolean throws when "success" is missing, and the catch then only prints
                    // the error, leaving the screen open.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        // Event code 109 is posted on the default bus before finish, so
                        // subscribers receive it while this activity is closing.
                        BaseEvent event = new BaseEvent(109, "");
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        Toast.makeText(Zhuanghuo_jieshu_Activity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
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

    /*提交*/
    private void submit() {
        // Same edit endpoint as sendInfo, but it keeps this task's own title and sends no owner id
        // or "q" flag. Unlike sendInfo, it shows no wait dialog.
        String url = StruckConfig.getUrlHostPrefix()
                + "taskManageController/doNotNeedSession_edit.action";

        HttpParams params = ApiHttpClient.getParams();
        String remark = editText_remark.getText().toString();
        if (!TextUtils.isEmpty(remark)) {
            params.put("taskRemark", remark);
        }

        // Same timestamp pattern as sendInfo, taken when the request is built.
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String dateNowStr = sdf.format(new Date());
        params.put("finishtime", dateNowStr);
        params.put("finishstatus", 1);
        params.put("orderId", orderId);
        params.put("nowTask", "false");
        params.put("carId", carid);
        params.put("taskStep", taskStep);
        params.put("tasktitle", tasktitle);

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
                    if (success) {
                        // 司机提柜后开始上报位置
                        if (taskName.indexOf("提柜") > -1 && "sj".equals(roleid)) {
                            // The order id and car id are stored in StruckConfig before the
                            // service is started, so both values are in place when it launches.
                            StruckConfig.setLocaOrderId(orderId);
                            StruckConfig.setCarId(carid);
                            Intent intent = new Intent(getApplicationContext(), LocationService.class);
                            startService(intent);
                        }

                        BaseEvent event = new BaseEvent(109, "");
                        EventBus.getDefault().post(event);
                        finish();
                    } else {
                        Toast.makeText(Zhuanghuo_jieshu_Activity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // Failures are only logged: no toast is shown and the screen stays open, so the user
            // can press OK again.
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
     * Looks up every view used by this screen. It must run before any listener or field access,
     * which is why initView calls it first. Some fields bound here are never read again in this
     * class.
     */
    private void bindViews() {
        frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        imageview_l = (ImageView) findViewById(R.id.imageview_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
        textView_r = (TextView) findViewById(R.id.textView_r);
        editText_remark = (EditText) findViewById(R.id.editText_remark);
        textView_words_count = (TextView) findViewById(R.id.textView_words_count);
        button_ok = (Button) findViewById(R.id.button_ok);
        linearLayout_c11 = (LinearLayout) findViewById(R.id.linearLayout_c11);
        textView_tipsss = (TextView) findViewById(R.id.textView_tipsss);
        textView_submit = (TextView) findViewById(R.id.textView_submit);
    }
}
