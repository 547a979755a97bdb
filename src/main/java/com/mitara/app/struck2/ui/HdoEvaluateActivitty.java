/*
 * Displays and submits ratings for the two people on one order, shown in a _c panel and an _s
 * panel, and keyed by orderId and carId. initView reads the launch extras and picks a read-only or
 * editable mode. initData calls getTaskList, which fills both panels and aList from the server and
 * then calls jisuan. jisuan decides whether to show hongbao and, when the _c person is already
 * rated, calls getTaskList1 so changeView can render the stored reviews read-only. The user ids
 * fetched first are shared state: the more buttons, getTaskList1 and subMit all depend on them.
 * subMit posts both reviews in one request, and hongbao shares a WeChat page built around an OAuth
 * authorize link.
 */
package com.mitara.app.struck2.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.mitara.app.struck2.bean.EvaInfo;
import com.mitara.app.struck2.bean.Evaluate;
import com.mitara.app.struck2.widget.CircleImageView;
import com.mitara.app.struck2.widget.TextViewContent;
import com.mitara.app.struck2.wx.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

public class HdoEvaluateActivitty extends BaseActivity {

    private TextView mTop_title;
    private LinearLayout top_left;
    private ImageView hongbao;
    private TextView mShuo_m;
    private LinearLayout mLinea_cz;
    private CircleImageView mUserPhoto_c;
    private TextView mRolle_txt_c;
    private TextView mUsername_txt_c;
    private RatingBar mRatingBar1_c;
    private TextView mText_fen_c;
    private TextView mText_num_c;
    private ImageView mMore_ima_c;
    private TextView mScore_level_c;
    private RatingBar mRatingBar2_c;
    private TextViewContent mComment_edt_c;

    private LinearLayout mLinea_sj;
    private CircleImageView mUserPhoto_s;
    private TextView mRolle_txt_s;
    private TextView mUsername_txt_s;
    private RatingBar mRatingBar1_s;
    private TextView mText_fen_s;
    private TextView mText_num_s;
    private ImageView mMore_ima_s;
    private TextView mScore_level_s;
    private RatingBar mRatingBar2_s;
    private TextViewContent mComment_edt_s;

    private TextView mSubmit;

    /**
     * Mode flag read from the extras. 0 gives a read-only view and 1 gives an editable form; it
     * stays -1 when the activity gets no extras, and then initView applies neither mode.
     */
    private int where = -1;
    /**
     * One Evaluate per person returned by getTaskList, tagged 1 for the "dg" row and 2 for each
     * "dg1" row. jisuan reads only their hasEvaluate flags.
     */
    private List<Evaluate> aList = new ArrayList<Evaluate>();

    private String orderId;
    private String carId;
    /**
     * Both ids stay null until getTaskList succeeds. The more buttons, getTaskList1 and subMit
     * check or send them, so they work only after the first load.
     */
    private String czUserId;
    private String sjUserId;
    private String czName;
    private String sjName;
    /**
     * Compared with "0" in jisuan; any other value, including null, keeps the hongbao image hidden
     * there.
     */
    private String isRed;
    /**
     * Taken from the server rows. A true value for _c makes jisuan load the stored reviews and
     * makes subMit leave out the _c fields.
     */
    private boolean hasEvaluate_c = false;
    private boolean hasEvaluate_s = false;

    /**
     * Stored reviews parsed by getTaskList1 and drawn by changeView. Each entry's memo chooses
     * which panel it fills.
     */
    private List<EvaInfo> mList = new ArrayList<EvaInfo>();

