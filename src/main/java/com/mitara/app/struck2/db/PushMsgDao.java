/*
 * Maps PushMsg entities to rows of PUSH_MSG and back for greenDAO. Properties gives each field an
 * ordinal, and that ordinal is also its column position in createTable, its cursor position in
 * readEntity and its bind index minus one in bindValues. All four must stay in the same order.
 * greenDAO calls bindValues on insert and update, calls readEntity on queries, and calls
 * updateKeyAfterInsert to store the new row id. Null fields become SQL NULL, Dates are kept as
 * epoch milliseconds and Booleans as 0 or 1.
 */
package com.mitara.app.struck2.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO DAO for PushMsg, table "PUSH_MSG", in the form greenDAO's generator writes.
 */
public class PushMsgDao extends AbstractDao<PushMsg, Long> {

    public static final String TABLENAME = "PUSH_MSG";

    /** Properties of entity PushMsg; their column names are those of table PUSH_MSG. */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, whether it is the primary key,
         * and column name. Only Id is the key, and it maps to SQLite's "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public final static Property Bundle_action = new Property(2, String.class, "bundle_action", false, "BUNDLE_ACTION");
        public final static Property Bundle_extra = new Property(3, String.class, "bundle_extra", false, "BUNDLE_EXTRA");
        public final static Property Bundle_str = new Property(4, String.class, "bundle_str", false, "BUNDLE_STR");
        public final static Property Msg_id = new Property(5, String.class, "msg_id", false, "MSG_ID");
        public final static Property Userid = new Property(6, String.class, "userid", false, "USERID");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Context = new Property(8, String.class, "context", false, "CONTEXT");
        public final static Property Remark = new Property(9, String.class, "remark", false, "REMARK");
        public final static Property RecetimeUtc = new Property(10, Long.class, "recetimeUtc", false, "RECETIME_UTC");
        /**
         * The Java type is Date, but the column is INTEGER and holds getTime() milliseconds, as
         * bindValues and readEntity show.
         */
        public final static Property Recetime = new Property(11, java.util.Date.class, "recetime", false, "RECETIME");
        public final static Property RecetimeText = new Property(12, String.class, "recetimeText", false, "RECETIME_TEXT");
        /**
         * IS_READ and IS_SHOW are INTEGER columns that hold 1 for true and 0 for false. They stay
         * NULL when the value is null.
         */
        public final static Property IsRead = new Property(13, Boolean.class, "isRead", false, "IS_READ");
        public final static Property IsShow = new Property(14, Boolean.class, "isShow", false, "IS_SHOW");
        public final static Property Messagetype = new Property(15, Integer.class, "messagetype", false, "MESSAGETYPE");
        public final static Property Messageno = new Property(16, String.class, "messageno", false, "MESSAGENO");
    }

    public PushMsgDao(DaoConfig config) {
        super(config);
    }

    public PushMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, the CREATE fails if PUSH_MSG already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // There are 17 columns. Adding, removing or reordering one means changing Properties,
        // bindValues and both readEntity methods in step, or values land in the wrong fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY, " + //
                "\"UUID\" TEXT, " + //
                "\"BUNDLE_ACTION\" TEXT, " + //
                "\"BUNDLE_EXTRA\" TEXT, " + //
                "\"BUNDLE_STR\" TEXT, " + //
                "\"MSG_ID\" TEXT, " + //
                "\"USERID\" TEXT, " + //
                "\"TITLE\" TEXT, " + //
                "\"CONTEXT\" TEXT, " + //
                "\"REMARK\" TEXT, " + //
                "\"RECETIME_UTC\" INTEGER, " + //
                "\"RECETIME\" INTEGER, " + //
                "\"RECETIME_TEXT\" TEXT, " + //
                "\"IS_READ\" INTEGER, " + //
                "\"IS_SHOW\" INTEGER, " + //
                "\"MESSAGETYPE\" INTEGER, " + //
                "\"MESSAGENO\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_MSG\"");
    }

    /**
     * Bind indexes start at 1, so each value goes to its ordinal plus one. For example, Title
     * (ordinal 7) is bound at 8.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PushMsg entity) {
        // greenDAO reuses the compiled statement from one entity to the next. Clearing first
        // resets every parameter to NULL, so a field skipped below as null does not keep the
        // previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id NULL, and on insert SQLite then assigns the next rowid, because _id
        // is INTEGER PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String uuidValue = entity.getUuid();
        if (uuidValue != null) {
            stmt.bindString(2, uuidValue);
        }
        String bundle_actionValue = entity.getBundle_action();
        if (bundle_actionValue != null) {
            stmt.bindString(3, bundle_actionValue);
        }
        String bundle_extraValue = entity.getBundle_extra();
        if (bundle_extraValue != null) {
            stmt.bindString(4, bundle_extraValue);
        }
        String bundle_strValue = entity.getBundle_str();
        if (bundle_strValue != null) {
            stmt.bindString(5, bundle_strValue);
        }
        String msg_idValue = entity.getMsg_id();
        if (msg_idValue != null) {
            stmt.bindString(6, msg_idValue);
        }
        String useridValue = entity.getUserid();
        if (useridValue != null) {
            stmt.bindString(7, useridValue);
        }
        String titleValue = entity.getTitle();
        if (titleValue != null) {
            stmt.bindString(8, titleValue);
        }
        String contextValue = entity.getContext();
        if (contextValue != null) {
            stmt.bindString(9, contextValue);
        }
        String remarkValue = entity.getRemark();
        if (remarkValue != null) {
            stmt.bindString(10, remarkValue);
        }
        Long recetimeUtcValue = entity.getRecetimeUtc();
        if (recetimeUtcValue != null) {
            stmt.bindLong(11, recetimeUtcValue);
        }
        java.util.Date recetimeValue = entity.getRecetime();
        if (recetimeValue != null) {
            // For example, a Date of 1000 ms past the epoch is stored as 1000.
            stmt.bindLong(12, recetimeValue.getTime());
        }
        String recetimeTextValue = entity.getRecetimeText();
        if (recetimeTextValue != null) {
            stmt.bindString(13, recetimeTextValue);
        }
        Boolean isReadValue = entity.getIsRead();
        if (isReadValue != null) {
            // true is stored as 1 and false as 0. readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(14, isReadValue ? 1L : 0L);
        }
        Boolean isShowValue = entity.getIsShow();
        if (isShowValue != null) {
            stmt.bindLong(15, isShowValue ? 1L : 0L);
        }
        Integer messagetypeValue = entity.getMessagetype();
        if (messagetypeValue != null) {
            stmt.bindLong(16, messagetypeValue);
        }
        String messagenoValue = entity.getMessageno();
        if (messagenoValue != null) {
            stmt.bindString(17, messagenoValue);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset + 0. It is null when the row has
        // no id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PushMsg readEntity(Cursor cursor, int offset) {
        // offset is the cursor position of this entity's first column. With offset 0, columns 0 to
        // 16 are read, and each is mapped to null when it is SQL NULL. The constructor arguments
        // must follow the Properties order.
        return new PushMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), //
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), //
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), //
            cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), //
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), //
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, //
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, //
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), //
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16)
        );
    }

    /**
     * Overwrites every field of an existing entity with the row's values, using the same column
     * mapping as the method above.
     */
    @Override
    public void readEntity(Cursor cursor, PushMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBundle_action(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBundle_extra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBundle_str(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsg_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContext(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRemark(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRecetimeUtc(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setRecetime(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setRecetimeText(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsRead(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsShow(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setMessagetype(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setMessageno(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
    }

    @Override
    protected Long updateKeyAfterInsert(PushMsg entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, so later update or delete calls can
        // find the row. With an INTEGER PRIMARY KEY, the rowid is the _id value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PushMsg entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets existing rows be changed through greenDAO's update calls.
        return true;
    }
}
