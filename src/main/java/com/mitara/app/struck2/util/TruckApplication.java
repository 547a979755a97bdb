/*
 * Application subclass that holds process-wide static state and provides exitApp to shut the app
 * down.
 */
package com.mitara.app.struck2.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * Description TruckApplication extends Application for manage and close all
 * activity
 */
public class TruckApplication extends Application {

	public static Context mContext = null;
	/**
	 * UpdateManager sets this to true when a download starts, and its handler sets it back to
	 * false when the download ends. While it is true, new download requests only show a toast.
	 */
	public static boolean isLoad = false; 
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * Clears the cached preference values and finishes each activity in activityList. The finally
	 * block then always calls System.exit(0), even if finishing an activity throws.
	 */
	public void exitApp() {
		SharedManager.getInstance(TruckApplication.this).clearCache();
		try {
			for (Activity activity : activityList) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}

	}
}
