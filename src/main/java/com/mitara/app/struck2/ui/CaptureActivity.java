package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: takes a picture of a seal or express number with the camera
 * (MediaStore.ACTION_IMAGE_CAPTURE) and decodes the bar code or QR code on it with ZXing. The
 * number goes back to the caller as the extra "sao" with RESULT_OK; when the camera is left
 * without a picture nothing is returned (RESULT_CANCELED, no data).
 */
public class CaptureActivity extends BaseActivity {

    private static final int REQUEST_CODE_CAMERA = 0x0001 + 300;
    /** The picture is scaled down to at most this many pixels on its longer side before decoding. */
    private static final int MAX_SIDE = 1600;

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_tip;
    private Button button_scan;

    private File photoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_tip = (TextView) findViewById(R.id.textView_tip);
        button_scan = (Button) findViewById(R.id.button_scan);
        top_title.setText("扫一扫");
        textView_tip.setText("请将条码或二维码置于画面中央拍摄");
        top_left.setOnClickListener(this);
        button_scan.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startCamera();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.button_scan:
                startCamera();
                break;
            default:
                break;
        }
    }

    private void startCamera() {
        String dir = StruckConfig.getTempFilePath();
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showLongToast("无法保存拍摄的图片，请检查SD卡是否挂载");
        }
        photoFile = new File(dir, "capture_scan.jpg");
        if (photoFile.exists()) {
            photoFile.delete();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        try {
            startActivityForResult(intent, REQUEST_CODE_CAMERA);
        } catch (android.content.ActivityNotFoundException e) {
            showConfirmInformation("没有可用的相机");
        } catch (RuntimeException e) {
            // The system could not hand the file to the camera: the camera then answers the
            // picture itself, in the result's "data".
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAMERA) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Bitmap picture = loadPicture(data);
        String text = picture == null ? null : decode(picture);
        if (text == null) {
            textView_tip.setText("未识别到条码，请重新扫描");
            showConfirmInformation("提示", "未识别到条码，请对准条码重新扫描", "确定");
            return;
        }
        Intent result = new Intent();
        result.putExtra("sao", text);
        setResult(RESULT_OK, result);
        finish();
    }

    /** The picture the camera wrote to the file, else the one it handed back in "data". */
    private Bitmap loadPicture(Intent data) {
        if (photoFile != null && photoFile.exists() && photoFile.length() > 0) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoFile.getPath(), bounds);
            int sample = 1;
            while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
            if (bitmap != null) {
                return bitmap;
            }
        }
        if (data != null && data.getExtras() != null) {
            Object thumbnail = data.getExtras().get("data");
            if (thumbnail instanceof Bitmap) {
                return (Bitmap) thumbnail;
            }
        }
        return null;
    }

    /** The text of the bar code or QR code in the picture, or null when none is found. */
    static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }
}
