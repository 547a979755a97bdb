/*
 * Runs an owner home screen: it shows the newest locally stored push message of type -1 as a
 * rolling HTML line, animates a speaker icon, and turns taps on five tiles into a server lookup of
 * the user's registration record. onCreateView binds the views and registers with EventBus,
 * onActivityCreated then wires listeners and loads the message, and a BaseEvent of type 122
 * reloads it. Each tile tap posts the user id, stores the returned review flag in jiben and
 * StruckConfig, and sends the tile's code to mHandler. mHandler picks a screen, toast or dialog
 * from that flag and the chezhu flag.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.ui.ConsummateCezuinfoActivity;
import com.mitara.app.struck2.ui.ContractActivity;
import com.mitara.app.struck2.ui.IdCardActivity;
import com.mitara.app.struck2.ui.InfoMyCeliangListActivity;
import com.mitara.app.struck2.ui.MoreOrderActivity;
import com.mitara.app.struck2.ui.MyDriver;
import com.mitara.app.struck2.ui.OwnerMessageActivity2;
import com.mitara.app.struck2.ui.OwnerRouteActivity;
import com.mitara.app.struck2.util.ToastUtils;
import com.mitara.app.struck2.widget.AutoTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

//owners interface
public class OwnersFragment extends Fragment implements View.OnClickListener {
    private LinearLayout mMy_order;
    private LinearLayout mMy_line;
    private LinearLayout mMy_driver;
    private LinearLayout mMy_car;
    private LinearLayout mContract;
    private AutoTextView mRoll_info;
    private TextView mMore_info;
    private ImageView mMain_laba;
    private TextView mHeadline;
    /**
     * Review status copied from the flag of the first server row; mHandler reads 1 as approved, 0
     * as under review and 2 as rejected, and it stays at the default 0 until a lookup succeeds.
     */
    private int jiben;
    /**
     * Holds at most one row, the newest type -1 push message; getRollInfo replaces the list with
     * each query result and changeText only reads index 0.
     */
    private List<PushMsg> pushMsgList = new ArrayList<>();
    private AnimationDrawable animationDrawable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_owners, null);
        // EventBus rejects a second registration of the same subscriber, and onCreateView can run
        // again for this instance while unregistering happens only in onDestroy, so the check
        // avoids that failure.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRoll_info = (AutoTextView) view.findViewById(R.id.roll_info);
        mMore_info = (TextView) view.findViewById(R.id.more_info);
        mMy_order = (LinearLayout) view.findViewById(R.id.my_order);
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

        // initView uses the views bound in onCreateView, so it has to run after the view exists.
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the rolling line from pushMsgList[0] only when both its context and the contentx
     * field of its bundle_extra JSON are non-empty; the context is then parsed as JSON. With an
     * empty list, an empty field or any parse error the previous text stays on screen.
     */
    private void changeText(){
    	 //准备滚动消息显示的文本
		 StringBuilder sb = new StringBuilder();
		 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		 if(pushMsgList.size() > 0){
			 PushMsg pushMsg = pushMsgList.get(0);
			 	String contenx_b=pushMsg.getContext();
    	        String contexts = "";
    	        // A malformed bundle_extra is logged and leaves contexts empty, so no update
    	        // follows.
    	        if(!TextUtils.isEmpty(contenx_b)) {
    	        	try {
    	        		JSONObject json = new JSONObject(pushMsg.getBundle_extra());
    	        		contexts = json.optString("contentx");
    	        	} catch (JSONException e) {
    	        		e.printStackTrace();
    	        	}
    	        }
    	        if(!TextUtils.isEmpty(contexts)) {
    		 try {
    			 JSONObject json = new JSONObject(contenx_b);
    			 // getString throws for any missing key, and the outer catch then drops the whole
    			 // update silently.
    			 String arriveTime = json.getString("bbsTime");
    			 String loadingPlace =  json.getString("loadingPlace");
    			 String name = json.getString("name");
    			 String returnPlace = json.getString("returnPlace");
    			 String price = json.getString("price");
    	
    			 // bbsTime is parsed as a count of milliseconds and formatted with the pattern
    			 // above; the literal string "null" skips the date line, while a non-numeric value
    			 // throws and the update is dropped.
    			 if (!TextUtils.isEmpty(arriveTime) && !arriveTime.equals("null")) {
    				 Long time = new Long(arriveTime);
    				 String dateText = format.format(time);
    				 sb.append(String.format("<font size=\"3\" color=\"black\">%s</font><br>",dateText));
    			 }

    			 // Appends the name, then returnPlace and loadingPlace joined by "--".
    			 sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;",name));
    			 sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>",returnPlace));
    			 sb.append(String.format("--<font size=\"3\" color=\"black\">%s</font>",loadingPlace));

    	
    			 // Only the integer part of price is shown: "1500.00" splits to "1500", so pm is
    			 // 1500 and ￥1500 appears; "0.80" gives pm 0 and "null" keeps pm at -1, both shown
    			 // as ￥***. A non-numeric integer part makes parseInt throw and the update is
    			 // dropped.
    			 String []strs = price.split("[.]"); int pm = -1;
    			 if (!TextUtils.isEmpty(strs[0]) && !strs[0].equals("null")) {
    				 pm = Integer.parseInt(strs[0]);

    			 }
    			 if (pm <= 0) {
    				 sb.append(String.format("￥<font size=\"3\" color=\"black\">%s</font>","***"));
    			 } else {
    				 sb.append(String.format("￥<font size=\"3\" color=\"black\">%s</font>&nbsp;&nbsp;",strs[0]));
    	
    			 }
    			 sb.append(String.format("<font size=\"3\" color=\"black\">%s</font>","抢单成功"));
    			 // Html.fromHtml turns the font tags and &nbsp; entities into styled text for the
    			 // rolling view.
    			 mRoll_info.setText(Html.fromHtml(sb.toString()));
    			 mRoll_info.next();

    		 }catch (Exception ex) {
    			

    		 }
    	 }
		 }

    }

    @Override
    public void onClick(View v) {
        int chuzhuflag = StruckConfig.getChezhuFlag();
        int flag = StruckConfig.getFlag();
        // more_info opens its list directly; the other tiles first need the server lookup and pass
        // codes 0 to 4 that come back as msg.what. roll_info has a listener but no case here, so
        // its taps match nothing.
        switch (v.getId()) {
            case R.id.more_info:
                Intent intent5 = new Intent(getActivity(),MoreOrderActivity.class);
                startActivity(intent5);
                break;
            case R.id.my_order:
                getBasicDetails(0);
                break;
            case R.id.my_car:
                getBasicDetails(3);
                break;
            case R.id.my_driver:
                getBasicDetails(1);
                break;
            case R.id.my_line:
                getBasicDetails(2);
                break;
            case R.id.contract:
                getBasicDetails(4);
                break;
        }
    }


    private void initView() {
        // Setting the animation resource first makes getDrawable return the AnimationDrawable,
        // which plays only once started.
        mMain_laba.setImageResource(R.drawable.main_animation);
        animationDrawable = (AnimationDrawable) mMain_laba.getDrawable();
        animationDrawable.start();
        mRoll_info.setOnClickListener(this);
        mMore_info.setOnClickListener(this);
        mMy_order.setOnClickListener(this);
        mMy_line.setOnClickListener(this);
        mMy_driver.setOnClickListener(this);
        mMy_car.setOnClickListener(this);
        mContract.setOnClickListener(this);
        // First load of the rolling message; later loads come from the type 122 event.
        getRollInfo();
    }
    // msg.what identifies the tapped entry (see getBasicDetails calls in onClick)
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // A reply that comes after the page was left has no screen to open or tell.
            if (!isAdded()) {
                return;
            }
            // The chezhu flag is read fresh from StruckConfig on every message.
            int chuzhuflag = StruckConfig.getChezhuFlag();
            switch (msg.what) {
                case 0:
                    // Order tile: approved and pending users only get a toast, while a rejected
                    // status or any other value opens the ID card screen with extra a=5.
                    if (jiben == 1){
                        Toast.makeText(getActivity(), "已审核通过,无需再次提交", Toast.LENGTH_SHORT).show();
                    }else if (jiben == 0){
                        Toast.makeText(getActivity(), "资料正在审核中", Toast.LENGTH_SHORT).show();
                    } else if (jiben == 2) {
                        Toast.makeText(getActivity(), "资料审核失败,请重新认证", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), IdCardActivity.class);
                        intent.putExtra("a", 5);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), IdCardActivity.class);
                        intent.putExtra("a", 5);
                        startActivity(intent);
                    }
                    break;
                case 1:
                    // Driver tile needs approval, then a chezhu flag of 4 or more; 1 to 3 offers
                    // the completion dialog, 0 shows the pending toast, and negative values do
                    // nothing.
                    if (jiben == 1) {
                        if (chuzhuflag >= 4) {
                            Intent intent2 = new Intent(getActivity(), MyDriver.class);
                            startActivity(intent2);
                        }
                        else if (chuzhuflag >= 1 && chuzhuflag < 4) {
                            multiListAlertDialog("你还没有绑定司机,请绑定司机");
                        }
                        else if (chuzhuflag == 0){
                            Toast.makeText(getActivity(), "信息正在审核中,审核通过会成为平台车主,请耐心等待", Toast.LENGTH_SHORT).show();
                        }
                    } else if(jiben == 2){
                        ToastUtils.showToast(getActivity(),"信息审核未通过,请完善资料");
                        Intent intent = new Intent(getActivity(), IdCardActivity.class);
                        intent.putExtra("a",4);
                        startActivity(intent);
                    } else if (jiben == 3){
                        Intent intent = new Intent(getActivity(), IdCardActivity.class);
                        intent.putExtra("a",4);
                        startActivity(intent);
                    } else if (jiben == 0) {
                        ToastUtils.showToast(getActivity(),"个人信息正在审核中，请稍后");
                    }
                    break;
                case 2:
                    // Route, vehicle and contract tiles share one gate: approved status and a
                    // chezhu flag of at least 4, otherwise the same hint toast.
                    if (jiben == 1 && chuzhuflag >= 4) {
                        Intent intent3 = new Intent(getActivity(), OwnerRouteActivity.class);
                        startActivity(intent3);
                    } else {
                        ToastUtils.showToast(getActivity(), "请先在 我的司机 完善车主信息");
                    }
                    break;
                case 3:
                    if (jiben == 1 && chuzhuflag >= 4) {
                        Intent intent5 = new Intent(getActivity(), InfoMyCeliangListActivity.class);
                        startActivity(intent5);
                    } else {
                        ToastUtils.showToast(getActivity(), "请先在 我的司机 完善车主信息");
                    }
                    break;
                case 4:
                    if (jiben == 1 && chuzhuflag >= 4) {
                        Intent intent6 = new Intent(getActivity(), ContractActivity.class);
                        startActivity(intent6);
                    } else {
                        ToastUtils.showToast(getActivity(), "请先在 我的司机 完善车主信息");
                    }
                    break;
            }
        }
    };
    /**
     * Posts the stored user id to the registration endpoint and, when total is above 0, reads the
     * first row as a User; what is handed unchanged to mHandler so the tile's code outlives the
     * asynchronous call. A total of 0 sends no message and shows nothing.
     */
    private void getBasicDetails(final int what) {
        final String url = StruckConfig.getUrlHostPrefix() + "formalHuozhuRegisterController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid============" + userid);
        params.put("id", userid);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                Logger.d(url);
                Logger.json(response);
                try {
                    JSONObject json = new JSONObject(response);
                    int total = json.getInt("total");

                    final JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        mHandler.sendEmptyMessage(what);
                            // The flag arrives as a string and is converted here, then kept both
                            // in jiben for mHandler and in StruckConfig.
                            jiben = Integer.valueOf(user.getFlag());
                            Log.d("dongsjiben", "..............." + jiben);
                            StruckConfig.setFlag(Integer.valueOf(user.getFlag()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                // errorNo -1 is treated as a network failure and replaced by a fixed text;
                // otherwise the server text is used, so errorNo 500 with "Server Error" shows
                // "Server Error(error=500)".
                final String msg = String.format("%s(error=%s)", errorNo == -1 ? "网络异常,请稍后再试..." : strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                // The toast needs a context, which a detached fragment no longer has.
                if (isAdded()) {
                    ToastUtils.showToast(getContext(), msg);
                }
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only type 122 matters here; it reloads the rolling message from the database.
        if (event.getType() == 122) {
            getRollInfo();
        }
    }
    private void getRollInfo() {

        if (pushMsgList != null)
        	pushMsgList.clear();
        // Clearing the session drops greenDAO's cached entities, so the query below reads rows as
        // currently stored instead of objects cached by an earlier load.
        AppContext.getInstance().getDaoSession().clear();
        PushMsgDao dao = AppContext.getInstance().getDaoSession().getPushMsgDao();
        // Newest first by Id and limited to one, so the list holds the latest type -1 message or
        // nothing; an empty result leaves the displayed text as it was.
        pushMsgList = dao.queryBuilder().where(PushMsgDao.Properties.Messagetype.eq(-1)).orderDesc(PushMsgDao.Properties.Id).limit(1).list();

        if(pushMsgList.size() <= 0){
        }

		changeText();
    }

    /**
     * Non-cancelable, so only the buttons close it; the positive one opens the completion screen
     * with ACTION_CONSUMMATE as extra a.
     */
    private void multiListAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intentd = new Intent(getActivity(), ConsummateCezuinfoActivity.class);
                        intentd.putExtra("a", ConsummateCezuinfoActivity.ACTION_CONSUMMATE);
                        startActivity(intentd);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * Same dialog shape as multiListAlertDialog, but the positive button opens
     * OwnerMessageActivity2 with no extras.
     */
    private void multiListAlertDialog1(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("立即去完善", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), OwnerMessageActivity2.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the check keeps unregistering from failing
        // when registration never happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
