package com.mitara.app.struck2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the prebuilt address database: table addresss maps an address name (a province or a
 * city) to the row of the plate spinner that belongs to it. Its columns are, in this order, the
 * key, addressName and row.
 *
 * On first use the database is copied from assets/address.db when the app ships one; otherwise
 * an empty table is created, so every lookup finds nothing.
 */
public class DBOpenHelper extends SQLiteOpenHelper {
    public static final String DB_NAME = "address.db";
    private static final int DB_VERSION = 1;

    public DBOpenHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        copyPrebuiltDatabase(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS addresss ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, addressName TEXT, row INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The address data only ever comes from the shipped file, so there is nothing to migrate.
    }

    private static void copyPrebuiltDatabase(Context context) {
        File target = context.getDatabasePath(DB_NAME);
        if (target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        boolean copied = false;
        try {
            in = context.getAssets().open(DB_NAME);
            File dir = target.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            copied = true;
        } catch (IOException e) {
            // No shipped database, or the copy failed: onCreate makes an empty table instead.
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (!copied) {
            // Drops a partly written copy; does nothing when none was started.
            target.delete();
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing left to release
            }
        }
    }
}
