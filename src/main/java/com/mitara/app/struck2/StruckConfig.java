/*
 * Static, non-instantiable store for the app's settings and login state, backed by the
 * SharedPreferences that AppContext provides. Each getter returns a fixed default when its key was
 * never written. Each setter writes one key and commits at once, while saveUserInfo and
 * saveDriverAdress write several keys in a single commit. getUrlHostPrefix derives the server base
 * path from the stored host. cleanLoginInfo clears login-related keys in one commit and then
 * deletes the picture folder that getTempFilePath creates, using the recursive deleteAllFiles.
 */
package com.mitara.app.struck2;

import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class StruckConfig {

    /**
     * Private so the class is used only through its static methods.
     */
    private StruckConfig() {
    }

    /**
     * Every read goes through here and every write through getSharedPrefEditor, so all keys below
     * share whatever SharedPreferences AppContext returns.
     */
    private static SharedPreferences getSharedPref() {
        return AppContext.getInstance().getSharedPref();
    }

    private static SharedPreferences.Editor getSharedPrefEditor() {
        return AppContext.getInstance().getSharedPrefEditor();
    }

    /**
     * The key string is stored as spelled; changing it would make existing installs read the
     * default true and show the guide again.
     */
    static final String KEY_FRITST_START = "KEY_FRITST_START";

    public static boolean isFristStart() {
        return getSharedPref().getBoolean(KEY_FRITST_START, true);
    }

    public static void setFristStart(boolean _frist) {
        getSharedPrefEditor().putBoolean(KEY_FRITST_START, _frist).commit();
    }

    public static String getUrlHost() {
        // Used when no host was saved with setUrlHost.
        return getSharedPref().getString("url.host", "https://www.host.example/");
    }

    public static void setUrlHost(String url_host) {
        getSharedPrefEditor().putString("url.host", url_host).commit();
    }

    /**
     * Writes user.pwd, a different key from the user.password that saveUserInfo writes.
     * cleanLoginInfo removes user.password but leaves user.pwd, whose getter defaults to "-1".
     */
    public static void saveUserPwd(String pwd) {
        getSharedPrefEditor().putString("user.pwd", pwd).commit();
    }

    public static void saveCookie(String str){
        getSharedPrefEditor().putString("user.cookie",str).commit();
    }
    public static String getUrlHostPrefix() {
        // Adds "struck2/" after a host ending in "/" and "/struck2/" otherwise, so both "h/" and
        // "h" become "h/struck2/". The host is read from preferences twice per call.
        return getUrlHost().endsWith("/") ? getUrlHost() + "struck2/" : getUrlHost() + "/struck2/";
    }

    /**
     * 是否显示 短信验证码
     */
    public static boolean getIsShowSmsCode() {
        return getSharedPref().getBoolean("setting.showsmscode", false);
    }

    public static void setShowSmsCode(boolean showsmscode) {
        getSharedPrefEditor().putBoolean("setting.showsmscode", showsmscode).commit();
    }

    /**
     * 是否 下线  true为下线  false为上线
     */
    public static boolean getXiaxian() {
        return getSharedPref().getBoolean("setting.xiaxian", true);
    }

    public static void setXiaxian(boolean xiaxian) {
        getSharedPrefEditor().putBoolean("setting.xiaxian", xiaxian).commit();
    }

    public static String getCookie() {
        // Returns an empty string when no cookie was saved; cleanLoginInfo leaves this key in
        // place.
        return getSharedPref().getString("user.cookie", "");
    }

    public static String getUserPwd() {
        return getSharedPref().getString("user.pwd", "-1");
    }

    public static String getUserUid() {
        return getSharedPref().getString("user.uid", "");
    }

    public static String getUserName() {
        return getSharedPref().getString("user.name", "");
    }

    public static String getUserRealName() {
        return getSharedPref().getString("user.realName", "");
    }

    public static String getChannelId() {
        return getSharedPref().getString("user.channelId", "");
    }

    public static void setChannelId(String channelId) {
        getSharedPrefEditor().putString("user.channelId", channelId).commit();
    }

    public static String getRoleId() {
        return getSharedPref().getString("user.roleId", "");
    }

    public static void setRoleId(String roleId) {
        getSharedPrefEditor().putString("user.roleId", roleId).commit();
    }

    public static String getCarId() {
        return getSharedPref().getString("user.carId", "");
    }

    public static void setCarId(String carId) {
        getSharedPrefEditor().putString("user.carId", carId).commit();
    }

    public static String getCarId1() {
        return getSharedPref().getString("user.carId1", "");
    }

    public static void setCarId1(String carId1) {
        getSharedPrefEditor().putString("user.carId1", carId1).commit();
    }

    public static String getCarType() {
        return getSharedPref().getString("user.carType", "");
    }

    public static void setCarType(String carType) {
        getSharedPrefEditor().putString("user.carType", carType).commit();
    }

    public static String getLocaOrderId() {
        return getSharedPref().getString("user.OrderId", "");
    }

    public static void setLocaOrderId(String chepaihao) {
        getSharedPrefEditor().putString("user.OrderId", chepaihao).commit();
    }


    public static String getPhotoName() {
        return getSharedPref().getString("user.photoName", "");
    }

    public static void setPhotoName(String photoName) {
        getSharedPrefEditor().putString("user.photoName", photoName).commit();
    }

    /**
     * All five values are written in one commit, and AppStart treats a non-empty user.name as
     * logged in.
     */
    public static void saveUserInfo(String name, String password, String userID, String realName, String tokenId) {
        SharedPreferences.Editor spEditor = getSharedPrefEditor();
        spEditor.putString("user.name", name);
        spEditor.putString("user.password", password);
        spEditor.putString("user.uid", userID);
        spEditor.putString("user.realName", realName);
        spEditor.putString("user.tokenId", tokenId);
        spEditor.commit();
    }
    /**
     * Latitude and longitude are kept as strings, and cleanLoginInfo removes both.
     */
    public static void saveDriverAdress(String Latitude, String Longitude) {
        SharedPreferences.Editor spEditor = getSharedPrefEditor();
        spEditor.putString("driver.lat", Latitude);
        spEditor.putString("driver.lon", Longitude);
        spEditor.commit();
    }

    public static void setRealName(String realname) {
        getSharedPrefEditor().putString("user.realName", realname).commit();
    }

    public static String getNickName() {
        return getSharedPref().getString("user.nickName", "");
    }

    public static void setNickName(String nickName) {
        getSharedPrefEditor().putString("user.nickName", nickName).commit();
    }

    public static void setUserCashPassword(String password) {
        getSharedPrefEditor().putString("user.cashPassword", password).commit();
    }


    /**
     * Holds the address total from the last successful download; AppStart reloads the address
     * table whenever this differs from the table's row count.
     */
    public static void setAddress(long uriName) {
        getSharedPrefEditor().putLong("user.address", uriName).commit();
    }

    public static long getddress() {
        // Returns -1 before any download has saved a total, which AppStart treats as a mismatch
        // unless the table count is also -1.
        return getSharedPref().getLong("user.address", -1);
    }

    /**
     * 是否 字典表更新
     */
    public static boolean getCount() {
        return getSharedPref().getBoolean("user.count", false);
    }

    public static void setCount(Boolean uriName) {
        getSharedPrefEditor().putBoolean("user.count", uriName).commit();
    }

    public static void setCarway(Boolean carway) {
        getSharedPrefEditor().putBoolean("user.carway", carway).commit();
    }

    public static String getCarStandard() {
        return getSharedPref().getString("car.standard", "");
    }

    public static void setCarStandard(String content) {
        getSharedPrefEditor().putString("car.standard", content).commit();
    }

    public static String getLock() {
        return getSharedPref().getString("user.lock", "");
    }

    public static void setLock(String lock) {
        getSharedPrefEditor().putString("user.lock", lock).commit();
    }

    /**
     * 是否账号冻结
     */
    public static void setisLock(Boolean lock) {
        getSharedPrefEditor().putBoolean("is.lock", lock).commit();
    }

    /**
     * AppStart.redirectTo reads this to decide whether LockViewActivity opens above MainActivity.
     * It defaults to false, and cleanLoginInfo removes it.
     */
    public static boolean getisLock() {
        return getSharedPref().getBoolean("is.lock", false);
    }

    public static int getCurrentRoll() {
        return getSharedPref().getInt("is.current", -1);
    }

    public static void setCurrentRoll(int current) {
        // cleanLoginInfo writes -1 back instead of removing the key, which matches this getter's
        // default.
        getSharedPrefEditor().putInt("is.current", current).commit();
    }

    public static String getRollName() {
        return getSharedPref().getString("rollname", "");
    }

    public static void setRollName(String rollname) {
        getSharedPrefEditor().putString("rollname", rollname).commit();
    }

    /** The server address, as DrawerNavigationMenu shows it. */
    public static String getApiUrl() {
        return getUrlHostPrefix();
    }

    /** Whether the logged-in user holds the role; cleanLoginInfo removes these keys. */
    public static boolean getisHuozhu() {
        return getSharedPref().getBoolean("is.huozhu", false);
    }

    public static void setisHuozhu(boolean huozhu) {
        getSharedPrefEditor().putBoolean("is.huozhu", huozhu).commit();
    }

    public static boolean getisChezhu() {
        return getSharedPref().getBoolean("is.chezhu", false);
    }

    public static void setisChezhu(boolean chezhu) {
        getSharedPrefEditor().putBoolean("is.chezhu", chezhu).commit();
    }

    public static boolean getisSiji() {
        return getSharedPref().getBoolean("is.siji", false);
    }

    public static void setisSiji(boolean siji) {
        getSharedPrefEditor().putBoolean("is.siji", siji).commit();
    }

    public static String getJurisdiction() {
        return getSharedPref().getString("jurisdiction", "");
    }

    public static void setJurisdiction(String jurisdiction) {
        getSharedPrefEditor().putString("jurisdiction", jurisdiction).commit();
    }

    public static void setErrorCrash(String crash) {
        getSharedPrefEditor().putString("error_crash_network", crash).commit();
    }

    public static void setErrorCrash1(String crash) {
        getSharedPrefEditor().putString("error_crash_desc", crash).commit();
    }


    /**
     * 认证状态
     */
    public static int getFlag() {
        // The three status flags have different defaults: -1 here, 0 for chezhuFlag and 3 for
        // sijiFlag. These defaults come back once cleanLoginInfo removes the keys.
        return getSharedPref().getInt("flag", -1);
    }

    public static void setFlag(int flag) {
        getSharedPrefEditor().putInt("flag", flag).commit();
    }

    /**
     * 车主认证状态
     */
    public static int getChezhuFlag() {
        return getSharedPref().getInt("chezhuFlag", 0);
    }

    public static void setChezhuFlag(int chezhuFlag) {
        getSharedPrefEditor().putInt("chezhuFlag", chezhuFlag).commit();
    }

    /**
     * 司机认证审核状态
     */
    public static int getSijiFlag() {
        return getSharedPref().getInt("sijiFlag", 3);
    }

    public static void setSijiFlag(int sijiFlag) {
        getSharedPrefEditor().putInt("sijiFlag", sijiFlag).commit();
    }

    public static String getPhone() {
        return getSharedPref().getString("login.phone", "");
    }

    public static void setPhone(String phone) {
        // Stored under login.phone, while cleanLoginInfo removes user.phone, so this value stays
        // after logout.
        getSharedPrefEditor().putString("login.phone", phone).commit();
    }

    /**
     * 默认 0  判断有无订单路线
     */
    public static int getJoinOrder() {
        return getSharedPref().getInt("join.order", 0);
    }

    public static void setJoinOrder(int num) {
        getSharedPrefEditor().putInt("join.order", num).commit();
    }


    /**
     * Collects every removal in one editor and commits once, then deletes the picture folder. Keys
     * such as url.host, user.cookie, user.pwd, user.address, login.phone, user.carId and the
     * first-start flag are not touched, so the host, the cached address total and the guide state
     * outlive a logout.
     */
    public static void cleanLoginInfo() {
        SharedPreferences.Editor spEditor = getSharedPrefEditor();
        spEditor.remove("driver.lat");
        spEditor.remove("driver.lon");
        spEditor.remove("user.chepaihao");
        spEditor.remove("user.roleId");
        spEditor.remove("user.tokenId");
        spEditor.remove("user.realName");
        spEditor.remove("user.password");
        spEditor.remove("user.uid");
        spEditor.remove("user.name");
        spEditor.remove("user.password");
        spEditor.remove("user.phone");
        spEditor.remove("user.push_token");
        spEditor.remove("user.token");
        spEditor.remove("user.expiration");

        spEditor.remove("user.lock");
        spEditor.remove("is.lock");
        spEditor.remove("car.standard");
        spEditor.remove("jurisdiction");
        spEditor.remove("is.siji");
        spEditor.remove("is.huozhu");
        spEditor.remove("is.chezhu");
        // is.current and rollname are reset to their getter defaults rather than removed.
        // user.uid, removed above, is also written as "", which reads the same as its default.
        spEditor.putInt("is.current", -1);
        spEditor.putString("rollname", "");
        spEditor.putString("user.uid", "");
        spEditor.remove("flag");
        spEditor.remove("is.hasLine");
        spEditor.remove("chezhuFlag");
        spEditor.remove("sijiFlag");
        spEditor.remove("join.order");//是否加入订单
        spEditor.remove("user.nickName");
        spEditor.remove("user.carId1");
        spEditor.remove("user.OrderId");

        spEditor.commit();

        // This is the same folder getTempFilePath returns. It is removed with its contents, and
        // getTempFilePath recreates it on its next call.
        String path = Environment.getExternalStorageDirectory()
                + "/Pictures/struck/";
        File files = new File(path);
        deleteAllFiles(files);

    }

    public static String getTempFilePath() {
        String path = Environment.getExternalStorageDirectory()
                + "/Pictures/struck/";
        File file = new File(path);
        // mkdirs also creates missing parent folders. The path is returned whether or not creation
        // succeeded, and its trailing slash lets callers append a file name.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * 递归删除
     *
     * @param root 删除对象
     */
    public static void deleteAllFiles(File root) {
        // listFiles gives null for a plain file, a missing path or a read error, so the loop is
        // skipped and only root.delete runs; that is what ends the recursion.
        File files[] = root.listFiles();
        if (files != null)
            for (File f : files) {
                // Entries are emptied before their own delete because File.delete does not remove
                // a non-empty directory.
                if (f.isDirectory()) { // 判断是否为文件夹
                    deleteAllFiles(f);
                    try {
                        f.delete();
                    } catch (Exception e) {
                    }
                } else {
                    if (f.exists()) { // 判断是否存在
                        // Recursing on a plain file deletes it at that call's last step, so the
                        // delete that follows returns false; File.delete reports failure by return
                        // value, not by exception.
                        deleteAllFiles(f);
                        try {
                            f.delete();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        // The root itself is deleted last, once its entries are gone, and a failure here goes
        // unreported.
        root.delete();
    }
    public static final long BAIDU_LBS_TRACE_serviceId=0L;

}
