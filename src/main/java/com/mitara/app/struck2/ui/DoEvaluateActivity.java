/*
 * Lets a user score the other party on an order and post that score with a comment. The launching
 * Intent supplies roleId, role, orderId and carId, plus either the cargo-owner id and name or a
 * name, order count and average score; for roleId "hz" the count and average are fetched from the
 * server instead. ratingBar2 holds the score to submit and updates a label as it changes, while a
 * watcher keeps a character counter in step with the comment box. submitEva checks the input,
 * posts it, and on success broadcasts refresh events over EventBus before closing. The fields
 * filled in initView and getTaskList are read later by onClick and submitEva.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 发表评价ACTIVITY
 */
public class DoEvaluateActivity extends BaseActivity {

    private ImageView mMore_ima;
    private LinearLayout top_left;
    private TextView mTop_title;
    private TextView textView_words_count;
    private TextView mSubmit;
    /**
     * Order count from the getTaskList response, passed on as "num" when opening
     * MyEvaluateActivity; it stays "" until that response arrives and is never set for roleId "cz"
     * or "sj".
     */
    String numm = "";
    private CircleImageView mUserPhoto;
    private TextView mRolle_txt;
    private TextView mGrade_txt;
    private TextView mUsername_txt;
    private TextView mText_num;
    private EditText mComment_edt;
    private RatingBar mRatingBar1;
    private RatingBar mRatingBar2;
    private TextView mText_fen;
    /**
     * 订单编号
     */
    private String orderId;


    /**
     * 评价人类型
     * hz货主
     * cz车主
     * sj司机
     */
    private String roleId;

    /**
     * hz货主
     */
    private String hzUserId;
    /**
     * cz车主或司机评价那个订单被评价那个订单的编号
     */
    private String byEvaluationId;

    /**
     * hz货主
     * cz车主
     * sj司机
     */
    private String role;

    /**
     * Read from the extras and sent on submit only when roleId is "cz" or "sj".
     */
    private String carId;


    /**
     * Cargo-owner name from the extras when roleId is "hz"; passed as "name" to
     * MyEvaluateActivity.
     */
    private String huozhu;

    /**
     * Order count from the extras for "cz" and "sj", shown as "<n>单".
     */
    private String orders;

