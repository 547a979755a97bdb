package com.mitara.app.struck2.account;

import com.mitara.app.struck2.MediaStoreStandIn;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's camera for the photo steps: the popup or dialog choice, then a picture taken.
 * Android hands a file:// camera target of an app that targets SDK 23 to the media scanner
 * first; the scanner here answers with the file's own uri.
 */
final class Camera {
    /** A 1x1 PNG. */
    private static final String PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC";

    private Camera() {
    }

    /** Taps "拍照" in the latest popup (SelectPhoto) and takes the picture. */
    static void fromPopup(Activity screen, int takeId) throws Exception {
        MediaStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(takeId).performClick();
        shoot(screen);
    }

    /** Taps "拍照" in the latest dialog (UploadPhotoDialog) and takes the picture. */
    static void fromDialog(Activity screen, int takeId) throws Exception {
        MediaStoreStandIn.install();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(takeId).performClick();
        shoot(screen);
    }

    /** Writes a picture where the camera request asked for it and answers the screen with OK. */
    private static void shoot(Activity screen) throws Exception {
        ShadowActivity s = shadowOf(screen);
        ShadowActivity.IntentForResult r = s.getNextStartedActivityForResult();
        s.getNextStartedActivity();   // the same start, in the list of started screens
        Uri out = r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream os = new FileOutputStream(new File(out.getPath()))) {
            os.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        s.receiveResult(r.intent, Activity.RESULT_OK, null);
    }
}
