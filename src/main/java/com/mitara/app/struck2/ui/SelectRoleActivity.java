/*
 * Lets the user pick one of three rows on a role screen and, for two of them, reports the pick to
 * the server before moving on. initData copies the phone extra into the phone field. initView
 * wires the first three rows to view_listener. That listener either jumps to MainActivity and
 * closes, or posts a feedback record through appendFeedback and opens IdCardActivity with a role
 * number. After the IdCardActivity launch this screen stays open, and it closes only when a
 * BaseEvent of type 169 reaches onEventMainThread.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 选择角色页
 * 1:车主;2:司机
 */
public class SelectRoleActivity extends BaseActivity {



    private FrameLayout frameLayout_bar;
    private LinearLayout linearLayout_l;
    private ImageView imageview_l;
    private TextView textView_title;
    private LinearLayout linearLayout_r;
    private TextView textView_r;
    private RelativeLayout relativeLayout_1;
    private RelativeLayout relativeLayout_2;
    private TextView textView2_2;
    private TextView textView3_2;
    private TextView textView4_2;
    private RelativeLayout relativeLayout_3;
    private TextView textView2_3;
    private TextView textView3_3;
    private TextView textView4_3;
    private RelativeLayout relativeLayout_4;
    private TextView textView5_1;
    private TextView textView5_2;




    /**
     * Set in initData and sent as the name parameter of every feedback post; it is null when the
     * launching intent carries no phone extra.
     */
    String phone;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_role;
    }

    @Override
    public void onClick(View view) {

    }

    private void bindViews() {

    }

    @Override
    public void initView() {
        bindViews();

        frameLayout_bar = (FrameLayout) this.findViewById(R.id.frameLayout_bar);
        linearLayout_l  = (LinearLayout) this.findViewById(R.id.linearLayout_l);
        imageview_l     = (ImageView) this.findViewById(R.id.imageview_l);
        textView_title  = (TextView) this.findViewById(R.id.textView_title);
        linearLayout_r  = (LinearLayout) this.findViewById(R.id.linearLayout_r);
        textView_r      = (TextView) this.findViewById(R.id.textView_r);
        relativeLayout_1= (RelativeLayout) this.findViewById(R.id.relativeLayout_1);

        relativeLayout_2= (RelativeLayout) this.findViewById(R.id.relativeLayout_2);
        textView2_2     = (TextView) this.findViewById(R.id.textView2_2);
        textView3_2     = (TextView) this.findViewById(R.id.textView3_2);
        textView4_2     = (TextView) this.findViewById(R.id.textView4_2);

        relativeLayout_3= (RelativeLayout) this.findViewById(R.id.relativeLayout_3);
        textView2_3     = (TextView) this.findViewById(R.id.textView2_3);
        textView3_3     = (TextView) this.findViewById(R.id.textView3_3);
        textView4_3     = (TextView) this.findViewById(R.id.textView4_3);

        relativeLayout_4= (RelativeLayout) this.findViewById(R.id.relativeLayout_4);
        textView5_1     = (TextView) this.findViewById(R.id.textView5_1);
        textView5_2     = (TextView) this.findViewById(R.id.textView5_2);


        // Html.fromHtml turns the &quot; entities into quote marks and renders the navigation
        // phrase in grey, which plain setText would show as raw markup.
        textView5_2.setText(Html.fromHtml("在首页&quot;<font color=\"#989898\">顶部导航</font>&quot;中可以切换身份"));
        // Only the first three rows get the listener; relativeLayout_4 and the text views are
        // looked up but not made clickable here.
        relativeLayout_1.setOnClickListener(view_listener);
        relativeLayout_2.setOnClickListener(view_listener);
        relativeLayout_3.setOnClickListener(view_listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, where finish may be called; any other
     * event type leaves the screen open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (event.getType() == 169) {
            finish();
        }
    }

    @Override
    public void initData() {
        Intent it = getIntent();
        phone = it.getStringExtra("phone");
    }


    View.OnClickListener view_listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int viewid = view.getId();
            switch (viewid) {
                // The first row skips both the feedback post and the ID card step: it opens
                // MainActivity with action 102 and finishes, so going back does not return here.
                case R.id.relativeLayout_1:
                {
                    Intent it = new Intent(SelectRoleActivity.this, MainActivity.class);
                    it.putExtra("action", "102");
                    startActivity(it);
                    finish();
                }break;

                case R.id.relativeLayout_2:
                {
                    // The post and the launch are independent, so IdCardActivity opens whatever
                    // the request's outcome, and this screen is not finished.
                    appendFeedback("cz");

                    Intent it = new Intent(SelectRoleActivity.this, IdCardActivity.class);
                    it.putExtra("a", 1);
                    startActivity(it);
                }break;

                case R.id.relativeLayout_3:
                {

                    appendFeedback("sj");

                    Intent it = new Intent(SelectRoleActivity.this, IdCardActivity.class);
                    it.putExtra("a", 2);
                    startActivity(it);
                }break;
            }
        }
    };




    /**
     * Builds the feedback request from the stored user id, the phone field and the role code, then
     * posts it with a wait dialog around the call. The title parameter is set only for cz or sj,
     * compared case-insensitively; any other code is sent without a title.
     */
    private void appendFeedback(String roleid) {
        String url = StruckConfig.getUrlHostPrefix()
                + "userAdvSignRegController/doNotNeedSession_appendFeedback.action";
        // 构建请求参数集合
        HttpParams params = ApiHttpClient.getParams();

        String userid = StruckConfig.getUserUid();
        params.put("userid", userid);
        params.put("name", phone);
        params.put("roleid", roleid);
        if(roleid.equalsIgnoreCase("cz")){
            params.put("title", "该用户有意向注册车主");
        }else if(roleid.equalsIgnoreCase("sj")){
            params.put("title", "该用户有意向注册司机");
        }

        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
                showWaitDialog("...loading...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // A successful reply is only logged and read for msg; a body that is not JSON or
                // lacks msg ends in the printed JSONException, with nothing shown to the user.
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject jso = new JSONObject(t);
                    String msg = jso.getString("msg");


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo -1 is replaced by a fixed connection-failure text, and any other code
                // keeps the server's message; errorNo 500 with strMsg Server Error gives Server
                // Error(error=500).
                String msg = String.format("%s(error=%s)",
                        (errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg), errorNo);

                Logger.d(String.format("url:%s\nt:%s", url, msg));
                showShortToast(msg);
                // dismissDialog is called both here and in onFinish, so the failure path closes
                // the dialog on its own.
                dismissDialog();
            }

            @Override
            public void onFinish() {
                dismissDialog();
            }
        });
    }

}
