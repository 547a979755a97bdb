package com.mitara.app.struck2.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.mitara.app.struck2.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picture helpers: finding the file behind a picked picture's Uri, and decoding or shrinking
 * picture files without loading them at full size.
 */
public class ImageUtils {
    /** Longest side, in pixels, of the copy that scal makes for upload. */
    static final int UPLOAD_MAX_SIDE = 1280;
    /** JPEG quality of the copy that scal makes for upload. */
    static final int UPLOAD_QUALITY = 80;

    private ImageUtils() {
    }

    /**
     * The file path of a file:// Uri, which has no row in a content provider. Returns "" for any
     * other Uri, such as content://, whose path getAbsoluteImagePath finds.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return "";
        }
        String path = uri.getPath();
        return path == null ? "" : path;
    }

    /**
     * The file path of a picture Uri from the media store (its data column). Returns "" when the
     * provider has no such row or column.
     */
    public static String getAbsoluteImagePath(Activity context, Uri uri) {
        if (uri == null) {
            return "";
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    String path = cursor.getString(index);
                    return path == null ? "" : path;
                }
            }
        } catch (RuntimeException e) {
            // A provider that refuses the query has no path to give.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * Decodes the picture at filePath scaled down to fit within width x height, keeping its
     * proportions. A picture already smaller is returned at its own size. Returns null when the
     * file is missing or not a picture.
     */
    public static Bitmap loadImgThumbnail(String filePath, int width, int height) {
        Bitmap bitmap = decodeSampled(filePath, width, height);
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * Decodes the picture at path for display, sampled down by powers of two towards the screen
     * size (so at most about twice the screen on each side). Returns null when the file is
     * missing or not a picture.
     */
    public static Bitmap revitionImageSize(Context context, String path) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int side = Math.max(dm.widthPixels, dm.heightPixels);
        if (side <= 0) {
            side = UPLOAD_MAX_SIDE;
        }
        return decodeSampled(path, side, side);
    }

    /**
     * A copy of the picture at path for upload: scaled to fit within UPLOAD_MAX_SIDE pixels a
     * side and written as JPEG to a new file in the app's cache folder. A file that is not a
     * picture, or a failed write, gives back the original file.
     */
    public static File scal(String path) {
        File source = new File(path);
        Bitmap bitmap = loadImgThumbnail(path, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
        if (bitmap == null) {
            return source;
        }
        File dir = new File(AppContext.getInstance().getCacheDir(), "upload");
        if (!dir.exists() && !dir.mkdirs()) {
            bitmap.recycle();
            return source;
        }
        FileOutputStream out = null;
        try {
            File target = File.createTempFile("scal_", ".jpg", dir);
            out = new FileOutputStream(target);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_QUALITY, out)) {
                return source;
            }
            out.flush();
            return target;
        } catch (IOException e) {
            return source;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the copy is complete or already given up
                }
            }
        }
    }

    /**
     * Decodes the file with the largest power-of-two sample size that keeps both sides at least
     * reqWidth x reqHeight (when the picture is that large). Returns null when it cannot decode.
     */
    static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        if (path == null || path.length() == 0 || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
    /**
     * A path that can be uploaded for this Uri. A content Uri (a gallery pick) has no file of its
     * own, so its bytes are copied to savePath, or to a new file in the cache when savePath is
     * null. Other Uris, and a content Uri that cannot be copied, keep their own path.
     */
    public static String getUploadPath(Context context, Uri uri, String savePath) {
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            File file = savePath == null ? File.createTempFile("upload", ".jpg", context.getCacheDir())
                    : new File(savePath);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            in = context.getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return uri.getPath();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
