package com.mitara.app.struck2.ui;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.remote.AddressCode;
import com.mitara.app.struck2.bean.remote.gen.CabType;
import com.mitara.app.struck2.bean.remote.gen.kuaidiGongsi;
import com.mitara.app.struck2.interf.OnRecycleViewItemClickListener;
import com.mitara.app.struck2.popwindow.BaiFang;
import com.mitara.app.struck2.popwindow.BaoGuanMoShi;
import com.mitara.app.struck2.popwindow.Cexing;
import com.mitara.app.struck2.popwindow.ChuLiFangFa;
import com.mitara.app.struck2.popwindow.ChuanGongSi;
import com.mitara.app.struck2.popwindow.DaDan;
import com.mitara.app.struck2.popwindow.FuJiaWenjianLaiyuan;
import com.mitara.app.struck2.popwindow.GaoSu;
import com.mitara.app.struck2.popwindow.GuiXing;
import com.mitara.app.struck2.popwindow.HuanGuiDan;
import com.mitara.app.struck2.popwindow.MaTou;
import com.mitara.app.struck2.popwindow.PaiCheDan;
import com.mitara.app.struck2.popwindow.So;
import com.mitara.app.struck2.popwindow.WenJianShuLiang;
import com.mitara.app.struck2.popwindow.YesOrNo;
import com.mitara.app.struck2.popwindow.YewuLeixing1;
import com.mitara.app.struck2.popwindow.YewuLeixing2;
import com.mitara.app.struck2.popwindow.YongCheDengJi;
import com.mitara.app.struck2.popwindow.ZhuanGuanFei;
import java.util.HashMap;

public class HuozuXiadanActivity extends BaseActivity {

	private LinearLayout linearLayout_l, linearLayout_r;
	private FrameLayout frameLayout_yewu_leixing, frameLayout_ce_xing, frameLayout_bar;
	private ScrollView scrollView_c;
	private LinearLayout linear1, linear2, linear3, linear4, linear5, linear6, linear7, linear8, linear9, linear10, linear11;
	private LinearLayout linearLayout_recy;
	private LinearLayout tableLayout_c;

	private LinearLayout tableRow_comingDate;
	private TextView txtZhuanguan, textView_zhuanghuoquyu, textView_xiangxidizhi;
	private EditText textView_loadingUnit;

	private LinearLayout tb_so, tb_1, tb_2, tb_3, tb_4, tb_5, tb_6, tb_7, tb_8, tb_9, tb_10, tb_11, tb_12, tb_13, tb_siCutOff;
	private TextView txt_WDC, txt_baoGuanModel, txt_shiftSituation,txt_highSpeed, txt_printBill, txt_carLevel, txt_emptyPound, txt_overPound, txt_xunZheng, txt_so;
	private TextView txt_containerType, txt_containerPosition, txt_shipCompanyId, txt_returnCabine;
	private TextView textView_yewu_leixing, textView_ce_xing;

	private TextView txt_shiftGuanChangQuYuNum, txt_sendCar, txt_IFileNum, editText_pickUpPlace, editText_returnPlace, txt_GuDing1, txt_i1HandleCode1, txt_GuDing2, txt_i2HandleCode2, txt_GuDing3, txt_i3HandleCode3, txt_GuDing4, txt_i4HandleCode4, txt_GuDing5, txt_i5HandleCode5, txt_GuDing6, txt_i6HandleCode6, txt_i7HandleCode7, txt_GuDing8, txt_i8HandleCode8, txt_GuDing9, txt_i9HandleCode9, txt_GuDing10, txt_i10HandleCode10;

	private LinearLayout linearLayout_f1_fjwjly_1, linearLayout_f1_fjwjclff_1;
	private LinearLayout linearLayout_f2_fjwjly_2, linearLayout_f2_fjwjclff_2;
	private LinearLayout linearLayout_f3_fjwjly_3, linearLayout_f3_fjwjclff_3;
	private LinearLayout linearLayout_f4_fjwjly_4, linearLayout_f4_fjwjclff_4;
	private LinearLayout linearLayout_f5_fjwjly_5, linearLayout_f5_fjwjclff_5;
	private LinearLayout linearLayout_f6_fjwjly_6, linearLayout_f6_fjwjclff_6;
	private LinearLayout linearLayout_f7_fjwjly_7, linearLayout_f7_fjwjclff_7;
	private LinearLayout linearLayout_f8_fjwjly_8, linearLayout_f8_fjwjclff_8;
	private LinearLayout linearLayout_f9_fjwjly_9, linearLayout_f9_fjwjclff_9;
	private LinearLayout linearLayout_f10_fjwjly_10, linearLayout_f10_fjwjclff_10;
	private LinearLayout linear_hgmt, linear_tgmt;
	

