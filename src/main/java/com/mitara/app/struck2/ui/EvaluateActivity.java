/*
 * Runs the order evaluation screen. It reads order, car, role and red-packet extras from the
 * launching intent, sets the header and places an EvaluateczFragment in the evaluate_fragment
 * container, passing those extras on. When a type-138 event arrives on the main thread and the
 * role is "hz", a red-packet image is shown; tapping it shares a WeChat OAuth link carrying the
 * user, order and car ids to a WeChat chat. Three helpers post the same user, order and car
 * parameters to credit endpoints, and callShare starts the WeChat share only when the server
 * answers with success true.
 */
package com.mitara.app.struck2.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.fragment.EvaluateczFragment;
import com.mitara.app.struck2.wx.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 评价
 */
public class EvaluateActivity extends BaseActivity{
	/**
	 * Filled from the intent extras, then sent with every request and embedded in the share link.
	 */
	private String orderId,carId;
	/**
	 * isRed starts empty but is overwritten by the extra whenever extras exist; role is only read
	 * by the event handler, against "hz".
	 */
	private String role,isRed = "";
	private TextView mTop_title;
	private LinearLayout top_left,top_r;
	private TextView top_right_text;
	private FrameLayout mEvaluate_fragment;
	/**
	 * The fragment currently in the container; changeFragment compares against it so the same
	 * fragment is never replaced twice.
	 */
	private Fragment mContext;
	private ImageView hongbao;
	/**
	 * Bundle.getInt yields 0 when the "where" extra is absent.
	 */
	private int where;
	@Override
	public int getLayoutId() {
		return R.layout.activity_evaluate;
	}

	@Override
	public void onClick(View view) {
		// top_r and top_right_text also route here but match no case, so taps on them do nothing.
		switch (view.getId()){
			case R.id.hongbao:
				sendToWx();
				break;
			case R.id.top_left:
				finish();
				break;
		}
	}

	@Override
	public void initView() {
		Bundle bd = getIntent().getExtras();
		// Without extras every field keeps its default: null ids and role, where 0, isRed "".
		if(bd != null){
			role = bd.getString("role");
			orderId = bd.getString("orderId");
			carId = bd.getString("carId");
			where = bd.getInt("where");
			isRed = bd.getString("isRed");
		}
		mTop_title = (TextView) findViewById(R.id.top_title);
		top_left = (LinearLayout) findViewById(R.id.top_left);
		top_r = (LinearLayout) findViewById(R.id.top_r);
		top_right_text = (TextView) findViewById(R.id.top_right_text);
		mEvaluate_fragment = (FrameLayout) findViewById(R.id.evaluate_fragment);
		hongbao = (ImageView) findViewById(R.id.hongbao);
		mTop_title.setText("评价");
		hongbao.setOnClickListener(this);
		top_r.setOnClickListener(this);
		top_right_text.setOnClickListener(this);
		top_left.setOnClickListener(this);
		// The fragment receives the same extras as this screen, except role.
		EvaluateczFragment fragment = new EvaluateczFragment();
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putInt("where", where);
		bundle.putString("carId", carId);
		bundle.putString("isRed",isRed);
		fragment.setArguments(bundle);
		// mContext is still null on this first call, so changeFragment hides nothing.
		changeFragment(mContext,fragment);
	}
	
