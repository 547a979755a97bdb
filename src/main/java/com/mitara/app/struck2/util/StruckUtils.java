package com.mitara.app.struck2.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.db.SqlDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

/**
 * App-wide helpers: text checks, labels for codes, picture files, the cached server
 * dictionaries, and the acknowledgement of push messages.
 *
 * Dictionaries (car types, plate provinces, banks, certificate types, companies) are fetched
 * from the server by the cache* methods and kept in the app's SharedPreferences as the JSON
 * array of rows the server sent, each row carrying "id" and "name". The getCacheListId_* and
 * getCacheListValue_* methods read the same stored rows, so position i of the id list and of
 * the value list always describe the same row. Before the first successful fetch they return
 * empty lists.
 */
public class StruckUtils {
    private static final String TAG = "StruckUtils";

    static final String KEY_CAR_TYPE = "cache.dict.carType";
    static final String KEY_CEPAI_SHENFEN = "cache.dict.cepaiShenfen";
    static final String KEY_KAIFUHANG = "cache.dict.kaifuhang";
    static final String KEY_ZHENJIAN = "cache.dict.zhenjian";
    static final String KEY_COMPANY = "cache.dict.company";

    static final String ACTION_CAR_TYPE = "combox/doNotNeedSession_carType.action";
    static final String ACTION_CEPAI_SHENFEN = "combox/doNotNeedSession_chePaiType.action";
    static final String ACTION_KAIFUHANG = "combox/doNotNeedSession_bankType.action";
    static final String ACTION_ZHENJIAN = "combox/doNotNeedSession_certType.action";
    static final String ACTION_COMPANY = "carRegisterCompanyInfoController/doNotNeedSession_datagrid.action";
    static final String ACTION_BUSINESS_TYPE = "businessTypeController/doNotNeedSession_datagrid.action";
    static final String ACTION_MSG_COPE = "back/doNotNeedSession_cope.action";

    /** Two taps closer than this count as a double click. */
    static final long DOUBLE_CLICK_MILLIS = 800;
    private static long lastClickTime;
    private static boolean clickedBefore;

    private static final Pattern ONLY_NUM = Pattern.compile("^[0-9]+$");
    private static final Pattern NUMERIC = Pattern.compile("^[0-9]+(\\.[0-9]+)?$");
    private static final Pattern LETTER_DIGIT_CHINESE = Pattern.compile("^[a-zA-Z0-9\\u4e00-\\u9fa5]+$");

    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private StruckUtils() {
    }

    // ---------------------------------------------------------------- text checks

    /**
     * True for null, for text that is empty or blank, and for the text "null" (what the server's
     * JSON null reads as); any other object is not empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        }
        String s = o.toString().trim();
        return s.length() == 0 || "null".equalsIgnoreCase(s);
    }

    /** True when s is one or more digits and nothing else. */
    public static boolean isOnlyNum(String s) {
        return s != null && ONLY_NUM.matcher(s).matches();
    }

    /** True for a non-negative decimal number such as "12" or "12.50". */
    public static boolean isNumeric(String s) {
        return s != null && NUMERIC.matcher(s.trim()).matches();
    }

    /** True when s is made only of Latin letters, digits and Chinese characters. */
    public static boolean isLetterDigitOrChinese(String s) {
        return s != null && LETTER_DIGIT_CHINESE.matcher(s).matches();
    }

    /** True for an 11-digit mainland mobile number. */
    public static boolean isPhoneNumberValid2(String phone) {
        return VerifyUtil.isMobile(phone);
    }

    /**
     * True when called again within DOUBLE_CLICK_MILLIS of the previous call, so the caller can
     * ignore the second tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = clickedBefore && now - lastClickTime < DOUBLE_CLICK_MILLIS;
        clickedBefore = true;
        lastClickTime = now;
        return fast;
    }

    /** s repeated count times; "" when count is 0 or less. */
    public static String genRepeatString(String s, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(s);
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- labels

    /**
     * The label of a fee item code such as "A19". A6 is the free item whose label is the
     * server's remark, so callers show the remark instead; unknown codes read "其他费用".
     */
    public static String getA1To20Type(String item) {
        if (item == null) {
            return "其他费用";
        }
        switch (item.trim().toUpperCase()) {
            case "A1":
                return "异地提柜费";
            case "A2":
                return "适载费";
            case "A3":
                return "熏蒸费";
            case "A4":
                return "消毒费";
            case "A7":
                return "转关报关费";
            case "A8":
                return "港建安检费";
            case "A10":
                return "发票税";
            case "A16":
                return "预付款";
            case "A18":
                return "外堆场约柜费";
            case "A19":
                return "过空磅费";
            case "A20":
                return "VGM过重磅费";
            default:
                return "其他费用";
        }
    }

    /** The title of a push message type as shown in the message lists. */
    public static String getTitleByMsgtype(int messagetype) {
        switch (messagetype) {
            case 1:
                return "下线通知";
            case 2:
            case 4:
            case 8:
                return "资料审核通过";
            case 3:
            case 5:
            case 9:
                return "资料审核未通过";
            case 6:
                return "司机审核通过";
            case 7:
                return "司机审核未通过";
            case 10:
                return "订单开始定位";
            case 11:
                return "订单结束定位";
            case 12:
                return "加入车队通知";
            case 13:
            case 28:
                return "接单通知";
            case 14:
                return "付款通知";
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                return "订单处理通知";
            case 25:
                return "绑定司机通知";
            case 27:
                return "聊天消息";
            case 33:
            case 38:
            case 39:
            case 40:
                return "新订单通知";
            case 34:
                return "做单资料";
            case 35:
                return "订单步骤完成通知";
            case 37:
                return "订单启动通知";
            case 53:
                return "订单通知";
            case 55:
                return "订单取消通知";
            case 57:
                return "付款成功通知";
            default:
                return "系统消息";
        }
    }

    /** The weekday ("星期一" ...) of a time given in epoch milliseconds, in the device's zone. */
    public static String getWeekStrFromUtcTime(long utcMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(utcMillis);
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY];
    }

