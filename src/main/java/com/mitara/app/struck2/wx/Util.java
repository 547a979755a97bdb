package com.mitara.app.struck2.wx;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers for sharing to WeChat.
 */
public class Util {

    private Util() {
    }

    /**
     * The bitmap encoded as PNG, for a share thumbnail. When needRecycle is true the bitmap is
     * recycled afterwards and must not be used again.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
