package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.gen.xianLu;
import com.mitara.app.struck2.bean.remote.gen.xunJiaDan;

public class HuozuXiadanActivity extends BaseActivity {
	private TextView txt_emptyPound;
	private TextView txt_overPound;
	private TextView txt_sendCar;
	private TextView txt_returnCabine;
	private EditText edit_A16;
	private EditText edit_a14;
	private EditText editText_xiangxi;
	private TextView txt_xunZheng;
	private TextView txt_highSpeed;
	private TextView txt_shiftGuanChangQuYuNum;
	private LinearLayout linear2;
	private LinearLayout linear3;
	private LinearLayout linear4;
	private LinearLayout linear5;
	/**
	 * 联系人1电话号码
	 */
	private EditText editText_loadingContactTel1;
	/**
	 * 联系人 名称
	 */
	private EditText editText_loadingContactMan;
	/**
	 * 联系单位名称
	 */
	private EditText textView_loadingUnit;

	/**
	 * 详细地址名称
	 */
	private TextView textView_xiangxidizhi;

	/**
	 * 货重
	 */
	private EditText editText_goodWeight;
	/**
	 * 预计加载时间
	 */
	private EditText editText_loadingTime;
	/**
	 * 装货预计到货时间
	 */
	private TextView textView_comingDate;

	/**
	 * 装货地区
	 */
	private TextView textView_zhuanghuoquyu;
	/**
	 * 提箱码头
	 */
	private TextView editText_pickUpPlace;
	/**
	 * 还箱码头
	 */
	private TextView editText_returnPlace;
	/**
	 * 发票
	 */
	private TextView txt_invoice;
	/**
	 * 选择柜型
	 */
	private TextView txt_containerType;
	/**
	 * 货柜摆放位置
	 */
	private TextView txt_containerPosition;

	/**
	 * 报关模式
	 */
	private TextView txt_baoGuanModel;

	/**
	 * 报关地址
	 */
	private EditText txt_customsdeliverAddress;
	/**
	 * 报关联系方式
	 */
	private EditText txt_customsdeliverContact;
	/**
	 * 转关情况
	 */
	private TextView txt_shiftSituation;