    // ---------------------------------------------------------------- network

    /**
     * Fetches url with a GET request on the calling thread and returns the body as UTF-8 text,
     * or null when the request fails or the status is not 2xx. The login cookie is sent along.
     * Must not run on the main thread.
     */
    public static String getURLResponse(String url) {
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            String cookie = StruckConfig.getCookie();
            if (cookie != null && cookie.length() > 0) {
                conn.setRequestProperty("Cookie", cookie);
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                return null;
            }
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "GET " + url + " failed: " + e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // the body is read or given up
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Tells the server that this device received a push message (messagetype / messageno for
     * the user userid, about car carId and order orderId), without accepting or refusing
     * anything. The answer goes to callBack; with null it is only logged.
     */
    public static void MsgCope(Context context, int messagetype, String messageno, String userid,
                               String carId, String orderId, HttpCallBack callBack) {
        final String url = StruckConfig.getUrlHostPrefix() + ACTION_MSG_COPE;
        HttpParams params = ApiHttpClient.getParams();
        params.put("messageno", messageno);
        params.put("userid", userid);
        params.put("carId", carId);
        params.put("messagetype", messagetype);
        params.put("orderId", orderId);
        ApiHttpClient.post(url, params, callBack != null ? callBack : new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                Log.d(TAG, "cope " + url + " -> " + t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.w(TAG, "cope " + url + " failed: " + errorNo + " " + strMsg);
            }
        });
    }

    // ---------------------------------------------------------------- cached dictionaries

    /** Fetches and stores the car types. */
    public static void cacheCarType(Context context) {
        cacheDictionary(ACTION_CAR_TYPE, KEY_CAR_TYPE);
    }

    /** Fetches and stores the provinces of plate numbers (their one-character abbreviations). */
    public static void cacheCepaiShenfen(Context context) {
        cacheDictionary(ACTION_CEPAI_SHENFEN, KEY_CEPAI_SHENFEN);
    }

    /** Fetches and stores the banks (opening banks of accounts). */
    public static void cacheKaifuhang(Context context) {
        cacheDictionary(ACTION_KAIFUHANG, KEY_KAIFUHANG);
    }

    /** Fetches and stores the certificate types. */
    public static void cacheZhenjian(Context context) {
        cacheDictionary(ACTION_ZHENJIAN, KEY_ZHENJIAN);
    }

    /** Fetches and stores the companies a car can be registered under. */
    public static void cacheCompany(Context context) {
        cacheDictionary(ACTION_COMPANY, KEY_COMPANY);
    }

