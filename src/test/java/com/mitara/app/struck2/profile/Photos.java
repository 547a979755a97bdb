package com.mitara.app.struck2.profile;

import com.mitara.app.struck2.MediaStoreStandIn;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;


import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** What a person does to give a screen a picture: pick one in the album and crop it, or take one. */
final class Photos {
    private Photos() {
    }

    /** Answers the album pick the screen just started, then the crop it starts, which writes `cropName`. */
    static void pickAndCrop(Activity screen, String cropName) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        org.junit.Assert.assertEquals(cropName, out.getName());
        write(out);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    /** Taps the view that opens the camera, and answers it with a picture written where it asked. */
    static void shoot(Activity screen, Runnable tap) throws Exception {
        MediaStoreStandIn.install();
        tap.run();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
