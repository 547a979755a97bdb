/*
 * Lets the user file a dispute about a fee on the ZhaFeiOrder passed in under "bean". The user
 * enters an amount, prefilled from the order's money, and an explanation counted against 300
 * characters, picks one of two types, and may attach up to five photos from the camera or the
 * gallery. Each chosen image's local path is stored as its ImageView's tag, and postVerify later
 * reads those tags back. On confirmation, each tagged image is uploaded on its own and the
 * returned URLs are collected in mapFile. When the number of collected URLs reaches taskCount,
 * order_fees_conflict posts the dispute. With no images it posts at once, and on success it
 * broadcasts a reload event and closes.
 */
package com.mitara.app.struck2.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.api.remote.StruckApiUrl;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.parcelable.ZhaFeiOrder;
import com.mitara.app.struck2.util.StruckUtils;
import com.mitara.app.struck2.widget.ContainsEmojiEditText;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * 支付异议Activtity
 */

public class DissentActivity extends BaseActivity {

	private FrameLayout frameLayout_bar;

	private LinearLayout linearLayout_l;
	private ImageView imageview_l;
	private TextView textView_title;
	private LinearLayout linearLayout_r;
	private TextView textView_r;
	/**
	 * textView_type1 and textView_type2 act as a two-way toggle that sets xtype, and
	 * textView_words_count shows the instruction length out of 300.
	 */
	private TextView textView_type1, textView_type2, textView_words_count;
	/**
	 * Five image slots. Each view's tag holds the local file path of the image chosen for it, and
	 * postVerify uses that tag to decide which files to upload.
	 */
	private ImageView imageView_p1, imageView_p2, imageView_p3, imageView_p4, imageView_p5;
	private Button button_ok;
	private EditText editText_amount;
	private ContainsEmojiEditText editText_instruction;

	/**
	 * initView calls this first, because every listener, initData and the result handling
	 * dereference these fields.
	 */
	private void bindViews() {
		frameLayout_bar = (FrameLayout) findViewById(R.id.frameLayout_bar);
		
		linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
		imageview_l = (ImageView) findViewById(R.id.imageview_l);
		textView_title = (TextView) findViewById(R.id.textView_title);
		linearLayout_r = (LinearLayout) findViewById(R.id.linearLayout_r);
		textView_r = (TextView) findViewById(R.id.textView_r);

		textView_type1 = (TextView) findViewById(R.id.textView_type1);
		textView_type2 = (TextView) findViewById(R.id.textView_type2);

		editText_amount = (EditText) findViewById(R.id.editText_amount);
		editText_instruction = (ContainsEmojiEditText) findViewById(R.id.editText_instruction);
		textView_words_count = (TextView) findViewById(R.id.textView_words_count);

		imageView_p1 = (ImageView) findViewById(R.id.imageView_p1);
		imageView_p2 = (ImageView) findViewById(R.id.imageView_p2);
		imageView_p3 = (ImageView) findViewById(R.id.imageView_p3);
		imageView_p4 = (ImageView) findViewById(R.id.imageView_p4);
		imageView_p5 = (ImageView) findViewById(R.id.imageView_p5);

		button_ok = (Button) findViewById(R.id.button_ok);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_dissent;
	}

	/**
	 * Saved in onSaveInstanceState and restored in onRestoreInstanceState, so onActivityResult can
	 * still find the captured file if the activity was recreated while the camera was open.
	 */
	private File output;// 调用摄像机拍照的返回文件
	/**
	 * The file URI of output: it is handed to the camera as EXTRA_OUTPUT and later loaded into the
	 * chosen slot.
	 */
	private Uri imageUri;

