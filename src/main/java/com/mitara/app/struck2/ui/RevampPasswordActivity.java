/*
 * Lets the user change either the login password or the funds password from one screen, with two
 * tabs that swap between two input panels. selectTab records which panel is showing in index, and
 * the top-right submit button reads index to call the matching submit method. Each submit method
 * checks its three fields in a fixed order, shows a toast for the first failed check, and only
 * then posts the old password, new password and user id to one shared update endpoint. The
 * response's success flag decides whether the fields are cleared and the activity closed, and a
 * wait dialog covers the request.
 */
package com.mitara.app.struck2.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class RevampPasswordActivity extends BaseActivity {
    private TextView mRevamp_funds;     //修改资金密码
    private TextView mRevamp_login;     //修改登陆密码
    private LinearLayout mLogin_line;   //登陆修改布局
    private LinearLayout mFounds_line;  //资金修改布局
    private LinearLayout top_left;      //返回
    private LinearLayout top_r;         //提交
    private TextView mTop_title;
    private TextView mTop_right_text;
    private ImageView mTop_image;
    private EditText mOld_pasd;         //旧密码
    private EditText mNew_pasd;         //新密码
    private EditText mNew_pasd_sure;    //新密码确认
    private EditText mOld_pasd_founds;  //资金旧密码
    private EditText mNew_pasd_founds;  //资金新密码
    private EditText mNew_pasd_founds_sure; //资金新密码确认
    /**
     * Which panel is active: -1 until the first selectTab call, 1 for login and 2 for funds. These
     * differ from the tab numbers passed to selectTab (0 and 1), so onClick must compare against 1
     * and 2.
     */
    private int index = -1;
    @Override
    public int getLayoutId() {
        return R.layout.activity_revamp_password;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.revamp_login:
                selectTab(0);
                break;
            case R.id.revamp_funds:
                selectTab(1);
                break;
            case R.id.top_left:
                finish();
                break;
            case R.id.top_r:
                // While index is still -1, tapping submit does nothing because neither branch
                // matches.
                if (index == 1){
                    submitLoginInfo();
                }else if (index == 2) {
                    submitFundsInfo();
                }
                break;
        }
    }

    @Override
    public void initView() {
        // Listeners are attached only after every view is found, so onClick never sees a null
        // field.
        mTop_image = (ImageView) findViewById(R.id.top_image);
        mTop_title = (TextView) findViewById(R.id.top_title);
        mTop_right_text = (TextView) findViewById(R.id.top_right_text);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_r = (LinearLayout) findViewById(R.id.top_r);
        mRevamp_login = (TextView) findViewById(R.id.revamp_login);
        mRevamp_funds = (TextView) findViewById(R.id.revamp_funds);
        mOld_pasd = (EditText) findViewById(R.id.old_pasd);
        mNew_pasd = (EditText) findViewById(R.id.new_pasd);
        mNew_pasd_sure = (EditText) findViewById(R.id.new_pasd_sure);
        mOld_pasd_founds = (EditText) findViewById(R.id.old_pasd_founds);
        mNew_pasd_founds = (EditText) findViewById(R.id.new_pasd_founds);
        mNew_pasd_founds_sure = (EditText) findViewById(R.id.new_pasd_founds_sure);
        mLogin_line = (LinearLayout) findViewById(R.id.login_line);
        mFounds_line = (LinearLayout) findViewById(R.id.founds_line);
        top_left.setOnClickListener(this);
        top_r.setOnClickListener(this);
        mRevamp_login.setOnClickListener(this);
        mRevamp_funds.setOnClickListener(this);
        mTop_title.setText("密码修改");
        mTop_right_text.setText("提交");
        // Opens on the login tab, which also sets index to 1 before the user can press submit.
        selectTab(0);
    }

    /**
     * Left empty because all setup happens in initView.
     */
    @Override
    public void initData() {

    }

    // true when the length is outside 8-16
    private Boolean judge(String s){
        // Counts characters, so the bounds are inclusive: a 7-character password gives true and is
        // rejected, 8 and 16 give false and pass, and 17 gives true.
        if (s.length()<8 || s.length()>16){
            return true;
        }
        return false;

    }
    //登陆密码提交
    private void submitLoginInfo() {
        // Both submit methods post to this same endpoint, and only the parameter names tell the
        // two kinds of change apart.
        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_updatePwd.action";
        String old = mOld_pasd.getText().toString();
        String news = mNew_pasd.getText().toString();
        String news_sure = mNew_pasd_sure.getText().toString();
        // Only the first failing check shows a toast, and no request is sent unless every check
        // passes.
        if (TextUtils.isEmpty(old)) {
            showLongToast("请输入旧登陆密码");
        } else if (TextUtils.isEmpty(news)) {
            showLongToast("请输入新的登陆密码");
        }else if (news.equals(old)){
            showLongToast("新的登陆密码不能与旧登陆密码相同");
        } else if (judge(news)){
            showLongToast("新的登陆密码长度必须为8-16位");
        }else if (TextUtils.isEmpty(news_sure)) {
            showLongToast("请再次输入新密码");
        } else if (!news_sure.equals(news)) {
            showLongToast("两次输入新密码不一致");
        } else {
            // The login change sends the old password as "pwd" and the new one as "newLoginPwd",
            // together with the user id.
            HttpParams params = ApiHttpClient.getParams();
            params.put("id", StruckConfig.getUserUid());
            params.put("pwd", old);
            params.put("newLoginPwd",news);
            // onPreStart shows the wait dialog, and onFinish dismisses it.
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
                        // If the body is not JSON, or lacks "success" or "msg", a JSONException
                        // skips every toast, and the screen stays open with its fields unchanged.
                        JSONObject json = new JSONObject(t);
                        boolean success = json.getBoolean("success");
                        String msg = json.getString("msg");
                        showLongToast(msg);
                        // The fields are cleared only on success, so after a rejected attempt the
                        // user can edit what they typed and submit again.
                        if (success) {
                            showShortToast(msg);
                            mOld_pasd.setText("");
                            mNew_pasd.setText("");
                            mNew_pasd_sure.setText("");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // For example, errorNo 500 with message "Server Error" becomes "errorNo:500"
                    // on one line and "Server Error" on the next.
                    String errort = String.format("errorNo:%s\n%s", errorNo, strMsg);
                    Logger.d(String.format("url:%s\nt:%s", url, errort));
                    showShortToast(errort);
                    dismissDialog();
                }
                @Override
                public void onFinish() {
                    // Runs when the request ends, so the dialog closes on success as well as on
                    // failure.
                    dismissDialog();
                }
            });
        }

    }

    //资金密码提交
    private void submitFundsInfo() {
        // Same endpoint as the login change.
        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_updatePwd.action";
        String old = mOld_pasd_founds.getText().toString();
        String news = mNew_pasd_founds.getText().toString();
        String news_sure = mNew_pasd_founds_sure.getText().toString();
        if (TextUtils.isEmpty(old)) {
            showLongToast("请输入旧资金密码");
        } else if (TextUtils.isEmpty(news)) {
            showLongToast("请输入新的资金密码");
        } else if (news.equals(old)){
            showLongToast("新的资金密码不能与旧资金密码相同");
        } else if (judge(news)){
            showLongToast("新的资金密码长度必须为8-16位");
        } else if (TextUtils.isEmpty(news_sure)) {
            showLongToast("请再次输入新密码");
        } else if (!news_sure.equals(news)) {
            showLongToast("两次输入新密码不一致");
        } else {
            // The funds change sends the old password as "cashPassword" and the new one as
            // "newMoneyPwd", where the login change uses "pwd" and "newLoginPwd".
            HttpParams params = ApiHttpClient.getParams();
            params.put("cashPassword", old);
            params.put("newMoneyPwd",news);
            params.put("id", StruckConfig.getUserUid());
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
                        // Same response handling as the login change: only success clears the
                        // three funds fields and closes the activity.
                        JSONObject json = new JSONObject(t);
                        boolean success = json.getBoolean("success");
                        String msg = json.getString("msg");
                        showLongToast(msg);
                        if (success) {
                            showShortToast(msg);
                            mOld_pasd_founds.setText("");
                            mNew_pasd_founds.setText("");
                            mNew_pasd_founds_sure.setText("");
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    String errort = String.format("errorNo:%s\n%s", errorNo, strMsg);
                    Logger.d(String.format("url:%s\nt:%s", url, errort));
                    showShortToast(errort);
                    dismissDialog();
                }

                @Override
                public void onFinish() {
                    dismissDialog();
                }
            });
        }

    }

    /**
     * Clears both tab selections first, so exactly one tab is highlighted after tab 0 or 1. Any
     * other value leaves both unselected and keeps the previous index and panel visibility.
     */
    private void selectTab(int inx) {
        mRevamp_login.setSelected(false);
        mRevamp_funds.setSelected(false);
        switch (inx) {
            case 0:
                mRevamp_login.setSelected(true);
                // Tab 0 maps to index 1, the value that onClick checks before calling
                // submitLoginInfo.
                index = 1;
                mLogin_line.setVisibility(View.VISIBLE);
                mFounds_line.setVisibility(View.GONE);
                break;
            case 1:
                mRevamp_funds.setSelected(true);
                mFounds_line.setVisibility(View.VISIBLE);
                mLogin_line.setVisibility(View.GONE);
                // Tab 1 maps to index 2, which routes submit to submitFundsInfo.
                index = 2;
                break;
        }
    }
}
