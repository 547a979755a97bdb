/*
 * Lets the user bind a fuel card to a chosen vehicle, or edit one when isNew is 1. initView reads
 * the launch extras, prefills the form in edit mode and routes every click to view_listener. The
 * plate row, station field and company field each open a bottom popup; its item click parses the
 * row as JSON and writes a value back into the form. The bind button checks plate, company, card
 * number and ratio in that order. bindingOilInfos then posts the form, and on success it posts a
 * sticky event and opens BoundSucceedActivity with the card's last four digits. loadUserBankCard
 * and getBankList form a second chain that fills the form from the stored binding and resolves a
 * bank-type id to its name.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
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
import com.mitara.app.struck2.popwindow.MyCars;
import com.mitara.app.struck2.popwindow.OilStation;
import com.mitara.app.struck2.popwindow.OilStationFirm;
import com.mitara.app.struck2.util.StruckUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 绑定加油卡
 */
public class BindBankCardJiayouActivity extends BaseActivity {
    private LinearLayout linearLayout_l;
    private LinearLayout linearLayout_select_bank;
    private TextView textView_title;
    private Button button_bind_bankcard;
    /**
     * Shows the chosen plate. Its tag doubles as the "a plate was chosen" flag that is checked
     * before binding. The tag holds either the carBrand passed in edit mode or the id of the row
     * picked in MyCars, while the request sends the visible text instead.
     */
    private TextView textView_bankname2;
    /**
     * editText_name holds the company name and editText_bank_zh the station name, and both are
     * filled from pickers on click. editText_bankcard takes the card number, and editText_shoukuan
     * takes the collection ratio as a whole percent.
     */
    private EditText editText_name, editText_bank_zh, editText_bankcard, editText_shoukuan;

    /**
     * Attached only to editText_shoukuan and edits its text in place as the user types. Deleting
     * text here makes the framework call afterTextChanged again, so each rule below may run again
     * on the already trimmed value.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0)// 当当文本框输入大于0时进行的判断
            {
                // A leading zero is removed, so typing "05" leaves "5" and a lone "0" leaves the
                // field empty.
                if (s.charAt(0) == '0')// 判断第一个输入是否为0，如果为0则删除
                {
                    Toast.makeText(BindBankCardJiayouActivity.this, "亲，第一个数字不能为0", Toast.LENGTH_SHORT).show();
                    s.delete(0, 1);
                }
                // Only three-digit values are range checked. "150" parses to 150, exceeds 100 and
                // clears the whole field, while "100" is kept; one- and two-digit values can never
                // exceed 100.
                if (s.length() == 3) {
                    int number = Integer.parseInt(s.toString());
                    if (number > 100) {
                        Toast.makeText(BindBankCardJiayouActivity.this, "请输入的比例大于或等于100%", Toast.LENGTH_SHORT).show();
                        s.delete(0, s.length());
                    }
                }

            }
        }
    };

    /**
     * Single handler for every clickable view on this screen, registered in initView; the
     * activity's own onClick stays empty.
     */
    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            switch (viewid) {
                case R.id.linearLayout_l:
                    finish();
                    break;
                // The company field opens the company picker and hands it the station name
                // currently entered, passing 1 when there is one and 0 when it is empty.
                case R.id.editText_name:
                    String quanchen = editText_bank_zh.getText().toString(); //全称
                    if (TextUtils.isEmpty(quanchen)) {
                        showSelectOliFirm(quanchen, 0);
                    } else {
                        showSelectOliFirm(quanchen, 1);
                    }
                    break;
                case R.id.linearLayout_select_bank:
                    showSelectCar();
                    break;
                // Mirror of the company case: the station picker receives the current company name
                // with the same 0/1 flag.
                case R.id.editText_bank_zh:
                    String qiye = editText_name.getText().toString();
                    if (TextUtils.isEmpty(qiye)) {
                        showSelectOli(qiye, 0);
                    } else {
                        showSelectOli(qiye, 1);
                    }
                    break;
                case R.id.button_bind_bankcard:
                    //bingding
                    if (textView_bankname2.getTag() == null) {
                        showShortToast("请选择车牌");
                        return;
                    }
                    if (StruckUtils.isEmpty(editText_name.getText().toString())) {
                        showShortToast("请选择加油站!");
                        return;
                    }

                    String acount = editText_bankcard.getText().toString();
                    if (StruckUtils.isEmpty(acount)) {
                        showShortToast("请输入加油卡号码!");
                        return;
                    }
                    // A card number needs at least 10 characters, which also keeps the
                    // four-character tail cut in bindingOilInfos' success path in range.
                    if (acount.length() < 10) {
                        showShortToast("输入10位以上加油卡号码!");
                        return;
                    }
                    String bili_s = editText_shoukuan.getText().toString();
                    // The literal text "null" counts as empty here, as it does in initView.
                    if (TextUtils.isEmpty(bili_s) || "null".equals(bili_s)) {
                        showShortToast("请输入收款比例!");
                        return;
                    }
                    int bili2 = Integer.parseInt(bili_s);
                    // Input such as "1000" gets past the watcher, which only tests length 3, and
                    // is stopped here.
                    if (bili2 > 100) {
                        showShortToast("收款比例不能大于100!");
                        return;
                    }
                    // The raw text is passed on rather than bili2; bindingOilInfos parses it again
                    // to derive the complementary ratio.
                    bindingOilInfos(bili_s);
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_bankcard_jiayou;
    }

