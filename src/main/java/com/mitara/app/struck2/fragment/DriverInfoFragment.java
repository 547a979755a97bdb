/*
 * A driver's profile page: it shows the user's photo, name and a review-status label, and routes
 * taps on its menu rows to other screens. The name, nickname, photo name and two status flags are
 * all read from StruckConfig, both when the view is first filled in initView and again whenever a
 * BaseEvent of type 130 or 131 arrives on the default EventBus. Registration with the bus happens
 * in onCreateView and is undone in onDestroy. Taps on the evaluation, wallet, account and
 * basic-info rows are allowed only when both flags equal 1; a second flag of 2 opens a dialog
 * leading to DriverDataActivity.
 */
package com.mitara.app.struck2.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mitara.app.struck2.ui.AboutActivity;
import com.mitara.app.struck2.ui.AllEvaluateActivity;
import com.mitara.app.struck2.ui.BoundAccountActivity;
import com.mitara.app.struck2.ui.ClauseActivity;
import com.mitara.app.struck2.ui.DriverDataActivity;
import com.mitara.app.struck2.ui.DriverMessageActivity;
import com.mitara.app.struck2.ui.GoodActivity;
import com.mitara.app.struck2.ui.HelpFeedbackActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;
import com.mitara.app.struck2.ui.SettingActivity;
import com.mitara.app.struck2.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Hosted as a support-library Fragment and acting as the single click listener for every menu row,
 * so onClick dispatches on the view id.
 */
