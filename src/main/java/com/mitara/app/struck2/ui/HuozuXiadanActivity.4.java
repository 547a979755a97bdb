package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.popwindow.DatePicker1;
import com.mitara.app.struck2.util.DebugLog;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class HuozuXiadanActivity extends BaseActivity {

	private FrameLayout	frameLayout_bar;
	private String		xxxx_orderId;
	
	private TextView	textView200;

	private EditText	textView_loadingUnit;
	private TextView	textView_comingDate;

	private TextView	txt_so;
	private TextView textView_zhuanghuoquyu;
	private TextView txt_IFileNum;
	private EditText edit_diSanFangEmail1;
	private TextView txt_carLevel;
	private EditText txt_customsdeliverAddress;
	private EditText editText_i1Title;
	private EditText txt_i1mark1;
	private TextView txt_i1HandleCode1;
	private EditText editText_f1_fjwj_mcc;
	private TextView txt_GuDing1;
	private EditText editText_i2Title;
	private EditText txt_i2mark2;
	private TextView txt_i2HandleCode2;
	private EditText editText_f2_fjwj_mcc;
	private TextView txt_GuDing2;
	private EditText editText_i3Title;
	private EditText txt_i3mark3;
	private TextView txt_i3HandleCode3;
	private EditText editText_f3_fjwj_mcc;
	private TextView txt_GuDing3;
	private EditText editText_i4Title;
	private EditText txt_i4mark4;
	private TextView txt_i4HandleCode4;
	private EditText editText_f4_fjwj_mcc;
	private TextView txt_GuDing4;
	private EditText editText_i5Title;
	private EditText txt_i5mark5;
	private TextView txt_i5HandleCode5;
	private EditText editText_f5_fjwj_mcc;
	private TextView txt_GuDing5;
	private EditText editText_i6Title;
	private EditText txt_i6mark6;
	private TextView txt_i6HandleCode6;
	private EditText editText_f6_fjwj_mcc;
	private TextView txt_GuDing6;
	private EditText editText_i7Title;
	private EditText txt_i7mark7;
	private TextView txt_i7HandleCode7;
	private EditText editText_f7_fjwj_mcc;
	private TextView txt_GuDing7;
	private EditText editText_i8Title;
	private EditText txt_i8mark8;
	private TextView txt_i8HandleCode8;
	private EditText editText_f8_fjwj_mcc;
	private TextView txt_GuDing8;
	private EditText editText_i9Title;
	private EditText txt_i9mark9;
	private TextView txt_i9HandleCode9;
	private EditText editText_f9_fjwj_mcc;
	private TextView txt_GuDing9;
	private EditText editText_i10Title;
	private EditText txt_i10mark10;
	private TextView txt_i10HandleCode10;
	private EditText editText_f10_fjwj_mcc;
	private TextView txt_GuDing10;
	private TextView txt_sendCar;
	private TextView txt_returnCabine;
	private TextView txt_cvCutOff;
	private TextView txt_cyOpen;
	private TextView txt_cyClose;
	private TextView txt_siCutOff;
	private TextView textView_xiangxidizhi;

	/**
	 * Holds uploaded file references by key. Only the "soImage" key is read in this file.
	 */
	private HashMap<String, String>	mapFile;

	// 最终选择的图片
	private Bitmap					protraitBitmap_soImage;
	/**
	 * The crop output path, read after request 120. The matching File is checked for existence
	 * before loading.
	 */
	private String					protraitPath_soImage;
	private File					protraitFile_soImage;
	private Uri						origUri_soImage;


	/**
	 * Validates the required selections, builds the edit request for xxxx_orderId and posts it.
	 * Each guard shows a toast and returns before any request is built.
	 */
	private void orderInfo_edit___bqdz() {

		// The return bill and dispatch tags are set elsewhere. A null tag means nothing was chosen
		// yet, so the method stops here.
		if (txt_returnCabine.getTag() == null) {
			showShortToast("请选择还柜单!");
			return;
		}
		if (txt_sendCar.getTag() == null) {
			showShortToast("请选择派车单!");
			return;
		}
		// The SO text is non-empty only after a crop that produced a bitmap (see onActivityResult,
		// request 120).
		if (TextUtils.isEmpty(txt_so.getText().toString().trim())) {
			showShortToast("请选择SO!");
			return;
		}

		// This text must be empty or a plain integer. Integer.parseInt further down throws
		// NumberFormatException on anything else, and no request is sent.
		String  IFileNum=txt_IFileNum.getText().toString().trim();

		final String url = StruckConfig.getUrlHostPrefix()
				+ "orderInfoController/doNotNeedSession_edit.action";

		HttpParams params = ApiHttpClient.getParams();
		Logger.d("url==========================" + url);

		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("userId", userid);
		params.put("orderId", xxxx_orderId);
		// billReady is always sent as 1 from this screen.
		params.put("billReady", 1);

		if (txt_returnCabine.getTag() != null) {
			String text = txt_returnCabine.getTag().toString();
			params.put("ReturnBillFile", text);
		}

		if (txt_sendCar.getTag() != null) {
			String text = txt_sendCar.getTag().toString();
			params.put("BookingSource", text);
		}
		// ifileNum is left out entirely when empty, while the slot count below treats empty as 0.
		if (!TextUtils.isEmpty(IFileNum)) {
			params.put("ifileNum", IFileNum);
		}



		// sofile is sent only when an uploaded soImage entry exists. mapFile must already be
		// non-null here.
		if (mapFile.containsKey("soImage")) {
			String 	soImage = mapFile.get("soImage");
			Logger.d("soImage=" + soImage);
			params.put("sofile", soImage);
		}
		// The email is always sent, even when empty.
		params.put("diSanFangEmail", edit_diSanFangEmail1.getText().toString().trim());

		// 附件数为空时按0处理
		int sl = TextUtils.isEmpty(IFileNum) ? 0 : Integer.parseInt(IFileNum);

		// Slots are sent cumulatively, counting down from ten. A count of 3 sends slots 3, 2 and
		// 1. A count above 10 sends all ten. Zero or a negative count sends none.
		if (sl >= 10) {
			params.put("i10title", editText_i10Title.getText().toString().trim());
			params.put("i10mark", txt_i10mark10.getText().toString().trim());
			params.put("i10file", editText_f10_fjwj_mcc.getText().toString().trim());
			// Handle code and source travel as view tags. They are omitted when no choice was
			// made, unlike the text fields, which are sent even when empty.
			if (txt_i10HandleCode10.getTag() != null) {
				String text = txt_i10HandleCode10.getTag().toString();
				params.put("i10handleCode", text);
			}
			if (txt_GuDing10.getTag() != null) {
				String text = txt_GuDing10.getTag().toString();
				params.put("i10source", text);
			}

		}

		if (sl >= 9) {
			params.put("i9title", editText_i9Title.getText().toString().trim());
			params.put("i9mark", txt_i9mark9.getText().toString().trim());
			params.put("i9file", editText_f9_fjwj_mcc.getText().toString().trim());

			if (txt_i9HandleCode9.getTag() != null) {
				String text = txt_i9HandleCode9.getTag().toString();
				params.put("i9handleCode", text);
			}
			if (txt_GuDing9.getTag() != null) {
				String text = txt_GuDing9.getTag().toString();
				params.put("i9source", text);
			}


		}if (sl >= 8) {
			params.put("i8title", editText_i8Title.getText().toString().trim());
			params.put("i8mark", txt_i8mark8.getText().toString().trim());
			params.put("i8file", editText_f8_fjwj_mcc.getText().toString().trim());
			if (txt_i8HandleCode8.getTag() != null) {
				String text = txt_i8HandleCode8.getTag().toString();
				params.put("i8handleCode", text);

			}
			if (txt_GuDing8.getTag() != null) {
				String text = txt_GuDing8.getTag().toString();
				params.put("i8source", text);
			}
		}if (sl >= 7) {
			params.put("i7title", editText_i7Title.getText().toString().trim());
			params.put("i7mark", txt_i7mark7.getText().toString().trim());
			params.put("i7file", editText_f7_fjwj_mcc.getText().toString().trim());
			if (txt_i7HandleCode7.getTag() != null) {
				String text = txt_i7HandleCode7.getTag().toString();
				params.put("i7handleCode", text);
			}
			if (txt_GuDing7.getTag() != null) {
				String text = txt_GuDing7.getTag().toString();
				params.put("i7source", text);
			}
		}if (sl >= 6) {
			params.put("i6title", editText_i6Title.getText().toString().trim());
			params.put("i6mark", txt_i6mark6.getText().toString().trim());
			params.put("i6file", editText_f6_fjwj_mcc.getText().toString().trim());
			if (txt_i6HandleCode6.getTag() != null) {
				String text = txt_i6HandleCode6.getTag().toString();
				params.put("i6handleCode", text);
			}
			if (txt_GuDing6.getTag() != null) {
				String text = txt_GuDing6.getTag().toString();
				params.put("i6source", text);
			}
		}if (sl >= 5) {
			params.put("i5title", editText_i5Title.getText().toString().trim());
			params.put("i5mark", txt_i5mark5.getText().toString().trim());
			params.put("i5file", editText_f5_fjwj_mcc.getText().toString().trim());
			if (txt_i5HandleCode5.getTag() != null) {
				String text = txt_i5HandleCode5.getTag().toString();
				params.put("i5handleCode", text);
			}
			if (txt_GuDing5.getTag() != null) {
				String text = txt_GuDing5.getTag().toString();
				params.put("i5source", text);
			}
		}if (sl >= 4) {
			params.put("i4title", editText_i4Title.getText().toString().trim());
			params.put("i4mark", txt_i4mark4.getText().toString().trim());
			params.put("i4file", editText_f4_fjwj_mcc.getText().toString().trim());
			if (txt_i4HandleCode4.getTag() != null) {
				String text = txt_i4HandleCode4.getTag().toString();
				params.put("i4handleCode", text);
			}
			if (txt_GuDing4.getTag() != null) {
				String text = txt_GuDing4.getTag().toString();
				params.put("i4source", text);
			}
		}if (sl >= 3) {
			params.put("i3title", editText_i3Title.getText().toString().trim());
			params.put("i3mark", txt_i3mark3.getText().toString().trim());
			params.put("i3file", editText_f3_fjwj_mcc.getText().toString().trim());
			if (txt_i3HandleCode3.getTag() != null) {
				String text = txt_i3HandleCode3.getTag().toString();
				params.put("i3handleCode", text);
			}
			if (txt_GuDing3.getTag() != null) {
				String text = txt_GuDing3.getTag().toString();
				params.put("i3source", text);
			}
		}if (sl >= 2) {
			params.put("i2title", editText_i2Title.getText().toString().trim());
			params.put("i2mark", txt_i2mark2.getText().toString().trim());
			params.put("i2file", editText_f2_fjwj_mcc.getText().toString().trim());
			if (txt_i2HandleCode2.getTag() != null) {
				String text = txt_i2HandleCode2.getTag().toString();
				params.put("i2handleCode", text);
			}
			if (txt_GuDing2.getTag() != null) {
				String text = txt_GuDing2.getTag().toString();
				params.put("i2source", text);
			}
		}if (sl >= 1) {
			params.put("i1title", editText_i1Title.getText().toString().trim());
			params.put("i1mark", txt_i1mark1.getText().toString().trim());
			params.put("i1file", editText_f1_fjwj_mcc.getText().toString().trim());
			if (txt_i1HandleCode1.getTag() != null) {
				String text = txt_i1HandleCode1.getTag().toString();
				params.put("i1handleCode", text);
			}
			if (txt_GuDing1.getTag() != null) {
				String text = txt_GuDing1.getTag().toString();
				params.put("i1source", text);
			}
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {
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
					// A response without a boolean "success" key throws JSONException, which is
					// only printed, so the user sees no message.
					boolean success = json.getBoolean("success");
					if (success) {
						// On success the screen closes after the confirmation. Otherwise the raw
						// response text is shown and the form stays open.
						showConfirmInformation("保存成功");
						finish();
					} else {
						showConfirmInformation(t);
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
				showShortToast(msg);
				// onFinish also dismisses the dialog, so it is dismissed twice on failure.
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Unlike the other pickers, this one starts from fixed values instead of the current time, and
	 * writes into textView_comingDate.
	 */
	private void showDatePicker1() {
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, 2015, 12, 15, 10, 30);
		popWin.showAtLocation((findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					textView_comingDate.setText(dateStrValue);
				} else {
					// Any other clicked view is cast to TextView. Views passed to this listener
					// must be TextViews or this throws ClassCastException.
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}
	/**
	 * Same flow as showDatePicker1, but starting from the current time. showDatePicker2 to 5
	 * differ only in the target view: cyOpen, cyClose, cvCutOff, siCutOff.
	 */
	private void showDatePicker2() {
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		// (7 + minute) / 15 * 15 rounds the current minute to the nearest quarter hour. For
		// example, 37 gives 44 / 15 = 2, so 30; 38 gives 45 / 15 = 3, so 45. Minutes 53 to 59 give
		// 60 and the hour is not advanced, so the picker receives 60 as is.
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7 + nowMinute) / 15 * 15);
		popWin.showAtLocation((findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_cyOpen.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}
	private void showDatePicker3() {
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7+nowMinute)/15*15);
		popWin.showAtLocation((findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_cyClose.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}
	private void showDatePicker4() {
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7 + nowMinute) / 15 * 15);
		popWin.showAtLocation((findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_cvCutOff.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();

				}
			}
		});
		showPopwindow(popWin);
	}
	private void showDatePicker5() {
		Calendar c = Calendar.getInstance();
		int nowYear = c.get(Calendar.YEAR);
		int nowMonth = (c.get(Calendar.MONTH) + 1);
		int nowDay = c.get(Calendar.DAY_OF_MONTH);
		int nowHour = c.get(Calendar.HOUR_OF_DAY);
		int nowMinute = c.get(Calendar.MINUTE);
		final DatePicker1 popWin = new DatePicker1(HuozuXiadanActivity.this, nowYear, nowMonth, nowDay, nowHour, (7 + nowMinute) / 15 * 15);
		popWin.showAtLocation((findViewById(R.id.frameLayout_bar)), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popWin.setViewListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView500) {// 关闭
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {// 确定
					String dateStrValue = popWin.getDateStrValue();
					Logger.d(dateStrValue);
					popWin.dismiss();
					txt_siCutOff.setText(dateStrValue);
				} else {
					TextView tv = (TextView) v;
					String text = tv.getText().toString();
					Logger.d(text);
					popWin.dismiss();
				}
			}
		});
		showPopwindow(popWin);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 200 && data != null) {
				String address=data.getExtras().getString("address");//得到新Activity 关闭后返回的数据
				String code=data.getExtras().getString("code");//得到新Activity 关闭后返回的数据
				// The visible text is the address, and the code is kept as the tag for later
				// reads.
				textView_zhuanghuoquyu.setText(address);
				textView_zhuanghuoquyu.setTag(code);

			}else if(requestCode == 400 && data != null){
				String result=data.getExtras().getString("keyd");
				String name=data.getExtras().getString("name");
				String city=data.getExtras().getString("city");


				if(!TextUtils.isEmpty(result)){
					// Only applied when "keyd" is non-empty. The text is keyd followed by name.
					textView_xiangxidizhi.setText(result+name);
				}


			}else if(requestCode == 500 && data != null){
				String result=data.getExtras().getString("keyd");
				String name=data.getExtras().getString("name");
				String  tankCity=data.getExtras().getString("city");
				if(!TextUtils.isEmpty(result)){
					// Also gated on a non-empty "keyd", but the text shown is name followed by
					// city.
					textView_loadingUnit.setText(name+tankCity);
				}


			}else if(requestCode == 550 && data != null){
				String result=data.getExtras().getString("keyd");
				String name=data.getExtras().getString("name");
				String  tankCity=data.getExtras().getString("city");
				if(!TextUtils.isEmpty(result)){
					txt_customsdeliverAddress.setText(name+tankCity);
				}


			}else if (requestCode == 600 && data != null) {
				String dataStr = data.getExtras().getString("dataStr");
				checkXunjiadan(dataStr);
			} else if (requestCode == 700 && data != null) {
				String dataStr = data.getExtras().getString("dataStr");
				checkXianlu(dataStr);

			} else if (requestCode == 1000 && data != null) {
				String jsonStr = data.getExtras().getString("jsonStr");
				// The returned JSON is stored only as the tag, and the visible text is unchanged.
				txt_carLevel.setTag(jsonStr);
			} else if (requestCode == 1100) {
				showFapiaoPopWin();
			}


			// This chain is separate from the one above, so the photo request codes are checked
			// even when the earlier codes did not match.
			if (requestCode == 100) {
				/*
				 * 得到调用相机拍照之后的数据 以适合的方式显示
				 */
				startActionCrop_soImage(origUri_soImage);// 拍照后裁剪

			} else if (requestCode == 110) {
				// A gallery pick returns its image URI in data. Without one, nothing happens.
				if (data != null && data.getData() != null) {
					startActionCrop_soImage(data.getData());// 选择图库
				}
			} else if (requestCode == 120) {
				// The path and file are read together: a non-empty path requires
				// protraitFile_soImage to be non-null. The 400 x 400 thumbnail is only for
				// display.
				if (!StringUtils.isEmpty(protraitPath_soImage) && protraitFile_soImage.exists()) {
					this.protraitBitmap_soImage = ImageUtils.loadImgThumbnail(protraitPath_soImage, 400, 400);
				}

				// The bitmap field is never cleared here. After one successful crop, a later crop
				// whose file is missing still shows the fixed name.
				if (protraitBitmap_soImage != null) {
					// Setting this fixed name is what lets the SO check in orderInfo_edit___bqdz
					// pass for a cropped photo.
					txt_so.setText("crop__photo_celiang_soImage.jpg");
				} else {
					txt_so.setText("");
				}
			}

		} else if (resultCode == 200) {
			if (requestCode == 1100) {
				showFapiaoPopWin();
			}
		}
	}

}
