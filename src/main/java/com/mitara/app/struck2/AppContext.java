package com.mitara.app.struck2;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.mitara.app.struck2.base.BaseApplication;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.db.DaoMaster;
import com.mitara.app.struck2.db.DaoSession;
import com.mitara.app.struck2.db.PushMsgDao;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpParams;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The application: app-wide settings, the Gson instance, the push-message database and the
 * logged-in user.
 */
public class AppContext extends BaseApplication {
    private static AppContext instance;
    private static final Gson gson = new Gson();

    /** The user record of the last login or profile load. */
    public static User loginUser;
    /** The order form being placed, handed from the order form to the price step. */
    public static HttpParams params_xiadan;
    /** Where taken photos are saved. */
    public static File mFile;

    private SharedPreferences sharedPref;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sharedPref = getSharedPreferences("struck_config", Context.MODE_PRIVATE);
        mFile = getExternalFilesDir("photo");
        if (mFile == null) {
            mFile = new File(getFilesDir(), "photo");
        }
        mFile.mkdirs();
        daoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(this, "struck-push-db", null).getWritableDatabase());
        daoSession = daoMaster.newSession();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public SharedPreferences getSharedPref() {
        return sharedPref;
    }

    public SharedPreferences.Editor getSharedPrefEditor() {
        return sharedPref.edit();
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Records how the user answered a stored push message: marks it read and keeps the answer,
     * its text and time in its remark.
     */
    public void updatePushMsg(String msgId, int action, String actionText) {
        String remark = "";
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            json.put("actionText", actionText);
            json.put("result", 1);
            json.put("timeText", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            remark = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SQLiteDatabase db = daoMaster.getDatabase();
        ContentValues cv = new ContentValues();
        cv.put(PushMsgDao.Properties.Remark.columnName, remark);
        cv.put(PushMsgDao.Properties.IsRead.columnName, true);
        db.update("PUSH_MSG", cv, PushMsgDao.Properties.Msg_id.columnName + "=?", new String[]{msgId});
    }
}