    /**
     * Clicks are routed through view_listener instead, so this BaseActivity callback does nothing
     * here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Launch extras. isNew == 1 selects edit mode, bili and bili1 are read in initView, and the
     * four strings prefill the form only in edit mode.
     */
    private int isNew = -1;
    private int bili = -1;
    private int bili1 = -1;
    private String carBrand = "";
    private String bankAccount2 = "";
    private String kaiHuName2 = "";
    private String kaiHuSubBank2 = "";

    @Override
    public void initView() {

        // Without extras every field keeps its default (-1 or empty), which leads to bind mode;
        // with extras, a missing int key reads as 0.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            isNew = bd.getInt("isNew");
            bili = bd.getInt("bili");
            bili1 = bd.getInt("bili1");

            if (isNew == 1) {
                carBrand = bd.getString("carBrand");
                bankAccount2 = bd.getString("bankAccount2");
                kaiHuName2 = bd.getString("kaiHuName2");
                kaiHuSubBank2 = bd.getString("kaiHuSubBank2");
            }
        }
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        linearLayout_select_bank = (LinearLayout) findViewById(R.id.linearLayout_select_bank);
        textView_title = (TextView) findViewById(R.id.textView_title);
        button_bind_bankcard = (Button) findViewById(R.id.button_bind_bankcard);
        textView_bankname2 = (TextView) findViewById(R.id.textView_bankname2);

        editText_bank_zh = (EditText) findViewById(R.id.editText_bank_zh);
        editText_name = (EditText) findViewById(R.id.editText_name);
        editText_bankcard = (EditText) findViewById(R.id.editText_bankcard);

        editText_shoukuan = (EditText) findViewById(R.id.editText_shoukuan);
        editText_shoukuan.addTextChangedListener(mTextWatcher);

        linearLayout_l.setOnClickListener(view_listener);
        linearLayout_select_bank.setOnClickListener(view_listener);
        button_bind_bankcard.setOnClickListener(view_listener);

        editText_bank_zh.setOnClickListener(view_listener);
        editText_name.setOnClickListener(view_listener);

        if (bili > 0 || bili1 <= 0) {

        }