	/**
	 * 检查询价单
	 */
	private void checkXunjiadan(String dataStr) {
		final String _PickUpCode;
		final String _PickUpPlace;
		final String _ReturnCode;
		final String _ReturnPlace;
		final String _LoadingPlace;
		final String _ContainerPosition;
		final int _GoodWeight;
		final boolean _BaoGuanModel;
		final boolean _ShiftSituation;
		final int _LoadingTime;
		final boolean _EmptyWeight;
		final boolean _FullWeight;
		// dataStr must hold a JSON object. Gson returns null for null or empty input, and the
		// getter calls below would then throw. The values are copied into finals so the dialog
		// listener can still read them after this method returns.
		final xunJiaDan jsonBean = AppContext.getGson().fromJson(dataStr, xunJiaDan.class);
		_PickUpCode = jsonBean.getPickUpCode();
		_PickUpPlace = jsonBean.getPickUpPlace();
		_ReturnCode = jsonBean.getReturnCode();
		_ReturnPlace = jsonBean.getReturnPlace();
		_LoadingPlace = jsonBean.getLoadingPlace();
		_ContainerPosition = jsonBean.getContainerPosition();
		_GoodWeight = jsonBean.getGoodWeight();
		_BaoGuanModel = jsonBean.getBaoGuanModel();
		_ShiftSituation = jsonBean.getShiftSituation();
		jsonBean.getShiftGuanChangQuYuNum();
		_LoadingTime = jsonBean.getLoadingTime();
		_EmptyWeight = jsonBean.getEmptyWeight();
		_FullWeight = jsonBean.getFullWeight();

		// These trimmed texts are snapshots taken before any auto-fill. The "already filled" list
		// below therefore names only what was on screen beforehand, not what this method fills in.
		String zhuanghuoquyu = textView_zhuanghuoquyu.getText().toString().trim();
		textView_xiangxidizhi.getText().toString().trim();
		editText_xiangxi.getText().toString().trim();
		final String goodWeight = editText_goodWeight.getText().toString().trim();
		final String loadingTime = editText_loadingTime.getText().toString().trim();
		final String baoGuanModel = txt_baoGuanModel.getText().toString().trim();
		final String returnPlace = editText_returnPlace.getText().toString().trim();
		final String pickUpPlace = editText_pickUpPlace.getText().toString().trim();
		final String containerPosition = txt_containerPosition.getText().toString().trim();
		txt_containerType.getTag();
		final String emptyPound = txt_emptyPound.getText().toString().trim();
		final String overPound = txt_overPound.getText().toString().trim();
		txt_xunZheng.getText().toString().trim();
		txt_highSpeed.getText().toString().trim();
		edit_a14.getText().toString().trim();
		edit_A16.getText().toString().trim();
		txt_returnCabine.getText().toString().trim();
		final String shiftSituation = txt_shiftSituation.getText().toString().trim();

		// fill only the fields that are still empty
		if (TextUtils.isEmpty(pickUpPlace)) {
			// The text shows the place name while the tag carries its code. Set both together so
			// they stay paired.
			editText_pickUpPlace.setText(_PickUpPlace);
			editText_pickUpPlace.setTag(_PickUpCode);
		}
		if (TextUtils.isEmpty(returnPlace)) {
			editText_returnPlace.setText(_ReturnPlace);
			editText_returnPlace.setTag(_ReturnCode);
		}
		if (TextUtils.isEmpty(zhuanghuoquyu)) {
			textView_zhuanghuoquyu.setText(_LoadingPlace);
		}
		if (TextUtils.isEmpty(containerPosition)) {
			txt_containerPosition.setText(_ContainerPosition);
		}
		if (TextUtils.isEmpty(goodWeight)) {
			// A weight of 0 is written as "0", so this field is never left empty afterwards.
			editText_goodWeight.setText(String.valueOf(_GoodWeight));
		}
		if (TextUtils.isEmpty(baoGuanModel)) {
			// Here true maps to "转关". checkXianlu instead maps mode 1 to "清关", so the two sources
			// encode the customs mode differently.
			txt_baoGuanModel.setText(_BaoGuanModel ? "转关" : "清关");
		}
		// Visibility follows the text now shown, which may be an earlier entry rather than the
		// inquiry value. linear4 and linear5 go with "清关", and linear2 and linear3 go with "转关".
		// Any other text hides all four, and INVISIBLE keeps their layout space.
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
			linear4.setVisibility(View.VISIBLE);
			linear5.setVisibility(View.VISIBLE);
		}else{
			linear4.setVisibility(View.INVISIBLE);
			linear5.setVisibility(View.INVISIBLE);
		}
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
			linear2.setVisibility(View.VISIBLE);
			linear3.setVisibility(View.VISIBLE);
		}else{
			linear2.setVisibility(View.INVISIBLE);
			linear3.setVisibility(View.INVISIBLE);  
		}
		if (TextUtils.isEmpty(shiftSituation)) {
			txt_shiftSituation.setText(_ShiftSituation ? "车主代办" : "货主自理");
		}
		if (TextUtils.isEmpty(containerPosition)) {
		}
		if (TextUtils.isEmpty(loadingTime)) {
			editText_loadingTime.setText(String.valueOf(_LoadingTime));
		}
		if (TextUtils.isEmpty(emptyPound)) {
			txt_emptyPound.setText(_EmptyWeight ? "是" : "否");
		}
		if (TextUtils.isEmpty(overPound)) {
			txt_overPound.setText(_FullWeight ? "是" : "否");
		}

		// list the fields that were already filled in
		StringBuilder noEmptyText = new StringBuilder();
		if (!TextUtils.isEmpty(pickUpPlace)) {
			noEmptyText.append(",提柜码头");
		}
		if (!TextUtils.isEmpty(returnPlace)) {
			noEmptyText.append(",还柜码头");
		}
		if (!TextUtils.isEmpty(zhuanghuoquyu)) {
			noEmptyText.append(",装货地址");
		}
		if (!TextUtils.isEmpty(containerPosition)) {
			noEmptyText.append(",货柜摆放位置");
		}
		if (!TextUtils.isEmpty(goodWeight)) {
			noEmptyText.append(",货重");
		}
		if (!TextUtils.isEmpty(baoGuanModel)) {
			noEmptyText.append(",报关模式");
		}
		if (!TextUtils.isEmpty(shiftSituation)) {
			noEmptyText.append(",转关费");
		}
		if (!TextUtils.isEmpty(loadingTime)) {
			noEmptyText.append(",装货需时");
		}
		if (!TextUtils.isEmpty(emptyPound)) {
			noEmptyText.append(",过空磅");
		}
		if (!TextUtils.isEmpty(overPound)) {
			noEmptyText.append(",过重磅");
		}

		String tip = "以下字段已填写内容,是否覆盖?\n%s";
		// Each label starts with a comma, and only the first comma is stripped. For example,
		// ",货重,过空磅" becomes "货重,过空磅". With no entries the message holds only the question line,
		// and the dialog is still shown.
		String msgTip = String.format(tip, noEmptyText.toString().replaceFirst(",", "")); 
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgTip).setTitle("调用询价单");
		// Overwrite sets every field from the inquiry, whether it was empty or not. The visibility
		// rule is applied again because the mode text may have changed.
		builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				editText_pickUpPlace.setText(_PickUpPlace);
				editText_pickUpPlace.setTag(_PickUpCode);

				editText_returnPlace.setText(_ReturnPlace);
				editText_returnPlace.setTag(_ReturnCode);

				textView_zhuanghuoquyu.setText(_LoadingPlace);
				txt_containerPosition.setText(_ContainerPosition);
				editText_goodWeight.setText(String.valueOf(_GoodWeight));
				txt_baoGuanModel.setText(_BaoGuanModel ? "转关" : "清关");
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
					linear4.setVisibility(View.VISIBLE);
					linear5.setVisibility(View.VISIBLE);
				}else{
					linear4.setVisibility(View.INVISIBLE);
					linear5.setVisibility(View.INVISIBLE);
				}
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
					linear2.setVisibility(View.VISIBLE);
					linear3.setVisibility(View.VISIBLE);
				}else{
					linear2.setVisibility(View.INVISIBLE);
					linear3.setVisibility(View.INVISIBLE);
				}
				txt_shiftSituation.setText(_ShiftSituation ? "车主代办" : "货主自理");

				editText_loadingTime.setText(String.valueOf(_LoadingTime));
				txt_emptyPound.setText(_EmptyWeight ? "是" : "否");
				txt_overPound.setText(_FullWeight ? "是" : "否");
			}
		});
		// Cancel keeps the values already filled into fields that were empty.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}

	/**
	 * 调用线路单
	 */
	private void checkXianlu(String dataStr) {
		final String _CabType;
		String _ContainerPosition;
		final String _ReturnBerth;
		final String _IdInvoice;
		final int _ReturnCabine;
		final int _SendCar;
		final int _HighSpeed;
		final String _ComingDate;
		final String _BaoGuanPlace;
		final String _BaoGuanGetPerson;
		final int _LoadTime;
		final String _LoadPlace;
		final String _LoadContact;
		final String _LoadContactMobile1;
		final int _BaoGuanMode;
		final String _ShiftPlace;
		final String _EmptyPound;
		final String _OverPound;
		final String _BerthShift;
		// dataStr has the same precondition as in checkXunjiadan.
		final xianLu jsonBean = AppContext.getGson().fromJson(dataStr, xianLu.class);
		_CabType = jsonBean.getCabType();
		_ContainerPosition = jsonBean.getContainerPosition();
		_ReturnBerth = jsonBean.getReturnBerth();
		_IdInvoice = jsonBean.getIdInvoice();
		_ReturnCabine = jsonBean.getReturnCabine();
		_SendCar = jsonBean.getSendCar();
		_HighSpeed = jsonBean.getHighSpeed();
		jsonBean.getLoadAddress();
		jsonBean.getDetailAddress();
		_ComingDate = jsonBean.getComingDate();
		_BaoGuanPlace = jsonBean.getBaoGuanPlace();
		_BaoGuanGetPerson = jsonBean.getBaoGuanGetPerson();
		_LoadTime = jsonBean.getLoadTime();
		jsonBean.getShiftMoney();
		jsonBean.getPreMoney();
		jsonBean.getOrderContact();
		jsonBean.getOrderContactMobile();
		jsonBean.getOrderContactFixLine();
		_LoadPlace = jsonBean.getLoadPlace();
		_LoadContact = jsonBean.getLoadContact();
		_LoadContactMobile1 = jsonBean.getLoadContactMobile1();
		jsonBean.getLoadContactMobile2();
		jsonBean.getEmail();
		_BaoGuanMode = jsonBean.getBaoGuanMode();
		jsonBean.getXunZheng();
		_BerthShift = jsonBean.getBerthShift();
		_EmptyPound = jsonBean.getEmptyPound();
		_OverPound = jsonBean.getOverPound();
		_ShiftPlace = jsonBean.getShiftPlace();

		// These are snapshots taken before filling. Only container type and customs mode are
		// compared against them for the overwrite prompt.
		String __containerType = txt_containerType.getText().toString().trim();
		String __containerPosition = txt_containerPosition.getText().toString().trim();
		String __returnPlace = editText_returnPlace.getText().toString().trim();
		String __invoice = txt_invoice.getText().toString().trim();
		String __returnCabine = txt_returnCabine.getText().toString().trim();
		String __sendCar = txt_sendCar.getText().toString().trim();
		String __highSpeed = txt_highSpeed.getText().toString().trim();
		String __comingDate = textView_comingDate.getText().toString().trim();
		String __customsdeliverAddress = txt_customsdeliverAddress.getText().toString().trim();
		String __customsdeliverContact = txt_customsdeliverContact.getText().toString().trim();
		String __loadingTime = editText_loadingTime.getText().toString().trim();
		String __loadingUnit = textView_loadingUnit.getText().toString().trim();
		String __loadingContactMan = editText_loadingContactMan.getText().toString().trim();
		String __loadingContactTel1 = editText_loadingContactTel1.getText().toString().trim();
		String __baoGuanModel = txt_baoGuanModel.getText().toString().trim();
		String __shiftSituation = txt_shiftSituation.getText().toString().trim();
		String __emptyPound = txt_emptyPound.getText().toString().trim();
		String __overPound = txt_overPound.getText().toString().trim();
		String __xunZheng = txt_xunZheng.getText().toString().trim();
		String __shiftGuanChangQuYuNum = txt_shiftGuanChangQuYuNum.getText().toString().trim();

		// fill only the fields that are still empty
		if (TextUtils.isEmpty(__containerType)) {
			txt_containerType.setText(_CabType);
			txt_containerType.setTag(_CabType);
			// Text and tag both start as the raw _CabType before getGuiXing receives the view.
			getGuiXing(_CabType, txt_containerType);
		}
		if (TextUtils.isEmpty(__baoGuanModel)) {
			// Only mode 1 gives "清关". Every other value, 0 included, gives "转关".
			txt_baoGuanModel.setText(_BaoGuanMode == 1 ? "清关" : "转关");
		}
		// This runs after the customs mode fill but before the other fills. It uses the text now
		// shown, with the same rule as in checkXunjiadan.
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
			linear4.setVisibility(View.VISIBLE);
			linear5.setVisibility(View.VISIBLE);
		}else{
			linear4.setVisibility(View.INVISIBLE);
			linear5.setVisibility(View.INVISIBLE);
		}
		if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
			linear2.setVisibility(View.VISIBLE);
			linear3.setVisibility(View.VISIBLE);
		}else{
			linear2.setVisibility(View.INVISIBLE);
			linear3.setVisibility(View.INVISIBLE);
		}
		if (TextUtils.isEmpty(__containerPosition)) {
			txt_containerPosition.setText(_ContainerPosition);
		}
		// Return berth, invoice and shift place are filled only when the route gives a non-empty
		// value. That way getMatouList and getFapiaoList never receive an empty value.
		if (TextUtils.isEmpty(__returnPlace) && !TextUtils.isEmpty(_ReturnBerth)) {
			editText_returnPlace.setText(_ReturnBerth);
			editText_returnPlace.setTag(_ReturnBerth);
			getMatouList(5, _ReturnBerth, editText_returnPlace);
		}
		if (TextUtils.isEmpty(__invoice) && !TextUtils.isEmpty(_IdInvoice)) {
			txt_invoice.setText(_IdInvoice);
			txt_invoice.setTag(_IdInvoice);
			getFapiaoList(_IdInvoice, txt_invoice);
		}
		
		if(TextUtils.isEmpty(__shiftGuanChangQuYuNum)&&!TextUtils.isEmpty(_ShiftPlace)) {
			txt_shiftGuanChangQuYuNum.setText(_ShiftPlace);
			txt_shiftGuanChangQuYuNum.setTag(_ShiftPlace);
			getMatouList(6,_ShiftPlace,txt_shiftGuanChangQuYuNum);
		}
		if (TextUtils.isEmpty(__returnCabine)) {
			txt_returnCabine.setText(String.valueOf(_ReturnCabine));
		}
		if (TextUtils.isEmpty(__sendCar)) {
			txt_sendCar.setText(String.valueOf(_SendCar));
		}
		if (TextUtils.isEmpty(__highSpeed)) {
			// Codes 0 to 3 map to labels. Any other code writes an empty string and leaves the
			// field empty.
			String hName = "";
			if (_HighSpeed == 0) {
				hName = "非高速";
			} else if (_HighSpeed == 1) {
				hName = "去程";
			} else if (_HighSpeed == 2) {
				hName = "回程";
			} else if (_HighSpeed == 3) {
				hName = "双程";
			}
			txt_highSpeed.setText(hName);
		}
		if (TextUtils.isEmpty(__comingDate)) {
			textView_comingDate.setText(_ComingDate);
		}
		if (TextUtils.isEmpty(__customsdeliverAddress)) {
			txt_customsdeliverAddress.setText(_BaoGuanPlace);
		}
		if (TextUtils.isEmpty(__customsdeliverContact)) {
			txt_customsdeliverContact.setText(_BaoGuanGetPerson);
		}
		if (TextUtils.isEmpty(__loadingTime)) {
			editText_loadingTime.setText(String.valueOf(_LoadTime));
		}
		if (TextUtils.isEmpty(__loadingUnit)) {
			textView_loadingUnit.setText(_LoadPlace);
		}
		if (TextUtils.isEmpty(__loadingContactMan)) {
			editText_loadingContactMan.setText(_LoadContact);
		}
		if (TextUtils.isEmpty(__loadingContactTel1)) {
			editText_loadingContactTel1.setText(_LoadContactMobile1);
		}
		if (TextUtils.isEmpty(__shiftSituation)) {
			txt_shiftSituation.setText(_BerthShift);
		}
		if (TextUtils.isEmpty(__emptyPound)) {
			txt_emptyPound.setText(_EmptyPound);
		}
		if (TextUtils.isEmpty(__overPound)) {
			txt_overPound.setText(_OverPound);
		}
		if (TextUtils.isEmpty(__xunZheng)) {
		}

		// list the fields that were already filled in
		StringBuilder noEmptyText = new StringBuilder();
		// Only these two are listed because the overwrite resets only these two. All other fields
		// are filled only when they were empty.
		if (!TextUtils.isEmpty(__containerType)) {
			noEmptyText.append(",柜型");
		}
		if (!TextUtils.isEmpty(__baoGuanModel)) {
			noEmptyText.append(",报关模式");
		}

		String tip = "以下字段已填写内容,是否覆盖?\n%s";
		String msgTip = String.format(tip, noEmptyText.toString().replaceFirst(",", ""));
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msgTip).setTitle("调用线路");
		// Overwrite touches container type and customs mode, then reapplies the visibility rule
		// for the new mode text.
		builder.setPositiveButton("覆盖", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				txt_containerType.setText(_CabType);
				txt_containerType.setTag(_CabType);
				txt_baoGuanModel.setText(_BaoGuanMode == 1 ? "清关" : "转关");
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")){
					linear4.setVisibility(View.VISIBLE);
					linear5.setVisibility(View.VISIBLE);
				}else{
					linear4.setVisibility(View.INVISIBLE);
					linear5.setVisibility(View.INVISIBLE);
				}
				if(txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")){
					linear2.setVisibility(View.VISIBLE);
					linear3.setVisibility(View.VISIBLE);
				}else{
					linear2.setVisibility(View.INVISIBLE);
					linear3.setVisibility(View.INVISIBLE);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();
	}
}
