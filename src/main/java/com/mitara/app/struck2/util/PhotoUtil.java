/*
 * Launches the system camera or the image picker for one of several photo slots, and lets the
 * caller tell the slots apart by request code. showChoice is the usual entry point: it shows a
 * SelectPhoto popup, dims the Activity window, picks a timestamped JPEG target under
 * AppContext.mFile, and returns that file's URI before the user chooses anything. A tap then calls
 * a takePhotoN or choosePhotoN method, which starts an Activity for result. The image arrives
 * later in the caller's onActivityResult, keyed by the CROP_PHOTO or REQUEST_CODE_PICK_IMAGE
 * constants.
 */
package com.mitara.app.struck2.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.popwindow.SelectPhoto;

import java.io.File;

/**
 * 拍照和选择照片的工具类
 */
@SuppressWarnings("deprecation")
public class PhotoUtil {

    ProgressDialog progressDialog;

	/* 拍照和从图库选择图片的请求码 */
	public static final int CROP_PHOTO1 = 51;
	/**
	 * Camera request codes end in 1 and picker codes end in 2, and each slot has its own tens
	 * digit. For example, slot 3 uses 71 for the camera and 72 for the picker, so onActivityResult
	 * can recover both the slot and the source from one int.
	 */
	public static final int CROP_PHOTO2 = 61;
	public static final int CROP_PHOTO3 = 71;
	public static final int CROP_PHOTO4 = 81;
	public static final int CROP_PHOTO5 = 91;
	public static final int REQUEST_CODE_PICK_IMAGE1 = 52;
	public static final int REQUEST_CODE_PICK_IMAGE2 = 62;
	public static final int REQUEST_CODE_PICK_IMAGE3 = 72;
	public static final int REQUEST_CODE_PICK_IMAGE4 = 82;
	public static final int REQUEST_CODE_PICK_IMAGE5 = 92;
	/**
	 * Only takePhoto1 and takePhoto2 set these; slots 3 to 5 build their URI inline and keep
	 * nothing.
	 */
	private Uri imageUri1;
	private Uri imageUri2;
	/**
	 * showChoice creates a new helper on each call and launches every intent through it, so the
	 * imageUri fields set during a tap belong to that helper, not to this object.
	 */
	private PhotoUtil myUtils;


