/*
 * Edits one vehicle registration record: it loads the saved record plus four server lists into
 * spinners, lets the user replace up to seven photos, and posts the edited record. On view
 * creation five requests start; their callbacks fill the spinners, the savedCarBrand fields and
 * the carTypeIds and companyIds arrays, which must line up with spinner positions. Each photo slot
 * runs camera or gallery, then a square crop, then onActivityResult loads a thumbnail whose
 * non-null bitmap marks the slot for upload. On submit, postVerify starts one upload per marked
 * slot, collects the returned file URLs in mapFile, and when mapFile's size reaches taskCount
 * calls carFill to post the edit. All requests share a single ProgressDialog through the
 * wait-dialog helpers at the end of the class.
 */
package com.mitara.app.struck2.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.bean.remote.CarRegisterCtroller;
import com.mitara.app.struck2.util.FileUtil;
import com.mitara.app.struck2.util.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class CheLiangFragment extends Fragment implements
		android.view.View.OnClickListener {
	/**
	 * Edge length in pixels used twice: as the crop activity's outputX and outputY, and as the
	 * bounds passed to loadImgThumbnail when the cropped file is read back.
	 */
	private static final int CROP = 350;
	/**
	 * Read once when the class is loaded. File names are concatenated to it directly, so any
	 * separator has to be part of this value.
	 */
	private static final String FILE_SAVEPATH = StruckConfig.getTempFilePath();
	/**
	 * Per photo slot, the file Uri handed to the camera as EXTRA_OUTPUT or to the crop activity as
	 * "output". Each start method reassigns it, so it always points at the most recently requested
	 * target.
	 */
	private Uri cropUri_driverImage, cropUri_runImage, cropUri_runImage_f,
			cropUri_haiGuanSiJiImage, cropUri_carComIsure,
			cropUri_carGoodsInsure, cropUri_carEnhanceInsure;

	/**
	 * Thumbnails of the cropped files, assigned in onActivityResult. postVerify treats a non-null
	 * value as "this slot has a new image to upload".
	 */
	private Bitmap protraitBitmap_driverImage, protraitBitmap_runImage,
			protraitBitmap_runImage_f, protraitBitmap_haiGuanSiJiImage,
			protraitBitmap_carComIsure, protraitBitmap_carGoodsInsure,
			protraitBitmap_carEnhanceInsure;
	/**
	 * Absolute path of the file the current camera or crop step writes. The crop step overwrites
	 * the camera path, so after a crop it names the crop__ file that onActivityResult reads.
	 */
	private String protraitPath_driverImage, protraitPath_runImage,
			protraitPath_runImage_f, protraitPath_haiGuanSiJiImage,
			protraitPath_carComIsure, protraitPath_carGoodsInsure,
			protraitPath_carEnhanceInsure;
	/**
	 * File objects for the same paths, used in onActivityResult to check that the cropped file
	 * exists before decoding it.
	 */
	private File protraitFile_driverImage, protraitFile_runImage,
			protraitFile_runImage_f, protraitFile_haiGuanSiJiImage,
			protraitFile_carComIsure, protraitFile_carGoodsInsure,
			protraitFile_carEnhanceInsure;
	/**
	 * Location the camera wrote its full image to. It is kept apart from cropUri because the crop
	 * step replaces cropUri, and the camera result Intent does not carry the image, so
	 * onActivityResult passes this Uri to the crop step.
	 */
	private Uri origUri_driverImage, origUri_runImage, origUri_runImage_f,
			origUri_haiGuanSiJiImage, origUri_carComIsure,
			origUri_carGoodsInsure, origUri_carEnhanceInsure;
	// 本地请求码
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_driverImage = 100;
	/**
	 * Each slot has its own hundreds block: X00 is the camera capture, X10 the gallery pick (named
	 * BYCROP) and X20 the crop result (named BYSDCARD). onActivityResult dispatches on these
	 * values alone, so all 21 must stay distinct.
	 */
	final int REQUEST_CODE_GETIMAGE_BYCROP_driverImage = 110;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_driverImage = 120;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_runImage = 200;
	final int REQUEST_CODE_GETIMAGE_BYCROP_runImage = 210;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_runImage = 220;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_runImage_f = 250;
	final int REQUEST_CODE_GETIMAGE_BYCROP_runImage_f = 260;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_runImage_f = 270;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanSiJiImage = 300;
	final int REQUEST_CODE_GETIMAGE_BYCROP_haiGuanSiJiImage = 310;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanSiJiImage = 320;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_carComIsure = 400;
	final int REQUEST_CODE_GETIMAGE_BYCROP_carComIsure = 410;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_carComIsure = 420;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_carGoodsInsure = 500;
	final int REQUEST_CODE_GETIMAGE_BYCROP_carGoodsInsure = 510;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_carGoodsInsure = 520;
	final int REQUEST_CODE_GETIMAGE_BYCAMERA_carEnhanceInsure = 600;
	final int REQUEST_CODE_GETIMAGE_BYCROP_carEnhanceInsure = 610;
	final int REQUEST_CODE_GETIMAGE_BYSDCARD_carEnhanceInsure = 620;
	/**
	 * Upload results for the current submit, keyed by the server field name (such as
	 * "runImageBack") and holding the fileUrl each upload returned. carFill copies every present
	 * key into its request.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<String, String>();
	private TextView textView_r, textView_title, textView_takephoto_driverImage,
			textView_album_driverImage, textView_takephoto_runImage,
			textView_album_runImage, textView_takephoto_haiGuanSiJiImage,
			textView_album_haiGuanSiJiImage, textView_takephoto_carComIsure,
			textView_album_carComIsure, textView_takephoto_carGoodsInsure,
			textView_album_carGoodsInsure, textView_takephoto_carEnhanceInsure,
			textView_album_carEnhanceInsure;
	private LinearLayout linearLayout_l, linearLayout_r,
			linearLayout_takephoto_driverImage, linearLayout_album_driverImage,
			linearLayout_takephoto_runImage, linearLayout_album_runImage,
			linearLayout_takephoto_haiGuanSiJiImage,
			linearLayout_album_haiGuanSiJiImage,
			linearLayout_takephoto_carComIsure,
			linearLayout_album_carComIsure,
			linearLayout_takephoto_carGoodsInsure,
			linearLayout_album_carGoodsInsure,
			linearLayout_takephoto_carEnhanceInsure,
			linearLayout_album_carEnhanceInsure;
	private LinearLayout linearLayout_takephoto_runImage_f,
			linearLayout_album_runImage_f;
	private FrameLayout frameLayout_bar, frameLayout_c;
	private ImageView imageview_l, imageView_runImage_f,
			imageView_driverImage, imageView_runImage,
			imageView_haiGuanSiJiImage, imageView_carComIsure,
			imageView_carGoodsInsure, imageView_carEnhanceInsure;
	private EditText editText_carBrand_3, editText_mobile, editText_weight;
	private Spinner spinner_carBrand_1, spinner_carBrand_2, spinner_carType;
	private Spinner spinner_company;
	/**
	 * dismissDialog(String, int) posts its delayed hide through this handler.
	 */
	protected Handler mHandler;
	/**
	 * Number of uploads postVerify started for the current submit. uploadFile compares mapFile's
	 * size against it to know when all have answered.
	 */
	private int taskCount = 0;
	/**
	 * Plate characters from the saved record, selected again once the lookup adapters are set.
	 */
	private String savedCarBrand_1, savedCarBrand_2;
	/**
	 * Row ids of the car types and companies, in the order their spinners show the names.
	 */
	private String[] carTypeIds, companyIds;

	/**
	 * Binds every view, wires clicks and the weight filter, then starts the five loading requests.
	 * Their responses come back through callbacks in no fixed order, which is why plate selections
	 * are reapplied when the lookup lists arrive.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.cheliang, container, false);
		imageView_runImage_f = (ImageView) view
				.findViewById(R.id.imageView_runImage_f);
		linearLayout_takephoto_runImage_f = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_runImage_f);
		linearLayout_album_runImage_f = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_runImage_f);
		linearLayout_l = (LinearLayout) view.findViewById(R.id.linearLayout_l);
		frameLayout_bar = (FrameLayout) view
				.findViewById(R.id.frameLayout_bar);
		linearLayout_l = (LinearLayout) view.findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) view.findViewById(R.id.imageview_l);
		textView_title = (TextView) view.findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) view.findViewById(R.id.linearLayout_r);
		textView_r = (TextView) view.findViewById(R.id.textView_r);
		frameLayout_c = (FrameLayout) view.findViewById(R.id.frameLayout_c);

		spinner_carBrand_1 = (Spinner) view
				.findViewById(R.id.spinner_carBrand_1);
		spinner_carBrand_2 = (Spinner) view
				.findViewById(R.id.spinner_carBrand_2);
		editText_carBrand_3 = (EditText) view
				.findViewById(R.id.editText_carBrand_3);
		editText_mobile = (EditText) view.findViewById(R.id.editText_mobile);
		spinner_carType = (Spinner) view.findViewById(R.id.spinner_carType);
		editText_weight = (EditText) view.findViewById(R.id.editText_weight);

		imageView_driverImage = (ImageView) view
				.findViewById(R.id.imageView_driverImage);
		linearLayout_takephoto_driverImage = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_driverImage);
		textView_takephoto_driverImage = (TextView) view
				.findViewById(R.id.textView_takephoto_driverImage);
		linearLayout_album_driverImage = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_driverImage);
		textView_album_driverImage = (TextView) view
				.findViewById(R.id.textView_album_driverImage);

		imageView_runImage = (ImageView) view
				.findViewById(R.id.imageView_runImage);
		linearLayout_takephoto_runImage = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_runImage);
		textView_takephoto_runImage = (TextView) view
				.findViewById(R.id.textView_takephoto_runImage);
		linearLayout_album_runImage = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_runImage);
		textView_album_runImage = (TextView) view
				.findViewById(R.id.textView_album_runImage);

		imageView_haiGuanSiJiImage = (ImageView) view
				.findViewById(R.id.imageView_haiGuanSiJiImage);
		linearLayout_takephoto_haiGuanSiJiImage = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_haiGuanSiJiImage);
		textView_takephoto_haiGuanSiJiImage = (TextView) view
				.findViewById(R.id.textView_takephoto_haiGuanSiJiImage);
		linearLayout_album_haiGuanSiJiImage = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_haiGuanSiJiImage);
		textView_album_haiGuanSiJiImage = (TextView) view
				.findViewById(R.id.textView_album_haiGuanSiJiImage);

		imageView_carComIsure = (ImageView) view
				.findViewById(R.id.imageView_carComIsure);
		linearLayout_takephoto_carComIsure = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_carComIsure);
		textView_takephoto_carComIsure = (TextView) view
				.findViewById(R.id.textView_takephoto_carComIsure);
		linearLayout_album_carComIsure = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_carComIsure);
		textView_album_carComIsure = (TextView) view
				.findViewById(R.id.textView_album_carComIsure);

		imageView_carGoodsInsure = (ImageView) view
				.findViewById(R.id.imageView_carGoodsInsure);
		linearLayout_takephoto_carGoodsInsure = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_carGoodsInsure);
		textView_takephoto_carGoodsInsure = (TextView) view
				.findViewById(R.id.textView_takephoto_carGoodsInsure);
		linearLayout_album_carGoodsInsure = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_carGoodsInsure);
		textView_album_carGoodsInsure = (TextView) view
				.findViewById(R.id.textView_album_carGoodsInsure);

		imageView_carEnhanceInsure = (ImageView) view
				.findViewById(R.id.imageView_carEnhanceInsure);
		linearLayout_takephoto_carEnhanceInsure = (LinearLayout) view
				.findViewById(R.id.linearLayout_takephoto_carEnhanceInsure);
		textView_takephoto_carEnhanceInsure = (TextView) view
				.findViewById(R.id.textView_takephoto_carEnhanceInsure);
		linearLayout_album_carEnhanceInsure = (LinearLayout) view
				.findViewById(R.id.linearLayout_album_carEnhanceInsure);
		textView_album_carEnhanceInsure = (TextView) view
				.findViewById(R.id.textView_album_carEnhanceInsure);
		spinner_company = (Spinner) view.findViewById(R.id.spinner_company);

		// Each photo slot has a take-photo layout and an album layout, and all of them route to
		// onClick through this fragment.
		linearLayout_album_runImage_f.setOnClickListener(this);
		linearLayout_takephoto_runImage_f.setOnClickListener(this);
		linearLayout_takephoto_driverImage.setOnClickListener(this);
		linearLayout_takephoto_runImage.setOnClickListener(this);
		linearLayout_takephoto_haiGuanSiJiImage.setOnClickListener(this);
		linearLayout_takephoto_carComIsure.setOnClickListener(this);
		linearLayout_takephoto_carGoodsInsure.setOnClickListener(this);
		linearLayout_takephoto_carEnhanceInsure.setOnClickListener(this);

		linearLayout_album_driverImage.setOnClickListener(this);
		linearLayout_album_runImage.setOnClickListener(this);
		linearLayout_album_haiGuanSiJiImage.setOnClickListener(this);
		linearLayout_album_carComIsure.setOnClickListener(this);
		linearLayout_album_carGoodsInsure.setOnClickListener(this);
		linearLayout_album_carEnhanceInsure.setOnClickListener(this);

		// The right bar button submits the form and the left one closes the host activity.
		linearLayout_r.setOnClickListener(this);
		linearLayout_l.setOnClickListener(this);

		// 限制输入小数点
		editText_weight.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Allows at most one decimal point. When a second '.' appears, the characters just
				// entered are removed. Example: typing "12.5." leaves "12.5". setText calls this listener
				// again, but the text then holds one dot, so it does not repeat.
				if (editText_weight.getText().toString().indexOf(".") >= 0
						&& editText_weight.getText()
								.toString()
								.indexOf(
										".",
										editText_weight.getText().toString()
												.indexOf(".") + 1) > 0) {
					// Cutting out the count characters inserted at start removes exactly the new
					// input, wherever the cursor was. Example: "1.2" with ".5" pasted at start 3
					// gives "1.2" + "" = "1.2".
					editText_weight.setText(s.toString().substring(0, start)
							+ s.toString().substring(start + count));
					// setText moves the cursor to the start, so it is put back at the end of the
					// text.
					editText_weight.setSelection(editText_weight.getText()
							.toString().length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// All five requests share one ProgressDialog. Later onPreStart calls only change its
		// message, and the first onFinish to run hides it.
		getBasicDetails();
		getCompany();
		shengfen();
		zimu();
		chexing();
		return view;
	}

	/**
	 * Routes clicks by view id: the bar buttons finish or submit, and each photo slot's two
	 * buttons start either the camera or the gallery flow for that slot.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.linearLayout_l:
			getActivity().finish();
			break;

		case R.id.linearLayout_r:
			this.postVerify();
			break;

		case R.id.linearLayout_takephoto_driverImage:
			this.startActionCamera_driverImage();
			break;
		case R.id.linearLayout_album_driverImage:
			this.startImagePick_driverImage();
			break;

		case R.id.linearLayout_takephoto_runImage_f:
			this.startActionCamera_runImage_f();
			break;
		case R.id.linearLayout_album_runImage_f:
			this.startImagePick_runImage_f();
			break;

		case R.id.linearLayout_takephoto_runImage:
			this.startActionCamera_runImage();
			break;
		case R.id.linearLayout_album_runImage:
			this.startImagePick_runImage();
			break;

		case R.id.linearLayout_takephoto_haiGuanSiJiImage:
			this.startActionCamera_haiGuanSiJiImage();
			break;
		case R.id.linearLayout_album_haiGuanSiJiImage:
			this.startImagePick_haiGuanSiJiImage();
			break;

		case R.id.linearLayout_takephoto_carComIsure:
			this.startActionCamera_carComIsure();
			break;
		case R.id.linearLayout_album_carComIsure:
			this.startImagePick_carComIsure();
			break;

		case R.id.linearLayout_takephoto_carGoodsInsure:
			this.startActionCamera_carGoodsInsure();
			break;
		case R.id.linearLayout_album_carGoodsInsure:
			this.startImagePick_carGoodsInsure();
			break;

		case R.id.linearLayout_takephoto_carEnhanceInsure:
			this.startActionCamera_carEnhanceInsure();
			break;
		case R.id.linearLayout_album_carEnhanceInsure:
			this.startImagePick_carEnhanceInsure();
			break;

		}

	}

	/**
	 * POSTs the user id and expects {"total", "rows"}. Only the first row is used: it is mapped
	 * with Gson to CarRegisterCtroller and spread over the form fields and image views.
	 */
	private void getBasicDetails() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "carRegisterController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		String userid = StruckConfig.getUserUid();
		Logger.d("userid=" + userid);
		params.put("id", userid);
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
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					// With total 0 the form keeps its empty state and no saved plate characters
					// are recorded.
					if (total > 0) {
						JSONObject obj = rows.getJSONObject(0);
						String objStr = (obj.toString());
						Logger.d(objStr);
						CarRegisterCtroller user = AppContext.getGson()
								.fromJson(objStr, CarRegisterCtroller.class);

						// The plate string is split into its first character, its second character
						// and the rest. For example "AB1234" gives "A", "B" and "1234". substring
						// needs at least two characters here, and only JSONException is caught
						// below.
						String cepai_1 = user.getCarBrand().substring(0, 1);
						String cepai_2 = user.getCarBrand().substring(1, 2);
						String cepai_3 = user.getCarBrand().substring(2);

						String[] car_senArr = getResources().getStringArray(
								R.array.car_sen);
						// Both plate characters are matched against the adapter items loaded from
						// the server, and again when those items arrive. When
						// nothing matches, the spinner keeps its current selection.
						savedCarBrand_1 = cepai_1;
						// Stored so shengfen and zimu can select these values if their lists
						// arrive after this response.
						savedCarBrand_2 = cepai_2;
						// getItemAtPosition returns the adapter's String, so equals compares text.
						// If the adapter is not set yet, getCount is 0 and the loop does nothing.
						for (int i = 0; i < spinner_carBrand_1.getCount(); i++) {
							if (cepai_1.equals(spinner_carBrand_1.getItemAtPosition(i))) {
								spinner_carBrand_1.setSelection(i);
								break;
							}
						}
						for (int i = 0; i < spinner_carBrand_2.getCount(); i++) {
							if (cepai_2.equals(spinner_carBrand_2.getItemAtPosition(i))) {
								spinner_carBrand_2.setSelection(i);
								break;
							}
						}
						// The remainder goes into the free-text field unchanged, with no case
						// conversion.
						editText_carBrand_3.setText(cepai_3);

						String[] CarTypeArr = getResources().getStringArray(
								R.array.cartype);
						// The index found here comes from the local cartype resource array, so it
						// picks the intended spinner row only when the server list loaded by
						// chexing has the same order.
						for (int i = 0; i < CarTypeArr.length; i++) {
							if (CarTypeArr[i].equals(user.getCarType())) {
								spinner_carType.setSelection(i);
								break;
							}
						}
						String[] companyArr = getResources().getStringArray(
								R.array.cartype);
						for (int i = 0; i < companyArr.length; i++) {
							if (companyArr[i].equals(user.getRelyId())) {
								spinner_carType.setSelection(i);
								break;
							}
						}
						// String.valueOf renders whatever numeric type getWeight returns.
						editText_weight.setText(String.valueOf(user
								.getWeight()));

						// Each image URL is the host plus the relative path stored in the record.
						// A slot whose path is missing is still passed to display, concatenated
						// with the host.
						KJBitmap kj = new KJBitmap();
						kj.display(imageView_driverImage,
								StruckConfig.getUrlHost()
										+ user.getDriverImage(), 0, 0);
						kj.display(imageView_runImage,
								StruckConfig.getUrlHost() + user.getRunImage(),
								0, 0);
						kj.display(imageView_runImage_f,
								StruckConfig.getUrlHost()
										+ user.getRunImageBack(), 0, 0);
						kj.display(imageView_haiGuanSiJiImage,
								StruckConfig.getUrlHost()
										+ user.getHaiGuanSiJiImage(), 0, 0);
						kj.display(imageView_carGoodsInsure,
								StruckConfig.getUrlHost()
										+ user.getCarGoodsInsure(), 0, 0);
						kj.display(imageView_carEnhanceInsure,
								StruckConfig.getUrlHost()
										+ user.getCarEnhanceInsure(), 0, 0);
						kj.display(imageView_carComIsure,
								StruckConfig.getUrlHost()
										+ user.getCarComIsure(), 0, 0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Shows the error number and message as a toast and hides the shared dialog. onFinish
			// hides it again, and that is harmless because hideWaitDialog checks isShowing.
			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Fills spinner_company with the "name" of every row from the company list, and companyIds
	 * with their ids.
	 */
	private void getCompany() {
		// GET with the default client parameters only, and no user id.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "carRegisterCompanyInfoController/doNotNeedSession_datagrid.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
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
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					if (total > 0) {
						// Both arrays are sized from total, not from rows.length, so rows must
						// hold at least total entries. Otherwise getJSONObject throws, companyIds
						// is left already replaced, and the spinner keeps its previous adapter.
						String[] companys = new String[total];
						companyIds = new String[total];
						for (int i = 0; i < total; i++) {
							JSONObject obj = rows.getJSONObject(i);
							// getString throws when "name" is missing, while optString yields ""
							// for a missing "id", so a row without an id still appears with an
							// empty id.
							companys[i] = obj.getString("name");
							companyIds[i] = obj.optString("id");
						}
						// Adapter position i shows companys[i], whose id is companyIds[i]. carFill
						// depends on this parallel order.
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_spinner_item, companys);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_company.setAdapter(adapter);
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
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Loads the list for the first plate character into spinner_carBrand_1 from the chePaiType
	 * endpoint, using the same total/rows/name layout as the company list.
	 */
	private void shengfen() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "combox/doNotNeedSession_chePaiType.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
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
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					if (total > 0) {
						// The array is named companys but holds plate characters. With total 0 no
						// adapter is set, so the spinner stays empty and postVerify refuses to
						// submit.
						String[] companys = new String[total];
						for (int i = 0; i < total; i++) {
							JSONObject obj = rows.getJSONObject(i);
							companys[i] = obj.getString("name");
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_spinner_item, companys);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_carBrand_1.setAdapter(adapter);
						// Reapplies the character from the saved record, which getBasicDetails may
						// have stored before this list existed.
						selectSavedItem(spinner_carBrand_1, savedCarBrand_1);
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
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Loads the list for the second plate character into spinner_carBrand_2 from the chePaiTypeA
	 * endpoint. It reapplies savedCarBrand_2 the same way shengfen does for the first character.
	 */
	private void zimu() {
		final String url = StruckConfig.getUrlHostPrefix()
				+ "combox/doNotNeedSession_chePaiTypeA.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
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
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					if (total > 0) {
						String[] companys = new String[total];
						for (int i = 0; i < total; i++) {
							JSONObject obj = rows.getJSONObject(i);
							companys[i] = obj.getString("name");
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_spinner_item, companys);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_carBrand_2.setAdapter(adapter);
						// A null savedCarBrand_2, which means the record has not arrived yet,
						// leaves the default first item selected.
						selectSavedItem(spinner_carBrand_2, savedCarBrand_2);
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
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Fills spinner_carType with the "name" of every row from carType, and carTypeIds with their
	 * ids.
	 */
	private void chexing() {
		// The car type names and ids come from the carType combox endpoint.
		final String url = StruckConfig.getUrlHostPrefix()
				+ "combox/doNotNeedSession_carType.action";
		HttpParams params = ApiHttpClient.getParams();
		ApiHttpClient.get(url, params, new HttpCallBack() {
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
					JSONObject json = new JSONObject(t);
					int total = json.getInt("total");
					JSONArray rows = json.getJSONArray("rows");
					if (total > 0) {
						String[] companys = new String[total];
						// carTypeIds is replaced before the adapter, so whenever spinner_carType
						// has items the id array holds at least as many entries.
						carTypeIds = new String[total];
						for (int i = 0; i < total; i++) {
							JSONObject obj = rows.getJSONObject(i);
							companys[i] = obj.getString("name");
							carTypeIds[i] = obj.optString("id");
						}
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_spinner_item, companys);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_carType.setAdapter(adapter);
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
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Selects the first item whose text equals value. A null value, or a value with no match,
	 * leaves the current selection. Example: items ["A","B","C"] and value "B" select position 1.
	 */
	private void selectSavedItem(Spinner spinner, String value) {
		for (int i = 0; value != null && i < spinner.getCount(); i++) {
			if (value.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Validates the form, then either uploads the new photos and lets uploadFile trigger carFill,
	 * or calls carFill at once when no photo was replaced.
	 */
	private void postVerify() {
		// A spinner has no selected item until its adapter is set, so this blocks submission while
		// any of the four lists is still loading or came back empty.
		if (spinner_carBrand_1.getSelectedItem() == null
				|| spinner_carBrand_2.getSelectedItem() == null
				|| spinner_carType.getSelectedItem() == null
				|| spinner_company.getSelectedItem() == null) {
			showLongToast("数据加载中，请稍候!");
			return;
		}
		String carBrand_3 = editText_carBrand_3.getText().toString().trim();
		String s = spinner_carBrand_1.getSelectedItem().toString()
				+ spinner_carBrand_2.getSelectedItem().toString() + carBrand_3;

		String carType = spinner_carType.getSelectedItem().toString();
		String weight = editText_weight.getText().toString().trim();
		String company = spinner_company.getSelectedItem().toString().trim();
		// Only the typed plate suffix and the car type text are checked. Weight and company are
		// not validated here.
		if (StringUtils.isEmpty(carBrand_3)) {
			showLongToast("请填写车牌号!");
		} else if (StringUtils.isEmpty(carType)) {
			showLongToast("请填写车型!");
		} else {
			// Starting from an empty map and a zero count keeps URLs from an earlier submit out of
			// the completion check in uploadFile.
			mapFile.clear();
			taskCount = 0;
			boolean needUploadPhoto = false;
			// The upload reads the crop file on disk, named as startActionCrop_driverImage wrote
			// it, not the bitmap in memory. The bitmap only signals that a new crop exists.
			if (protraitBitmap_driverImage != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_driverImage.jpg";
				uploadFile("driverImage", filename);
				// taskCount rises after each start. uploadFile's callback compares mapFile's size
				// with it, so the full count has to be reached before the first response is
				// handled.
				taskCount++;
			}
			if (protraitBitmap_runImage != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_runImage.jpg";
				uploadFile("runImage", filename);
				taskCount++;
			}
			if (protraitBitmap_runImage_f != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_runImage_f.jpg";
				// The key is the server field name "runImageBack", which carFill later looks up,
				// not the slot's runImage_f suffix.
				uploadFile("runImageBack", filename);
				taskCount++;
			}
			if (protraitBitmap_haiGuanSiJiImage != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_haiGuanSiJiImage.jpg";
				uploadFile("haiGuanSiJiImage", filename);
				taskCount++;
			}
			if (protraitBitmap_carComIsure != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_carComIsure.jpg";
				uploadFile("carComIsure", filename);
				taskCount++;
			}
			if (protraitBitmap_carGoodsInsure != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_carGoodsInsure.jpg";
				uploadFile("carGoodsInsure", filename);
				taskCount++;
			}
			if (protraitBitmap_carEnhanceInsure != null) {
				needUploadPhoto = true;
				String filename = FILE_SAVEPATH + "crop__photo_"
						+ "celiang_carEnhanceInsure.jpg";
				uploadFile("carEnhanceInsure", filename);
				taskCount++;
			}
			// With no new photos the edit is posted immediately, and the server receives no image
			// fields.
			if (!needUploadPhoto) {
				carFill();
			}
		}
	}

	/**
	 * Builds and posts the edit request. Plate text is read again here, and the typed suffix is
	 * trimmed and upper-cased: "A" + "B" + " x123 " becomes "ABx123" → "ABX123".
	 */
	private void carFill() {
		String carBrand = spinner_carBrand_1.getSelectedItem().toString()
				+ spinner_carBrand_2.getSelectedItem().toString()
				+ editText_carBrand_3.getText().toString().trim().toUpperCase();
		String carType = spinner_carType.getSelectedItem().toString();
		String weight = editText_weight.getText().toString().trim();
		String company = spinner_company.getSelectedItem().toString().trim();

		final String url = StruckConfig.getUrlHostPrefix()
				+ "carRegisterController/doNotNeedSession_edit.action";
		HttpParams params = ApiHttpClient.getParams();
		// The record id comes from the logged-in user object, while getBasicDetails looked the
		// record up with StruckConfig's user uid.
		params.put("id", AppContext.loginUser.getId());
		params.put("carBrand", carBrand);
		// Selected positions are turned into ids through the parallel arrays filled by chexing and
		// getCompany. postVerify's null checks guarantee those adapters, and so the arrays, exist.
		params.put("carType", carTypeIds[spinner_carType.getSelectedItemPosition()]);
		params.put("weight", weight);
		params.put("relyId", companyIds[spinner_company.getSelectedItemPosition()]);

		// Only images uploaded in this submit are sent. Slots the user did not replace are left
		// out of the request entirely.
		if (mapFile.containsKey("driverImage")) {
			String driverImage = mapFile.get("driverImage");
			Logger.d("driverImage=" + driverImage);
			params.put("driverImage", driverImage);
		}
		if (mapFile.containsKey("runImageBack")) {
			String runImage_f = mapFile.get("runImageBack");
			Logger.d("runImageBack=" + runImage_f);
			params.put("runImageBack", runImage_f);
		}
		if (mapFile.containsKey("runImage")) {
			String runImage = mapFile.get("runImage");
			Logger.d("runImage=" + runImage);
			params.put("runImage", runImage);
		}
		if (mapFile.containsKey("haiGuanSiJiImage")) {
			String haiGuanSiJiImage = mapFile.get("haiGuanSiJiImage");
			Logger.d("haiGuanSiJiImage=" + haiGuanSiJiImage);
			params.put("haiGuanSiJiImage", haiGuanSiJiImage);
		}
		if (mapFile.containsKey("carComIsure")) {
			String carComIsure = mapFile.get("carComIsure");
			Logger.d("carComIsure=" + carComIsure);
			params.put("carComIsure", carComIsure);
		}
		if (mapFile.containsKey("carGoodsInsure")) {
			String carGoodsInsure = mapFile.get("carGoodsInsure");
			Logger.d("carGoodsInsure=" + carGoodsInsure);
			params.put("carGoodsInsure", carGoodsInsure);
		}
		if (mapFile.containsKey("carEnhanceInsure")) {
			String carEnhanceInsure = mapFile.get("carEnhanceInsure");
			Logger.d("carEnhanceInsure=" + carEnhanceInsure);
			params.put("carEnhanceInsure", carEnhanceInsure);
		}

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
					JSONObject json = new JSONObject(t);
					// getBoolean and getString throw when "success" or "msg" is missing. Otherwise
					// the server message is shown in a dialog whether the edit succeeded or not.
					boolean success = json.getBoolean("success");
					String msg = json.getString("msg");
					showConfirmInformation(msg);
					if (success) {
						// On success the returned "obj" is only logged, and no view is refreshed
						// from it.
						JSONObject obj = json.getJSONObject("obj");
						String objStr = (obj.toString());
						Logger.d(objStr);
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
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Uploads one file as multipart field "file1" with its bare name in "filename". On success it
	 * records the returned fileUrl under action, the server field name used by carFill.
	 */
	private void uploadFile(final String action, String uploadFile) {
		final String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		// Only the last path segment is sent, for example "crop__photo_celiang_runImage.jpg".
		String filename = new File(uploadFile).getName();
		params.put("filename", filename);
		params.put("file1", new File(uploadFile));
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
					JSONObject json = new JSONObject(t);
					boolean status = json.getBoolean("status");
					if (status) {
						String fileUrl = json.getString("fileUrl");
						// ConcurrentHashMap lets parallel upload callbacks add entries without
						// external locking.
						mapFile.put(action, fileUrl);
						Logger.d("pp=" + StruckConfig.getUrlHostPrefix()
								+ fileUrl);
						// Example: three photos give taskCount 3, and the third successful
						// response makes the size 3 and triggers carFill. If any upload fails, the
						// size never reaches the count and the edit is not posted.
						if (mapFile.size() == taskCount) {
							// Once reset, no later put can match again, because the map is
							// non-empty after any put, so carFill runs at most once per submit.
							taskCount = 0;
							carFill();
						}
					} else {
						showLongToast("图片上传失败!");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showLongToast("图片上传失败!");
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, msg));
				showLongToast(msg);
				dismissDialog();
			}

			@Override
			public void onFinish() {
				dismissDialog();
			}
		});
	}

	/**
	 * Points the camera at FILE_SAVEPATH + "photo_celiang_driverImage.jpg". When storage is not
	 * mounted it only shows a toast and still launches the camera.
	 */
	private void startActionCamera_driverImage() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo_" + "celiang_driverImage.jpg";
		protraitPath_driverImage = FILE_SAVEPATH + cropFileName;
		protraitFile_driverImage = new File(protraitPath_driverImage);
		cropUri_driverImage = Uri.fromFile(protraitFile_driverImage);
		// Kept apart because startActionCrop_driverImage will reassign cropUri to the crop__ file
		// while the camera image still has to be read from here.
		this.origUri_driverImage = this.cropUri_driverImage;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_driverImage);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA_driverImage);
	}

	/**
	 * Before KitKat it uses ACTION_GET_CONTENT, otherwise ACTION_PICK on external images. Both
	 * report back with the gallery code 110.
	 */
	private void startImagePick_driverImage() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_driverImage);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_driverImage);
		}
	}

	/**
	 * Launches the system crop activity on data, with a 1:1 aspect and a 350 by 350 output written
	 * to the crop__ file. onActivityResult then receives code 120.
	 */
	private void startActionCrop_driverImage(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		// The path is resolved from a non-standard Uri first and through the content resolver when
		// that yields nothing. thePath and ext do not affect the output name, which always ends in
		// .jpg.
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		// A different name from the camera file keeps the crop from writing over its own source
		// image.
		String cropFileName = "crop__" + "photo_" + "celiang_driverImage.jpg";
		protraitPath_driverImage = FILE_SAVEPATH + cropFileName;
		protraitFile_driverImage = new File(protraitPath_driverImage);
		cropUri_driverImage = Uri.fromFile(protraitFile_driverImage);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_driverImage);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD_driverImage);
	}

	/**
	 * Camera capture for the runImage slot, writing to "photo__celiang_runImage.jpg" and returning
	 * code 200.
	 */
	private void startActionCamera_runImage() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo_" + "_celiang_runImage.jpg";
		protraitPath_runImage = FILE_SAVEPATH + cropFileName;
		protraitFile_runImage = new File(protraitPath_runImage);
		cropUri_runImage = Uri.fromFile(protraitFile_runImage);
		// This Uri is kept for the crop step started from onActivityResult.
		this.origUri_runImage = this.cropUri_runImage;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_runImage);
		startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA_runImage);
	}

	/**
	 * Gallery pick for the runImage slot. Both branches return code 210.
	 */
	private void startImagePick_runImage() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_runImage);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_runImage);
		}
	}

	/**
	 * Crops runImage to 350 by 350 in "crop__photo_celiang_runImage.jpg", the exact name
	 * postVerify uploads, and returns code 220.
	 */
	private void startActionCrop_runImage(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		String cropFileName = "crop__" + "photo_celiang_runImage.jpg";
		protraitPath_runImage = FILE_SAVEPATH + cropFileName;
		protraitFile_runImage = new File(protraitPath_runImage);
		cropUri_runImage = Uri.fromFile(protraitFile_runImage);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_runImage);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD_runImage);
	}

	/**
	 * Camera capture for the runImage_f slot, which is uploaded under the server field
	 * runImageBack, and returns code 250.
	 */
	private void startActionCamera_runImage_f() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo__celiang_runImage_f.jpg";
		protraitPath_runImage_f = FILE_SAVEPATH + cropFileName;
		protraitFile_runImage_f = new File(protraitPath_runImage_f);
		cropUri_runImage_f = Uri.fromFile(protraitFile_runImage_f);
		this.origUri_runImage_f = this.cropUri_runImage_f;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_runImage_f);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA_runImage_f);
	}

	/**
	 * Gallery pick for the runImage_f slot, returning code 260.
	 */
	private void startImagePick_runImage_f() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_runImage_f);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_runImage_f);
		}
	}

	/**
	 * Crops runImage_f to "crop__photo_celiang_runImage_f.jpg", the file postVerify sends as
	 * runImageBack, and returns code 270.
	 */
	private void startActionCrop_runImage_f(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		String cropFileName = "crop__" + "photo_" + "celiang_runImage_f.jpg";
		protraitPath_runImage_f = FILE_SAVEPATH + cropFileName;
		protraitFile_runImage_f = new File(protraitPath_runImage_f);
		cropUri_runImage_f = Uri.fromFile(protraitFile_runImage_f);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_runImage_f);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD_runImage_f);
	}

	/**
	 * Camera capture for the haiGuanSiJiImage slot, returning code 300.
	 */
	private void startActionCamera_haiGuanSiJiImage() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo__celiang_haiGuanSiJiImage.jpg";
		protraitPath_haiGuanSiJiImage = FILE_SAVEPATH + cropFileName;
		protraitFile_haiGuanSiJiImage = new File(protraitPath_haiGuanSiJiImage);
		cropUri_haiGuanSiJiImage = Uri.fromFile(protraitFile_haiGuanSiJiImage);
		this.origUri_haiGuanSiJiImage = this.cropUri_haiGuanSiJiImage;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_haiGuanSiJiImage);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanSiJiImage);
	}

	/**
	 * Gallery pick for the haiGuanSiJiImage slot, returning code 310.
	 */
	private void startImagePick_haiGuanSiJiImage() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_haiGuanSiJiImage);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_haiGuanSiJiImage);
		}
	}

	/**
	 * Crops haiGuanSiJiImage to "crop__photo_celiang_haiGuanSiJiImage.jpg" and returns code 320.
	 */
	private void startActionCrop_haiGuanSiJiImage(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		String cropFileName = "crop__"
				+ "photo_"
				+ "celiang_haiGuanSiJiImage.jpg";
		protraitPath_haiGuanSiJiImage = FILE_SAVEPATH + cropFileName;
		protraitFile_haiGuanSiJiImage = new File(protraitPath_haiGuanSiJiImage);
		cropUri_haiGuanSiJiImage = Uri.fromFile(protraitFile_haiGuanSiJiImage);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_haiGuanSiJiImage);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanSiJiImage);
	}

	/**
	 * Camera capture for the carComIsure slot, returning code 400.
	 */
	private void startActionCamera_carComIsure() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo__celiang_carComIsure.jpg";
		protraitPath_carComIsure = FILE_SAVEPATH + cropFileName;
		protraitFile_carComIsure = new File(protraitPath_carComIsure);
		cropUri_carComIsure = Uri.fromFile(protraitFile_carComIsure);
		this.origUri_carComIsure = this.cropUri_carComIsure;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_carComIsure);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA_carComIsure);
	}

	/**
	 * Gallery pick for the carComIsure slot, returning code 410.
	 */
	private void startImagePick_carComIsure() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_carComIsure);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_carComIsure);
		}
	}

	/**
	 * Crops carComIsure to "crop__photo_celiang_carComIsure.jpg" and returns code 420.
	 */
	private void startActionCrop_carComIsure(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		String cropFileName = "crop__" + "photo_" + "celiang_carComIsure.jpg";
		protraitPath_carComIsure = FILE_SAVEPATH + cropFileName;
		protraitFile_carComIsure = new File(protraitPath_carComIsure);
		cropUri_carComIsure = Uri.fromFile(protraitFile_carComIsure);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_carComIsure);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD_carComIsure);
	}

	/**
	 * Camera capture for the carGoodsInsure slot, returning code 500.
	 */
	private void startActionCamera_carGoodsInsure() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo__celiang_carGoodsInsure.jpg";
		protraitPath_carGoodsInsure = FILE_SAVEPATH + cropFileName;
		protraitFile_carGoodsInsure = new File(protraitPath_carGoodsInsure);
		cropUri_carGoodsInsure = Uri.fromFile(protraitFile_carGoodsInsure);
		this.origUri_carGoodsInsure = this.cropUri_carGoodsInsure;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_carGoodsInsure);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA_carGoodsInsure);
	}

	/**
	 * Gallery pick for the carGoodsInsure slot, returning code 510.
	 */
	private void startImagePick_carGoodsInsure() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_carGoodsInsure);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_carGoodsInsure);
		}
	}

	/**
	 * Crops carGoodsInsure to "crop__photo_celiang_carGoodsInsure.jpg" and returns code 520.
	 */
	private void startActionCrop_carGoodsInsure(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		String cropFileName = "crop__" + "photo_" + "celiang_carGoodsInsure.jpg";
		protraitPath_carGoodsInsure = FILE_SAVEPATH + cropFileName;
		protraitFile_carGoodsInsure = new File(protraitPath_carGoodsInsure);
		cropUri_carGoodsInsure = Uri.fromFile(protraitFile_carGoodsInsure);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_carGoodsInsure);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD_carGoodsInsure);
	}

	/**
	 * Camera capture for the carEnhanceInsure slot, returning code 600.
	 */
	private void startActionCamera_carEnhanceInsure() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String cropFileName = "photo__celiang_carEnhanceInsure.jpg";
		protraitPath_carEnhanceInsure = FILE_SAVEPATH + cropFileName;
		protraitFile_carEnhanceInsure = new File(protraitPath_carEnhanceInsure);
		cropUri_carEnhanceInsure = Uri.fromFile(protraitFile_carEnhanceInsure);
		this.origUri_carEnhanceInsure = this.cropUri_carEnhanceInsure;

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri_carEnhanceInsure);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYCAMERA_carEnhanceInsure);
	}

	/**
	 * Gallery pick for the carEnhanceInsure slot, returning code 610.
	 */
	private void startImagePick_carEnhanceInsure() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_carEnhanceInsure);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent,
					REQUEST_CODE_GETIMAGE_BYCROP_carEnhanceInsure);
		}
	}

	/**
	 * Crops carEnhanceInsure to "crop__photo_celiang_carEnhanceInsure.jpg" and returns code 620.
	 */
	private void startActionCrop_carEnhanceInsure(Uri data) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File savedir = new File(FILE_SAVEPATH);
			if (!savedir.exists()) {
				savedir.mkdirs();
			}
		} else {
			showLongToast("无法保存上传的头像，请检查SD卡是否挂载");
		}

		String filename = new SimpleDateFormat("yyyyMMddHHmmss")
				.format(new Date());
		String thePath = ImageUtils.getAbsolutePathFromNoStandardUri(data);
		if (StringUtils.isEmpty(thePath)) {
			thePath = ImageUtils.getAbsoluteImagePath(getActivity(), data);
		}
		String ext = FileUtil.getFileFormat(thePath);
		ext = StringUtils.isEmpty(ext) ? "jpg" : ext;

		String cropFileName = "crop__" + "photo_"
				+ "celiang_carEnhanceInsure.jpg";
		protraitPath_carEnhanceInsure = FILE_SAVEPATH + cropFileName;
		protraitFile_carEnhanceInsure = new File(protraitPath_carEnhanceInsure);
		cropUri_carEnhanceInsure = Uri.fromFile(protraitFile_carEnhanceInsure);

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("output", cropUri_carEnhanceInsure);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP);
		intent.putExtra("outputY", CROP);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent,
				REQUEST_CODE_GETIMAGE_BYSDCARD_carEnhanceInsure);
	}

	/**
	 * Drives each slot's chain: a camera result crops the remembered origUri, a gallery result
	 * crops the picked Uri, and a crop result loads the crop file as a thumbnail of at most 350 by
	 * 350 into the slot's ImageView. Cancelled results change nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_driverImage) {
				startActionCrop_driverImage(origUri_driverImage);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_driverImage) {
				// The camera wrote to a known file, but a picker returns its choice only in the
				// Intent, and some return no Uri. Then the flow stops with no crop.
				if (data != null && data.getData() != null) {
					startActionCrop_driverImage(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_driverImage) {
				// The bitmap is decoded only when the crop file was actually written. A previous
				// bitmap stays in place otherwise, and any non-null bitmap is uploaded on submit.
				if (!StringUtils.isEmpty(protraitPath_driverImage)
						&& protraitFile_driverImage.exists()) {
					protraitBitmap_driverImage = ImageUtils
							.loadImgThumbnail(protraitPath_driverImage, CROP,
									CROP);
				}
				if (protraitBitmap_driverImage != null) {
					imageView_driverImage.setImageBitmap(protraitBitmap_driverImage);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_runImage) {
				startActionCrop_runImage(origUri_runImage);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_runImage) {
				if (data != null && data.getData() != null) {
					startActionCrop_runImage(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_runImage) {
				if (!StringUtils.isEmpty(protraitPath_runImage)
						&& protraitFile_runImage.exists()) {
					protraitBitmap_runImage = ImageUtils
							.loadImgThumbnail(protraitPath_runImage, CROP, CROP);
				}
				if (protraitBitmap_runImage != null) {
					imageView_runImage.setImageBitmap(protraitBitmap_runImage);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_runImage_f) {
				startActionCrop_runImage_f(origUri_runImage_f);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_runImage_f) {
				if (data != null && data.getData() != null) {
					startActionCrop_runImage_f(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_runImage_f) {
				if (!StringUtils.isEmpty(protraitPath_runImage_f)
						&& protraitFile_runImage_f.exists()) {
					protraitBitmap_runImage_f = ImageUtils
							.loadImgThumbnail(protraitPath_runImage_f, CROP,
									CROP);
				}
				if (protraitBitmap_runImage_f != null) {
					imageView_runImage_f.setImageBitmap(protraitBitmap_runImage_f);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_haiGuanSiJiImage) {
				startActionCrop_haiGuanSiJiImage(origUri_haiGuanSiJiImage);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_haiGuanSiJiImage) {
				if (data != null && data.getData() != null) {
					startActionCrop_haiGuanSiJiImage(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_haiGuanSiJiImage) {
				if (!StringUtils.isEmpty(protraitPath_haiGuanSiJiImage)
						&& protraitFile_haiGuanSiJiImage.exists()) {
					protraitBitmap_haiGuanSiJiImage = ImageUtils
							.loadImgThumbnail(protraitPath_haiGuanSiJiImage,
									CROP, CROP);
				}
				if (protraitBitmap_haiGuanSiJiImage != null) {
					imageView_haiGuanSiJiImage
							.setImageBitmap(protraitBitmap_haiGuanSiJiImage);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_carComIsure) {
				startActionCrop_carComIsure(origUri_carComIsure);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_carComIsure) {
				if (data != null && data.getData() != null) {
					startActionCrop_carComIsure(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_carComIsure) {
				if (!StringUtils.isEmpty(protraitPath_carComIsure)
						&& protraitFile_carComIsure.exists()) {
					protraitBitmap_carComIsure = ImageUtils
							.loadImgThumbnail(protraitPath_carComIsure, CROP,
									CROP);
				}
				if (protraitBitmap_carComIsure != null) {
					imageView_carComIsure.setImageBitmap(protraitBitmap_carComIsure);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_carGoodsInsure) {
				startActionCrop_carGoodsInsure(origUri_carGoodsInsure);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_carGoodsInsure) {
				if (data != null && data.getData() != null) {
					startActionCrop_carGoodsInsure(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_carGoodsInsure) {
				if (!StringUtils.isEmpty(protraitPath_carGoodsInsure)
						&& protraitFile_carGoodsInsure.exists()) {
					protraitBitmap_carGoodsInsure = ImageUtils
							.loadImgThumbnail(protraitPath_carGoodsInsure,
									CROP, CROP);
				}
				if (protraitBitmap_carGoodsInsure != null) {
					imageView_carGoodsInsure
							.setImageBitmap(protraitBitmap_carGoodsInsure);
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA_carEnhanceInsure) {
				startActionCrop_carEnhanceInsure(origUri_carEnhanceInsure);
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYCROP_carEnhanceInsure) {
				if (data != null && data.getData() != null) {
					startActionCrop_carEnhanceInsure(data.getData());
				}
			} else if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD_carEnhanceInsure) {
				if (!StringUtils.isEmpty(protraitPath_carEnhanceInsure)
						&& protraitFile_carEnhanceInsure.exists()) {
					protraitBitmap_carEnhanceInsure = ImageUtils
							.loadImgThumbnail(protraitPath_carEnhanceInsure,
									CROP, CROP);
				}
				if (protraitBitmap_carEnhanceInsure != null) {
					imageView_carEnhanceInsure
							.setImageBitmap(protraitBitmap_carEnhanceInsure);
				}
			}
		}
		// Forwarded for every result so the base Fragment handling still runs.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One dialog shared by every request in this fragment. showWaitDialog reuses it while it is
	 * visible.
	 */
	private ProgressDialog progressDialog = null;

	/**
	 * Safe to call repeatedly: it does nothing unless the dialog exists and is visible.
	 */
	public void hideWaitDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows msg, if not empty, and hides the dialog after 800 milliseconds.
	 */
	protected void dismissDialog(final String msg) {
		dismissDialog(msg, 800);
	}

	protected void dismissDialog() {
		hideWaitDialog();
	}

	/**
	 * delayTicks goes straight to postDelayed, so it is in milliseconds. An empty msg skips
	 * showing and only schedules the hide.
	 */
	protected void dismissDialog(final String msg, int delayTicks) {
		if (!StringUtils.isEmpty(msg))
			showWaitDialog(msg);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hideWaitDialog();
			}
		}, delayTicks);
	}

	public void showWaitDialog() {
		showWaitDialog(getResources().getString(R.string.loading));
	}

	/**
	 * While the dialog is visible only its message changes, so overlapping requests never stack
	 * several dialogs.
	 */
	public void showWaitDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setMessage(message);
		} else {
			progressDialog = ProgressDialog.show(getActivity(), null, message);
		}
	}

	/**
	 * With no title the message is prefixed with a newline, for example "saved" becomes "\nsaved".
	 */
	protected void showConfirmInformation(String title, String message) {
		message = title == null ? "\n" + message : message;
		new AlertDialog.Builder(getActivity()).setMessage(message)
				.setTitle(title).setPositiveButton("OK", null).show();
	}

	protected void showConfirmInformation(String message) {
		showConfirmInformation(null, message);
	}

	/**
	 * Despite the name, the toast uses Toast.LENGTH_SHORT.
	 */
	protected void showLongToast(String message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
	}
}
