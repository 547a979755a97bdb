/*
 * Runs an early cash-withdrawal form: it takes the available amount, an already-withdrawn amount
 * and a fee rate from the launching Intent, works out what can still be withdrawn after the fee,
 * and prefills the user's bound bank card from the server. Five text watchers each keep one
 * boolean flag up to date, and changeColor combines the flags to enable or disable the confirm
 * button. Confirming first posts the account holder name for a server match check, and only when
 * that reports a positive total does submitTixian send the withdrawal. On success the activity
 * returns RESULT_OK to its caller and finishes.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.BankType;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Fills BaseActivity's hooks (layout id, initView, initData) and also serves as the click listener
 * registered on its own views, so every click is routed through onClick below.
 */
public class EssayMoneyActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private LinearLayout line_select;

    private TextView mText_jine;
    private TextView mBank_name;
    private EditText mAccount, mCash_m, mAccount_name;
    private TextView mText_quxian;
    private EditText mKaihu_address, mBranch_address;
    private LinearLayout mSure;
    private TextView mText_sure;

    /**
     * Raw strings from the Intent extras; initData parses all three with Double.parseDouble, so
     * the launching screen must supply each one as a number.
     */
    private String keyong, kequ, infofee;
    /**
     * Full, unmasked card number from the server; submitTixian sends this instead of the field
     * text whenever the field shows the masked form.
     */
    private String bankNum;
    /**
     * Bank type id sent as accountbankidIn; set by the getBankList lookup or by a pick in the
     * popup, and left at 0 if neither happens.
     */
    private int bankId;

    /**
     * One flag per required field, each set by that field's watcher; changeColor enables confirm
     * only when all five are true. The bank name label has no flag, so it never blocks confirm.
     */
    private boolean isAccount = false;
    private boolean isName = false;
    private boolean isCash = false;
    private boolean isZhi = false;
    private boolean isAdd = false;
    /**
     * Withdrawable amount after the fee, kept at full double precision; the cash watcher compares
     * typed input against it, and 0 means nothing can be withdrawn.
     */
    private double kequ_true = 0.00;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_essaymoney;
    }

    @Override
    public void initView() {
        // Extras are read before initData runs, which depends on these strings being set.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            keyong = bd.getString("keyong");
            kequ = bd.getString("kequ");
            infofee = bd.getString("infofee");
        }

        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        line_select = (LinearLayout) findViewById(R.id.line_select);

        mText_jine = (TextView) findViewById(R.id.text_jine);
        mBank_name = (TextView) findViewById(R.id.bank_name);
        mAccount = (EditText) findViewById(R.id.account);
        mAccount_name = (EditText) findViewById(R.id.account_name);
        mCash_m = (EditText) findViewById(R.id.cash_m);
        mText_quxian = (TextView) findViewById(R.id.text_quxian);
        mSure = (LinearLayout) findViewById(R.id.sure);
        mText_sure = (TextView) findViewById(R.id.text_sure);
        mBranch_address = (EditText) findViewById(R.id.branch_address);
        mKaihu_address = (EditText) findViewById(R.id.kaihu_address);

        top_title.setText("提前取现");
        top_left.setOnClickListener(this);

        //初始化确认为不可点击状态
        mSure.setEnabled(false);
        // The label is disabled as well as its container so neither can trigger submit until
        // changeColor turns both on.
        mText_sure.setEnabled(false);

        mText_quxian.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mText_sure.setOnClickListener(this);
        line_select.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.line_select:
                showSelectBank();
                break;
            case R.id.text_quxian:
                // Copies the displayed amount, which is either the truncated two-decimal figure or
                // "0.0", into the cash field, and that setText runs the cash watcher.
                String money = mText_jine.getText().toString();
                // "0.0" parses to zero, so when nothing is withdrawable the toast is shown instead
                // of filling the field.
                if (Double.parseDouble(money) > 0) {
                    mCash_m.setText("" + money);
                } else {
                    Toast.makeText(getApplicationContext(), "没有可取金额", Toast.LENGTH_SHORT).show();
                }

                break;
            // Both the button container and its label lead to submit; they are only clickable once
            // changeColor has enabled them.
            case R.id.sure:
            case R.id.text_sure:
                submit();
                break;
        }
    }

    @Override
    public void initData() {
        // The card request is asynchronous, so the amount calculation below goes ahead without
        // waiting for its response.
        loadUserBankCard();

        // Fraction kept after the fee; for example, an infofee of "0.01" gives 0.99.
        double db = 1 - Double.parseDouble(infofee);//手续费

        // Example: keyong "1000" and kequ "200" give 800; with the 0.99 factor kequ_true becomes
        // 792.0 and the label shows "792.00".
        double money = Double.parseDouble(keyong) - Double.parseDouble(kequ);
        if (money > 0) {
            // new BigDecimal(double) takes the exact binary value of money, while valueOf(db)
            // takes the double's shortest decimal string; the product is then turned back into a
            // double.
            BigDecimal a = new BigDecimal(money);
            BigDecimal b = BigDecimal.valueOf(db);
            kequ_true = a.multiply(b).doubleValue();
            // Going through String.valueOf and then setScale(2, ROUND_DOWN) truncates, so the
            // label never exceeds kequ_true. For example, 100.5 × 0.997 = 100.1985 is shown as
            // "100.19".
            String kequs = "" + new BigDecimal(String.valueOf(kequ_true)).setScale(2, BigDecimal.ROUND_DOWN);

            DecimalFormat format = new DecimalFormat("0.00");

            mText_jine.setText(kequs);
        } else {
            // kequ_true stays 0 here, so the cash watcher clears any amount the user types.
            mText_jine.setText("0.0");
        }


        // The watchers react to every later setText, including the prefill written by
        // loadUserBankCard if its response arrives after this point.
        EditextChange();

    }

    /**
     * Registers one watcher per input field; each one recomputes only its own flag from the
     * field's current text in afterTextChanged and then calls changeColor.
     */
    private void EditextChange() {
        mAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field rather than s; both hold the same text once the edit is done.
                String account = mAccount.getText().toString();
                if (!TextUtils.isEmpty(account)) {
                    isAccount = true;
                } else {
                    isAccount = false;
                }
                changeColor();
            }
        });
        mAccount_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String aname = mAccount_name.getText().toString();
                if (!TextUtils.isEmpty(aname)) {
                    isName = true;
                } else {
                    isName = false;
                }

                changeColor();
            }
        });
        mCash_m.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The cash field's flag needs three things: non-empty text, a successful parse,
                // and a positive kequ_true.
                String aname = mCash_m.getText().toString();


                if (TextUtils.isEmpty(aname)) {
                    isCash = false;

                    changeColor();
                } else {
                    double shurui;
                    // Partial input such as "." does not parse; it clears the flag and leaves the
                    // text as typed.
                    try {
                        shurui = Double.parseDouble(aname);
                    } catch (NumberFormatException e) {
                        isCash = false;
                        changeColor();
                        return;
                    }

                    if (kequ_true > 0) {
                        // 输入超过可取金额时回填为可取金额
                        if (shurui > kequ_true) {
                            // setText runs this watcher again with the truncated label value,
                            // which cannot exceed kequ_true, so the second pass does not reset
                            // again. Example: with kequ_true 792.0, typing 800 becomes "792.00".
                            mCash_m.setText(mText_jine.getText().toString());
                        }

                        // aname is never empty in this branch, so isCash always becomes true here,
                        // even after the value has been replaced above.
                        if (!TextUtils.isEmpty(aname)) {
                            isCash = true;
                        } else {
                            isCash = false;
                        }

                    } else {
                        // Clearing runs the watcher again with empty text, which sets isCash
                        // false; the outer pass then reaches changeColor with the flag still
                        // false.
                        mCash_m.setText("");
                        Toast.makeText(getApplicationContext(), "没有可取金额", Toast.LENGTH_SHORT).show();
                    }


                    changeColor();
                }

            }
        });
        mBranch_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Branch name flag; loadUserBankCard also prefills this field, which sets the
                // flag.
                String aname = mBranch_address.getText().toString();
                if (!TextUtils.isEmpty(aname)) {
                    isZhi = true;
                } else {
                    isZhi = false;
                }

                changeColor();
            }
        });
        mKaihu_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // City/opening-address flag; the server prefill never writes this field, so the
                // user must always type it before confirm can enable.
                String aname = mKaihu_address.getText().toString();
                if (!TextUtils.isEmpty(aname)) {
                    isAdd = true;
                } else {
                    isAdd = false;
                }

                changeColor();
            }
        });
    }


    /**
     * Enabled state and colours always change together, so a greyed button is also unclickable.
     */
    private void changeColor() {
        if (isAccount && isName && isCash && isZhi && isAdd) {
            mSure.setEnabled(true);
            mText_sure.setEnabled(true);
            mSure.setBackgroundColor(getResources().getColor(R.color.owner_under));
            mText_sure.setTextColor(getResources().getColor(R.color.white));
        } else {
            mSure.setEnabled(false);
            mText_sure.setEnabled(false);
            mSure.setBackgroundColor(getResources().getColor(R.color.essay_bgn));
            mText_sure.setTextColor(getResources().getColor(R.color.essay_text));
        }
    }

    /**
     * Opens the bank type popup at the bottom of the screen. The close view only dismisses it, and
     * an item pick updates bankId and the bank label before dismissing.
     */
    private void showSelectBank() {
        final BankType popWin = new BankType(this);
        // The popup is anchored to the selection row, and the gravity places it at the bottom,
        // centred horizontally.
        popWin.showAtLocation((View) findViewById(R.id.line_select), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textView500:
                        popWin.dismiss();
                        break;
                }
            }
        });
        popWin.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position, Object object) {
                // Expects the item's string form to be JSON with "id" and "name"; a missing id
                // gives 0 through optInt.
                String dataStr = object.toString();
                System.out.println("data=" + dataStr);
                try {
                    JSONObject jsonBean = new JSONObject(dataStr);
                    bankId = jsonBean.optInt("id");
                    mBank_name.setText(jsonBean.optString("name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                popWin.dismiss();

            }
        });

        showPopwindow(popWin);
    }


    /**
     * 取当前选择的默认银行卡
     */
    private void loadUserBankCard() {
        // Posts the user id to fetch bound card details, with a wait dialog shown from onPreStart
        // until onFinish or onFailure.
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_bindingInfos.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("id", userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...获取绑定银行卡信息...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);

                try {
                    JSONObject json = new JSONObject(t);
                    // getBoolean throws when "success" is missing, and the catch below then skips
                    // all prefill.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String id = obj.getString("id");
                        // The server can send the literal text "null" as the id; this counts as no
                        // bound card and leaves the form empty.
                        if (id == null || TextUtils.isEmpty(id) || id.equals("null")) {
                            //未绑定银行卡
                            return;
                        }
                        String kaiHuBank1 = obj.optString("kaiHuBank1");
                        String kaiHuName1 = obj.optString("kaiHuName1");
                        String bankAccount1 = obj.optString("bankAccount1");
                        String kaiHuSubBank1 = obj.optString("kaiHuSubBank1");

                        // Only a real account number triggers the bank name lookup and the prefill
                        // of the name and branch fields.
                        if (!TextUtils.isEmpty(bankAccount1) && !bankAccount1.equals("null")) {
                            getBankList(kaiHuBank1);
                            bankNum = bankAccount1;
                            // Keeps the first and last four digits and stars the middle. Example:
                            // "123456789012" (12 digits) becomes "1234****9012"; numbers of 8
                            // digits or fewer are shown in full.
                            if (bankAccount1.length() > 8) {
                                StringBuffer sb = new StringBuffer();
                                sb.append(bankAccount1.substring(0, 4));
                                for (int i = 0; i < bankAccount1.length() - 8; i++) {
                                    sb.append("*");
                                }
                                sb.append(bankAccount1.substring(bankAccount1.length() - 4, bankAccount1.length()));
                                // Writing the masked text fires the account watcher, which sets
                                // isAccount; because the text contains '*', submitTixian later
                                // sends bankNum.
                                mAccount.setText(sb.toString());
                            } else {
                                mAccount.setText(bankAccount1);
                            }
                            mAccount_name.setText(kaiHuName1);
                            mBranch_address.setText(kaiHuSubBank1);

                        }
                    } else {
                        // The server's message is shown as a toast when success is false.
                        showShortToast(json.optString("msg"));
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
                // The dialog is hidden here as well as in onFinish, so it closes on failure
                // whichever callback runs.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * 银行种类获取
     */
    private void getBankList(final String id) {
        final String url = StruckConfig.getUrlHostPrefix() + "combox/doNotNeedSession_bankType.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", id);
        ApiHttpClient.get(url, params, new HttpCallBack() {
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
                    JSONArray rows = json.getJSONArray("obj");
                    if (rows.length() > 0) {
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            // The ids are compared as strings, so "3" matches a row whose id is 3.
                            // When several rows match, the last one wins, and when none match the
                            // label and bankId are left unchanged.
                            if (obj.optString("id").equals(id)) {
                                String bName = obj.optString("name");
                                mBank_name.setText(bName);
                                bankId = obj.optInt("id");
                            }
                        }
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
        });
    }

    /**
     * Runs two steps in order: a name check with the server, then the withdrawal, and the second
     * step only starts when the first reports a match.
     */
    private void submit() {
        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_combogrid.action";

        String cash = mCash_m.getText().toString();
        // Rejects amounts such as "0" or "0.00" locally, before any request is made.
        if (Double.parseDouble(cash) <= 0) {
            Toast.makeText(getApplicationContext(), "取现金额必须大于0", Toast.LENGTH_SHORT).show();
        } else {

            // validate
            HttpParams params = ApiHttpClient.getParams();
            params.put("id", StruckConfig.getUserUid());
            // Only the user id and the typed account name are sent; the server's "total" count
            // decides whether they match.
            params.put("realName", mAccount_name.getText().toString());
            ApiHttpClient.post(url, params, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    showWaitDialog("...验证银行卡与户名一致性...");
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    // This dialog is closed before submitTixian opens its own, so two dialogs
                    // never overlap.
                    hideWaitDialog();
                    Logger.d(url);
                    Logger.json(t);
                    try {
                        JSONObject json = new JSONObject(t);
                        // getInt throws if "total" is missing; the catch then stops the flow
                        // without a toast.
                        int total = json.getInt("total");
                        if (total > 0) {
                            submitTixian();
                        } else {
                            Toast.makeText(EssayMoneyActivity.this.getApplicationContext(), "银行帐号和户名不匹配!", Toast.LENGTH_SHORT).show();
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
            });
        }
    }


    /**
     * Sends the withdrawal amount and card details exactly as they appear in the fields, apart
     * from the account number, which may be swapped for the unmasked one.
     */
    private void submitTixian() {
        final String url = StruckConfig.getUrlHostPrefix() + "fUserFundController/doNotNeedSession_editAdvanceTakeNow.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("amount", mCash_m.getText().toString());
        params.put("accountbankidIn", bankId);//获取银行id
        String account = mAccount.getText().toString();
        // Any star in the text means the masked prefill is still there, so the stored full number
        // is sent; an account number typed by hand is sent as entered.
        if (account.contains("*")) {
            params.put("bankaccountIn", bankNum);
        } else {
            params.put("bankaccountIn", account);
        }

        // The city and branch fields map to separate server parameters, and both must be non-empty
        // because their flags gate confirm.
        params.put("bankcityIn", mKaihu_address.getText().toString());
        params.put("accountbarnchnameIn", mBranch_address.getText().toString());
        params.put("accountnameIn", mAccount_name.getText().toString());
        params.put("clienttype", 2);

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...正在申请提现...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                hideWaitDialog();
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    // "msg" is read before success is checked, so a response without it throws,
                    // and even a successful withdrawal then neither toasts nor finishes.
                    String msg = json.getString("msg");
                    if (success) {
                        Toast.makeText(EssayMoneyActivity.this.getApplicationContext(), "申请成功", Toast.LENGTH_SHORT).show();
                        // The caller receives RESULT_OK with the extra "from" set to "1";
                        // setResult has to come before finish so the result is delivered.
                        Intent intent = new Intent();
                        intent.putExtra("from", "1");//标识
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        // The server's own message is shown when the withdrawal is refused, and
                        // the form stays open so the user can try again.
                        Toast.makeText(EssayMoneyActivity.this.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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
        });
    }
}
