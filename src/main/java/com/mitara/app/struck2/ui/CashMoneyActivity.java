/*
 * Shows a withdrawal form. On start it reads the available balance passed in the launching Intent
 * under "money" and loads the user's bound bank card, filling in the account number (masked), the
 * holder name and the branch. A second request then resolves the bank name from the card's bank
 * code. The user can pick a bank from a popup, fill in the whole balance with one tap, and
 * confirm. Confirming first checks the amount locally, then asks the server to check the holder
 * name, and only a positive result sends the withdrawal request. The fields bankId and bankNum
 * carry the chosen bank and the unmasked account number from the loading and selection steps to
 * the submit step.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.TextUtils;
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
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.BankType;
import com.mitara.app.struck2.util.StruckUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class CashMoneyActivity extends BaseActivity {
    private LinearLayout top_left;
    private TextView top_title;
    private LinearLayout line_select;
    private TextView mBank_name;
    private EditText mAccount;
    private EditText mAccount_name;
    private EditText mCash_m;
    private TextView mText_quxian;
    private TextView mText_sure;
    /**
     * Available balance as text from the launching Intent; both the fill-all button and submit
     * parse it as a double.
     */
    private String money;
    /**
     * Bank type id sent as accountbankidIn; set either by the bank lookup in getBankList or by a
     * popup selection, whichever runs last.
     */
    private int bankId;
    private EditText mBranch_address;
    private EditText mKaihu_address;
    /**
     * Full account number from the server, kept because mAccount may show a masked form;
     * submitTixian sends this value when the field contains an asterisk.
     */
    private String bankNum;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cashmoney;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        line_select = (LinearLayout) findViewById(R.id.line_select);
        mBank_name = (TextView) findViewById(R.id.bank_name);
        mAccount = (EditText) findViewById(R.id.account);
        mAccount_name = (EditText) findViewById(R.id.account_name);
        mCash_m = (EditText) findViewById(R.id.cash_m);
        mText_quxian = (TextView) findViewById(R.id.text_quxian);
        mText_sure = (TextView) findViewById(R.id.text_sure);
        mBranch_address = (EditText) findViewById(R.id.branch_address);
        mKaihu_address = (EditText) findViewById(R.id.kaihu_address);
        top_title.setText("提现");
        // The activity itself handles clicks for back, fill-all, confirm and bank selection;
        // onClick dispatches on the view id.
        top_left.setOnClickListener(this);
        mText_quxian.setOnClickListener(this);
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
                //取现
                if (Double.parseDouble(money) > 0) {
                    mCash_m.setText(money);
                } else {
                    Toast.makeText(getApplicationContext(), "没有可取金额", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.text_sure:
                //确定
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Read before the card lookup and before any click, since onClick and submit both parse
        // this value.
        money = getIntent().getStringExtra("money");
        loadUserBankCard();
    }

    private void showSelectBank() {
        final BankType popWin = new BankType(this);
        popWin.showAtLocation((View) findViewById(R.id.line_select), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Only the view with id textView500 closes the popup through this listener; other clicks
        // inside it are ignored.
        popWin.setViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.textView500:
                        popWin.dismiss();
                        break;
                    default:
                        break;

                }
            }
        });
        popWin.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Each popup item's string form is parsed as JSON with id and name; on a parse
                // error bankId and the label stay unchanged, but the popup still closes.
                String dataStr = object.toString();
                System.out.println("data=" + dataStr);
                JSONObject jsonBean;
                try {
                    jsonBean = new JSONObject(dataStr);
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

    private void loadUserBankCard() {
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_bindingInfos.action";
        org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        params.put("id", userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            public void onPreStart() {
                showWaitDialog("...获取绑定银行卡信息...");
            }

            ;

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean throws when "success" is absent, which lands in the catch and
                    // leaves the form empty.
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String id = obj.getString("id");
                        // A user with no bound card comes back as an empty or literal "null" id,
                        // and the form is then left blank.
                        if (id == null || TextUtils.isEmpty(id) || id.equals("null")) {
                            return;
                        }
                        //开户银行1
                        String kaiHuBank1 = obj.optString("kaiHuBank1");
                        //开户人1
                        String kaiHuName1 = obj.optString("kaiHuName1");
                        //开户人2
                        String kaiHuName2 = obj.optString("kaiHuName2");
                        //银行账号1
                        String bankAccount1 = obj.optString("bankAccount1");
                        //开户支行
                        String kaiHuSubBank1 = obj.optString("kaiHuSubBank1");
                        // Without an account number nothing is filled in, so bankNum stays unset
                        // and the bank name is not looked up.
                        if (TextUtils.isEmpty(bankAccount1) || bankAccount1.equals("null")) {
                            return;
                        }
                        // Resolves the bank label and bankId asynchronously from the bank code;
                        // the fields below are filled in right away without waiting for it.
                        getBankList(kaiHuBank1);
                        bankNum = bankAccount1;
                        // Numbers longer than 8 characters keep their first and last four and show
                        // one asterisk for each character in between, e.g. 16 digits become 4
                        // digits, 8 asterisks, 4 digits. Shorter numbers are shown in full, so
                        // submitTixian then sends the field text directly.
                        if (bankAccount1.length() > 8) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(bankAccount1.substring(0, 4));
                            for (int i = 0; i < bankAccount1.length() - 8; i++) {
                                sb.append("*");
                            }
                            sb.append(bankAccount1.substring(bankAccount1.length() - 4, bankAccount1.length()));
                            mAccount.setText(sb.toString());
                        }else{
                            mAccount.setText(bankAccount1);
                        }
                        mAccount_name.setText(kaiHuName1);
                        mBranch_address.setText(kaiHuSubBank1);
                    } else {
                        // When the server reports failure, its msg text is shown to the user.
                        showShortToast(json.optString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            ;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            ;

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            ;

        });
    }

    /**
     * Fetches the whole bank type list and keeps the entry whose id matches the card's bank code.
     * It opens no wait dialog of its own, so it runs behind the card request's dialog.
     */
    private void getBankList(final String id) {
        final String url = StruckConfig.getUrlHostPrefix() + "combox/doNotNeedSession_bankType.action";
        org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
        params.put("id", id);
        ApiHttpClient.get(url, params, new HttpCallBack() {
            public void onPreStart() {
            }

            ;

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    JSONArray rows = json.getJSONArray("obj");
                    if (rows.length() > 0) {
                        int len = rows.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = rows.getJSONObject(i);
                            // Compares string forms, so a numeric id 3 matches the code "3"; if
                            // several rows match, the values of the last one stay.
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

            ;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            ;

        });
    }

    /**
     * Checks run in order: the balance must be positive, then the amount must be non-empty,
     * numeric, above zero and not above the balance. Each failure shows a toast and stops before
     * any request is sent. E.g. with a balance of "100.50", "100.50" passes, "100.51" shows the
     * must-be-less message and "0" shows the must-be-greater message.
     */
    private void submit() {
        String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_combogrid.action";
        String amountText = mCash_m.getText().toString();
        double limit = Double.parseDouble(money);
        String string = "取现金额必须小于" + money;
        String string1 = "取现金额必须大于0";
        if (limit > 0) {
            //validate
            if (StruckUtils.isEmpty(amountText)) {
                Toast.makeText(getApplicationContext(), string1, Toast.LENGTH_LONG).show();
                return;
            }
            if (!StruckUtils.isNumeric(amountText)) {
                Toast.makeText(getApplicationContext(), string1, Toast.LENGTH_LONG).show();
                return;
            }
            double amount = Double.parseDouble(amountText);
            if (amount <= 0) {
                Toast.makeText(getApplicationContext(), string1, Toast.LENGTH_LONG).show();
                return;
            }
            if (amount > limit) {
                Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
                return;
            }
            org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
            params.put("id", StruckConfig.getUserUid());
            // Sends the user id and the typed holder name; the row count the server returns in
            // total decides the next step.
            params.put("realName", mAccount_name.getText().toString());
            ApiHttpClient.post(url, params, new HttpCallBack() {
                public void onPreStart() {
                    showWaitDialog("...验证银行卡与户名一致性...");
                }

                ;

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    hideWaitDialog();
                    Logger.d(url);
                    Logger.json(response);
                    try {
                        JSONObject json = new JSONObject(response);
                        int total = json.getInt("total");
                        // Only a positive total goes on to the withdrawal request; zero shows the
                        // name-mismatch toast.
                        if (total > 0) {
                            //验证通过，提交提现
                            submitTixian();
                        } else {
                            Toast.makeText(getApplicationContext(), "银行帐号和户名不匹配!", Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "验证失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                }

                ;

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                    Logger.d(String.format("url:%s\nt:%s", url, msg));
                    hideWaitDialog();
                }

                ;
            });
        } else {
            Toast.makeText(getApplicationContext(), "没有可取金额", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the withdrawal request from the form as it stands: the amount as typed (already
     * checked in submit), bankId, the account number, city, branch and holder name, with
     * clienttype 2.
     */
    private void submitTixian() {
        String url = StruckConfig.getUrlHostPrefix() + "fUserFundController/doNotNeedSession_editTakeNow.action";
        org.kymjs.kjframe.http.HttpParams params = ApiHttpClient.getParams();
        params.put("userId", StruckConfig.getUserUid());
        params.put("amount", mCash_m.getText().toString());
        params.put("accountbankidIn", bankId);
        String account = mAccount.getText().toString();
        // A masked display contains asterisks, so the stored bankNum is sent; a number the user
        // typed in without asterisks is sent as typed.
        if(account.contains("*")){
            params.put("bankaccountIn",bankNum);
        }else{
            params.put("bankaccountIn", account);
        }
        params.put("bankcityIn", mKaihu_address.getText().toString());
        params.put("accountbarnchnameIn", mBranch_address.getText().toString());
        params.put("accountnameIn", mAccount_name.getText().toString());
        params.put("clienttype", 2);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            public void onPreStart() {
                showWaitDialog("...正在申请提现...");
            }

            ;

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                hideWaitDialog();
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    boolean success = json.getBoolean("success");
                    String msg = json.optString("msg");
                    if (success) {
                        Toast.makeText(getApplicationContext(), "申请成功", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        // Returns RESULT_OK with from=1 to the caller and posts event code 900 on
                        // EventBus before closing, so both the caller and any subscriber learn of
                        // the request.
                        intent.putExtra("from", "1");
                        setResult(RESULT_OK, intent);
                        EventBus.getDefault().post(new BaseEvent(900, null));
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed leaves the outcome unknown, so the toast
                    // points the user to the fund records instead of reporting a failure.
                    Toast.makeText(getApplicationContext(), "提现申请结果未知，请稍后查看资金记录", Toast.LENGTH_LONG).show();
                }
            }

            ;

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                hideWaitDialog();
            }

            ;
        });
    }
}