	private TextView textView100,textView200;

	/**
	 * Mode value compared in the click listener. See the note on the listener's first branch.
	 */
	private int xxxx_action;

    /**
     * Request codes for taking, cropping and picking the SO image.
     */
    final int REQUEST_CODE_GETIMAGE_BYCAMERA_soImage = 100;
    final int REQUEST_CODE_GETIMAGE_BYCROP_soImage = 110;
    final int REQUEST_CODE_GETIMAGE_BYSDCARD_soImage = 120;

    private final int UPLOAD_SO = 1000;
	private final int XUNJIA = 1100;
	int scrollView_position = 0;
	double baseMoveCost = 0, refertotalMoney = 0, referMoney = 0;


	public HuozuXiadanActivity() {
		// These fields are given their starting values here, before any click can read them.
		mm_danhao = "";
		action = 0;
		edit_dataStr = "";
		// The code shown here sets shiftGuanChangQuYuNum only from the terminal picker. An empty
		// string means no terminal has been chosen yet.
		shiftGuanChangQuYuNum = "";
		isWanc = -1;
		mapFile = new HashMap<>();
		taskCount = 0;
		// The listener is created in the constructor. It calls findViewById only inside onClick,
		// which runs after the layout exists.
		view_listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int viewid = view.getId();
				// xxxx_action limits which rows respond. With 5 only the back button works. With 6
				// only back, submit, the SO row, rows tb_11 to tb_13 and the attachment rows
				// respond. Any other value enables the full order form.
				if (xxxx_action == 5) {
					if (viewid == R.id.linearLayout_l) {
						finish();
					}
				} else if (xxxx_action == 6) {
					switch (viewid) {
						case R.id.linearLayout_l:
							finish();
							break;
						case R.id.linearLayout_r:
							postVerify();
							break;
						case R.id.tb_so:
							popW_so();
							break;
						case R.id.tb_11:
							popW_huanGuidan();
							break;
						case R.id.tb_12:
							popW_paiChedan();
							break;
						case R.id.tb_13:
							popW_wenjianShuliang();
							break;
						case R.id.linearLayout_f1_fjwjly_1:
							popW_wenjianLaiyuan(txt_GuDing1);
							break;
						case R.id.linearLayout_f1_fjwjclff_1:
							popW_cuLifangfa1(txt_i1HandleCode1);
							break;
						case R.id.linearLayout_f2_fjwjly_2:
							popW_wenjianLaiyuan(txt_GuDing2);
							break;
						case R.id.linearLayout_f2_fjwjclff_2:
							popW_cuLifangfa1(txt_i2HandleCode2);
							break;
						case R.id.linearLayout_f3_fjwjly_3:
							popW_wenjianLaiyuan(txt_GuDing3);
							break;
						case R.id.linearLayout_f3_fjwjclff_3:
							popW_cuLifangfa1(txt_i3HandleCode3);
							break;
						case R.id.linearLayout_f4_fjwjly_4:
							popW_wenjianLaiyuan(txt_GuDing4);
							break;
						case R.id.linearLayout_f4_fjwjclff_4:
							popW_cuLifangfa1(txt_i4HandleCode4);
							break;
						case R.id.linearLayout_f5_fjwjly_5:
							popW_wenjianLaiyuan(txt_GuDing5);
							break;
						case R.id.linearLayout_f5_fjwjclff_5:
							popW_cuLifangfa1(txt_i5HandleCode5);
							break;
						case R.id.linearLayout_f6_fjwjly_6:
							popW_wenjianLaiyuan(txt_GuDing6);
							break;
						case R.id.linearLayout_f6_fjwjclff_6:
							popW_cuLifangfa1(txt_i6HandleCode6);
							break;
						case R.id.linearLayout_f7_fjwjly_7:
							// Rows f1 to f10 each pass their own pair of source and handling
							// fields to the shared popups.
							popW_wenjianLaiyuan(txt_GuDing6);
							break;
						case R.id.linearLayout_f7_fjwjclff_7:
							popW_cuLifangfa1(txt_i7HandleCode7);
							break;
						case R.id.linearLayout_f8_fjwjly_8:
							popW_wenjianLaiyuan(txt_GuDing8);
							break;
						case R.id.linearLayout_f8_fjwjclff_8:
							popW_cuLifangfa1(txt_i8HandleCode8);
							break;
						case R.id.linearLayout_f9_fjwjly_9:
							popW_wenjianLaiyuan(txt_GuDing9);
							break;
						case R.id.linearLayout_f9_fjwjclff_9:
							popW_cuLifangfa1(txt_i9HandleCode9);
							break;
						case R.id.linearLayout_f10_fjwjly_10:
							popW_wenjianLaiyuan(txt_GuDing10);
							break;
						case R.id.linearLayout_f10_fjwjclff_10:
							popW_cuLifangfa1(txt_i10HandleCode10);
							break;
					}
				} else {
					switch (viewid) {
						case R.id.linearLayout_l:
							finish();
							break;
						case R.id.linearLayout_r:
							postVerify();
							break;
						case R.id.linear1:
							popW_baoGuanmoshi();
							break;
						case R.id.frameLayout_yewu_leixing:
							popW_yewuLeixng();
							break;
						case R.id.frameLayout_ce_xing:
							popW_cexing();
							break;
						case R.id.tableRow_comingDate:
							showDatePicker1();
							break;
						// Each launched screen uses its own request code (200, 400, 500, 550, 600,
						// 700, 1000). A code must stay unique so that its result reaches the field
						// that asked for it.
						case R.id.textView_zhuanghuoquyu: {
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectAddressActivity.class);
							// SelectAddressActivity is opened with action 5 for the loading area.
							intent.putExtra("action", 5);
							startActivityForResult(intent, 200);
							break;
						}
						case R.id.textView_xiangxidizhi: {
							Intent intent = new Intent(HuozuXiadanActivity.this, SearchActivity.class);
							startActivityForResult(intent, 400);
							break;
						}
						case R.id.textView_loadingUnit: {
							Intent intent = new Intent(HuozuXiadanActivity.this, SearchActivity.class);
							startActivityForResult(intent, 500);
							break;
						}
						case R.id.linear2:
							popW_zhuanGuanfei();
							break;
						case R.id.linear3:
							popW_zggc();
							break;
						case R.id.linear4: {
							Intent intent = new Intent(HuozuXiadanActivity.this, SearchActivity.class);
							startActivityForResult(intent, 550);
							break;
						}
						case R.id.linear6:
							popW_chuanGongsi();
							break;
						case R.id.linear7:
							popW_guiXing();
							break;
						case R.id.linear8:
							popW_baifang();
							break;
						case R.id.linear9:
							showDatePicker2();
							break;
						case R.id.linear10:
							showDatePicker3();
							break;
						case R.id.linear11:
							showDatePicker4();
							break;
						case R.id.tb_siCutOff:
							showDatePicker5();
							break;
						case R.id.tb_1:
							popW_zhuangGuanfei();
							break;
						case R.id.tb_2:
							popW_daDan();
							break;
						case R.id.tb_5:
							popW_yongcehdengji();
							break;
						case R.id.tb_6:
							popW_yesNo(txt_emptyPound);
							break;
						case R.id.tb_7:
							popW_yesNo(txt_overPound);
							break;
						case R.id.tb_8:
							popW_yesNo(txt_xunZheng);
							break;
						case R.id.tb_9:
							popW_gaosu();
							break;
						case R.id.tb_10:
							showFapiaoPopWin();
							break;
						case R.id.tb_so:
							popW_so();
							break;
						case R.id.tb_11:
							popW_huanGuidan();
							break;
						case R.id.tb_12:
							popW_paiChedan();
							break;
						case R.id.tb_13:
							popW_wenjianShuliang();
							break;
						case R.id.linearLayout_f1_fjwjly_1:
							popW_wenjianLaiyuan(txt_GuDing1);
							break;
						case R.id.linearLayout_f1_fjwjclff_1:
							popW_cuLifangfa1(txt_i1HandleCode1);
							break;
						case R.id.linearLayout_f2_fjwjly_2:
							popW_wenjianLaiyuan(txt_GuDing2);
							break;
						case R.id.linearLayout_f2_fjwjclff_2:
							popW_cuLifangfa1(txt_i2HandleCode2);
							break;
						case R.id.linearLayout_f3_fjwjly_3:
							popW_wenjianLaiyuan(txt_GuDing3);
							break;
						case R.id.linearLayout_f3_fjwjclff_3:
							popW_cuLifangfa1(txt_i3HandleCode3);
							break;
						case R.id.linearLayout_f4_fjwjly_4:
							popW_wenjianLaiyuan(txt_GuDing4);
							break;
						case R.id.linearLayout_f4_fjwjclff_4:
							popW_cuLifangfa1(txt_i4HandleCode4);
							break;
						case R.id.linearLayout_f5_fjwjly_5:
							popW_wenjianLaiyuan(txt_GuDing5);
							break;
						case R.id.linearLayout_f5_fjwjclff_5:
							popW_cuLifangfa1(txt_i5HandleCode5);
							break;
						case R.id.linearLayout_f6_fjwjly_6:
							popW_wenjianLaiyuan(txt_GuDing6);
							break;
						case R.id.linearLayout_f6_fjwjclff_6:
							popW_cuLifangfa1(txt_i6HandleCode6);
							break;
						case R.id.linearLayout_f7_fjwjly_7:
							popW_wenjianLaiyuan(txt_GuDing6);
							break;
						case R.id.linearLayout_f7_fjwjclff_7:
							popW_cuLifangfa1(txt_i7HandleCode7);
							break;
						case R.id.linearLayout_f8_fjwjly_8:
							popW_wenjianLaiyuan(txt_GuDing8);
							break;
						case R.id.linearLayout_f8_fjwjclff_8:
							popW_cuLifangfa1(txt_i8HandleCode8);
							break;
						case R.id.linearLayout_f9_fjwjly_9:
							popW_wenjianLaiyuan(txt_GuDing9);
							break;
						case R.id.linearLayout_f9_fjwjclff_9:
							popW_cuLifangfa1(txt_i9HandleCode9);
							break;
						case R.id.linearLayout_f10_fjwjly_10:
							popW_wenjianLaiyuan(txt_GuDing10);
							break;
						case R.id.linearLayout_f10_fjwjclff_10:
							popW_cuLifangfa1(txt_i10HandleCode10);
							break;

						case R.id.textView100: {
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectXunjiadanListActivity.class);
							startActivityForResult(intent, 600);
							break;
						}
						case R.id.textView200: {
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectXianluListActivity.class);
							startActivityForResult(intent, 700);
							break;
						}