    /**
     * Scans every installed package for an exact match on the WeChat package name and returns true
     * at the first hit. A null list or no match gives false. The result is only as complete as the
     * package list the system returns to this app.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hdoevaluate;
    }

    @Override
    public void onClick(View v) {
        // Each view id is routed to one action. Ids that have no case fall through and do nothing.
        switch (v.getId()) {
            case R.id.submit:
                subMit();
                break;
            case R.id.hongbao:
                sendToWx();
                break;
            case R.id.more_ima_c:
                // Before getTaskList has returned, czUserId is empty and the tap is ignored. This
                // stops AllEvaluateActivity from opening without a target id.
                if(!TextUtils.isEmpty(czUserId)) {
                    Intent czIntent = new Intent(this, AllEvaluateActivity.class);
                    czIntent.putExtra("roleId", "cz");
                    czIntent.putExtra("orderId", orderId);
                    czIntent.putExtra("byEvaluationId", czUserId);
                    czIntent.putExtra("location", 1);
                    czIntent.putExtra("name", czName);
                    startActivity(czIntent);
                }
                break;
            case R.id.more_ima_s:
                // Mirrors the _c branch for the _s person, passing role "sj", sjUserId and sjName.
                if(!TextUtils.isEmpty(sjUserId)) {
                Intent sjIntent = new Intent(this, AllEvaluateActivity.class);
                sjIntent.putExtra("roleId", "sj");
                sjIntent.putExtra("orderId", orderId);
                sjIntent.putExtra("byEvaluationId", sjUserId);
                sjIntent.putExtra("location", 1);
                sjIntent.putExtra("name", sjName);
                startActivity(sjIntent);
                }
                break;
            case R.id.top_left:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // When a bundle exists but has no "where" key, Bundle.getInt returns 0, so that launch
        // opens in read-only mode. With no bundle at all, where stays -1.
        Bundle bd = getIntent().getExtras();
        if(null != bd) {
            orderId = bd.getString("orderId");
            carId = bd.getString("carId");
            where = bd.getInt("where");
            isRed = bd.getString("isRed");
        }
        mTop_title = (TextView) findViewById(R.id.top_title);
        top_left = (LinearLayout) findViewById(R.id.top_left);
        hongbao = (ImageView) findViewById(R.id.hongbao);
        mShuo_m = (TextView) findViewById(R.id.shuo_m);
        mLinea_cz = (LinearLayout) findViewById(R.id.linea_cz);
        mUserPhoto_c = (CircleImageView) findViewById(R.id.userPhoto_c);
        mRolle_txt_c = (TextView) findViewById(R.id.rolle_txt_c);
        mUsername_txt_c = (TextView) findViewById(R.id.username_txt_c);
        mRatingBar1_c = (RatingBar) findViewById(R.id.ratingBar1_c);
        mText_fen_c = (TextView) findViewById(R.id.text_fen_c);
        mText_num_c = (TextView) findViewById(R.id.text_num_c);
        mMore_ima_c = (ImageView) findViewById(R.id.more_ima_c);
        mScore_level_c = (TextView) findViewById(R.id.score_level_c);
        mRatingBar2_c = (RatingBar) findViewById(R.id.ratingBar2_c);
        mComment_edt_c = (TextViewContent) findViewById(R.id.comment_edt_c);
        mLinea_sj = (LinearLayout) findViewById(R.id.linea_sj);
        mUserPhoto_s = (CircleImageView) findViewById(R.id.userPhoto_s);
        mRolle_txt_s = (TextView) findViewById(R.id.rolle_txt_s);
        mUsername_txt_s = (TextView) findViewById(R.id.username_txt_s);
        mRatingBar1_s = (RatingBar) findViewById(R.id.ratingBar1_s);
        mText_fen_s = (TextView) findViewById(R.id.text_fen_s);
        mText_num_s = (TextView) findViewById(R.id.text_num_s);
        mMore_ima_s = (ImageView) findViewById(R.id.more_ima_s);
        mScore_level_s = (TextView) findViewById(R.id.score_level_s);
        mRatingBar2_s = (RatingBar) findViewById(R.id.ratingBar2_s);
        mComment_edt_s = (TextViewContent) findViewById(R.id.comment_edt_s);
        mSubmit = (TextView) findViewById(R.id.submit);
        // One listener, the activity's onClick, handles all five clickable views.
        top_left.setOnClickListener(this);
        hongbao.setOnClickListener(this);
        mMore_ima_c.setOnClickListener(this);
        mMore_ima_s.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // Read-only mode locks both rating bars and both comment fields and hides submit. Editable
        // mode only turns the comment fields and submit back on, and relies on the layout defaults
        // for the bars.
        if(where == 0) {
            mTop_title.setText("查看评价");
            mRatingBar2_c.setIsIndicator(true);
            mRatingBar2_s.setIsIndicator(true);
            mComment_edt_c.setEnabled(false);
            mComment_edt_s.setEnabled(false);
            mSubmit.setVisibility(View.GONE);
        } else if(where == 1) {
            mTop_title.setText("评价");
            mComment_edt_c.setEnabled(true);
            mComment_edt_s.setEnabled(true);
            mSubmit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The network load starts before the listeners are attached. Its results arrive later in
        // callbacks, so the listeners are in place before changeView calls setRating.
        getTaskList();
        mRatingBar2_c.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // The cast truncates toward zero, so a 3.5 rating shows the 3-star label. Any
                // result outside 1 to 5, such as 0 after clearing, blanks the label.
                int star = (int) rating;
                if (star == 1) {
                    mScore_level_c.setText("1分-非常不满意");
                } else if (star == 2) {
                    mScore_level_c.setText("2分-不满意");
                } else if (star == 3) {
                    mScore_level_c.setText("3分-一般");
                } else if (star == 4) {
                    mScore_level_c.setText("4分-满意");
                } else if (star == 5) {
                    mScore_level_c.setText("5分-非常满意");
                } else {
                    mScore_level_c.setText("");
                }
            }
        });

        mRatingBar2_s.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                // Same truncation and label mapping as the _c bar, applied to the _s bar and its
                // label.
                int star = (int) rating;
                if (star == 1) {
                    mScore_level_s.setText("1分-非常不满意");
                } else if (star == 2) {
                    mScore_level_s.setText("2分-不满意");
                } else if (star == 3) {
                    mScore_level_s.setText("3分-一般");
                } else if (star == 4) {
                    mScore_level_s.setText("4分-满意");
                } else if (star == 5) {
                    mScore_level_s.setText("5分-非常满意");
                } else {
                    mScore_level_s.setText("");
                }
            }
        });
    }

    /**
     * 获取页面数据
     */
    private void getTaskList() {
        // Fetches both people tied to the order and their average scores. It fills the two header
        // panels, appends to aList, and then hands off to jisuan.
        String url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_getChezheByHuoZhuEvaluate.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("orderId", orderId);
        params.put("carId", carId);
        // "q" carries carId as well, alongside the "carId" key.
        params.put("q", carId);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // The wait dialog opened here is closed in onFinish and also in onFailure.
                showWaitDialog("...正在获取...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    // In "dg" only the first row is used, and only when total is above 0. A total
                    // of 0 leaves the _c panel, czUserId and hasEvaluate_c unchanged.
                    JSONObject bg = json.getJSONObject("dg");
                    int total = bg.getInt("total");
                    if (total > 0) {
                        JSONArray arr = bg.getJSONArray("rows");
                        JSONObject obj = arr.getJSONObject(0);
                        czName = obj.getString("realName");
                        czUserId = obj.getString("userId");
                        // This local orderId shadows the field. Only the Evaluate entry receives
                        // the server's value; the field keeps the one from the extras.
                        String orderId = obj.getString("orderId");
                        String avg = obj.getString("avg");
                        String orders = obj.getString("orders");
                        hasEvaluate_c = obj.getBoolean("hasEvaluate");
                        // The checks skip empty values and the literal text "null", which is how a
                        // JSON null can come back from getString. Those values leave the default
                        // view contents in place.
                        if (!TextUtils.isEmpty(czName) && !czName.equals("null")) {
                            mUsername_txt_c.setText(czName);
                        }
                        if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
                            // parseFloat accepts decimals, so an avg of "4.5" shows four and a
                            // half stars and the same text beside them.
                            mRatingBar1_c.setRating(Float.parseFloat(avg));
                            mText_fen_c.setText(avg);
                        }
                        mText_num_c.setText(orders + "单");
                        mRolle_txt_c.setText("车主");
                        aList.add(new Evaluate(1, czName, czUserId, orderId, avg, orders, hasEvaluate_c));
                    }
                    JSONObject bg1 = json.getJSONObject("dg1");
                    int total1 = bg1.getInt("total");
                    if(total1 > 0) {
                        JSONArray arr1 = bg1.getJSONArray("rows");
                        // Every "dg1" row overwrites the _s fields and views. With two rows, the
                        // second one's name, id and hasEvaluate flag remain, while aList still
                        // gains one entry for each row.
                        for (int i = 0; i < arr1.length(); i++) {
                            JSONObject obj1 = arr1.getJSONObject(i);
                            sjName = obj1.getString("sname");
                            sjUserId = obj1.getString("userId");
                            String orderId = obj1.getString("orderId");
                            String avg = obj1.getString("avg");
                            String orders = obj1.getString("orders");
                            hasEvaluate_s = obj1.getBoolean("hasEvaluate");
                            if (!TextUtils.isEmpty(sjName) && !sjName.equals("null")) {
                                mUsername_txt_s.setText(sjName);
                            }
                            if (!TextUtils.isEmpty(avg) && !avg.equals("null")) {
                                mRatingBar1_s.setRating(Float.parseFloat(avg));
                                mText_fen_s.setText(avg);
                            }
                            mText_num_s.setText(orders + "单");
                            mRolle_txt_s.setText("司机");
                            aList.add(new Evaluate(2, sjName, sjUserId, orderId, avg, orders, hasEvaluate_s));
                        }
                    }
                    // jisuan runs only after both blocks have parsed. A JSONException, for example
                    // from a missing "dg1", skips it, so hongbao and the stored reviews are never
                    // handled.
                    jisuan();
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
     * Decides whether hongbao becomes visible and whether stored reviews should be loaded.
     * ishongbao stays true only when every aList entry reports hasEvaluate. For example, entries
     * flagged true and false leave it false, while an empty list leaves it true.
     */
    private void jisuan() {
        boolean ishongbao = true;
        for (int i = 0; i < aList.size(); i++) {
            if (!aList.get(i).isHasEvaluate()) {
                ishongbao = false;
            }
        }
        // This method only ever shows the image and never hides it. It shows it only when isRed
        // equals "0".
        if (ishongbao && "0".equals(isRed)) {
            hongbao.setVisibility(View.VISIBLE);
        }
        // Only the _c flag triggers the load; hasEvaluate_s alone does not fetch the stored
        // reviews.
        if (hasEvaluate_c) {
            getTaskList1();
        }
    }

    /**
     * Writes each stored review into one panel and locks that panel. A memo of "2" targets the _c
     * views, "1" targets the _s views, and any other memo is ignored. Later entries for the same
     * panel overwrite earlier ones.
     */
    private void changeView() {
        for(int i=0; i<mList.size();i++) {
            String memo = mList.get(i).getMemo();
            String score = mList.get(i).getScore();
            String text = mList.get(i).getText();
            if ("2".equals(memo)) {
                if(!TextUtils.isEmpty(score) && !"null".equals(score)) {
                    mRatingBar2_c.setRating(Float.parseFloat(score));
                    // parseInt expects a whole-number score. For example, "4" sets four stars and
                    // the 4-star label.
                    int star = Integer.parseInt(score);
                    if (star == 1) {
                        mScore_level_c.setText("1分-非常不满意");
                    } else if (star == 2) {
                        mScore_level_c.setText("2分-不满意");
                    } else if (star == 3) {
                        mScore_level_c.setText("3分-一般");
                    } else if (star == 4) {
                        mScore_level_c.setText("4分-满意");
                    } else if (star == 5) {
                        mScore_level_c.setText("5分-非常满意");
                    } else {
                        mScore_level_c.setText("");
                    }
                }
                // The comment text is set even when the score was skipped as empty or "null".
                mComment_edt_c.setText(text);
                // Locking after filling keeps a stored review from being edited in place.
                mRatingBar2_c.setIsIndicator(true);
                mComment_edt_c.setEnabled(false);
            } else if ("1".equals(memo)) {
                if(!TextUtils.isEmpty(score) && !"null".equals(score)) {
                    mRatingBar2_s.setRating(Float.parseFloat(score));
                    int star = Integer.parseInt(score);
                    if (star == 1) {
                        mScore_level_s.setText("1分-非常不满意");
                    } else if (star == 2) {
                        mScore_level_s.setText("2分-不满意");
                    } else if (star == 3) {
                        mScore_level_s.setText("3分-一般");
                    } else if (star == 4) {
                        mScore_level_s.setText("4分-满意");
                    } else if (star == 5) {
                        mScore_level_s.setText("5分-非常满意");
                    } else {
                        mScore_level_s.setText("");
                    }
                }
                mComment_edt_s.setText(text);
                mRatingBar2_s.setIsIndicator(true);
                mComment_edt_s.setEnabled(false);
            }
        }
    }
    /**
     * Loads the reviews already stored for the order. Its request always carries czUserId as
     * byEvaluationId, and it then calls changeView.
     */
    private void getTaskList1() {
        String url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_getEvaluateNew.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("byEvaluationId", czUserId);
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
                    JSONArray arr = json.getJSONArray("objs");
                    // Only a non-empty "objs" array clears aList, and mList is the list that then
                    // grows. mList is never cleared here, so a repeated call adds the entries
                    // again.
                    if (arr.length() > 0) {
                    aList.clear();
                    }
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject obj = arr.getJSONObject(i);
                        String memo = obj.getString("memo");
                        String score = obj.getString("score");
                        String text = obj.getString("text");
                        // Scores and texts are kept as strings; changeView parses them later.
                        mList.add(new EvaInfo(memo, score, text));
                    }
                    changeView();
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
     * 提交评价
     */
    private void subMit() {
        // Without both user ids there is nothing to target, so the tap reloads the page data
        // instead of submitting. The user must tap again once the load has finished.
        if(TextUtils.isEmpty(czUserId) || TextUtils.isEmpty(sjUserId)) {
            getTaskList();
        } else {
            String url = StruckConfig.getUrlHostPrefix() + "evaluateController/doNotNeedSession_add.action";
            HttpParams params = ApiHttpClient.getParams();
            params.put("appraiserId", StruckConfig.getUserUid());
            params.put("orderId", orderId);
            // One request carries both reviews: the _c fields under the plain names and the _s
            // fields under the names ending in "Sj".
            params.put("isMerge", "true");
            params.put("memo", 2);
            params.put("role", "hz");
            params.put("carId", carId);
            float score = mRatingBar2_c.getRating();
            // When _c is already rated, its score, text and target id are left out, and only the
            // _s review is checked and sent.
            if (!hasEvaluate_c) {
                // A 0.5 rating truncates to 0 and is rejected, as is an unrated bar. Each
                // validation failure shows a toast and returns before any request is made.
                if ((int) score < 1) {
                    Toast.makeText(this, "请给车主打分", Toast.LENGTH_SHORT).show();
                    return;
                }
                String co = mComment_edt_c.getText().toString();
                if (TextUtils.isEmpty(co)) {
                    Toast.makeText(this, "请给车主输入评论", Toast.LENGTH_SHORT).show();
                    return;
                }
                params.put("byEvaluationId", czUserId);
                // Scores go to the server as whole stars, so a 4.5 rating is sent as 4.
                params.put("score", (int) score);
                params.put("text", co);
            }
            float score_s = mRatingBar2_s.getRating();
            // The _s review is always required, whether or not hasEvaluate_s is set.
            if ((int) score_s < 1) {
                Toast.makeText(this, "请给司机打分", Toast.LENGTH_SHORT).show();
                return;
            }
            String co_s = mComment_edt_s.getText().toString();
            if (TextUtils.isEmpty(co_s)) {
                Toast.makeText(this, "请给司机输入评论", Toast.LENGTH_SHORT).show();
                return;
            }

            params.put("byEvaluationIdSj", sjUserId);
            params.put("scoreSj", (int) score_s);
            params.put("textSj", co_s);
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
                        boolean success = json.getBoolean("success");
                        String msg = json.getString("msg");
                        // On success the form is locked the same way as in read-only mode, and
                        // hongbao is shown without the isRed check that jisuan applies.
                        if (success) {
                            showLongToast(msg);
                            hongbao.setVisibility(View.VISIBLE);
                            mSubmit.setVisibility(View.GONE);
                            mRatingBar2_c.setIsIndicator(true);
                            mRatingBar2_s.setIsIndicator(true);
                            mComment_edt_c.setEnabled(false);
                            mComment_edt_s.setEnabled(false);

                            // Broadcasts event code 124 with an empty payload on the default
                            // EventBus, so other subscribers can react to the finished submission.
                            BaseEvent event = new BaseEvent(124, "");
                            EventBus.getDefault().post(event);
                        } else {
                            // On failure the server's msg is shown and the form stays editable for
                            // another try.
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
    /**
     * 分享到微信
     */
    private void sendToWx() {
        // Without the WeChat app the user gets a toast and nothing is sent.
        if(!isWeixinAvilible(HdoEvaluateActivitty.this)){
            Toast.makeText(getApplicationContext(), "您的手机还没有安装微信!请先下载微信", Toast.LENGTH_SHORT).show();
        }else {
            // The API object is created for each share and is not registered here before sendReq.
            IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl =  getHongBaoShareUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = "分享给朋友领红包";
            msg.description = "分享成功后到微信里领取红包!";
            // The logo is encoded into thumbData as the thumbnail. The true argument passed to
            // bmpToByteArray goes with the bitmap being created just for this message.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
            msg.thumbData = Util.bmpToByteArray(thumb, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // WXSceneSession sends the page to a single chat rather than to a timeline.
            req.scene = SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
        }
    }

    /**
     * Builds a request tag that is unique per call by appending the current time in milliseconds.
     * For example, "webpage" at 12345 ms gives "webpage12345", and a null type gives "12345".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 生成分享红包的微信授权链接
     */
    private String getHongBaoShareUrl() {
        // The inner callback URL carries the current user id, the order and the car as query
        // values.
        String source = StruckConfig.getUrlHost() + String.format("struck2wechat/oauthServlet?userId=%s&orderId=%s&carId=%s",StruckConfig.getUserUid(),orderId, carId);
        String result = source;
        try {
            // The whole callback is URL-encoded so that its own ?, & and = do not split the outer
            // query where it becomes redirect_uri. UTF-8 is always supported in Java, so the raw
            // fallback in the catch is not reached in practice.
            result = URLEncoder.encode(source, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = result;
        String root = "https://open.weixin.qq.com/connect/oauth2/authorize?appid=YOUR_WX_OAUTH_APP_ID&redirect_uri=";
        // The encoded callback becomes the redirect target of an OAuth authorize request using
        // response_type=code and scope snsapi_base. The fragment after # is added last, after
        // every query parameter.
        String tailer = root + url + "&response_type=code&scope=snsapi_base&state=STATE#wechat_redirect";
        return tailer;
    }

}
