/*
 * A form fragment that adds a resident route for a vehicle. The business type and the include
 * choice come from popup windows; the resident and loading addresses come from
 * SelectAddressActivity. Each choice is kept in a TextView's text, and the business type and
 * addresses also keep a code in its tag. postVerify checks the fields and calls addRoute. addRoute
 * builds the POST parameters from these views plus carId and carType. On success it updates the
 * StruckConfig flags and reports step 2 to the host, if the host implements StepCallBack.
 */
package com.mitara.app.struck2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseFragment;
import com.mitara.app.struck2.bean.BusinessTypeBeans;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.interf.StepCallBack;
import com.mitara.app.struck2.popwindow.SelectTypeYewu;
import com.mitara.app.struck2.popwindow.YesOrNo;
import com.mitara.app.struck2.ui.SelectAddressActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/*******************
 * 添加一条常驻路线
 * 调用接口：
 * carServiceLineController/doNotNeedSession_add
 *******************/
public class CezuAddrouteFragment extends BaseFragment {
	/**
	 * carId and carType start empty and are posted unchanged as carId and carTypeId, so they must
	 * be set before postVerify runs.
	 */
	public String carId = "";
	public String carType = "";
	
	private LinearLayout linearLayout_addcar;
	private TextView textView_yewu,textView_is_con,textView_czdz,textView_zhdz;
	/**
	 * Set in onAttach only when the activity implements StepCallBack, and cleared in onDetach. A
	 * late response therefore does not report to a detached activity.
	 */
	private StepCallBack mCallBack;
	
