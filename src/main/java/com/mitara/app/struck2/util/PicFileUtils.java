package com.mitara.app.struck2.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picture Uri returned by the gallery or the camera into a file path.
 */
public class PicFileUtils {

    /**
     * The file path behind uri: the path itself for a file:// Uri, the media store's data column
     * for a content:// Uri. Returns null when uri is null or the path cannot be found.
     */
    public String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A provider without a data column, or one that refuses the query, has no file path.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