						case R.id.linear_hgmt:
							popW_hgmt();
							break;
						case R.id.linear_tgmt:
							popW_tgmt();
							break;
					}
				}
			}//end of onclick

			// This yes/no picker is shared by tb_6, tb_7 and tb_8. The chosen text goes to
			// whichever field is passed in.
			private void popW_yesNo(final TextView targetView) {
				YesOrNo yeOrno = new YesOrNo(HuozuXiadanActivity.this);
				// linear1 serves only as the anchor window for the popup. Gravity.BOTTOM places
				// the popup at the screen bottom.
				yeOrno.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				yeOrno.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Throughout these popups, textView500 only dismisses. The target field
						// keeps its value.
						if (view.getId() == R.id.textView500) {
							yeOrno.dismiss();
						} else {
							// Every option view except textView500 must be a TextView, or this
							// cast throws ClassCastException.
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							targetView.setText(text);
							Logger.d(text);
							yeOrno.dismiss();
						}
					}
				});
				showPopwindow(yeOrno);
			}

			private void popW_zhuangGuanfei() {
				ZhuanGuanFei waiduichang = new ZhuanGuanFei(HuozuXiadanActivity.this);
				waiduichang.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				waiduichang.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							waiduichang.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_WDC.setText(text);
							Logger.d(text);
							waiduichang.dismiss();
						}
					}
				});
				showPopwindow(waiduichang);
			}

			private void popW_baifang() {
				BaiFang baifang = new BaiFang(HuozuXiadanActivity.this);
				baifang.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				baifang.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							baifang.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_containerPosition.setText(text);
							Logger.d(text);
							baifang.dismiss();
						}
					}
				});
				showPopwindow(baifang);
			}

			private void popW_gaosu() {
				GaoSu gaosu = new GaoSu(HuozuXiadanActivity.this);
				gaosu.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				gaosu.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							gaosu.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_highSpeed.setText(text);
							Logger.d(text);
							gaosu.dismiss();
						}
					}
				});
				showPopwindow(gaosu);
			}

			// The same source popup serves every attachment row, and targetView picks the row's
			// field.
			private void popW_wenjianLaiyuan(final TextView targetView) {
				FuJiaWenjianLaiyuan laiyuan = new FuJiaWenjianLaiyuan(HuozuXiadanActivity.this);
				laiyuan.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				laiyuan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							laiyuan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							targetView.setText(text);
							Logger.d(text);
							laiyuan.dismiss();
						}
					}
				});
				showPopwindow(laiyuan);
			}

			private void popW_wenjianShuliang() {
				// The scroll offset is recorded before the popup opens, while the form is still
				// where the user left it.
				scrollView_position = scrollView_c.getScrollY();
				WenJianShuLiang wenjian = new WenJianShuLiang(HuozuXiadanActivity.this);
				wenjian.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				wenjian.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							wenjian.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							Logger.d(text);
							txt_IFileNum.setText(text);
							// The chosen option text must parse as an integer, or Integer.valueOf
							// throws. The parsed number is passed to showFileFjView as the
							// attachment count.
							int shul = Integer.valueOf(text);
							showFileFjView(shul);
							wenjian.dismiss();
						}
					}
				});
				showPopwindow(wenjian);
			}

			private void popW_guiXing() {
				GuiXing guixing = new GuiXing(HuozuXiadanActivity.this);
				guixing.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				guixing.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							guixing.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_containerType.setText(text);
							Logger.d(text);
							guixing.dismiss();
							// From the plain option list, linear8 is shown only for the exact type
							// "20GP", ignoring case.
							if (txt_containerType.getText().toString().equalsIgnoreCase("20GP")) {
								linear8.setVisibility(View.VISIBLE);
							} else {
								linear8.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				guixing.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						// dataStr must be CabType JSON. If it is null, Gson returns null and
						// getName throws.
						CabType jsonBean = AppContext.getGson().fromJson(dataStr, CabType.class);
						txt_containerType.setText(jsonBean.getName());
						txt_containerType.setTag(dataStr);
						// From the list items, any type name starting with "20" shows linear8. The
						// tag keeps the raw CabType JSON and the text shows only its name.
						if (txt_containerType.getText().toString().startsWith("20")) {
							linear8.setVisibility(View.VISIBLE);
						} else {
							linear8.setVisibility(View.INVISIBLE);
						}
						Logger.d("json=" + dataStr);
						guixing.dismiss();
					}
				});
				showPopwindow(guixing);
			}

			private void popW_chuanGongsi() {
				ChuanGongSi chuan = new ChuanGongSi(HuozuXiadanActivity.this);
				chuan.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				chuan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							chuan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_shipCompanyId.setText(text);
							Logger.d(text);
							chuan.dismiss();
						}
					}
				});
				chuan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						// The raw JSON is kept in the tag, and only the Chinese full name is
						// displayed.
						kuaidiGongsi jsonBean = AppContext.getGson().fromJson(dataStr, kuaidiGongsi.class);
						txt_shipCompanyId.setText(jsonBean.getChineseFullName());
						txt_shipCompanyId.setTag(dataStr);
						Logger.d("json=" + dataStr);
						chuan.dismiss();
					}
				});
				showPopwindow(chuan);
			}

			private void popW_yewuLeixng() {
				YewuLeixing1 popWin = new YewuLeixing1(HuozuXiadanActivity.this);
				// The business-type and vehicle-type pickers anchor to frameLayout_bar instead of
				// linear1.
				popWin.showAtLocation(findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							popWin.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							textView_yewu_leixing.setText(text);
							Logger.d(text);
							popWin.dismiss();

							// The second-level picker opens only after a first-level option is
							// chosen, not when the first popup is cancelled.
							YewuLeixing2 popWin2 = new YewuLeixing2(HuozuXiadanActivity.this);
							popWin2.showAtLocation(findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
							popWin2.setViewListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									if (view.getId() == R.id.textView500) {
										popWin2.dismiss();
									} else {
										TextView tv = (TextView) view;
										String text = tv.getText().toString();
										String originalText = textView_yewu_leixing.getText().toString();
										textView_yewu_leixing.setText(originalText + "---" + text);
										Logger.d(text);
										popWin2.dismiss();
										// The second step appends "---" to the first choice, so
										// the combined text reads like "码头集装箱---出口". That exact
										// string is compared here and in popW_cexing. Either
										// picker can complete the pair, so both places re-check
										// it, and the literals must stay identical.
										if (textView_yewu_leixing.getText().toString().equalsIgnoreCase("码头集装箱---出口") && textView_ce_xing.getText().toString().equalsIgnoreCase("集装箱运输")) {
											linearLayout_recy.setVisibility(View.VISIBLE);
											tableLayout_c.setVisibility(View.VISIBLE);
										} else {
											linearLayout_recy.setVisibility(View.GONE);
											tableLayout_c.setVisibility(View.GONE);
										}
									}
								}
							});
							showPopwindow(popWin2);
						}
					}
				});
				showPopwindow(popWin);
			}

			private void popW_cexing() {
				Cexing popWin3 = new Cexing(HuozuXiadanActivity.this);
				popWin3.showAtLocation(findViewById(R.id.frameLayout_bar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				popWin3.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							popWin3.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							textView_ce_xing.setText(text);
							Logger.d(text);
							popWin3.dismiss();

							// This repeats the check from the second business-type step. The
							// container sections appear only when both the business type and the
							// vehicle type match, whichever of the two was picked last.
							if (textView_yewu_leixing.getText().toString().equalsIgnoreCase("码头集装箱---出口") && textView_ce_xing.getText().toString().equalsIgnoreCase("集装箱运输")) {
								linearLayout_recy.setVisibility(View.VISIBLE);
								tableLayout_c.setVisibility(View.VISIBLE);
							} else {
								linearLayout_recy.setVisibility(View.GONE);
								tableLayout_c.setVisibility(View.GONE);
							}
						}
					}
				});
				showPopwindow(popWin3);
			}

			private void popW_baoGuanmoshi() {
				BaoGuanMoShi baoguan = new BaoGuanMoShi(HuozuXiadanActivity.this);
				baoguan.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				baoguan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							baoguan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_baoGuanModel.setText(text);
							Logger.d(text);
							baoguan.dismiss();
							// Choosing "清关" shows linear4 and linear5, and choosing "转关" shows
							// linear2 and linear3. Any other mode hides all four.
							if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("清关")) {
								linear4.setVisibility(View.VISIBLE);
								linear5.setVisibility(View.VISIBLE);
							} else {
								// INVISIBLE hides the rows but keeps their space, so the rows
								// around them do not shift. The business-type sections below use
								// GONE, which collapses the space.
								linear4.setVisibility(View.INVISIBLE);
								linear5.setVisibility(View.INVISIBLE);
							}
							// linear4 and linear5 are also toggled by popW_zhuanGuanfei. The
							// selection made last decides their visibility.
							if (txt_baoGuanModel.getText().toString().equalsIgnoreCase("转关")) {
								linear2.setVisibility(View.VISIBLE);
								linear3.setVisibility(View.VISIBLE);
							} else {
								linear2.setVisibility(View.INVISIBLE);
								linear3.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				showPopwindow(baoguan);
			}

			private void popW_zhuanGuanfei(){
				ZhuanGuanFei zhuanguanfei=new ZhuanGuanFei(HuozuXiadanActivity.this);
				zhuanguanfei.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				zhuanguanfei.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if(view.getId()==R.id.textView500){
							zhuanguanfei.dismiss();
						}else {
							TextView tv= (TextView) view;
							String text=tv.getText().toString();
							txt_shiftSituation.setText(text);
							Logger.d(text);
							zhuanguanfei.dismiss();

							// This shares linear4 and linear5 with the customs-mode picker, so
							// whichever picker was used last wins. The label text changes with the
							// choice. Only "货主自理" uses the short label.
							if (txt_shiftSituation.getText().toString().equalsIgnoreCase("货主自理")) {
								txtZhuanguan.setText("转关费");
								linear4.setVisibility(View.VISIBLE);
								linear5.setVisibility(View.VISIBLE);
							} else {
								txtZhuanguan.setText("转关费(包括港建费,安保费和港务费)");
								linear4.setVisibility(View.INVISIBLE);
								linear5.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				showPopwindow(zhuanguanfei);
			}

			private void popW_daDan() {
				DaDan dadan = new DaDan(HuozuXiadanActivity.this);
				dadan.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				dadan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							dadan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_printBill.setText(text);
							Logger.d(text);
							dadan.dismiss();
							// tb_3 and tb_4 are shown only when the printing choice is "货主打单".
							if (txt_printBill.getText().toString().equalsIgnoreCase("货主打单")) {
								tb_3.setVisibility(View.VISIBLE);
								tb_4.setVisibility(View.VISIBLE);
							} else {
								tb_3.setVisibility(View.INVISIBLE);
								tb_4.setVisibility(View.INVISIBLE);
							}
						}
					}
				});
				showPopwindow(dadan);
			}

			private void popW_yongcehdengji() {
				final YongCheDengJi yongchedengji = new YongCheDengJi(HuozuXiadanActivity.this);
				yongchedengji.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				yongchedengji.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Each button has its own follow-up. textView100 refreshes the standard
						// through getYongCeBiaozun. textView200 opens SelectCarStandardActivity
						// with code 1000. textView300 clears the tag. In every case the text is
						// set first.
						int viewid = view.getId();
						if (viewid == R.id.textView500) {
							yongchedengji.dismiss();
						} else if (viewid == R.id.textView100) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							getYongCeBiaozun();
							yongchedengji.dismiss();
						} else if (viewid == R.id.textView200) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							// The level text is set before leaving, so the field already shows it
							// while the standard picker is open.
							Intent intent = new Intent(HuozuXiadanActivity.this, SelectCarStandardActivity.class);
							startActivityForResult(intent, 1000);
							yongchedengji.dismiss();
						} else if (viewid == R.id.textView300) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							// The tag is cleared so that a standard chosen earlier does not stay
							// attached to this level.
							txt_carLevel.setTag(null);
							yongchedengji.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_carLevel.setText(text);
							Logger.d(text);
							yongchedengji.dismiss();
						}
					}
				});
				showPopwindow(yongchedengji);
			}

			private void popW_huanGuidan() {
				HuanGuiDan huanguidan = new HuanGuiDan(HuozuXiadanActivity.this);
				huanguidan.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				huanguidan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							huanguidan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_returnCabine.setText(text);
							// The tag is copied only when the option has one. Otherwise the tag
							// from an earlier choice stays on txt_returnCabine.
							if (tv.getTag() != null) {
								String tag = tv.getTag().toString();
								txt_returnCabine.setTag(tag);
							}
							Logger.d(text);
							huanguidan.dismiss();
						}
					}
				});
				showPopwindow(huanguidan);
			}

			private void popW_paiChedan() {
				final PaiCheDan paichedan = new PaiCheDan(HuozuXiadanActivity.this);
				paichedan.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				paichedan.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int viewid = view.getId();
						if (viewid == R.id.textView500) {
							paichedan.dismiss();
						} else if (viewid == R.id.textView100) {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_sendCar.setText(text);
							// As with the return order, a missing tag leaves the previous tag in
							// place.
							if (tv.getTag() != null) {
								String tag = tv.getTag().toString();
								txt_sendCar.setTag(tag);
							}
							paichedan.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_sendCar.setText(text);
							Logger.d(text);
							paichedan.dismiss();
						}
					}
				});
				paichedan.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						Logger.d("json=" + dataStr);
						// A list pick changes only the tag, which comes from getTagText. The
						// displayed text keeps what the last button set.
						String tag = paichedan.getTagText();
						txt_sendCar.setTag(tag);
						paichedan.dismiss();
					}
				});
				showPopwindow(paichedan);
			}

			// This handling-method popup is shared by all attachment rows. Both the text and any
			// option tag go to targetView.
			private void popW_cuLifangfa1(final TextView targetView) {
				ChuLiFangFa chulifangfa = new ChuLiFangFa(HuozuXiadanActivity.this);
				chulifangfa.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				chulifangfa.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							chulifangfa.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							targetView.setText(text);
							// Only a non-null tag is copied, so an option without a tag keeps the
							// target's earlier tag.
							if (tv.getTag() != null) {
								targetView.setTag(tv.getTag());
							}
							Logger.d(text);
							chulifangfa.dismiss();
						}
					}
				});
				showPopwindow(chulifangfa);
			}

			private void popW_so() {
				So so = new So(HuozuXiadanActivity.this);
				so.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				so.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int viewid = view.getId();
						if (viewid == R.id.textView500) {
							so.dismiss();
						} else if (viewid == R.id.textView100) {
							startActionCamera_soImage();
							so.dismiss();
						} else if (viewid == R.id.textView200) {
							startImagePick_soImage();
							so.dismiss();
						} else {
							TextView tv = (TextView) view;
							String text = tv.getText().toString();
							txt_so.setText(text);
							Logger.d(text);
							so.dismiss();
						}
					}
				});
				showPopwindow(so);
			}

			private void popW_zggc() {
				// The title and the number passed to MaTou differ between this and the pick-up and
				// return pickers. This one uses 6 and they use 5.
				final MaTou zggc = new MaTou(HuozuXiadanActivity.this, "选择转关关场", 6);
				zggc.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				zggc.setViewListener(new View.OnClickListener() {
					// Only the close button is handled here. A terminal can be chosen only through
					// the list item listener below.
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							zggc.dismiss();
						}
					}
				});
				zggc.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						// dataStr must be AddressCode JSON. The name is displayed, the code goes
						// into shiftGuanChangQuYuNum, and the full JSON is kept in the tag.
						AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);
						txt_shiftGuanChangQuYuNum.setText(jsonBean.getAddrsName());
						shiftGuanChangQuYuNum = jsonBean.getAddrsCode();
						txt_shiftGuanChangQuYuNum.setTag(dataStr);
						Logger.d("json=" + dataStr);
						zggc.dismiss();
					}
				});
				showPopwindow(zggc);
			}

			private void popW_tgmt() {
				final MaTou tgmt = new MaTou(HuozuXiadanActivity.this, "选择提柜码头", 5);
				tgmt.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				tgmt.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							tgmt.dismiss();
						}
					}
				});
				tgmt.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);
						// The pick-up field shows the terminal name and keeps the full AddressCode
						// JSON in its tag.
						editText_pickUpPlace.setText(jsonBean.getAddrsName());
						editText_pickUpPlace.setTag(dataStr);
						Logger.d("json=" + dataStr);
						tgmt.dismiss();
					}
				});
				showPopwindow(tgmt);
			}

			private void popW_hgmt() {
				final MaTou hgmtt = new MaTou(HuozuXiadanActivity.this, "选择还柜码头", 5);
				hgmtt.showAtLocation(findViewById(R.id.linear1), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				hgmtt.setViewListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (view.getId() == R.id.textView500) {
							hgmtt.dismiss();
						}
					}
				});
				hgmtt.setRecycleViewItemClickListener(new OnRecycleViewItemClickListener() {
					@Override
					public void onItemClick(View view, int position, Object object) {
						String dataStr = (String) object;
						AddressCode jsonBean = AppContext.getGson().fromJson(dataStr, AddressCode.class);
						// The return field is filled the same way as the pick-up field: the name
						// is shown and the JSON goes into the tag.
						editText_returnPlace.setText(jsonBean.getAddrsName());
						editText_returnPlace.setTag(dataStr);
						Logger.d("json=" + dataStr);
						hgmtt.dismiss();
					}
				});
				showPopwindow(hgmtt);
			}
		};//end of viewlistner
	}


}