	/**
	 * Records the target as current before committing, then replaces the container content; the
	 * passed-in previous fragment is hidden only when non-null.
	 */
	private void changeFragment(Fragment mContext, Fragment mTargetFragment){
    	if(this.mContext != mTargetFragment){
    		this.mContext = mTargetFragment;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.evaluate_fragment, mTargetFragment);
			if(mContext != null){
				transaction.hide(mContext);
			}
			transaction.commit();
    	}
    	
	}
	
	/**
	 * Looks for WeChat's package name among all installed packages; a null list counts as not
	 * installed.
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
	public void initData() {
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		int type = event.getType();
		event.getMsg();
		switch(type){
			case 138:
				if(role.equals("hz")){
					hongbao.setVisibility(View.VISIBLE);
				}
				break;	
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Posts the user, order and car ids with a wait dialog; a success-false reply shows the
	 * server's msg as a long toast, and malformed JSON is only printed.
	 */
	private void appendRed() {
		String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_appendRed.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		params.put("carId", carId);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				String result = new String(t);
				Logger.d(url);
				Logger.json(result);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					boolean success = obj.getBoolean("success");
					String msg = obj.getString("msg");
					if(success){
						Logger.d("login ok");
					}else{
						showLongToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// errorNo -1 means the connection failed and gets a fixed message; otherwise the
				// server text is kept, e.g. 500 with "Server Error" becomes "Server
				// Error(error=500)".
				String msg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
				msg = String.format("%s(error=%s)", msg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				// Also dismissed in onFinish, so the dialog is closed on both paths.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
			
		});
	}
	
	/**
	 * Same request shape as appendRed, but a reply with success true goes straight on to the
	 * WeChat share.
	 */
	private void callShare() {
		String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_callShare.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		params.put("carId", carId);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				String result = new String(t);
				Logger.d(url);
				Logger.json(result);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					boolean success = obj.getBoolean("success");
					String msg = obj.getString("msg");
					if(success){
						Logger.d("ok");
						sendToWx();
					}else{
						showLongToast(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
				msg = String.format("%s(error=%s)", msg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showShortToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
			
		});
	}
	
	/**
	 * Quiet variant: no dialog and no toast, and the outcome is only logged.
	 */
	private void callRed() {
		String url = StruckConfig.getUrlHostPrefix() + "credit/doNotNeedSession_callRed.action";
		HttpParams params = ApiHttpClient.getParams();
		params.put("userId", StruckConfig.getUserUid());
		params.put("orderId", orderId);
		params.put("carId", carId);
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}
			@Override
			public void onSuccess(Map<String, String> headers, byte[] t) {
				super.onSuccess(headers, t);
				String result = new String(t);
				Logger.d(url);
				Logger.json(result);
				JSONObject obj;
				try {
					obj = new JSONObject(result);
					boolean success = obj.getBoolean("success");
					obj.getString("msg");
					if(success){
						Logger.d("ok");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
				msg = String.format("%s(error=%s)", msg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
			}

			@Override
			public void onFinish() {
			}
			
		});
	}
	
	/**
	 * Shows a toast when WeChat is absent; otherwise it builds a web-page message with the app
	 * logo as thumbnail and sends it to a single chat.
	 */
	private void sendToWx() {
		
		if(!isWeixinAvilible(this)){
			Toast.makeText(getApplicationContext(), "您的手机还没有安装微信!请先下载微信", Toast.LENGTH_SHORT).show();
		}else{
			IWXAPI wxapi = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
			/** 网页内容 */
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = getHongBaoShareUrl();
			
			/** WXMediaMessage转换成微信内部数据格式 */
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = "分享给朋友领红包";
			msg.description = "分享成功后到微信里领取红包!";
			// The logo bitmap is decoded from resources on every share.
			msg.thumbData = Util.bmpToByteArray(BitmapFactory.decodeResource(getResources(), R.drawable.logo), true);
			
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// A fresh transaction string per request lets each send be told apart.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// WXSceneSession sends to a chat; another scene constant would target a different
			// WeChat destination.
			req.scene = SendMessageToWX.Req.WXSceneSession;
			wxapi.sendReq(req);
		}
	}
	
	/**
	 * Builds the app's own servlet address with the user, order and car ids, then wraps it in
	 * WeChat's OAuth authorize URL as redirect_uri.
	 */
	private String getHongBaoShareUrl(){
		String url = StruckConfig.getUrlHost()+String.format("struck2wechat/oauthServlet?userId=%s&orderId=%s&carId=%s", StruckConfig.getUserUid(),orderId,carId);
		try {
			// Encoding is needed because the servlet address is a query value inside the OAuth
			// URL; its own ?, & and = would otherwise be read as OAuth parameters. If encoding
			// fails, the raw address is used.
			url = URLEncoder.encode(url,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String hongbaoUrl = "https://open.weixin.qq.com/connect/oauth2/authorize"
				+ "?appid="+"YOUR_WX_OAUTH_APP_ID"
				+ "&redirect_uri="+url
				+ "&response_type=code"
				+ "&scope=snsapi_base"
				+ "&state=STATE"
				+ "#wechat_redirect";
		return hongbaoUrl;
	}
	
	// 构造一个唯一的标识
	private String buildTransaction(final String type) {
		// Appends the current epoch milliseconds to the type, e.g. "webpage" becomes "webpage"
		// followed by those digits; a null type gives the digits alone.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
						: type + System.currentTimeMillis();
	}
}
