/*
 * Stores the app's session and settings as key/value pairs in the private preferences file named
 * "type", through one instance shared by the whole process. Every setter writes through a single
 * Editor made in the constructor and commits at once. Getters read the same SharedPreferences and
 * return an empty string for a missing key. Because the editor is shared, a value that has been
 * put but not yet committed is written by the next commit from any setter.
 */
package com.mitara.app.struck2.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ClassName: SharedManager
 * @Description: SharedPreferences 管理器
 */

public class SharedManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static SharedManager share = null;
	private Context mContext;
	private SharedPreferences mSharedPreferences = null;
	/**
	 * One editor is kept for every write instead of calling edit() per call.
	 */
	private SharedPreferences.Editor edit = null;
	private static final String CHANEL_ID = "channelId";
	private static final String BAIDU_USERID = "baidu_userId";
	private static final String SHARE_KEY_APP_VERSION = "app_version";
	private static String SHARE_KEY_GUIDE_TAG = "isGuide";
	private static final String USERID = "userId";
	private static final String USERNAME = "userName";
	private static final String ROLE = "role";
	private static final String TOKEN = "token";

	private SharedManager(Context context) {
		this.mContext = context;
		mSharedPreferences = mContext
				.getSharedPreferences("type", Context.MODE_PRIVATE);
		edit = mSharedPreferences.edit();
	}

	/**
	 * Only the context from the first call is used; later calls ignore their argument.
	 */
	public static SharedManager getInstance(Context context) {
		if (share == null) {
			share = new SharedManager(context);
		}
		return share;
	}

	/**
	 * The keys from here to setLongitude are plain string literals rather than the constants
	 * above.
	 */
	public void setSid(String sid) {
		edit.putString("sid", sid);
		edit.commit();
	}

	public void setShellCount(String shellCount) {
		edit.putString("shellCount", shellCount);
		edit.commit();
	}

	public void setSave(boolean isSave) {
		edit.putBoolean("isSave", isSave);
		edit.commit();
	}

	public void setUserPwd(String pwd) {
		edit.putString("UserPwd", pwd);
		edit.commit();
	}

	public void setTalkLoginState(boolean isLogin) {
		edit.putBoolean("isLogin", isLogin);
		edit.commit();
	}

	public void setImageUrl(String url) {
		edit.putString("url", url);
		edit.commit();
	}

	public void setLatitude(String latitude) {
		edit.putString("latitude", latitude);
		edit.commit();
	}

	public void setLongitude(String longitude) {
		edit.putString("longitude", longitude);
		edit.commit();
	}

	// 保存引导图状态
	public void saveGuideTag() {
		// Marks the guide as seen by storing the fixed value "display_already". getGuideTag then
		// returns that value, or "" if the tag was never saved or was reset.
		edit.putString(SHARE_KEY_GUIDE_TAG, "display_already").commit();
		edit.commit();
	}

	public void setGuideTag() {
		// Resets the guide marker to "". getGuideTag gives the same result as for a tag that was
		// never saved, so the guide counts as not yet seen.
		edit.putString(SHARE_KEY_GUIDE_TAG, "").commit();
		edit.commit();
	}

	public String getGuideTag() {
		return mSharedPreferences.getString(SHARE_KEY_GUIDE_TAG, "");
	}

	public void setAppVersion(String appVersion) {
		edit.putString(SHARE_KEY_APP_VERSION, appVersion).commit();
	}

	public String getAppVersion() {
		return mSharedPreferences.getString(SHARE_KEY_APP_VERSION,
				"");
	}

    public void setChanelID(String chanelID){
    	edit.putString(CHANEL_ID, chanelID).commit();
    }

    public String getChanelID(){
    	return mSharedPreferences.getString(CHANEL_ID, "");
    }
	
    /**
     * setUserID and getUserId use a different key from setID and getID, so the two ids are stored
     * and read separately.
     */
    public void setUserID(String user_id){
    	edit.putString(BAIDU_USERID, user_id).commit();
    }
    
    public String getUserId(){
    	return mSharedPreferences.getString(BAIDU_USERID, "");
    }
    
    public void setID(String user_id){
    	edit.putString(USERID, user_id).commit();
    }
    
    public String getID(){
    	return mSharedPreferences.getString(USERID, "");
    }
    
    public void setUserName(String username){
    	edit.putString(USERNAME, username).commit();
    }
    
    public String getUserName(){
    	return mSharedPreferences.getString(USERNAME, "");
    }
    
    public void setRole(String role){
    	edit.putString(ROLE, role).commit();
    }
    
    public String getRole(){
    	return mSharedPreferences.getString(ROLE, "");
    }
    
    public void setRoleID(String roleid){
    	edit.putString("roleId", roleid).commit();
    }
    
    public String getRoleID(){
    	return mSharedPreferences.getString("roleId", "");
    }
    
    public void setToken(String token){
    	edit.putString(TOKEN, token).commit();
    }
    
    public String getToken(){
    	return mSharedPreferences.getString(TOKEN, "");
    }

	/**
	 * Blanks the app version, the channel id and the id from setUserID by writing empty strings
	 * instead of removing the keys. Only the last put calls commit, but all three go through the
	 * shared editor, so that single commit writes all of them. The token, userId, userName and
	 * role entries are left as they are.
	 */
	public void clearCache() {
		edit.putString(SHARE_KEY_APP_VERSION, "");
		edit.putString(CHANEL_ID, "");
		edit.putString(BAIDU_USERID, "").commit();
	}
}
