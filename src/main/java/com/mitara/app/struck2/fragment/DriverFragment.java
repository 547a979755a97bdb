/*
 * Builds the driver's home page in two parts. onCreateView joins the EventBus and binds the views.
 * onActivityCreated then starts the animation on mMain_laba, embeds the task list as a child page
 * and loads the rolling line through getRollInfo. getRollInfo queries the local database and
 * passes its result to changeText through the shared pushMsgList. Each type 122 event repeats
 * getRollInfo on the main thread, so the line follows newly stored messages until onDestroy leaves
 * the bus.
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
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.fragmentv4.OrdersManSjFragmentV4_1;
import com.mitara.app.struck2.ui.MoreOrderActivity;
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

/**
 * Driver home screen (roletype 3): the rolling line with the newest grab-order push message, as on
 * the shipper's and the car owner's home, and below it the driver's current tasks (the "我的任务"
 * list, OrdersManSjFragmentV4_1 with ordertype 1), whose rows open the task screens.
 */
public class DriverFragment extends Fragment implements View.OnClickListener {
    private AutoTextView mRoll_info;
    private TextView mMore_info;
    private ImageView mMain_laba;
    private AnimationDrawable animationDrawable;
    /**
     * Holds the result of the last getRollInfo query, at most one message, which changeText reads.
     */
    private List<PushMsg> pushMsgList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens here, each time the view is built, but unregistering waits for
        // onDestroy. EventBus throws when the same subscriber registers twice, so the guard is
        // needed when the view is rebuilt.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_driver, null);
        mRoll_info = (AutoTextView) view.findViewById(R.id.roll_info);
        mMore_info = (TextView) view.findViewById(R.id.more_info);
        mMain_laba = (ImageView) view.findViewById(R.id.main_laba);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_info:
                Intent intent = new Intent(getActivity(), MoreOrderActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Type 122 (a new grab-order message was stored) reloads the rolling line.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Other event types also reach this subscriber and are ignored.
        if (event.getType() == 122) {
            getRollInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initView() {
        mMain_laba.setImageResource(R.drawable.main_animation);
        // The cast holds only while R.drawable.main_animation is an animation list. The animation
        // is started once here and this class never stops it.
        animationDrawable = (AnimationDrawable) mMain_laba.getDrawable();
        animationDrawable.start();
        mMore_info.setOnClickListener(this);

        // 我的任务
        OrdersManSjFragmentV4_1 fg = new OrdersManSjFragmentV4_1();
        Bundle bd = new Bundle();
        bd.putInt("ordertype", 1);
        fg.setArguments(bd);
        // The child manager ties the task page to this page's lifecycle, and the "driverTask" tag
        // names it in frameLayout_task.
        getChildFragmentManager().beginTransaction().replace(R.id.frameLayout_task, fg, "driverTask").commit();

        // 获取 抢单信息
        getRollInfo();
    }

    // 获取 抢单信息: the newest stored push message of type -1
    private void getRollInfo() {
        if (pushMsgList != null) {
            pushMsgList.clear();
        }
        // Clearing the session's cached entities makes the query below return the rows as they are
        // now stored, not objects cached from an earlier read.
        AppContext.getInstance().getDaoSession().clear();
        PushMsgDao mPushMsgDao = AppContext.getInstance().getDaoSession().getPushMsgDao();
        // Messagetype -1 rows, highest Id first, limited to one: the last inserted grab-order
        // message, or an empty list, in which case changeText leaves the line unchanged.
        pushMsgList = mPushMsgDao.queryBuilder()
                .where(PushMsgDao.Properties.Messagetype.eq(-1))
                .orderDesc(PushMsgDao.Properties.Id)
                .limit(1)
                .list();
        changeText();
    }

    /**
     * Shows the newest message as one HTML line: time, name, route, price (integer part, "***"
     * when not positive) and "抢单成功". A message that cannot be read leaves the line as it is.
     */
    private void changeText() {
        StringBuilder sb = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (pushMsgList.size() > 0) {
            PushMsg pushMsg = pushMsgList.get(0);
            String contenx_b = pushMsg.getContext();
            String contexts = "";
            // bundle_extra is read only when the message has a context, and its contentx only
            // decides whether anything is shown. When contentx is empty, or the extra is not valid
            // JSON, contexts stays empty and the line is not touched.
            if (!TextUtils.isEmpty(contenx_b)) {
                try {
                    JSONObject j = new JSONObject(pushMsg.getBundle_extra());
                    contexts = j.optString("contentx");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(contexts)) {
                try {
                    JSONObject jsonObject = new JSONObject(contenx_b);
                    // getString throws when any of these five keys is missing, and the catch below
                    // then drops the whole update.
                    String bbsTime = jsonObject.getString("bbsTime");
                    String loadingPlace = jsonObject.getString("loadingPlace");
                    String name = jsonObject.getString("name");
                    String returnPlace = jsonObject.getString("returnPlace");
                    String price = jsonObject.getString("price");

                    // bbsTime is epoch milliseconds as text. A literal "null" skips the date line,
                    // and text that is not a number throws NumberFormatException into the catch
                    // below.
                    if (!TextUtils.isEmpty(bbsTime) && !bbsTime.equals("null")) {
                        Long l = new Long(bbsTime);
                        String date = sdf.format(l);
                        sb.append(String.format("<font size=\"3\" color=\"black\">%s</font><br>", date));
                    }
                    sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;", name));
                    sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>", returnPlace));
                    sb.append(String.format("--<font size=\"3\" color=\"black\">%s</font>", loadingPlace));
                    // Example: "350.50" splits to ["350", "50"] and shows ￥350. "0.00" gives 0,
                    // and "null" or "" give -1, all shown as ***. "abc" throws in parseInt and the
                    // line is not updated.
                    String[] strings = price.split("[.]"); //仅仅取整数部分
                    int p = -1;
                    String s = strings[0];
                    if (!TextUtils.isEmpty(s) && !s.equals("null")) {
                        p = Integer.parseInt(s);
                    }
                    if (p <= 0) {
                        sb.append(String.format("￥<font size=\"3\" color=\"black\">%s</font>", "***"));
                    } else {
                        sb.append(String.format("￥<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;", strings[0]));
                    }
                    sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>", "抢单成功"));
                    // Reached only when every field was read, so the view never shows a half-built
                    // line.
                    mRoll_info.setText(Html.fromHtml(sb.toString()));
                    mRoll_info.next();
                } catch (Exception e) {
                }
            }
        }
    }
}
