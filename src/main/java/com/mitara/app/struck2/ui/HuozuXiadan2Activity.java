/*
 * Second step of placing an order: it shows the order id, base cost and places from the intent,
 * then saves the order by posting the shared AppContext.params_xiadan to the add or edit endpoint.
 * The intent's action extra picks the endpoint, and the action argument of order_save picks what
 * happens after a successful save. A save through the publish-mode popup opens HuoISayActivity
 * with the order details, while a save via textView100 only confirms. A type-169 BaseEvent, which
 * HuoISayActivity posts after publishing, finishes this screen.
 */
package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.popwindow.FabuFangshi;
import com.mitara.app.struck2.util.DebugLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 货主下单-第二步
 *
 */
public class HuozuXiadan2Activity extends BaseActivity{

	private ImageView imageview_l;
	private FrameLayout frameLayout_bar;
	private LinearLayout linearLayout_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	private FrameLayout frameLayout_c;
	private TableLayout tableLayout_c;
	private ScrollView scrollView_c;
	private TextView textView100;
	private TextView textView_orderId;
	private TextView textView_6;
	private TextView textView_tgmt;
	private TextView textView_hgmt;
	private TextView textView_zhdz;
	String orderId;
	private String jsonStr;
	/**
	 * Read from the intent, each defaulting to 0; only baseMoveCost is shown here, and the other
	 * two are forwarded to HuoISayActivity.
	 */
	double baseMoveCost,refertotalMoney,referMoney;
	/**
	 * From the intent's action extra: 0 selects the add endpoint in order_save, and any other
	 * value selects the edit endpoint.
	 */
	private int xxxx_action;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_huozu_xiadan2;
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Dispatches the two bar buttons and textView100 by view id.
	 */
	OnClickListener view_listener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			
			switch (viewid) {
			case R.id.linearLayout_l:
				finish();
				break;
			// The right button saves only after a choice in the publish-mode popup: its
			// textView100 saves with action 1, and every other view just closes the popup.
			case R.id.linearLayout_r:
				// 发布方式
				final FabuFangshi popWin3 = new FabuFangshi(HuozuXiadan2Activity.this);
				popWin3.showAtLocation((View) findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin3.setViewListener(new OnClickListener(){
					public void onClick(View v){
						int viewid = v.getId();
						if(viewid == R.id.textView500){
							popWin3.dismiss();
						}else if(viewid == R.id.textView100){
							order_save(1);
							popWin3.dismiss();
						}else{
							TextView tv = (TextView) v;
							String text = tv.getText().toString();
							Logger.d(text);
							popWin3.dismiss();
						}
					}
				});
				showPopwindow(popWin3);
				
				break;
			// Saves with action 0, so a successful reply only shows a confirmation.
			case R.id.textView100:
				order_save(0);
				break;
			default:
				break;
			}
			
		}
	};

	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);
		frameLayout_c = (FrameLayout) findViewById(R.id.frameLayout_c);
		tableLayout_c = (TableLayout) findViewById(R.id.tableLayout_c);
		scrollView_c = (ScrollView) findViewById(R.id.scrollView_c);
		textView100 = (TextView) findViewById(R.id.textView100);
		textView_orderId = (TextView) findViewById(R.id.textView_orderId);
		textView_6 = (TextView) findViewById(R.id.textView_6);
		textView_tgmt = (TextView) findViewById(R.id.textView_tgmt);
		textView_hgmt = (TextView) findViewById(R.id.textView_hgmt);
		textView_zhdz = (TextView) findViewById(R.id.textView_zhdz);
	}

	/**
	 * Binds views before attaching listeners; initData also writes into these bound fields.
	 */
	@Override
	public void initView() {
		bindViews();
		
		linearLayout_r.setOnClickListener(view_listener);
		linearLayout_l.setOnClickListener(view_listener);
		textView100.setOnClickListener(view_listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Runs on the main thread when delivered; type 169 is the event HuoISayActivity posts after a
	 * successful publish.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(BaseEvent event) {
		if (event.getType() == 169) {
			finish();
		}
	}
	
	@Override
	public void initData() {
		orderId = getIntent().getStringExtra("orderId");
		baseMoveCost = getIntent().getDoubleExtra("baseMoveCost", 0);
		refertotalMoney = getIntent().getDoubleExtra("refertotalMoney", 0);
		referMoney = getIntent().getDoubleExtra("referMoney", 0);
		jsonStr = getIntent().getStringExtra("jsonStr");
		xxxx_action = getIntent().getIntExtra("action", 0);
		textView_orderId.setText(orderId);
		// String.valueOf does no rounding, so 150 shows as 150.0.
		textView_6.setText(String.valueOf(baseMoveCost));

		// All three keys are read before any view is set, so one missing key throws before any
		// place view changes.
		try {
			JSONObject jsonBean = new JSONObject(jsonStr);
			String returnPlace = jsonBean.getString("returnPlace");
			String pickUpPlace = jsonBean.getString("pickUpPlace");
			String zhuanghuoquyu = jsonBean.getString("zhdz");
			textView_tgmt.setText(pickUpPlace);
			textView_hgmt.setText(returnPlace);
			textView_zhdz.setText(zhuanghuoquyu);
			
			String jsonData = jsonBean.toString();
			Logger.d("json=" + jsonData);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void postVerify(){
		
	}
	
	/**订单保存和下一步*/
	private void order_save(int action){
		// url is assigned once on each branch, which keeps it effectively final for use inside the
		// callback.
		String url ;
		if( xxxx_action == 0 ){
			url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_add.action";
		}else{
			url = StruckConfig.getUrlHostPrefix() + "orderInfoController/doNotNeedSession_edit.action";
		}
		 
		// Posts the params built on the previous screen as they are; this screen adds nothing to
		// them.
		ApiHttpClient.post(url, AppContext.params_xiadan, new HttpCallBack() {

			@Override
			public void onPreStart() {
				showWaitDialog("...loading...");
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				DebugLog.show(String.format("url:%s\nt:%s", url, t));
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					if( success ){
						// action 1 opens HuoISayActivity without finishing this screen, which
						// stays until the type-169 event arrives; action 0 keeps the user here
						// with a confirmation.
						if(action == 1){

						    Intent intent = new Intent(HuozuXiadan2Activity.this,HuoISayActivity.class);
						    intent.putExtra("orderId",orderId);
							intent.putExtra("jsonStr", jsonStr);
							intent.putExtra("refertotalMoney", refertotalMoney);
							intent.putExtra("referMoney", referMoney);
						    startActivity(intent);
						}else if(action == 0){
							showConfirmInformation("保存成功");	
						}
					}else{
						// An unsuccessful reply is shown as raw response text.
						showConfirmInformation(t);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo,strMsg);
				Logger.d(String.format("url:%s\nt:%s", url,msg));
				// dismissDialog runs here and again in onFinish.
				showShortToast(msg);
				dismissDialog();
			}
			
			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
		
		
	}

	
}