        // In edit mode each prefill is skipped when its extra is empty or the text "null".
        // kaiHuName2 goes to the station field and kaiHuSubBank2 to the company field.
        if (isNew == 1) {
            textView_title.setText("修改加油卡");
            if (!TextUtils.isEmpty(carBrand) && !"null".equals(carBrand)) {
                textView_bankname2.setText(carBrand);
                // Setting the tag here lets an unchanged plate pass the bind button's plate check.
                textView_bankname2.setTag(carBrand);
            }
            if (!TextUtils.isEmpty(kaiHuName2) && !"null".equals(kaiHuName2)) {
                editText_bank_zh.setText(kaiHuName2);
            }

            if (!TextUtils.isEmpty(kaiHuSubBank2) && !"null".equals(kaiHuSubBank2)) {
                editText_name.setText(kaiHuSubBank2);
            }

            if (!TextUtils.isEmpty(bankAccount2) && !"null".equals(bankAccount2)) {
                editText_bankcard.setText(bankAccount2);
            }
        } else {
            textView_title.setText("绑定加油卡");
        }

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示车牌信息选择
     */
    MyCars popWin;

    /**
     * Each call builds a fresh MyCars popup and keeps it in popWin so the anonymous listeners can
     * dismiss it. The view with id textView500 closes it without making a choice.
     */
    private void showSelectCar() {
        popWin = new MyCars(this);
        popWin.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWin.setViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id_ = v.getId();
                if (id_ == R.id.textView500) {
                    popWin.dismiss();
                }

            }
        });

        popWin.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Object object) {
                // The picked item is expected to print as a JSON object: its id becomes the tag
                // and its carBrand the text. On a parse error the form is left unchanged, but the
                // popup is still dismissed.
                String dataStr = object.toString();
                System.out.println("data=" + dataStr);

                JSONObject jsonBean = null;
                try {
                    jsonBean = new JSONObject(dataStr);
                    textView_bankname2.setTag(jsonBean.optString("id"));
                    textView_bankname2.setText(jsonBean.optString("carBrand"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popWin.dismiss();
            }
        });
        showPopwindow(popWin);
    }

    /**
     * 加油站
     */
    OilStation popWinOil;

    /**
     * Same pattern as showSelectCar, for stations. names and islode go to OilStation unchanged,
     * and the picked row's name lands in editText_bank_zh.
     */
    private void showSelectOli(String names, int islode) {
        popWinOil = new OilStation(this, names, islode);
        popWinOil.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWinOil.setViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id_ = v.getId();
                if (id_ == R.id.textView500) {
                    popWinOil.dismiss();
                }
            }
        });

        popWinOil.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Object object) {
                String dataStr = object.toString();
                System.out.println("data=" + dataStr);

                JSONObject jsonBean = null;
                try {
                    jsonBean = new JSONObject(dataStr);
                    editText_bank_zh.setText(jsonBean.optString("name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popWinOil.dismiss();
            }
        });
        showPopwindow(popWinOil);
    }

    /**
     * 加油站
     */
    OilStationFirm popWinOilFirm;

    /**
     * Company picker built the same way; the picked row's name lands in editText_name, which the
     * bind button requires to be non-empty.
     */
    private void showSelectOliFirm(String names, int islode) {
        popWinOilFirm = new OilStationFirm(this, names, islode);
        popWinOilFirm.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popWinOilFirm.setViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id_ = v.getId();
                if (id_ == R.id.textView500) {
                    popWinOilFirm.dismiss();
                }
            }
        });

        popWinOilFirm.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {

            @Override
            public void onItemClick(View v, int position, Object object) {
                String dataStr = object.toString();
                System.out.println("data=" + dataStr);

                JSONObject jsonBean = null;
                try {
                    jsonBean = new JSONObject(dataStr);

                    editText_name.setText(jsonBean.optString("name"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                popWinOilFirm.dismiss();
            }
        });
        showPopwindow(popWinOilFirm);
    }

    /**
     * 绑定加油卡
     */
    private void bindingOilInfos(String bili_s) {
        // Posts the form together with the user id; the plate is sent as the label text, not the
        // tag.
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_bindingOilInfos.action";
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        params.put("id", userid);
        params.put("carBrand", textView_bankname2.getText().toString());
        params.put("gasName", editText_bank_zh.getText().toString());
        params.put("companyName", editText_name.getText().toString());
        // The card number is captured once here, and the success callback cuts its tail from this
        // copy rather than rereading the field.
        final String acount = editText_bankcard.getText().toString();
        params.put("gasBeneficiary", acount);
        params.put("shouKuanRatio2", bili_s);
        // The two ratios always sum to 100: entering 30 sends shouKuanRatio2 "30" and
        // shouKuanRatio1 "70".
        params.put("shouKuanRatio1", String.valueOf((100 - Integer.parseInt(bili_s))));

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
                    // A response without a boolean success key throws JSONException, which is only
                    // printed; the wait dialog is still hidden by onFinish.
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    if (success) {
                        showShortToast("已保存!");

                        // Posted as sticky, so a subscriber that registers after this screen
                        // finishes still receives event 212.
                        EventBus.getDefault().postSticky(new BaseEvent(212, null));
                        //绑定成功界面
                        Intent intent = new Intent(BindBankCardJiayouActivity.this, BoundSucceedActivity.class);
                        // action 1 makes BoundSucceedActivity use fuel-card labels; the station
                        // and company names are joined there into one line.
                        intent.putExtra("action", 1);  //加油卡
                        intent.putExtra("bankName", editText_bank_zh.getText().toString());
                        intent.putExtra("sbankName", editText_name.getText().toString());
                        // Takes the last four characters of the card number, so "1234567890" gives
                        // "7890"; the button checks guarantee a length of at least 10.
                        String weihao = acount.substring(acount.length() - 4, acount.length());
                        intent.putExtra("weihao", weihao);
                        intent.putExtra("kaiHuName", textView_bankname2.getText().toString());
                        startActivity(intent);
                        finish();
                    } else {
                        showShortToast(json.optString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Both this failure path and onFinish hide the wait dialog, so it closes whichever
                // callbacks run.
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);

                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * 加载绑定银行卡信息
     */
    private void loadUserBankCard() {
        // Loads the user's stored binding and fills the form from it when bankAccount1 is
        // non-empty. Unlike bindingOilInfos, a network failure here is only logged, not toasted.
        final String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_bindingInfos.action";
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        params.put("id", userid);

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
                    boolean success = json.getBoolean("success");
                    if (success) {
                        JSONObject obj = json.getJSONObject("obj");
                        String kaiHuBank1 = obj.optString("kaiHuBank1");
                        String kaiHuName1 = obj.optString("kaiHuName1");

                        // getString throws when either key is missing, which abandons the whole
                        // fill; the optString fields default to empty instead.
                        String bankAccount1 = obj.getString("bankAccount1");
                        String kaiHuSubBank1 = obj.getString("kaiHuSubBank1");

                        if (!TextUtils.isEmpty(bankAccount1)) {
                            // The tag receives the raw kaiHuBank1 id, which also satisfies the
                            // plate check. The visible text is set later, asynchronously, by
                            // getBankList.
                            getBankList(kaiHuBank1);

                            textView_bankname2.setTag(kaiHuBank1);
                            editText_bank_zh.setText(kaiHuSubBank1);
                            editText_name.setText(kaiHuName1);
                            editText_bankcard.setText(bankAccount1);
                        }


                    } else {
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

                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }


    /**
     * 按id查找银行类型并显示其名称
     */
    private void getBankList(final String id) {

        // GET of all bank types. Every row whose id equals the given id overwrites the label, so
        // with duplicates the last match wins, and with no match the label is left as it was. No
        // wait dialog is shown for this request.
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
                            String id1 = obj.optString("id");
                            if (id1.equals(id)) {
                                textView_bankname2.setText(obj.optString("name"));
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


}
