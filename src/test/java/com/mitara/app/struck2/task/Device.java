package com.mitara.app.struck2.task;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mitara.app.struck2.MediaStoreStandIn;
import com.mitara.app.struck2.ui.CaptureActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The phone's camera, gallery and media store, played the way they answer the app. */
final class Device {
    private Device() {
    }
    static void install() {
        MediaStoreStandIn.install();
    }

    /** A small picture file, as the camera or the gallery leaves one. */
    static File picture(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Clicks an option of the latest popup (a photo popup: textView100 camera, textView200 gallery). */
    static Intent popup(Activity a, int option) {
        PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(option).performClick();
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** The camera started for a result writes a picture to its EXTRA_OUTPUT file. */
    static void takePhoto(Activity a, Intent camera) throws Exception {
        picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** The crop started for a result writes the cropped picture to its EXTRA_OUTPUT file. */
    static void crop(Activity a) throws Exception {
        Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
        assertTrue("com.android.camera.action.CROP".equals(crop.getAction()));
        takePhoto(a, crop);
    }

    /** The gallery started for a result answers a picture's uri. */
    static void pickPhoto(Activity a, Intent gallery, String name) throws Exception {
        File file = picture(new File(a.getCacheDir(), name));
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The scanner started for a result: the camera hands back a picture of a QR code of text. */
    static void scan(Activity from, String text) throws Exception {
        Intent toScanner = shadowOf(from).getNextStartedActivityForResult().intent;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, toScanner).setup().get();
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, m.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        shadowOf(scanner).receiveResult(shadowOf(scanner).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("data", picture));
        assertTrue(scanner.isFinishing());
        shadowOf(from).receiveResult(toScanner, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }
}
