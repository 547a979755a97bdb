/*
 * Confirms a successful binding. initView reads the extras passed by the binding screen, fills a
 * one-line card summary and a holder line, and picks labels by card kind. Every wired view (the
 * done button, the back area and the top image) just finishes the activity.
 */
package com.mitara.app.struck2.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;

/**
 * 绑定成功
 */
public class BoundSucceedActivity extends BaseActivity {

    private Button button_bind_bankcard;
    private EditText editText_huming, editText_bank_zh;
    private TextView block_name;//前端名称
    private TextView account_name;//后端名称
    private LinearLayout top_left;//返回键
    private ImageView top_image;
    private TextView top_title;//中间标题
    /**
     * bankName and sbankName are joined with the four-digit tail weihao into the summary.
     * kaiHuName fills the holder line, which holds the plate when the fuel-card screen is the
     * sender.
     */
    private String bankName;//银行卡名
    private String sbankName;
    private String kaiHuName;//户名
    private String weihao;
    /**
     * 0 means bank card. Any other value means fuel card, including 1 from the fuel-card screen
     * and the -1 default when no extras arrive.
     */
    private int action = -1;//区分银行卡 加油卡


    /**
     * 获取布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bound_success;
    }

    /**
     * 处理事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_bind_bankcard:
                finish();
                break;
            case R.id.top_left:
            case R.id.top_image:
                finish();
                break;
        }

    }

    /**
     * 初始化控件
     */
    @Override
    public void initView() {

        // A missing int key reads as 0 from a present Bundle, which would select the bank-card
        // labels.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            bankName = bd.getString("bankName");
            sbankName = bd.getString("sbankName");
            weihao = bd.getString("weihao");
            kaiHuName = bd.getString("kaiHuName");
            action = bd.getInt("action");
        }
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_image = (ImageView) findViewById(R.id.top_image);
        top_title = (TextView) findViewById(R.id.top_title);

        button_bind_bankcard = (Button) findViewById(R.id.button_bind_bankcard);
        editText_huming = (EditText)findViewById(R.id.editText_huming);
        editText_bank_zh = (EditText)findViewById(R.id.editText_bank_zh);
        block_name = (TextView)findViewById(R.id.block_name);
        account_name = (TextView)findViewById(R.id.account_name);

        //添加点击事件
        top_left.setOnClickListener(this);
        top_image.setOnClickListener(this);
        button_bind_bankcard.setOnClickListener(this);
        top_title.setText("绑定成功");
        // Both branches build the same texts: names "A" and "B" with tail "7890" give "AB 尾号7890".
        // Only the captions differ, with the holder line labelled account name for bank cards and
        // plate number for fuel cards.
        if(action == 0){
            editText_bank_zh.setText(bankName+sbankName+" 尾号"+weihao);
            editText_huming.setText(kaiHuName);
            block_name.setText("银行卡");
            account_name.setText("户名");
        }else{
            editText_bank_zh.setText(bankName+sbankName+" 尾号"+weihao);
            editText_huming.setText(kaiHuName);
            block_name.setText("加油卡");
            account_name.setText("车牌号");
        }
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {

    }
}