	/** Begin 拍照并设置图片 **/
	/**
	 * 该方法为启动系统相机
	 */
	public void takePhoto1(Activity ctx, File file1) {
		// 创建用于存储拍照后图片的文件
		try {
			// If the file cannot be created, the exception is printed and ignored, and the camera
			// intent is still sent with the same target.
			file1.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageUri1 = Uri.fromFile(file1);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera app writes the full image to this file, so the caller
		// reads the picture from the path it passed in.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri1);
		ctx.startActivityForResult(intent, CROP_PHOTO1);

	}

	/**
	 * 该方法为从图库选择图片
	 */
	public void choosePhoto1(Activity ctx) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		// ACTION_PICK is limited to image MIME types, and the chosen item's URI comes back as the
		// data of the result Intent.
		intent.setType("image/*");
		ctx.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE1);
	}
	/** End 拍照并设置图片 **/
	
	/** Begin 拍照并设置图片2 **/
	/**
	 * 该方法为启动系统相机
	 */
	public void takePhoto2(Activity ctx, File file2) {
		// 创建用于存储拍照后图片的文件
		try {
			file2.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		imageUri2 = Uri.fromFile(file2);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri2);
		ctx.startActivityForResult(intent, CROP_PHOTO2);
	}

	/**
	 * 该方法为从图库选择图片
	 */
	public void choosePhoto2(Activity ctx) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		ctx.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE2);
	}
	/** End 拍照并设置图片2 **/

	/** Begin 拍照并设置图片3 **/
	/**
	 * 该方法为启动系统相机
	 */
	public void takePhoto3(Activity ctx, File file3) {
		Log.d("dongsURI","takePhoto3 ...");

		// 创建用于存储拍照后图片的文件
		try {
			file3.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file3));
		ctx.startActivityForResult(intent, CROP_PHOTO3);
	}

	/**
	 * 该方法为从图库选择图片
	 */
	public void choosePhoto3(Activity ctx) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		ctx.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE3);
	}
	/** End 拍照并设置图片3 **/
	
	/** Begin 拍照并设置图片4 **/
	/**
	 * 该方法为启动系统相机
	 */
	public void takePhoto4(Activity ctx, File file4) {
		// 创建用于存储拍照后图片的文件
		try {
			file4.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file4));
		ctx.startActivityForResult(intent, CROP_PHOTO4);
	}

	/**
	 * 该方法为从图库选择图片
	 */
	public void choosePhoto4(Activity ctx) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		ctx.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE4);
	}
	/** End 拍照并设置图片4 **/

	/** Begin 拍照并设置图片5 **/
	/**
	 * 该方法为启动系统相机
	 */
	public void takePhoto5(Activity ctx, File file5) {
		// 创建用于存储拍照后图片的文件
		try {
			file5.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file5));
		ctx.startActivityForResult(intent, CROP_PHOTO5);
	}

	/**
	 * 该方法为从图库选择图片
	 */
	public void choosePhoto5(Activity ctx) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		ctx.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE5);
	}
	/** End 拍照并设置图片5 **/
	/**
	 * 显示拍照或从图库选择图片的popwindow窗口
	 * @param ctx 调用该方法的Activity
	 * @param rootId 弹出窗口显示时参考的视图
	 * @param position 照片序号，1到4分别对应takePhoto1~4和choosePhoto1~4
	 * @return 拍照产生的图片的URI
	 */
	public Uri showChoice(final Activity ctx, int rootId, final int position) {
		Log.d("dongsURI","showChoice ...");

		myUtils = new PhotoUtil();
		final SelectPhoto popWin = new SelectPhoto(ctx);
		popWin.showAtLocation((View) ctx.findViewById(rootId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, 0);
		// 指定拍照产生的图片保存的路径
		final File file = new File(AppContext.mFile, System.currentTimeMillis()
				+ ".jpg");
		// This URI is built before any tap so the caller can hold the target. The file only
		// receives content if the camera option is chosen, because the picker path never uses it.
		final Uri mImageCaptureUri = Uri.fromFile(file);
		// textView100 is the camera option and textView200 is the picker, and position selects
		// which slot's method and request code are used. Only positions 1 to 4 are dispatched
		// here.
		popWin.setViewListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int viewid = v.getId();
				if (viewid == R.id.textView100) {
					if (position == 1) {
						myUtils.takePhoto1(ctx, file);

					} else if(position == 2)
					{
                        myUtils.takePhoto2(ctx, file);

					} else if(position == 3)
					{
						myUtils.takePhoto3(ctx, file);

					} else if (position == 4)
					{
						myUtils.takePhoto4(ctx, file);
					}
					// The popup closes after any tap on either option, even when position matches
					// no branch.
					popWin.dismiss();
				} else if (viewid == R.id.textView200) {
					if(position == 1
							)
					{
						myUtils.choosePhoto1(ctx);

					} else if (position ==2)
					{
						myUtils.choosePhoto2(ctx);

					} else if(position == 3)
					{
						myUtils.choosePhoto3(ctx);

					} else if(position == 4)
					{
						myUtils.choosePhoto4(ctx);

					}
					
					popWin.dismiss();
				}
			}
		});
		// Dims the Activity to 0.7 alpha while the popup is up. The dismiss listener below
		// restores 1.0, so every close that goes through dismiss undoes the dimming.
		final WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
		lp.alpha = 0.7f;
		ctx.getWindow().setAttributes(lp);

		popWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
				lp.alpha = 1f;
				ctx.getWindow().setAttributes(lp);
			}
		});

		// Returned at once, not after the photo is taken; it names the same file that the click
		// handler passes to takePhotoN.
		return mImageCaptureUri;
	}
}