public class DriverInfoFragment extends Fragment implements View.OnClickListener {
    private CircleImageView mImage;
    private LinearLayout mMy_evaluate;
    private LinearLayout mMy_wallet;
    private LinearLayout mMy_history;
    private LinearLayout mMy_account;
    private LinearLayout mMy_politeness;
    private LinearLayout mMy_praise;
    private LinearLayout mMy_help;
    private LinearLayout mMy_clause;
    private LinearLayout mMy_about;
    private LinearLayout mMy_setting;
    private TextView textView_role;
    /**
     * Row that opens the driver details screen; it is gated by the same review checks as the
     * wallet and evaluation rows.
     */
    private LinearLayout linear_basic;
    private TextView textView_name;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run more than once for one fragment instance, for example when its view
        // is rebuilt, so registering twice is avoided by checking first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // A null root means the inflated layout is not attached here; the fragment manager
        // attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_driverinfo,null);
        mImage = (CircleImageView) view.findViewById(R.id.userPhoto);
        mMy_evaluate = (LinearLayout) view.findViewById(R.id.my_evaluate);
        mMy_wallet = (LinearLayout) view.findViewById(R.id.my_wallet);
        mMy_history = (LinearLayout) view.findViewById(R.id.my_history);
        mMy_account = (LinearLayout) view.findViewById(R.id.my_account);
        mMy_politeness = (LinearLayout) view.findViewById(R.id.my_politeness);
        mMy_praise = (LinearLayout) view.findViewById(R.id.my_praise);
        mMy_help = (LinearLayout) view.findViewById(R.id.my_help);
        mMy_clause = (LinearLayout) view.findViewById(R.id.my_clause);
        mMy_about = (LinearLayout) view.findViewById(R.id.my_about);
        mMy_setting = (LinearLayout) view.findViewById(R.id.my_setting);
        textView_role = (TextView) view.findViewById(R.id.textView_role);
        linear_basic = (LinearLayout) view.findViewById(R.id.linear_basic);
        textView_name = (TextView) view.findViewById(R.id.textView_name);
        return view;
    }

    /**
     * Runs after onCreateView has bound every field, so initView can safely dereference the views
     * and attach listeners.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * Delivered on the main thread, which is required because the body writes to views. Event type
     * 130 and type 131 get the same handling, with only the order of the flag checks differing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event){
        int type = event.getType();
        // Both flags are re-read from StruckConfig on each event, so the labels reflect whatever
        // state was stored before the event was posted.
        int sjFlag = StruckConfig.getSijiFlag();
        int jiben= StruckConfig.getFlag();
        if(type == 130){
            String userPhoto = StruckConfig.getPhotoName();
            // The literal text "null" counts as absent, just like an empty string. For a photo
            // name "a.jpg", the image is loaded from getUrlHost() + "a.jpg" at 70 by 70.
            if (!TextUtils.isEmpty(userPhoto)&&!userPhoto.equals("null")) {
                KJBitmap kjb = new KJBitmap();
                kjb.display(mImage, StruckConfig.getUrlHost() + userPhoto,70,70);
            }
            // Unlike initView, this handler changes the labels only when the first flag is 1 and
            // the second is 0, 1 or 2; in every other case the labels keep their previous text.
            if(jiben==1){
                if(sjFlag == 0){
                    textView_name.setText(StruckConfig.getUserName());
                    if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                        textView_role.setText("司机(待审核):"+StruckConfig.getNickName());
                    }else{
                        textView_role.setText("司机(待审核)");
                    }
                }else if(sjFlag == 1){
                    textView_name.setText(StruckConfig.getUserName());
                    if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                        textView_role.setText("司机:"+StruckConfig.getNickName());
                    }else{
                        textView_role.setText("司机");
                    }
                }else if(sjFlag == 2){
                    textView_name.setText(StruckConfig.getUserName());
                    if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                        textView_role.setText("司机(审核不通过):"+StruckConfig.getNickName());
                    }else{
                        textView_role.setText("司机(审核不通过)");
                    }
                }
            }
        }
        // Mirrors the type 130 branch. Both ifs are evaluated, but a single event has only one
        // type, so at most one branch runs.
        if(type == 131){
            String userPhoto = StruckConfig.getPhotoName();
            if (!TextUtils.isEmpty(userPhoto)&&!userPhoto.equals("null")) {
                KJBitmap kjb = new KJBitmap();
                kjb.display(mImage, StruckConfig.getUrlHost() + userPhoto,70,70);
            }
            if(jiben==1){
                if(sjFlag == 1){
                    textView_name.setText(StruckConfig.getUserName());
                    if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                        textView_role.setText("司机:"+StruckConfig.getNickName());
                    }else{
                        textView_role.setText("司机");
                    }
                }else if(sjFlag == 2){
                    textView_name.setText(StruckConfig.getUserName());
                    if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                        textView_role.setText("司机(审核不通过):"+StruckConfig.getNickName());
                    }else{
                        textView_role.setText("司机(审核不通过)");
                    }
                }else if(sjFlag == 0){
                    textView_name.setText(StruckConfig.getUserName());
                    if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                        textView_role.setText("司机(待审核):"+StruckConfig.getNickName());
                    }else{
                        textView_role.setText("司机(待审核)");
                    }
                }
            }
        }
    }
    /**
     * Fills in the header from stored config and attaches the click listener to each row. It must
     * run after the views are found, which onActivityCreated guarantees.
     */
    private void initView() {
        int jiben = StruckConfig.getFlag();
        //0是还没有填写过信息或者信息在审核中
        //1是信息通过审核可以干活
        //2是信息没有通过审核
        int sjFlag = StruckConfig.getSijiFlag();
        // The first flag takes precedence. When it is 2 the rejected label is shown whatever the
        // second flag holds. Any value other than 1 or 2 shows the pending label. When it is 1 and
        // the second flag is outside 0 to 2, neither TextView is written.
        if (jiben == 1) {
            //如果基本信息通过了要看司机信息的状态
            if (sjFlag == 0) {
                //0是审核中
                textView_name.setText(StruckConfig.getUserName());
                // The nickname is appended after a colon only when it is non-empty and not the
                // text "null". For example, nickname "Lee" with flags 1 and 1 gives the approved
                // label followed by ":Lee".
                if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                    textView_role.setText("司机(待审核):"+StruckConfig.getNickName());
                }else{
                    textView_role.setText("司机(待审核)");
                }
            } else if (sjFlag == 1) {
                //通过了审核
                textView_name.setText(StruckConfig.getUserName());
                if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                    textView_role.setText("司机:"+StruckConfig.getNickName());
                }else{
                    textView_role.setText("司机");
                }
            } else if (sjFlag == 2) {
                //审核未通过
                textView_name.setText(StruckConfig.getUserName());
                if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                    textView_role.setText("司机(审核不通过):"+StruckConfig.getNickName());
                }else{
                    textView_role.setText("司机(审核不通过)");
                }
            }
        } else if (jiben == 2) {
            //没有通过基本的审核
            textView_name.setText(StruckConfig.getUserName());
            if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                textView_role.setText("司机(审核不通过):"+StruckConfig.getNickName());
            }else{
                textView_role.setText("司机(审核不通过)");
            }
        } else {
            //默认 代表基本信息在审核中
            textView_name.setText(StruckConfig.getUserName());
            if(!TextUtils.isEmpty(StruckConfig.getNickName())&&!StruckConfig.getNickName().equals("null")){
                textView_role.setText("司机(待审核):"+StruckConfig.getNickName());
            }else{
                textView_role.setText("司机(待审核)");
            }
        }
        // The photo is loaded after the labels, using the same empty and "null" checks and the
        // same 70 by 70 size as the event handler.
        String userPhoto = StruckConfig.getPhotoName();
        if (!TextUtils.isEmpty(userPhoto)&&!userPhoto.equals("null")) {
            KJBitmap kjb = new KJBitmap();
            kjb.display(mImage, StruckConfig.getUrlHost() + userPhoto,70,70);
        }
        // Every row, plus the basic-info block, shares this fragment as its listener, so each id
        // must have a matching case in onClick to do anything.
        mMy_evaluate.setOnClickListener(this);
        mMy_wallet.setOnClickListener(this);
        mMy_history.setOnClickListener(this);
        mMy_politeness.setOnClickListener(this);
        mMy_account.setOnClickListener(this);
        mMy_praise.setOnClickListener(this);
        mMy_help.setOnClickListener(this);
        mMy_clause.setOnClickListener(this);
        mMy_about.setOnClickListener(this);
        mMy_setting.setOnClickListener(this);
        linear_basic.setOnClickListener(this);
    }

    /**
     * The flags are read at tap time rather than cached. A status change stored elsewhere
     * therefore takes effect on the next tap, even if the labels have not been refreshed.
     */
    @Override
    public void onClick(View v) {
        int sjFlag = StruckConfig.getSijiFlag();
        int jiben = StruckConfig.getFlag();
        switch (v.getId()) {
            case R.id.my_evaluate:
                // Gate shared by the evaluation, wallet, account and basic-info rows. If the first
                // flag is not 1, a pending toast is shown regardless of the second flag. Otherwise
                // a second flag of 1 launches the screen, 2 opens the completion dialog, and any
                // other value shows the pending toast.
                if(jiben!=1){
                    Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                }else{
                    if (sjFlag == 1) {
                        //审核通过了
                        Intent eva = new Intent(getActivity(), AllEvaluateActivity.class);
                        // AllEvaluateActivity receives the role string "sj", the current user's
                        // uid as the evaluated party, and a location of 0.
                        eva.putExtra("roleId", "sj");
                        eva.putExtra("byEvaluationId", StruckConfig.getUserUid());
                        eva.putExtra("location", 0);
                        startActivity(eva);
                    } else if (sjFlag == 2) {
                        //审核不通过
                        multiListAlertDialog("信息审核未通过,请重新完善资料!");
                    }else{
                        Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.my_wallet:
                if(jiben!=1){
                    Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                }else{
                    if (sjFlag == 1) {
                        //审核通过了
                        Intent intent = new Intent(getActivity(), MyWalletActivity.class);
                        intent.putExtra("roleId", "sj");
                        startActivity(intent);
                    } else if (sjFlag == 2) {
                        //审核不通过
                        multiListAlertDialog("信息审核未通过,请重新完善资料!");
                    }else{
                        Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.my_account:
                if(jiben!=1){
                    Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                }else{
                    if (sjFlag == 1) {
                        //审核通过了
                        Intent intent = new Intent(getActivity(), BoundAccountActivity.class);
                        startActivity(intent);
                    } else if (sjFlag == 2) {
                        //审核不通过
                        multiListAlertDialog("信息审核未通过,请重新完善资料!");
                    }else{
                        Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The praise, help, clause, about and setting rows open their screens without any
            // review check.
            case R.id.my_praise:
                Intent intent6 = new Intent(getActivity(),GoodActivity.class);
                startActivity(intent6);
                break;
            case R.id.my_help:
                Intent intent7 = new Intent(getActivity(),HelpFeedbackActivity.class);
                startActivity(intent7);
                break;
            case R.id.my_clause:
                Intent intent8 = new Intent(getActivity(),ClauseActivity.class);
                startActivity(intent8);
                break;
            case R.id.my_about:
                Intent intent9 = new Intent(getActivity(),AboutActivity.class);
                startActivity(intent9);
                break;
            case R.id.my_setting:
                Intent intent10 = new Intent(getActivity(),SettingActivity.class);
                startActivity(intent10);
                break;
            case R.id.linear_basic:
                if(jiben!=1){
                    Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                }else{
                    if (sjFlag == 1) {
                        //审核通过了
                        Intent intent = new Intent(getActivity(), DriverMessageActivity.class);
                        // This extra uses the key "rolid", unlike the "roleId" key passed to the
                        // wallet and evaluation screens. The receiving activity must read the same
                        // key.
                        intent.putExtra("rolid", "sj");
                        startActivity(intent);
                    } else if (sjFlag == 2) {
                        //审核不通过
                        multiListAlertDialog("信息审核未通过,请重新完善资料!");
                    }else{
                        Toast.makeText(getActivity(),"资料还在审核中,请耐心等待",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Posts the user id to the datagrid action and, on success, loads the returned user's image
     * into the header photo.
     */
    private void getBasicDetails() {
        String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        String userid = StruckConfig.getUserUid();
        Logger.d("userid=" + userid);
        params.put("id", userid);
        // The callbacks arrive through ApiHttpClient's HttpCallBack. Both the success and failure
        // paths use the url captured from this method's scope.
        ApiHttpClient.post(url, params, new HttpCallBack() {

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
                    // The response must contain both "total" and "rows". A missing key throws
                    // JSONException, which is caught below, so the photo is simply left unchanged.
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    // Only the first row is used, even when total is greater than 1. A total of 0
                    // leaves the view untouched.
                    if (total > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        String objStr = obj.toString();
                        Logger.d(objStr);
                        User user = AppContext.getGson().fromJson(objStr, User.class);
                        String userimg = user.getUserImage();
                        user.getName();
                        // Unlike the config-driven paths, this check does not treat the text
                        // "null" as empty, and it passes 0 by 0 as the display size.
                        if (!StringUtils.isEmpty(userimg)) {
                            KJBitmap kjb = new KJBitmap();
                            kjb.display(mImage, StruckConfig.getUrlHost() + userimg, 0, 0);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // On failure, only the error number and message are logged; the view is not changed.
            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Unregisters here rather than in onDestroyView, so events can still reach the fragment while
     * its view is being torn down and before it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps are ignored and the user must
     * choose one of the two buttons.
     */
    private void multiListAlertDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("立即去完善", new dialogDriverOnclickLister());
        builder.setNegativeButton("取消", new dialogNegtiveOnclick());
        builder.create().show();
    }

    /**
     * This class is non-static so it can call the fragment's getActivity and startActivity.
     */
    class dialogDriverOnclickLister implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Opens DriverDataActivity so the rejected information can be re-entered, then
            // dismisses the dialog.
            Intent intent = new Intent(getActivity(),DriverDataActivity.class);
            startActivity(intent);
            dialog.dismiss();
        }
    }

    /**
     * Only dismisses the dialog; the user stays on this page with the flags unchanged.
     */
    class dialogNegtiveOnclick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