	/**
	 * pickIndex 1 to 5 selects a slot. The camera uses request code 10 + pickIndex (11 to 15) and
	 * the gallery uses request_code_p1 to p5 (100 to 500), and onActivityResult tells the two
	 * paths apart by these separate ranges. Any other index starts nothing.
	 */
	private void showchoiseDialog(final int pickIndex) {
	    final String[] items = { "拍照", "相册" };
		android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(
				DissentActivity.this).setTitle("选择图片").setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							// mkdir creates only this single folder under the external storage
							// root.
							File path = new File(Environment.getExternalStorageDirectory(), "sampleapp");
							if (!path.exists()) {
								path.mkdir();
							}
							// The name is the current time in milliseconds, so each shot gets a
							// new file. Any existing file with that name is deleted and then
							// recreated empty.
							output = new File(path, System.currentTimeMillis() + ".jpg");
							try {
								if (output.exists()) {
									output.delete();
								}
								output.createNewFile();
							} catch (Exception e) {
								e.printStackTrace();
								showShortToast("创建照片文件失败");
								// Returning here means the camera is never launched, so no result
								// comes back for this slot.
								return;
							}
							// output and imageUri are single fields, so only one capture can be
							// pending. Starting a second capture before the first returns
							// overwrites them.
							imageUri = Uri.fromFile(output);
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							if (pickIndex == 1) {
								startActivityForResult(intent, 11);
							} else if (pickIndex == 2) {
								startActivityForResult(intent, 12);
							} else if (pickIndex == 3) {
								startActivityForResult(intent, 13);
							} else if (pickIndex == 4) {
								startActivityForResult(intent, 14);
							} else if (pickIndex == 5) {
								startActivityForResult(intent, 15);
							}

						} else {
							// Gallery path: the request code identifies the slot, for example
							// pickIndex 3 uses 300.
							if (pickIndex == 1) {
								startImagePick_Image(request_code_p1);
							} else if (pickIndex == 2) {
								startImagePick_Image(request_code_p2);
							} else if (pickIndex == 3) {
								startImagePick_Image(request_code_p3);
							} else if (pickIndex == 4) {
								startImagePick_Image(request_code_p4);
							} else if (pickIndex == 5) {
								startImagePick_Image(request_code_p5);
							}
						}
					}
				}).create();
		dialog.show();
	}


	/**
	 * Every click is routed through view_listener, so this override does nothing.
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void initView() {
		bindViews();

		// The order supplies the amount prefill and the carId, orderId and ourstream values sent
		// with the dispute.
		order = (ZhaFeiOrder) getIntent().getExtras().getParcelable("bean");
		editText_instruction.addTextChangedListener(mTextWatcher);
		linearLayout_l.setOnClickListener(view_listener);
		linearLayout_r.setOnClickListener(view_listener);
		textView_type1.setOnClickListener(view_listener);
		textView_type2.setOnClickListener(view_listener);
		// button_ok does not submit. It offers to dial customer service, and submission goes
		// through linearLayout_r.
		button_ok.setOnClickListener(view_listener);
		imageView_p1.setOnClickListener(view_listener);
		imageView_p2.setOnClickListener(view_listener);
		imageView_p3.setOnClickListener(view_listener);
		imageView_p4.setOnClickListener(view_listener);
		imageView_p5.setOnClickListener(view_listener);
	}

	@Override
	public void initData() {
		// The (int) cast drops any fraction, so 123.9 would be shown as 123.
		editText_amount.setText(String.valueOf((int)order.money));
	}
	
	/**
	 * Checks run in order and stop at the first failure. An empty amount is rejected, and the
	 * parsed amount must be from 1 to 5000 inclusive: "0.5" and "5000.01" fail, while "1" and
	 * "5000" pass. An empty instruction is rejected last.
	 */
	private void postVerify() {
	    final String amount = editText_amount.getText().toString().trim();
	    final String instruction = editText_instruction.getText().toString().trim();
	    if (StringUtils.isEmpty(amount)) {
	        showLongToast("请填写支付金额!");
	        return;
	    } else if (Double.parseDouble(amount) < 1) {
	        showLongToast("申请金额须大于0!");
	        return;
	    } else if (Double.parseDouble(amount) > 5000) {
	        showLongToast("申请金额须小于5000!");
	        return;
	    } else if (StringUtils.isEmpty(instruction)) {
	        showLongToast("请填写异议说明!");
	        return;
	    }
	    
	    // Nothing is uploaded or sent unless the user presses the positive button of this
	    // confirmation dialog.
	    String msg = "同一类型的费用异议只能提交1次申请,提交后无法再次修改,是否提交!";
	    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int which) {
	            Object tag1 = imageView_p1.getTag();
	            Object tag2 = imageView_p2.getTag();
	            Object tag3 = imageView_p3.getTag();
	            Object tag4 = imageView_p4.getTag();
	            Object tag5 = imageView_p5.getTag();
	            // The progress dialog is dismissed by the final submit's callbacks or by an upload
	            // reporting a false status. It is cancelable, so back also closes it.
	            progressDialog = ProgressDialog.show(DissentActivity.this, null, "loading...");
	            progressDialog.setCancelable(true);

	            // 有图片时先上传图片, 全部上传完成后再提交
	            boolean flag = false;
	            // Resets the batch before scheduling, so that URLs from an earlier attempt do not
	            // count. taskCount ends as the number of slots with a path: filling slots 1 and 3
	            // gives 2.
	            taskCount = 0;
	            mapFile.clear();
	            if (!StruckUtils.isEmpty(tag1)) {
	                flag = true;
	                uploadFile(KEY_P1, tag1.toString());
	                taskCount++;
	            }
	            if (!StruckUtils.isEmpty(tag2)) {
	                flag = true;
	                uploadFile(KEY_P2, tag2.toString());
	                taskCount++;
	            }
	            if (!StruckUtils.isEmpty(tag3)) {
	                flag = true;
	                uploadFile(KEY_P3, tag3.toString());
	                taskCount++;
	            }
	            if (!StruckUtils.isEmpty(tag4)) {
	                flag = true;
	                uploadFile(KEY_P4, tag4.toString());
	                taskCount++;
	            }
	            if (!StruckUtils.isEmpty(tag5)) {
	                flag = true;
	                uploadFile(KEY_P5, tag5.toString());
	                taskCount++;
	            }
	            // With no image tagged, there is nothing to wait for, so the dispute is posted
	            // directly.
	            if (!flag) {
	                order_fees_conflict();
	            }

	        }
	    };
	    new AlertDialog.Builder(this)
	    .setMessage(msg)
	    .setTitle(null)
	    .setNegativeButton("取消", null)
	    .setPositiveButton("确定", positiveListener)
	    .show();
	}

	/**
	 * Gallery request codes. Camera results use 11 to 15 instead, so the two ranges never overlap.
	 */
	final int request_code_p1 = 100;
	final int request_code_p2 = 200;
	final int request_code_p3 = 300;
	final int request_code_p4 = 400;
	final int request_code_p5 = 500;
	private Bitmap myBitmap;
	private byte[] mContent;
	private byte[] mContent1;
	/**
	 * Shared by postVerify, both network callbacks and onBackPressed, so whichever finishes the
	 * work can dismiss it.
	 */
	ProgressDialog progressDialog;

	/**
	 * Below API 19 it asks any content provider for an image. From 19 on it picks from the
	 * external MediaStore images, with both restricted to image MIME types.
	 */
	private void startImagePick_Image(int request_code) {
		if (Build.VERSION.SDK_INT < 19) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, request_code);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			startActivityForResult(intent, request_code);
		}
	}

	/**
	 * helper to retrieve the path of an image URI
	 */
	public static String getRealPathFromURI(Context contxt, Uri contentUri) {
		String res = null;
		final String[] proj = { MediaStore.Images.Media.DATA };
		final Cursor cursor = contxt.getContentResolver().query(contentUri, proj, null, null, null);
		if (cursor == null) {
			res = contentUri.getPath();
		} else {
			int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (cursor.moveToFirst() && column_index >= 0) {
				res = cursor.getString(column_index);
			}
			cursor.close();
		}
		return res;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the camera file path is kept. Gallery choices arrive complete in their result
		// Intent.
		if (output != null) {
			outState.putString("output", output.getPath());
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		String path = savedInstanceState.getString("output");
		if (path != null) {
			output = new File(path);
			imageUri = Uri.fromFile(output);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture or pick leaves the slot's image and tag unchanged.
		if (resultCode == RESULT_OK) {
			// Camera result: the image is shown from imageUri, and the slot is tagged with
			// output's path, which is what uploadFile opens.
			if (requestCode == 11) {

				Glide.with(this).load(imageUri).centerCrop().into(imageView_p1);
				Logger.d("imgPath=%s", output);
				imageView_p1.setTag(output.toString());
			}
			if (requestCode == 12) {
				Glide.with(this).load(imageUri).centerCrop().into(imageView_p2);
				Logger.d("imgPath=%s", output);
				imageView_p2.setTag(output.toString());
			}
			if (requestCode == 13) {
				Glide.with(this).load(imageUri).centerCrop().into(imageView_p3);
				Logger.d("imgPath=%s", output);
				imageView_p3.setTag(output.toString());
			}

			if (requestCode == 14) {
				Glide.with(this).load(imageUri).centerCrop().into(imageView_p4);
				Logger.d("imgPath=%s", output);
				imageView_p4.setTag(output.toString());
			}

			if (requestCode == 15) {
				Glide.with(this).load(imageUri).centerCrop().into(imageView_p5);
				Logger.d("imgPath=%s", output);
				imageView_p5.setTag(output.toString());
			}

			// Gallery result: Glide shows the content URI directly, but the tag must be a file
			// path, because uploadFile builds a File from it. The URI is therefore resolved
			// through getRealPathFromURI.
			if (requestCode == request_code_p1 || requestCode == request_code_p2 || requestCode == request_code_p3
					|| requestCode == request_code_p4 || requestCode == request_code_p5) {
				Uri uri = data.getData();
				Logger.d("uri=%s", uri.toString());
				Log.d("dbg1", uri.toString());

				Log.d("dbg3", "..." + System.currentTimeMillis());

				if (requestCode == request_code_p1) {
					Glide.with(this).load(uri).centerCrop().into(imageView_p1);
					Log.d("dbg", "..." + System.currentTimeMillis());
				} else if (requestCode == request_code_p2) {
					Glide.with(this).load(uri).centerCrop().into(imageView_p2);
					Log.d("dbg", "..." + System.currentTimeMillis());
				} else if (requestCode == request_code_p3) {
					Glide.with(this).load(uri).centerCrop().into(imageView_p3);
					Log.d("dbg", "..." + System.currentTimeMillis());
				} else if (requestCode == request_code_p4) {
					Glide.with(this).load(uri).centerCrop().into(imageView_p4);
					Log.d("dbg", "..." + System.currentTimeMillis());
				} else if (requestCode == request_code_p5) {
					Glide.with(this).load(uri).centerCrop().into(imageView_p5);
					Log.d("dbg", "..." + System.currentTimeMillis());
				}

				String strPicPath = getRealPathFromURI(this, uri);
				Log.d("dbg1", "" + strPicPath);

				if (requestCode == request_code_p1) {
					imageView_p1.setTag(strPicPath);
				} else if (requestCode == request_code_p2) {
					imageView_p2.setTag(strPicPath);
				} else if (requestCode == request_code_p3) {
					imageView_p3.setTag(strPicPath);
				} else if (requestCode == request_code_p4) {
					imageView_p4.setTag(strPicPath);
				} else if (requestCode == request_code_p5) {
					imageView_p5.setTag(strPicPath);
				}

				Log.d("dbg7", "..." + System.currentTimeMillis());
			}

		}
		// Called after the slot handling, for any request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	ZhaFeiOrder order;
	/**
	 * Keys of mapFile, one per slot. order_fees_conflict turns p1 to p5 into the image1 to image5
	 * parameters.
	 */
	final String KEY_P1 = "p1";
	final String KEY_P2 = "p2";
	final String KEY_P3 = "p3";
	final String KEY_P4 = "p4";
	final String KEY_P5 = "p5";

	/**
	 * Sends userId, amount, instruction, carId, orderId, ourstream, the selected type and one
	 * image URL per uploaded slot to the dispute endpoint. It reads the form again rather than
	 * reusing the values postVerify checked.
	 */
	private void order_fees_conflict() {

		Log.d("dbg", ".............................................................");

		String amount = editText_amount.getText().toString().trim();
		String instruction = editText_instruction.getText().toString().trim();
		String url = StruckConfig.getUrlHostPrefix() + "ordersteps/doNotNeedSession_order_fees_conflict.action";



		HttpParams params = ApiHttpClient.getParams();
		params.put("userId",StruckConfig.getUserUid());
		Log.d("dbg", "userId... " + StruckConfig.getUserUid());
		params.put("amount", amount);
		Log.d("dbg", "amount... " + amount);
		params.put("instruction",instruction);
		Log.d("dbg", "instruction... " + instruction);
		params.put("carId",order.carId);
		Log.d("dbg", "carId... " + order.carId);
		params.put("orderId",order.orderId);
		Log.d("dbg", "b.orderId... " + order.orderId);
		params.put("ourstream",order.ourstream);
		Log.d("dbg", "b.ourstream... " + order.ourstream);
		params.put("type",xtype);
		Log.d("dbg", "xtype... " + xtype);


		// Slot numbers are kept rather than renumbered: images in slots 2 and 5 are sent as image2
		// and image5.
		if (mapFile.containsKey(KEY_P1)) {
			String img = mapFile.get(KEY_P1);
			Logger.d("img=" + img);
			params.put("image1", img);
		}
		if (mapFile.containsKey(KEY_P2)) {
			String img = mapFile.get(KEY_P2);
			Logger.d("img=" + img);
			params.put("image2", img);
		}
		if (mapFile.containsKey(KEY_P3)) {
			String img = mapFile.get(KEY_P3);
			Logger.d("img=" + img);
			params.put("image3", img);
		}
		if (mapFile.containsKey(KEY_P4)) {
			String img = mapFile.get(KEY_P4);
			Logger.d("img=" + img);
			params.put("image4", img);
		}
		if (mapFile.containsKey(KEY_P5)) {
			String img = mapFile.get(KEY_P5);
			Logger.d("img=" + img);
			params.put("image5", img);
		}

		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onLoading(long count, long current) {
			}

			// The reply's boolean "success" decides the outcome. On true, "MSG__RELOAD" is posted
			// on EventBus and a dialog closes the activity when acknowledged. On false, or if the
			// reply is not valid JSON, the raw reply is shown as a toast.
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				if(progressDialog!=null){
		            progressDialog.dismiss();
		           }
				Logger.d(url);
				Logger.d(t);
				Logger.json(t);
				try {
					JSONObject json = new JSONObject(t);
					boolean success = json.getBoolean("success");
					if (success) {
						EventBus.getDefault().post("MSG__RELOAD");
						{
							String msg2 = "你提交的异议申诉已记录.";
							DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							};
							new AlertDialog.Builder(DissentActivity.this)
									.setMessage(msg2)
									.setTitle(null)
									.setPositiveButton("确定", positiveListener)
									.show();
						}
					} else {
						showShortToast(t);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showShortToast(t);
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				// Error -1 is replaced by a connection-failure message. Otherwise the server
				// message is kept, and both end with "(error=N)", for example "(error=-1)".
				strMsg = String.format("%s(error=%s)", errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg, errorNo);
				Logger.d(String.format("url:%s\nt:%s", url, strMsg));
				showShortToast(strMsg);
				if(progressDialog!=null){
		            progressDialog.dismiss();
		           }
			}

			@Override
			public void onFinish() {
				// Clears the batch count and closes the progress dialog whether the post succeeded
				// or failed.
				taskCount = 0;
				if(progressDialog!=null){
		            progressDialog.dismiss();
		           }
			}
		});
	}

	/**
	 * Uploads one image as multipart field "file1" together with its filename. A reply with a true
	 * "status" supplies "fileUrl", which is stored under actionKey. When every expected upload has
	 * a URL, the dispute is submitted.
	 */
	private void uploadFile(final String actionKey, final String filePath) {
		String url = StruckApiUrl.get_URL_FOR_plupload();
		HttpParams params = ApiHttpClient.getParams();
		File file = new File(filePath);
		String filename = file.getName();
		params.put("filename", filename);
		params.put("file1", file);
		Log.d("dbg", "正在上传图片........");
		ApiHttpClient.post(url, params, new HttpCallBack() {
			@Override
			public void onPreStart() {
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Logger.d(url);
				Logger.json(t);
				String fileUrl = "";

				JSONObject json;
				try {
					json = new JSONObject(t);
					boolean status = json.getBoolean("status");
					if (status) {
						fileUrl = json.getString("fileUrl");
						// mapFile holds one entry per slot key, so its size counts the uploads
						// finished in this batch.
						mapFile.put(actionKey, fileUrl);
						Log.d("dbg", actionKey + "..............." + fileUrl);
						{
							String pp = StruckConfig.getUrlHost() + fileUrl;
							Logger.d("pp=" + pp);
						}
						Log.d("dbg", mapFile.size() + "..............." + taskCount);
						// 所有图片上传完成后提交异议
						if (mapFile.size() == taskCount) {
							order_fees_conflict();
							// After the reset, the size can no longer equal taskCount for this
							// batch, because the map still holds its entries and only grows.
							taskCount = 0;
						}
					} else {
						// A false status abandons the batch. Clearing the map and zeroing the
						// count means the remaining uploads cannot trigger a submit.
						mapFile.clear();
						taskCount = 0;
						showShortToast(t);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				strMsg = String.format("errorNo:%s\n%s", errorNo, strMsg);
				Logger.d(String.format("url:%s\nt:%s", url, strMsg));
				// A failed upload also resets the batch, so the dispute is not sent with part of
				// its images.
				mapFile.clear();
				taskCount = 0;
				showShortToast(strMsg);
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * The number of uploads expected in the current batch, set by postVerify.
	 */
	private int taskCount = 0;
	/**
	 * Maps a slot key (p1 to p5) to the URL the upload server returned for that slot.
	 */
	private ConcurrentHashMap<String, String> mapFile = new ConcurrentHashMap<>();
	
	TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            
        }

        // Shows the current length over 300: 42 characters display "42/300", and an empty field
        // shows "0/300". The length counts UTF-16 chars.
        public void afterTextChanged(Editable s) {
            if (s.length()>0) {
                final String format = String.format("%s/%s", s.length(),300);
                textView_words_count.setText(format);
            } else {
                textView_words_count.setText("0/300");
            }
        }
    };
    
    @Override
    public void onBackPressed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onBackPressed();
    }
    
    /**
     * 1 while textView_type1 is selected, which is the default, and 0 for textView_type2. It is
     * sent as the "type" parameter.
     */
    int xtype = 1;
    
    View.OnClickListener view_listener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            final int vid = v.getId();
            switch (vid) {
            case R.id.linearLayout_l:
                finish();
                break;
            // The right header action starts validation and submission.
            case R.id.linearLayout_r:
                postVerify();
                break;
            case R.id.textView_type1:
            // Both options are first reset to the unselected look, and then the clicked one is
            // highlighted, so exactly one appears selected.
            case R.id.textView_type2: {
                textView_type1.setBackgroundResource(R.drawable.bg_rectangle_dissent_02);
                textView_type2.setBackgroundResource(R.drawable.bg_rectangle_dissent_02);
                textView_type1.setTextColor(0xff999999);
                textView_type2.setTextColor(0xff999999);
                TextView tv = (TextView) v;
                tv.setBackgroundResource(R.drawable.bg_rectangle_dissent_01);
                tv.setTextColor(0xffee6352);
                xtype = vid == R.id.textView_type1 ? 1 : 0;
            }
            break;
            case R.id.imageView_p1:
                showchoiseDialog(1);
                break;
            case R.id.imageView_p2:
                showchoiseDialog(2);
                break;
            case R.id.imageView_p3:
                showchoiseDialog(3);
                break;
            case R.id.imageView_p4:
                showchoiseDialog(4);
                break;
            case R.id.imageView_p5:
                showchoiseDialog(5);
                break;
            // Asks for confirmation, then opens the dialer with the number filled in. ACTION_DIAL
            // lets the user place the call.
            case R.id.button_ok: {
                DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 用intent启动拨打电话
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + "400-000-0000");
                        intent.setData(data);
                        startActivity(intent);
                    }
                };
                new AlertDialog.Builder(DissentActivity.this).setMessage("400-000-0000").setTitle("点击拔打示例客服电话!").setNegativeButton("取消", null)
                        .setPositiveButton("拔打", positiveListener).show();
            }
            break;
            }
        }
    };
}