    /**
     * Fetches the business types (one row per sub-type: id, name, subId, subName, remark) and
     * replaces the rows of the local businesstype table, which the enquiry, route and owner forms read.
     */
    public static void cacheBusinessType(Context context) {
        final Context app = context.getApplicationContext();
        final String url = StruckConfig.getUrlHostPrefix() + ACTION_BUSINESS_TYPE;
        ApiHttpClient.post(url, ApiHttpClient.getParams(), new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONArray rows = extractRows(t);
                if (rows == null || rows.length() == 0) {
                    Log.w(TAG, "no rows from " + url);
                    return;
                }
                SqlDb db = SqlDb.get(app);
                db.deleteBusiness();
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    if (row != null) {
                        db.setBusiness_type(StruckConfig.getUserUid(), row.optString("id"), row.optString("name"),
                                row.optString("subId"), row.optString("subName"), row.optString("remark"));
                    }
                }
                db.closeDb();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.w(TAG, "business types " + url + " failed: " + errorNo + " " + strMsg);
            }
        });
    }

    public static List<Integer> getCacheListId_carType(Context context) {
        return readIds(KEY_CAR_TYPE);
    }

    public static List<String> getCacheListValue_carType(Context context) {
        return readNames(KEY_CAR_TYPE);
    }

    public static List<String> getCacheListValue_cepaiShen(Context context) {
        return readNames(KEY_CEPAI_SHENFEN);
    }

    public static List<Integer> getCacheListId_Kaifuhang(Context context) {
        return readIds(KEY_KAIFUHANG);
    }

    public static List<String> getCacheListValue_Kaifuhang(Context context) {
        return readNames(KEY_KAIFUHANG);
    }

    public static List<Integer> getCacheListId_Zhenjian(Context context) {
        return readIds(KEY_ZHENJIAN);
    }

    public static List<String> getCacheListValue_Zhenjian(Context context) {
        return readNames(KEY_ZHENJIAN);
    }

    public static List<String> getCacheListValue_company(Context context) {
        return readNames(KEY_COMPANY);
    }

    /**
     * Posts to the dictionary action and, when the answer holds a list of rows, replaces the
     * stored rows under key. A failed request or an answer without rows keeps what was stored.
     */
    private static void cacheDictionary(String action, final String key) {
        final String url = StruckConfig.getUrlHostPrefix() + action;
        HttpParams params = ApiHttpClient.getParams();
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                JSONArray rows = extractRows(t);
                if (rows == null) {
                    Log.w(TAG, "no rows from " + url);
                    return;
                }
                AppContext.getInstance().getSharedPrefEditor().putString(key, rows.toString()).commit();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Log.w(TAG, "dictionary " + url + " failed: " + errorNo + " " + strMsg);
            }
        });
    }

    /**
     * The row array of a dictionary answer: the "rows" array of a list answer, the "obj" array
     * of a combo answer, or a bare JSON array. Null when the text holds none of these.
     */
    static JSONArray extractRows(String t) {
        if (t == null) {
            return null;
        }
        String text = t.trim();
        try {
            if (text.startsWith("[")) {
                return new JSONArray(text);
            }
            JSONObject json = new JSONObject(text);
            JSONArray rows = json.optJSONArray("rows");
            if (rows == null) {
                rows = json.optJSONArray("obj");
            }
            return rows;
        } catch (JSONException e) {
            return null;
        }
    }

    private static JSONArray readRows(String key) {
        SharedPreferences pref = AppContext.getInstance().getSharedPref();
        String stored = pref.getString(key, null);
        if (stored == null) {
            return new JSONArray();
        }
        try {
            return new JSONArray(stored);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** The "id" of every stored row, in order; a row without a numeric id gives 0. */
    private static List<Integer> readIds(String key) {
        JSONArray rows = readRows(key);
        List<Integer> ids = new ArrayList<Integer>(rows.length());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            ids.add(row == null ? 0 : row.optInt("id", 0));
        }
        return ids;
    }

    /** The "name" of every stored row, in order; a row without a name gives "". */
    private static List<String> readNames(String key) {
        JSONArray rows = readRows(key);
        List<String> names = new ArrayList<String>(rows.length());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            names.add(row == null ? "" : row.optString("name", ""));
        }
        return names;
    }

    // ---------------------------------------------------------------- files and pictures

    /**
     * The root of the shared external storage when it is mounted, otherwise the app's private
     * files folder.
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return AppContext.getInstance().getFilesDir().getAbsolutePath();
    }

    /** Creates dir and any missing parents. */
    public static void makeDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The bitmap scaled to fit within width x height, keeping its proportions; a bitmap already
     * within bounds is returned as it is. The source is left untouched.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * Saves the bitmap as a JPEG (quality 90) in the app's picture folder and returns the file's
     * path, or null when it cannot be written.
     */
    public static String saveImageToSdcard(Bitmap bitmap) {
        return writeJpeg(bitmap, 90);
    }

    /**
     * Saves a copy of the bitmap for upload: scaled to fit within 1280 x 1280 and written as JPEG
     * at falling quality until it is at most 200 KB (or quality reaches 30). Returns the file's
     * path, or null when it cannot be written. The bitmap passed in is left untouched.
     */
    public static String compressAndSaveImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Bitmap scaled = zoomBitmap(bitmap, 1280, 1280);
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > 200 * 1024 && quality > 30) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (scaled != bitmap) {
            scaled.recycle();
        }
        return writeBytes(out.toByteArray());
    }

    private static String writeJpeg(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
            return null;
        }
        return writeBytes(out.toByteArray());
    }

    private static String writeBytes(byte[] data) {
        File dir = new File(StruckConfig.getTempFilePath());
        makeDir(dir);
        FileOutputStream fos = null;
        try {
            File file = File.createTempFile("img_", ".jpg", dir);
            fos = new FileOutputStream(file);
            fos.write(data);
            fos.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.w(TAG, "cannot save picture: " + e);
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                    // written or given up
                }
            }
        }
    }
}
