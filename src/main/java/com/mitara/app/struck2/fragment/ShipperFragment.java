/*
 * Drives the shipper home screen: a set of tiles that open other activities, and a rolling text
 * line that shows the newest locally stored push message whose Messagetype is -1. The fragment
 * registers with the default EventBus in onCreateView and unregisters in onDestroy. In between, an
 * event of type 122 queries the greenDAO database again and redraws the line. Redrawing reads the
 * message's context JSON and turns its time, name, places and price into HTML for the
 * AutoTextView. initView also starts the frame animation on mMain_laba and attaches this fragment
 * as the click listener of every tile.
 */
package com.mitara.app.struck2.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.ui.EnquiryActivity;
import com.mitara.app.struck2.ui.MoreOrderActivity;
import com.mitara.app.struck2.ui.MyCheDuiActivity;
import com.mitara.app.struck2.ui.MyOrderActivity;
import com.mitara.app.struck2.ui.RouteSetActivity;
import com.mitara.app.struck2.ui.SubAccountListActivity;
import com.mitara.app.struck2.widget.AutoTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipperFragment extends Fragment implements View.OnClickListener {
    private AutoTextView mRoll_info;
    private TextView mMore_info;
    private LinearLayout mBidding;
    private LinearLayout mMy_line;
    private LinearLayout mMy_driver;
    private LinearLayout mMy_car;
    private LinearLayout mContract;
    private TextView mHeadline;
    private ImageView mMain_laba;
    private AnimationDrawable animationDrawable;
    /**
     * Replaced as a whole on every query, and holds at most one message because the query uses
     * limit(1).
     */
    private List<PushMsg> pushMsgList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check is needed because onCreateView can run again on the same fragment instance,
        // and EventBus throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        View view = inflater.inflate(R.layout.fragment_shipper, null);
        mRoll_info = (AutoTextView) view.findViewById(R.id.roll_info);
        mMore_info = (TextView) view.findViewById(R.id.more_info);
        mBidding = (LinearLayout) view.findViewById(R.id.bidding);
        mMy_line = (LinearLayout) view.findViewById(R.id.my_line);
        mMy_driver = (LinearLayout) view.findViewById(R.id.my_driver);
        mMy_car = (LinearLayout) view.findViewById(R.id.my_car);
        mContract = (LinearLayout) view.findViewById(R.id.contract);
        mHeadline = (TextView) view.findViewById(R.id.headline);
        mMain_laba = (ImageView) view.findViewById(R.id.main_laba);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Dispatches on the view id, and the targets do not follow the id names: my_driver opens
     * RouteSetActivity, my_line opens EnquiryActivity and contract opens SubAccountListActivity.
     * bidding only shows a toast.
     */
    @Override
    public void onClick(View v) {
        StruckConfig.getJurisdiction();
        Intent intent;
        switch (v.getId()) {
            case R.id.my_order:
                intent = new Intent(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;

            case R.id.bidding:
                Toast.makeText(getActivity(), "该功能还在完善中,请去网页下单!", Toast.LENGTH_SHORT).show();
                break;

            case R.id.more_info:

                intent = new Intent(getActivity(), MoreOrderActivity.class);
                startActivity(intent);
                break;

            case R.id.my_car:

                intent = new Intent(getActivity(), MyCheDuiActivity.class);
                startActivity(intent);
                break;

            case R.id.my_driver:

                intent = new Intent(getActivity(), RouteSetActivity.class);
                startActivity(intent);
                break;

            case R.id.my_line:

                intent = new Intent(getActivity(), EnquiryActivity.class);
                startActivity(intent);
                break;

            case R.id.contract:

                intent = new Intent(getActivity(), SubAccountListActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs on the main thread, so it can update views directly. Type 120 is accepted but does
     * nothing, and type 122 refreshes the rolling line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        int type = event.getType();
        StruckConfig.getJurisdiction();
        switch (type) {
            case 120:
                break;
            case 122:
                getRollInfo();
                break;
        }
    }

    // 获取 抢单信息
    private void getRollInfo() {
        if (pushMsgList != null) {
            pushMsgList.clear();
        }
        // Clearing the session's identity scope makes the query below return fresh rows from the
        // database rather than cached entity objects.
        AppContext.getInstance().getDaoSession().clear();
        PushMsgDao mPushMsgDao = AppContext.getInstance().getDaoSession().getPushMsgDao();
        // Picks the row with the highest Id among those with Messagetype -1.
        pushMsgList = mPushMsgDao.queryBuilder()
                .where(PushMsgDao.Properties.Messagetype.eq(-1))
                .orderDesc(PushMsgDao.Properties.Id)
                .limit(1)
                .list();
        changeText();
    }

    /**
     * Unregistration is paired with the registration in onCreateView, so the bus no longer
     * delivers events here once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The main_animation drawable must be an AnimationDrawable, or the cast fails.
     */
    private void initView() {
        mMain_laba.setImageResource(R.drawable.main_animation);
        animationDrawable = (AnimationDrawable) mMain_laba.getDrawable();
        animationDrawable.start();
        mRoll_info.setOnClickListener(this);
        mMore_info.setOnClickListener(this);
        mBidding.setOnClickListener(this);
        mMy_line.setOnClickListener(this);
        mMy_driver.setOnClickListener(this);
        mMy_car.setOnClickListener(this);
        mContract.setOnClickListener(this);

        // 获取 抢单信息
        getRollInfo();
    }

    /**
     * When the query found no message, nothing changes and the line keeps its previous text.
     */
    private void changeText() {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (pushMsgList.size() > 0) {
            PushMsg pushMsg = pushMsgList.get(0);
            String contenx_b = pushMsg.getContext();
            String contexts = "";
            // Two fields are required: context holds the order JSON that gets displayed, while
            // bundle_extra is parsed only to check that its "contentx" value is non-empty. A parse
            // failure leaves contexts empty, so nothing is shown.
            if(!TextUtils.isEmpty(contenx_b)) {
                try {
                    JSONObject j = new JSONObject(pushMsg.getBundle_extra());
                    contexts = j.optString("contentx");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if(!TextUtils.isEmpty(contexts)) {
                try {
                    JSONObject jsonObject = new JSONObject(contenx_b);
                    // getString throws for any missing key. The empty catch below then drops the
                    // whole update and leaves the line unchanged.
                    String bbsTime = jsonObject.getString("bbsTime");
                    String loadingPlace = jsonObject.getString("loadingPlace");
                    String name = jsonObject.getString("name");
                    String returnPlace = jsonObject.getString("returnPlace");
                    String price = jsonObject.getString("price");

                    // bbsTime is taken as epoch milliseconds. A non-numeric value makes the Long
                    // constructor throw, and the catch drops the update.
                    if(!TextUtils.isEmpty(bbsTime) && !bbsTime.equals("null")) {
                        Long l = new Long(bbsTime);
                        String date = sdf.format(l);
                        sb.append(String.format("<font size=\"3\" color=\"black\">%s</font><br>", date));
                    }
                    sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;", name));
                    sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>", returnPlace));
                    sb.append(String.format("--<font size=\"3\" color=\"black\">%s</font>", loadingPlace));
                    // Splits on a literal dot. For example, "350.50" gives "350", so p is 350 and
                    // the line shows ￥350, while "0.00" gives p 0 and the line shows ￥***.
                    String[] strings = price.split("[.]"); //仅仅取整数部分

                    // p stays at -1 for an empty or "null" integer part, so such prices are
                    // masked. A part that is not numeric, such as "abc", makes parseInt throw, and
                    // the line is not updated.
                    int p = -1;
                    String s = strings[0];
                    if(!TextUtils.isEmpty(s) && !s.equals("null")){
                        p = Integer.parseInt(s);
                    }
                    if (p <= 0) {
                        sb.append(String.format("￥<font size=\"3\" color=\"black\">%s</font>", "***"));
                    } else {
                        sb.append(String.format("￥<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;", strings[0]));
                    }
                    sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>", "抢单成功"));
                    mRoll_info.setText(Html.fromHtml(sb.toString()));
                    mRoll_info.next();
                } catch (Exception e) {
                }
            }
        }
    }
}