	View.OnClickListener view_listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int viewid = v.getId();
			switch (viewid) {
			case R.id.textView_yewu:
				popW_yewuLeixng();
				break;
			case R.id.textView_is_con:
				popW_yesNo(textView_is_con);
				break;
			case R.id.textView_czdz:
				Intent intent2 = new Intent(getActivity(),SelectAddressActivity.class);
				// Only the resident-address picker gets action 1. Request codes 300 and 400 tell
				// onActivityResult which field to fill.
				intent2.putExtra("action", 1);
				startActivityForResult(intent2, 300);
				break;
			case R.id.textView_zhdz:
				Intent intent3 = new Intent(getActivity(),SelectAddressActivity.class);
				startActivityForResult(intent3, 400);
				break;
			default:
				break;
			}	
		}
	};


	//初始化view
	private void bindViews(View v){
		linearLayout_addcar = (LinearLayout) v.findViewById(R.id.linearLayout_addcar);
		textView_yewu = (TextView) v.findViewById(R.id.textView_yewu);
		textView_is_con = (TextView) v.findViewById(R.id.textView_is_con);
		textView_czdz = (TextView) v.findViewById(R.id.textView_czdz);
		textView_zhdz = (TextView) v.findViewById(R.id.textView_zhdz);
	}				
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof StepCallBack){
			mCallBack = (StepCallBack) activity;
		}
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mCallBack = null;
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_cezu_addroute, null);
		bindViews(view);
		// The default text and tag let the form pass verification without opening the popup.
		// addRoute reads the first character of this tag.
		textView_yewu.setText("码头集装箱-出口");
		textView_yewu.setTag("1,1");
		textView_yewu.setOnClickListener(view_listener);
		textView_is_con.setOnClickListener(view_listener);
		textView_czdz.setOnClickListener(view_listener);
		textView_zhdz.setOnClickListener(view_listener);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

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



	
	
	/******************
	 * 提交数据之前的验证方法
	 */
	public void postVerify(){
		// The fields are checked in this order. The first empty one shows a dialog and stops, so
		// addRoute runs only when all four are filled.
		if(StringUtils.isEmpty(textView_yewu.getText().toString()) || textView_yewu.getTag() == null){
			showConfirmInformation(null,"请选择业务类型!");
			return;
		}
		if(StringUtils.isEmpty(textView_is_con.getText().toString())){
			showConfirmInformation(null, "请选择是否包含!");
			return;
		}
		if(StringUtils.isEmpty(textView_czdz.getText().toString())){
			showConfirmInformation(null, "请选择常驻地址!");
			return;
		}
		if(StringUtils.isEmpty(textView_zhdz.getText().toString())){
			showConfirmInformation(null, "请选择装货地址!");
			return;
		}
		addRoute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker closes without a result, and the field is left as it was.
		// The text shows the address, and the tag keeps the code that is posted later.
		if(requestCode == 300 && data != null){
			String address = data.getExtras().getString("address");
			String code = data.getExtras().getString("code");
			textView_czdz.setText(address);
			textView_czdz.setTag(code);
		}else if(requestCode == 400 && data != null){//装货地址
			String address = data.getExtras().getString("address");
			String code = data.getExtras().getString("code");
			textView_zhdz.setText(address);
			textView_zhdz.setTag(code);
		}
	}

	/******选择是否包含*******/
	private void popW_yesNo(final TextView targetView){
		final YesOrNo yeOrno = new YesOrNo(getActivity());
		yeOrno.showAtLocation((View) getActivity().findViewById(R.id.frameLayout_bar),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		yeOrno.setViewListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// textView500 closes the popup. Any other clicked view is treated as a TextView
				// and its text is copied, for example "是".
				if(v.getId() == R.id.textView500){
					yeOrno.dismiss();
				}else{
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					targetView.setText(text);
					Logger.d(text);
					yeOrno.dismiss();
				}
			}
		});
		showPopwindow(yeOrno);
	}

	/*********选择业务类型*********/
	private void popW_yewuLeixng() {
		final SelectTypeYewu popWin = new SelectTypeYewu(getActivity());
		popWin.showAtLocation((View) getActivity()
				.findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			public void onClick(View v) {
				// textView200 confirms the selection and copies the popup's text and tag. Any
				// other view closes the popup without changes.
				if (v.getId() == R.id.textView200) {
					String text = popWin.getTypeYewuStr();
					String tag = popWin.getTypeYewuTag();
					Logger.d(text);;
					textView_yewu.setText(text);
					textView_yewu.setTag(tag);
					popWin.dismiss();
				} else {
					popWin.dismiss();
				}

			}
		});
		showPopwindow(popWin);
	}
	
	/**
	 * 添加常驻路线的方法
	 */
	private void addRoute(){
		final String url = StruckConfig.getUrlHostPrefix()+"carServiceLineController/doNotNeedSession_add.action";
	
		//准备请求的参数
		HttpParams param = ApiHttpClient.getParams();
		param.put("userId", StruckConfig.getUserUid());
		param.put("carId", carId);
		param.put("carTypeId", carType);
		param.put("baiduUserId", 3);
		param.put("baiduUserIdFirst", "true");
		// Only the first character of the tag is sent. For example, "1,1" gives businessId "1".
		param.put("businessId", textView_yewu.getTag().toString().substring(0, 1));
		// The tag holds the wheels' positions; the sub-type is posted as its id in the business table.
		String yewu = textView_yewu.getText().toString();
		String businessSubId = "";
		SqlDb db = SqlDb.get(getActivity());
		// The sub-type name is the text after the first '-'; for example, "码头集装箱-出口" gives "出口".
		// With no '-', indexOf returns -1, and -1 + 1 = 0, so the whole text is used. Each
		// sub-type of the business is compared and the last match wins. With no match, an empty
		// businessSubId is posted.
		for (BusinessTypeBeans sub : db.getBusinessType(textView_yewu.getTag().toString().substring(0, 1))) {
			if (sub.getName().equals(yewu.substring(yewu.indexOf("-") + 1))) {
				businessSubId = sub.getSubId();
			}
		}
		db.closeDb();
		param.put("businessSubId", businessSubId);
		String changZhuDiNum =  textView_czdz.getText().toString();
		// Repeats the postVerify check for the resident address.
		if(TextUtils.isEmpty(changZhuDiNum)){
			showLongToast("请选择常驻地址");
			return;
		}
		// Address codes are posted only when a tag is set. Text filled without a tag sends no
		// code.
		if(textView_czdz.getTag() != null){
			param.put("departurecode", textView_czdz.getTag().toString());
		}
		String zhuangHuoDiNum =  textView_zhdz.getText().toString();
		if(TextUtils.isEmpty(zhuangHuoDiNum)){
			showLongToast("请选择装货地址");
			return;
		}
		if(textView_zhdz.getTag() != null){
			param.put("destinationcode", textView_zhdz.getTag().toString());
		}
		
		int excludeflag;
		// Exactly "是" gives 0; any other text gives 1.
		if(textView_is_con.getText().toString().equals("是")){
			excludeflag = 0;
		}else{
			excludeflag = 1;
		}
		param.put("excludeflag", excludeflag);
		
		//做请求
		ApiHttpClient.post(url,param,new HttpCallBack(){
			@Override
			public void onPreStart() {
				showWaitDialog("...正在提交...");
			}
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				JSONObject json;
				try {
					json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					if(success){
						JSONObject obj = json.getJSONObject("obj");
						String objStr = obj.toString();
						Logger.d(objStr);
						String setchezhuFlag = obj.getString("baiduUserId");

						// An empty baiduUserId or the literal string "null" sets the flag to 0.
						// Any other value is parsed as an int.
						if(!TextUtils.isEmpty(setchezhuFlag) && !setchezhuFlag.equals("null")){
							StruckConfig.setChezhuFlag(Integer.parseInt(setchezhuFlag));
						}else{
							StruckConfig.setChezhuFlag(0);
						}
						StruckConfig.setFlag(0);

						if(mCallBack != null){
							// Reports step 2 to the host with the raw response text.
							mCallBack.onStepComplete(2,t);
						}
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
				// Error -1 is shown as a network message, for example "网络异常,请稍后再试...(error=-1)".
				// Other errors show the server's text.
				String msg = String.format("%s(error=%s)",
						errorNo == -1 ? "网络异常,请稍后再试..." : strMsg,
								errorNo);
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
}
