package com.mitara.app.struck2.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.mitara.app.struck2.StruckConfig;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** What a person does to give a screen a picture: pick one in the album, then crop it. */
final class Photos {
    private Photos() {
    }

    /** Answers the album pick the screen just started, then the crop it starts, which writes `cropName`. */
    static void pickAndCrop(Activity screen, String cropName) throws Exception {
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        write(new File(StruckConfig.getTempFilePath(), cropName));
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, null);
    }

    static void write(File file) throws Exception {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", file);
    }
}
