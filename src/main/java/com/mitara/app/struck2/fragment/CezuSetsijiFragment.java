/*
 * Binds a driver to the vehicle whose id is in carId, using a mobile number typed into
 * editText_mobile. postVerify is the entry point. An empty number shows a prompt. The user's own
 * number asks for confirmation and then binds the user as driver. Any other number is first looked
 * up on the server, and the returned driverFlag decides whether bindDriver runs, an SMS invite is
 * offered, or a refusal is shown. A successful bind updates StruckConfig's flag and reports step 3
 * to the host activity through StepCallBack.
 */
package com.mitara.app.struck2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseFragment;
import com.mitara.app.struck2.interf.StepCallBack;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class CezuSetsijiFragment extends BaseFragment {

	/**
	 * Set only when the host activity implements StepCallBack and cleared on detach, so every use
	 * must check for null.
	 */
	private StepCallBack mCallBack;
	private LinearLayout linearLayout_addcar;
	private EditText editText_mobile;
	/**
	 * Sent unchanged as the bind request's carId, so the owner must assign it before postVerify
	 * runs.
	 */
	public String carId = "";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof StepCallBack) {
			mCallBack = (StepCallBack) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mCallBack =  null;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters from the container are not applied to
		// the root view.
		View contentView = inflater.inflate(R.layout.fragment_cezu_set_siji, null);
		bindViews(contentView);
		return contentView;
	}

	private void bindViews(View contentView) {
		linearLayout_addcar = (LinearLayout) contentView.findViewById(R.id.linearLayout_addcar);
		editText_mobile = (EditText) contentView.findViewById(R.id.editText_mobile);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	 View.OnClickListener view_listener=new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	v.getId();
	        }
	    };
	
	@Override
	public void initData() {
	
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}




	@Override
	public void onClick(View v) {
	}


	/**
	 * Reads editText_mobile, so it can only run after onCreateView has bound the views.
	 */
	public void postVerify() {
		String mobile=editText_mobile.getText().toString();
		if(StringUtils.isEmpty(mobile)){
			showConfirmInformation(null, "请输入司机手机号码!");
		}else if(mobile.equals(StruckConfig.getUserName())){
			String message="你输入的手机号为你本人的手机号,确定要绑定此号码作为司机吗?";
			DialogInterface.OnClickListener positiveListener=new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Mode 2 sends the user's own id as driverId.
					bindDriver(2);	
				}
			};
			 new AlertDialog.Builder(getActivity()).setMessage(message).setTitle(null).setNegativeButton("取消", null).setPositiveButton("确定", positiveListener).show();
		}else{
			findDriverByMobile(mobile);
		}
		
	}

	/**
	 * Filled by findDriverByMobile's lookup and read only by bindDriver in mode 1.
	 */
	String mobile_driverId;
	/**
	 * dex selects the driverId source: 1 uses mobile_driverId from the lookup and 2 uses the
	 * current user id; any other value sends no driverId at all.
	 */
	private void bindDriver(final int dex) {
		final String url=StruckConfig.getUrlHostPrefix()+"carRegisterController/doNotNeedSession_edit.action";
		HttpParams params=ApiHttpClient.getParams();
		String userid=StruckConfig.getUserUid();
		Logger.d("userid"+userid);
		params.put("userId", userid);
		params.put("carId", carId);//车辆id
		
		if(dex == 1){//电话
			params.put("driverId", mobile_driverId);//司机id
		}else if(dex == 2){//自己
			params.put("driverId", userid);//司机id
		}
		
		// These two values are fixed and go with every bind request.
		params.put("baiduUserId", 4);

		params.put("baiduUserIdFirst", "true");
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
					JSONObject json=new JSONObject(t);
				    boolean success=json.getBoolean("success");
				    String msg=json.getString("msg");
				    if(success){
				    	JSONObject obj = json.getJSONObject("obj");
				    	String objStr = obj.toString();
				    	// A JSON null comes back as the text "null", so both that and an empty
				    	// string map to flag 0; for example "4" stores 4. A missing key throws
				    	// JSONException, which skips the callback and every message.
				    	String setchezhuFlag = obj.getString("baiduUserId");
				    	if (TextUtils.isEmpty(setchezhuFlag) || setchezhuFlag.equals("null")) {
				    		StruckConfig.setChezhuFlag(0);
				    	}else{
				    		StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
				    	}
				    	if (mCallBack != null) {
				    		// Passes the raw response text as the result of step 3.
				    		mCallBack.onStepComplete(3, t);
				    	}
				    	 if(dex == 1){//电话
				    		 showConfirmInformation(null, "已发送绑定请求,等待对方同意(必须登陆app在消息中心里同意)！");
				    	 }else{
				    		 showConfirmInformation(null,"提交信息成功，等待审核！");
				    	 }
				    	
				    	Logger.d(objStr);
				    }else{
				    	// Shown when the server reports success as false, whatever msg says.
				    	showConfirmInformation(null, "绑定失败！");
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error -1 gets a network message; otherwise the server text is kept, so errorNo
				// 500 with "x" becomes "x(error=500)".
				String _msg=errorNo==-1 ? "网络异常,请稍后再试..." : strMsg;
		    	String msg=String.format("%s(error=%s)", _msg,errorNo);
		    	Logger.d(String.format("url:%s\nt:%s", url,msg));
		    	showShortToast(msg);
		    	// The wait dialog is dismissed here and again in onFinish.
		    	dismissDialog();
			}
			
			@Override
			public void onFinish() {
				dismissDialog();
			}
			
		});

	}

	/**
	 * Unlike bindDriver, the lookup shows no wait dialog, and failures are only logged, not shown
	 * to the user.
	 */
	private void findDriverByMobile(final String mobile) {

		final String url=StruckConfig.getUrlHostPrefix()+"formalCarRegisterController/doNotNeedSession_findDriver.action";
		String UserName=StruckConfig.getUserName();
		Logger.d("UserName=============="+UserName);
		HttpParams params=ApiHttpClient.getParams();
		
		params.put("driverMoblie", mobile);//司机手机号
		// carType is fixed at 1 for every lookup.
		params.put("carType", 1);
	
		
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
					JSONObject json=new JSONObject(t);
				    boolean success=json.getBoolean("success");
				    String msg=json.getString("msg");
				    // When success is false, nothing is shown at all.
				    if(success){
				    	JSONObject obj = json.getJSONObject("obj");

				    	// optString yields an empty string when driverId is absent, and bindDriver
				    	// would then send that empty id.
				    	mobile_driverId=obj.optString("driverId");
				    	int driverFlag = obj.getInt("driverFlag");
				    	// Flags 1 and 2 both bind by phone; 3 offers an SMS invite; 4 reports a
				    	// licence mismatch; any other value is treated as the driver being busy on
				    	// a task.
				    	if (driverFlag == 1) {
				    		bindDriver(1);
						}else if (driverFlag == 2) {
							bindDriver(1);
						}
				    	else if (driverFlag == 3) {
				    		String message="此手机号码还未在货豹中注册,给此手机发送短信提示用户在货豹注册?";
							DialogInterface.OnClickListener positiveListener=new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The current user name fills the %s so the invitee sees who
									// invited them.
									String content=String.format("师傅您好！您的朋友%s用户邀请您到货豹App中注册司机角色并在系统中接单,Android App版腾讯应用宝下载地址:http://android.myapp.com/myapp/detail.htm?apkName=com.mitara.app.struck2,iOS App版App Store下载地址:https://itunes.apple.com/cn/app/idAPP_STORE_ID?mt=8,请关注货豹微信订阅号，打开微信搜索微信公众号： demo_account_01并关注，现金红包抢不停！", StruckConfig.getUserName());
									//发送短信
									sendSms(mobile,content);
								}
							};
							 new AlertDialog.Builder(getActivity()).setMessage(message).setTitle(null).setNegativeButton("取消", null).setPositiveButton("确定", positiveListener).show();
						}
				    	else if (driverFlag == 4) {
				    		showConfirmInformation(null, String.format("您输入的手机号码准驾不符合！"));
						}else{
							showConfirmInformation(null, String.format("对方当前绑定的车辆正在任务中，不能绑定，等待对方任务完成后再绑定吧！"));
						}
				    	
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String _msg=errorNo==-1 ? "网络异常,请稍后再试..." : strMsg;
		    	String msg=String.format("%s(error=%s)", _msg,errorNo);
		    	Logger.d(String.format("url:%s\nt:%s", url,msg));
			}
			
			@Override
			public void onFinish() {
			}
			
		});
	
	}
	

	/**发送短信
	 */
	private void sendSms( String number,String message){
		// Opens the messaging app with the number and body filled in; the user still has to send
		// the message, and a detached fragment has no activity to start it from.
		Uri uri = Uri.parse("smsto:"+number);
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
		sendIntent.putExtra("sms_body", message);
		getActivity().startActivity(sendIntent);

	}

	
}
