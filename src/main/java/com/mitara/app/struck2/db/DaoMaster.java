/*
 * Sets up the greenDAO database for push messages. createAllTables and dropAllTables hand the work
 * to the static table methods of PushMsgDao. OpenHelper opens the file at SCHEMA_VERSION and
 * creates the table on first open, and DevOpenHelper drops and recreates it when the version
 * changes. The constructor registers the PushMsgDao config, so newSession can build DaoSession
 * objects over the same database and config map. The order of use is: open the database through a
 * helper, wrap it in a DaoMaster, then open sessions.
 */
package com.mitara.app.struck2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * greenDAO master of the push-message schema (version 1): creates the PUSH_MSG table and opens
 * sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        PushMsgDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        PushMsgDao.dropTable(db, ifExists);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Passes false because a new database has no tables yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on an upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Every stored push message is lost on an upgrade, because the table is dropped before
            // onCreate recreates it empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(PushMsgDao.class);
    }

    public DaoSession newSession() {
        // The Session scope caches each loaded entity by key for the life of the session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
}
