/*
 * Shows one fund transaction whose fields all arrive as intent extras; nothing is fetched, and
 * initData is empty. initView reads the extras and then chooses the title, the type label, the
 * amount sign and the icon from the numeric type. It formats the timestamp and shows the bank
 * serial only when one is present. Tapping either the back area or the top image closes the
 * screen.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 描述：资金明细
 */
public class FundDetailActivity extends BaseActivity {
    private TextView top_title,mTitle_text,mMoney_text,mMain_text,mFund_time,mFund_number,mFund_type;
    private ImageView top_image,mHz_bg;
    private LinearLayout top_left;
    /**
     * Stays -1 only when there is no bundle at all; Bundle.getInt returns 0 for a missing key, so
     * a bundle without "types" also lands in the final else branch.
     */
    private int type = -1;
    private String name;
    /**
     * Milliseconds since the epoch; a missing extra gives 0, which formats as the start of the
     * epoch.
     */
    private long time;
    private double money;
    private String bankstream;
    private String pkId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fund_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left:
            case R.id.top_image:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        Bundle bd=getIntent().getExtras();
        if(bd!=null){
            pkId=bd.getString("pkId");
            // The extra key is "types", not "type".
            type=bd.getInt("types");
            time=bd.getLong("time");
            name=bd.getString("name");
            money=bd.getDouble("money");
            bankstream=bd.getString("bankstream");
        }


        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        top_image = (ImageView) findViewById(R.id.top_image);

        mTitle_text = (TextView) findViewById(R.id.title_text);
        mMoney_text = (TextView) findViewById(R.id.money_text);
        mHz_bg = (ImageView) findViewById(R.id.hz_bg);
        mMain_text = (TextView) findViewById(R.id.main_text);
        mFund_time = (TextView) findViewById(R.id.fund_time);
        mFund_number = (TextView) findViewById(R.id.fund_number);
        mFund_type = (TextView) findViewById(R.id.fund_type);

        top_left.setOnClickListener(this);
        top_image.setOnClickListener(this);

        top_title.setText("账单详情");
        // Only type 1 is shown as income with a leading plus; every other value gets a minus. For
        // example, money 50.0 shows "+50.0" for type 1 and "-50.0" for type 2.
        if(type==1){
            //充值
            mTitle_text.setText("充值成功");
            mFund_type.setText("充值");
            mMoney_text.setText("+"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_cz);
        }else if(type==2){
            //提现

            mTitle_text.setText("提现成功");
            mFund_type.setText("提现");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_ctx);
        }
        else if(type==3){
            mTitle_text.setText("还款成功");
            mFund_type.setText("还款");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_hq);

        }else if(type==4){
            mTitle_text.setText("申请信用成功");
            mFund_type.setText("申请信用");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_hq);
        }else if(type==5){
            mTitle_text.setText("结算划出成功");
            mFund_type.setText("结算划出");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_hq);
        }else if(type==6){
            mTitle_text.setText("结算解冻成功");
            mFund_type.setText("结算解冻");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_hq);
        }else if (type==7){
            mTitle_text.setText("信息费支出成功");
            mFund_type.setText("平台信息费");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_hq);
        }else {
            mTitle_text.setText("交易成功");
            mFund_type.setText("其它");
            mMoney_text.setText("-"+money);
            mHz_bg.setBackgroundResource(R.drawable.icon_mybill_hq);
        }

        // format receives the long boxed as a Number and treats it as milliseconds; the locale is
        // fixed, but the time zone is the device default.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String d = simple.format(time);
        mFund_time.setText(d);
        mMain_text.setText(name);
        // An empty serial or the text "null" leaves the number field as laid out.
        if(!TextUtils.isEmpty(bankstream)&&!bankstream.equals("null")){
            mFund_number.setText(bankstream);
        }


    }

    @Override
    public void initData() {
    }
}