    private String name;
    /**
     * Average score as a string; when present it is parsed with Float.parseFloat to fill
     * ratingBar1.
     */
    private String avg;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doevaluate;
    }

    @Override
    public void onClick(View v) {
        // The more_ima branch tests role, not roleId, so the screen that opens depends on a
        // different extra from the one that chose the header layout.
        switch (v.getId()) {
            case R.id.more_ima:
                if (role.equals("hz")) {
                    // Passes the order, roleId and the evaluated party's id to the list of all
                    // evaluations.
                    Intent it = new Intent(DoEvaluateActivity.this, AllEvaluateActivity.class);
                    it.putExtra("roleId", this.roleId);
                    it.putExtra("orderId", this.orderId);
                    it.putExtra("byEvaluationId", byEvaluationId);
                    it.putExtra("location", 1);
                    it.putExtra("name", name);
                    startActivity(it);
                } else {
                    // The non-"hz" path hands over the cargo-owner name, id and the count held in
                    // numm.
                    Intent it = new Intent(DoEvaluateActivity.this, MyEvaluateActivity.class);
                    it.putExtra("name", huozhu);//货主名称
                    it.putExtra("num", numm);//总接单数量
                    it.putExtra("hzUserId", hzUserId);//货主ID
                    it.putExtra("location", 1);
                    startActivity(it);
                }
                break;
            case R.id.submit:
                submitEva();
                break;
            case R.id.top_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // If the Intent carries no extras, every field read here stays null.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            roleId = bd.getString("roleId");
            orderId = bd.getString("orderId");
            role = bd.getString("role");
            carId = bd.getString("carId");
        }
        textView_words_count = (TextView) findViewById(R.id.textView_words_count);
        mTop_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        mMore_ima = (ImageView) findViewById(R.id.more_ima);
        mUserPhoto = (CircleImageView) findViewById(R.id.userPhoto);
        mRolle_txt = (TextView) findViewById(R.id.rolle_txt);
        mGrade_txt = (TextView) findViewById(R.id.grade_txt);
        mUsername_txt = (TextView) findViewById(R.id.username_txt);
        mText_fen = (TextView) findViewById(R.id.text_fen);
        mText_num = (TextView) findViewById(R.id.text_num);
        mComment_edt = (EditText) findViewById(R.id.comment_edt);
        mSubmit = (TextView) findViewById(R.id.submit);
        mRatingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
        mRatingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
        if (roleId.equals("hz")) {
            // Reads from the same bundle again, because which extras exist depends on roleId.
            hzUserId = bd.getString("hzUserId");
            huozhu = bd.getString("huozhu");
            // The literal string "null" is treated like an empty value, so the bare role label is
            // shown instead of "null·货主".
            if (!TextUtils.isEmpty(huozhu) && !huozhu.equals("null")) {
                mUsername_txt.setText(huozhu + "·货主");
            } else {
                mUsername_txt.setText("货主");
            }
            // For "hz" the count and average are not in the extras; getTaskList fills them and may
            // replace the name set above.
            getTaskList();
        } else if (roleId.equals("cz")) {
            orders = bd.getString("orders");
            name = bd.getString("name");
            avg = bd.getString("avg");
            if (!TextUtils.isEmpty(name) && !name.equals("null")) {
                mUsername_txt.setText(name + "·车主");
            } else {
                mUsername_txt.setText("车主");
            }
            // Example: avg "4.5" shows the score text and sets ratingBar1 to 4.5 stars; a missing
            // average hides the score text entirely.
            if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
                mText_fen.setVisibility(View.VISIBLE);
                mRatingBar1.setRating(Float.parseFloat(avg));
                mText_fen.setText(avg);
            }else{
                mText_fen.setVisibility(View.GONE);
            }

            mText_num.setText(orders + "单");
            byEvaluationId = bd.getString("byEvaluationId");
        } else if (roleId.equals("sj")) {
            orders = bd.getString("orders");
            name = bd.getString("name");
            avg = bd.getString("avg");
            if (!TextUtils.isEmpty(name) && !name.equals("null")) {
                mUsername_txt.setText(name + "·司机");
            } else {
                mUsername_txt.setText("司机");
            }
            // Unlike the "cz" branch, text_fen visibility is left as it is when no average is
            // given.
            if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
                mRatingBar1.setRating(Float.parseFloat(avg));
                mText_fen.setText(avg);
            }
            mText_num.setText(orders + "单");
            byEvaluationId = bd.getString("byEvaluationId");
        }
        mTop_title.setText("评价");
        mMore_ima.setOnClickListener(this);
        top_left.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Keeps the "n/500" counter under the comment box updated as the user types.
        mComment_edt.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void initData() {
        // The listener truncates the rating to an int, so 4.5 shows the 4-point label; a rating
        // below 1 matches no case and leaves the previous label in place.
        mRatingBar2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                int fen = (int) rating;
                if (fen == 1) {
                    mGrade_txt.setText("1分 - 非常不满意");
                } else if (fen == 2) {
                    mGrade_txt.setText("2分 - 不满意");
                } else if (fen == 3) {
                    mGrade_txt.setText("3分 - 一般");
                } else if (fen == 4) {
                    mGrade_txt.setText("4分 - 满意");
                } else if (fen == 5) {
                    mGrade_txt.setText("5分 - 非常满意");
                }
            }
        });
    }

    /**
     * Only afterTextChanged does work; the 500 is shown as the limit but nothing here stops longer
     * input.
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
            if (s.length() > 0) {
                // Example: 12 characters typed gives "12/500".
                String txt = String.format("%s/%s", s.length(), 500);
                textView_words_count.setText(txt);
            } else {
                textView_words_count.setText("0/500");
            }
        }
    };

    /**
     * Looks up the cargo owner's order count and average score by sending hzUserId as "q" together
     * with orderId.
     */
    private void getTaskList() {
        final String url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_getHuoZhuByChezheEvaluate.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("q", hzUserId);
        params.put("orderId", orderId);
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                // The wait dialog shown here is hidden in both onFailure and onFinish.
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // getString throws if "orders" or "avg" is missing; the catch below then
                    // leaves the header as initView set it.
                    String orders = json.getString("orders");
                    // Saved so a later tap on more_ima can pass the count to MyEvaluateActivity.
                    numm = orders;
                    String avg = json.getString("avg");
                    // optString falls back to "", so a missing name still overwrites the label,
                    // leaving just "·货主".
                    String huozhuName = json.optString("huozhuName", "");
                    mUsername_txt.setText(huozhuName + "·货主");

                    mText_num.setText(orders + "单");
                    // Same rule as initView: an empty or "null" average hides the score text
                    // instead of parsing it.
                    if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
                        mText_fen.setVisibility(View.VISIBLE);
                        mText_fen.setText(avg);
                        mRatingBar1.setRating(Float.parseFloat(avg));
                    }else{
                        mText_fen.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // Failure is only logged with the error number and message; the header keeps the
                // values from initView.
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
     * 提交评价信息
     */
    private void submitEva() {
        // Only ratingBar2 is submitted; ratingBar1 shows the other party's existing average.
        float rf = mRatingBar2.getRating();
        // Truncation means a half star is dropped, e.g. 3.5 is sent as 3 and 0.5 is refused below.
        int rft = (int) rf;
        if (rft < 1) {
            Toast.makeText(this, "请打分", Toast.LENGTH_SHORT).show();
        } else {
            final String co = mComment_edt.getText().toString();
            // Both a score of at least 1 and a non-empty comment are required before any request
            // is made.
            if (TextUtils.isEmpty(co)) {
                Toast.makeText(this, "请输入评论", Toast.LENGTH_SHORT).show();
            } else {
                final String url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_add.action";
                HttpParams params = ApiHttpClient.getParams();
                // The appraiser is always the logged-in user from StruckConfig, not a value from
                // the Intent.
                params.put("appraiserId", StruckConfig.getUserUid());
                params.put("orderId", orderId);
                params.put("score", rft);
                params.put("role", role);
                // roleId picks the memo code: "hz" sends 3 with hzUserId as the evaluated id, "cz"
                // sends 2 and "sj" sends 1, both with the byEvaluationId extra and carId.
                if (roleId.equals("hz")) {
                    params.put("memo", 3);
                    params.put("byEvaluationId", hzUserId);
                } else if (roleId.equals("cz")) {
                    params.put("memo", 2);
                    params.put("byEvaluationId", byEvaluationId);
                    params.put("carId", carId);
                } else if (roleId.equals("sj")) {
                    params.put("carId", carId);
                    params.put("memo", 1);
                    params.put("byEvaluationId", byEvaluationId);
                }
                if(!TextUtils.isEmpty(co)){
                    params.put("text", co);
                }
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
                            // Both keys must be present; msg is shown to the user whether the
                            // server accepts or rejects the evaluation.
                            boolean success = json.getBoolean("success");
                            String msg = json.getString("msg");
                            if (success) {
                                showLongToast(msg);
                                //通知刷新页面
                                if (role.equals("hz")) {
                                    BaseEvent event = new BaseEvent(124,"");
                                    EventBus.getDefault().post(event);
                                    if(roleId.equals("cz")||roleId.equals("sj")){
                                        BaseEvent event1 = new BaseEvent(127,"1");
                                        EventBus.getDefault().post(event1);
                                    }

                                } else if (role.equals("cz")) {
                                    BaseEvent event = new BaseEvent(125,"");
                                    EventBus.getDefault().post(event);
                                } else if (role.equals("sj")) {
                                    BaseEvent event = new BaseEvent(126,"");
                                    EventBus.getDefault().post(event);
                                }
                                // Event 1000 is posted after every successful submission, whatever
                                // the role.
                                EventBus.getDefault().post(new BaseEvent(1000,null));
                                // The screen closes only after the events are posted; on a
                                // rejection it stays open so the user can change the input and
                                // resend.
                                finish();
                            } else {
                                showLongToast(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                        // A transport failure is only logged and the dialog dismissed, so the
                        // entered score and comment remain for another try.
                        Logger.d(String.format("url:%s\nt:%s", url, msg));
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
            }
        }
    }

}
