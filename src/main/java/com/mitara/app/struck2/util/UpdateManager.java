/*
 * Compares a version string from the server with the installed versionName. When the server's is
 * newer, it shows an update dialog, downloads the APK on a background thread with progress in a
 * status-bar notification, and starts the system installer for a complete file signed like the
 * installed app. Control runs checkUpdateInfo → showNoticeDialog → updateNotify → sendNotify,
 * which starts mdownApkRunnable. The runnable calls downloadUpdateFile and posts 0 (success) or 1
 * (failure) to mHandler, and case 0 calls installApk. TruckApplication.isLoad blocks a second
 * download while one is running. apkfilename and updateTotalSize are set on one step of this path
 * and read on a later one.
 */
package com.mitara.app.struck2.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class UpdateManager {
	private Activity activity;
	private Notification updateNotification = null;
	private NotificationManager updateNotificationManager = null;
	/**
	 * Set by downloadUpdateFile from the response's Content-Length, which is -1 when the server
	 * sends none. The runnable compares it with the byte count.
	 */
	private int updateTotalSize = 0;
	private PendingIntent updatePendingIntent = null;
	/**
	 * Environment.getDataDirectory is normally "/data", which makes this
	 * "/data/data/com.mitara.app.struck2".
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath()
			+ "/com.mitara.app.struck2";
	/**
	 * The fixed download address. showNoticeDialog derives apkfilename from its last path segment.
	 */
	private String downurl = StruckConfig.getUrlHost() + "AppVersion/Driver-0928.1.0.1.apk";
	private String apkfilename;

	public UpdateManager(Activity activity) {
		this.activity = activity;
		updateNotificationManager = (NotificationManager) activity
				.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNotification = new Notification();
	}

	/**
	 * 
	 * # descript:安装下载的APK文件
	 */
	private void installApk() {
		// 获取当前sdcard存储路径
		File apkfile = new File(getCachePath() + apkfilename);
		// A missing download is ignored silently.
		if (!apkfile.exists()) {
			return;
		}
		// A file whose package name or signing certificates differ from the installed app is
		// deleted instead of installed.
		if (!isSignedAsInstalled(apkfile)) {
			apkfile.delete();
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// Hands the file to the system package installer. FLAG_ACTIVITY_NEW_TASK starts the
		// installer in its own task.
		i.setDataAndType(
				Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}

	/**
	 * True only when the archive can be parsed, has at least one signature, names this app's
	 * package, and has a signature array equal to the installed one element by element and in the
	 * same order. Arrays.equals calls Signature.equals, which compares the encoded certificate
	 * bytes.
	 */
	private boolean isSignedAsInstalled(File apkfile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkfile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !activity.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 
	 * # descript:获取应用缓存路径
	 *
	 */
	public static String getCachePath() {
		// Both branches end in "/yuante/back/", so a file name can be added directly. The external
		// storage directory is used only while MEDIA_MOUNTED is reported; otherwise DB_PATH is
		// used.
		String cachepath = "";
		if (isExistSDCard()) {
			cachepath = Environment.getExternalStorageDirectory()
					+ "/yuante/back/";
		} else {
			cachepath = DB_PATH + "/yuante/back/";
		}
		return cachepath;
	}

	/**
	 * 
	 * # descript:检测SDCARD
	 * 
	 */
	public static boolean isExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 
	 * 版本更新业务逻辑:
	 * 
	 */
	public void checkUpdateInfo(String newVersion, int flag, boolean isShow) {
		// Does nothing when isShow is false. newVersion is only checked when the dialog is meant
		// to be shown.
		if (isShow)
			showNoticeDialog(newVersion, flag);
	}

	/**
	 * 显示版本更新Notice
	 * 
	 * 
	 */
	private void showNoticeDialog(String newVersion, int flag) {
		try {
			// The substring starts at the last slash, so the slash is kept. For the current
			// downurl, apkfilename is "/Driver-0928.1.0.1.apk". It has to be set here, before
			// sendNotify and installApk read it.
			int i = downurl.lastIndexOf("/");
			try {
				apkfilename = downurl.substring(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 检查客户端的版本
			if (UpdateManager.isNeedUpdate(activity, newVersion)) {
				// updateNotify is always called here with isforce 0, so this path only ever shows
				// the optional two-button dialog.
				updateNotify(flag, 0, "");
			} else {
				noVerSion(flag);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failure such as a null or non-numeric newVersion in isNeedUpdate lands here. After
			// 3000 ms the user is sent to MainActivity and this activity is finished. new
			// Handler() binds to the calling thread's looper, so that thread must have one.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent intent = new Intent(activity, MainActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
			}, 3000);
		}
	}

	/**
	 * 
	 * # descript:没有版本更新数据时，在UI层回调
	 * 
	 */
	public void noVerSion(int flag) {

	}

	/**
	 * 
	 * # descript:更新UI提示信息Dialog （强制更新|非强制更新）
	 * 
	 */
	private void updateNotify(int flag, int isforce, String description) {
		// With isforce 0, confirming cancels the dialog and starts the download unless isLoad
		// shows one is running, and the other button only dismisses the dialog. With isforce 1,
		// the one non-cancelable button starts the download if needed and then calls exitApp,
		// which ends the process.
		if (isforce == 0) {
			DialogUtil.commonBtnDialog(activity, "有最新版本可用",
					new DialogUtil.onClickCustorm() {
						public void click(Dialog dialog) {
							dialog.cancel();
							if (TruckApplication.isLoad) {
								Toast.makeText(activity, "正在下载中...",
										Toast.LENGTH_SHORT).show();
							} else {
								sendNotify();
								TruckApplication.isLoad = true;
							}
						}
					}, new DialogUtil.onClickCustorm() {
						@Override
						public void click(Dialog dialog) {
							dialog.dismiss();
						}
					});
		} else if (isforce == 1) {
			DialogUtil.singleBtnDialog(activity, "有最新版本可用,请您升级后再进入软件！",
					"立即更新", new DialogUtil.onClickCustorm() {
						public void click(Dialog dialog) {
							if (TruckApplication.isLoad) {
								Toast.makeText(activity, "正在下载中...",
										Toast.LENGTH_SHORT).show();
							} else {
								sendNotify();
								Toast.makeText(activity, "开始下载软件...",
										Toast.LENGTH_SHORT).show();
								TruckApplication.isLoad = true;
							}
							TruckApplication app = (TruckApplication) activity
									.getApplication();
							app.exitApp();
						}
					});
		}
	}

	/**
	 * # descript:设置Notification 将Notification与开启一个新的线程加入到系统状态栏，下载apk文件
	 * 
	 */
	@SuppressWarnings("deprecation")
	private void sendNotify() {
		long when = System.currentTimeMillis();
		updateNotification.icon = android.R.drawable.stat_sys_download;
		updateNotification = new Notification(R.drawable.app_icon, "货运宝有最新版本",
				when);
		// FLAG_ONGOING_EVENT marks the entry as ongoing so it cannot be cleared by the user. Every
		// later update uses notification id 0, so it replaces this entry rather than adding a new
		// one.
		updateNotification.flags = Notification.FLAG_AUTO_CANCEL
				| Notification.FLAG_ONGOING_EVENT;
		updatePendingIntent = PendingIntent.getActivity(activity, 0,
				new Intent(), 0);
		updateNotification.setLatestEventInfo(activity, "下载进度", "0%",
				updatePendingIntent);
		updateNotificationManager.notify(0, updateNotification);
		// 开启一个新的线程下载apk
		new Thread(mdownApkRunnable).start();
	}

	/**
	 * Created with the looper of the thread that builds this UpdateManager, so results from the
	 * download thread are handled there. Both cases clear isLoad, so a new download can be started
	 * afterwards.
	 */
	private Handler mHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			 // 处理从监听的发送过来的消息
			switch (msg.what) {
				case 0: // 下载完成的消息
					TruckApplication.isLoad = false;
					// 取消通知栏上显示的消息的提醒
					updateNotificationManager.cancel(0);
					// 安装应用程序
					installApk();
					break;
				case 1: // 下载过程中的异常
					TruckApplication.isLoad = false;
					// 将notification更换为下载失败的消息
					updateNotification.defaults = Notification.DEFAULT_ALL;// 声音警报提醒
					updateNotification.setLatestEventInfo(activity, "货运宝",
							"下载失败。", updatePendingIntent);
					// 通过notificationmag通知消息
					updateNotificationManager.notify(0, updateNotification);
					break;
			}
		}
	};


	private Runnable mdownApkRunnable = new Runnable() {
		@Override
		public void run() {
			// Exactly one message, 0 or 1, is sent per run, including when an exception is thrown.
			Message message = mHandler.obtainMessage();
			try {
				int updateSize = 0; // 为了记录已经下载的数据量
				File createdir = new File(getCachePath());
				if (!createdir.exists()) {
					createdir.mkdirs();
				}
				File ApkFile = new File(getCachePath() + apkfilename);
				// Any old file is deleted and a missing one is created empty. downloadUpdateFile
				// opens the file without append mode, so it creates the file or truncates it
				// either way.
				if (!ApkFile.exists()) {
					ApkFile.createNewFile();
				} else {
					ApkFile.delete();
				}
				updateSize = downloadUpdateFile(downurl, ApkFile);
				// Success means the bytes read equal the server's Content-Length. A connection
				// that drops partway returns a smaller count and sends message 1.
				if (updateSize == updateTotalSize) {
					message.what = 0;
					mHandler.sendMessage(message);
				} else {
					message.what = 1;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		}
	};

	/**
	 * 
	 * # descript:下载文件（保存下载文件到sdcard上）
	 * 
	 */
	public int downloadUpdateFile(String downloadUrl, File saveFile) {
		// Returns the number of bytes written. If the stream stops early, this is less than
		// updateTotalSize.
		int downloadCount = 0; // 已经下载的数据大小
		int currentSize = 0; // 已通知的进度百分比
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL url = new URL(downloadUrl);
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setConnectTimeout(15000);
			httpConnection.setReadTimeout(15000);
			httpConnection.connect();
			// getContentLength returns -1 when the server sends no length. In that case nothing is
			// read, the notification asks for a retry, and the method returns 0.
			updateTotalSize = httpConnection.getContentLength();
			if (updateTotalSize > 0) {
				is = httpConnection.getInputStream();
				fos = new FileOutputStream(saveFile, false);
				byte buffer[] = new byte[1024];
				int readsize = 0;
				// read returns -1 at end of stream and at most 1024 bytes per call.
				while ((readsize = is.read(buffer)) > 0) {
					fos.write(buffer, 0, readsize);
					downloadCount += readsize; // 时时获取下载到的大小
					/**
					 * 每增加10%更新一次
					 **/
					if (currentSize == 0
							|| (downloadCount * 100 / updateTotalSize - 10) > currentSize) {
						currentSize += 10;
						// 更新notification中的文字信息
						updateNotification.setLatestEventInfo(activity,
								"正在下载", downloadCount * 100 / updateTotalSize + "%",
								updatePendingIntent);
						updateNotificationManager.notify(0, updateNotification);
					}
				}
			} else {
				updateNotification.setLatestEventInfo(activity, "获取文件失败,请重新下载!",
						"0%", updatePendingIntent);
				updateNotificationManager.notify(0, updateNotification);
			}
		} catch (Exception e) {
			updateNotification.setLatestEventInfo(activity, "下载失败",
					downloadCount * 100 / updateTotalSize + "%", updatePendingIntent);
			updateNotificationManager.notify(0, updateNotification);
		} finally {
			// The connection and both streams are released on every path. Errors while closing are
			// only logged.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			try {
				if (is != null)
					is.close();
				if (fos != null)
					fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return downloadCount;
	}

	/**
	 * Splits both versions on dots. When the part counts match, the first three parts are compared
	 * numerically in order; for example "1.2.10" against "1.2.9" gives true because 10 > 9.
	 * Different counts go to isNewerVersion. A non-numeric part throws NumberFormatException to
	 * the caller, and a package that cannot be found gives false.
	 */
	public static boolean isNeedUpdate(Context context, String newVersion) {
		boolean isupdate = false;
		String[] newversions = newVersion.split("\\.");
		PackageManager pm = context.getPackageManager();
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			String[] currentversions = pi.versionName.split("\\.");
			if (newversions.length != currentversions.length) {
				isupdate = isNewerVersion(newversions, currentversions);
			} else if (newversions.length == currentversions.length) {
				if (Integer.parseInt(newversions[0]) > Integer
						.parseInt(currentversions[0])) {
					isupdate = true;
				} else if (Integer.parseInt(newversions[0]) == Integer
						.parseInt(currentversions[0])) {
					if (Integer.parseInt(newversions[1]) > Integer
							.parseInt(currentversions[1])) {
						isupdate = true;
					} else if (Integer.parseInt(newversions[1]) == Integer
							.parseInt(currentversions[1])) {
						if (Integer.parseInt(newversions[2]) > Integer
								.parseInt(currentversions[2])) {
							isupdate = true;
						} else {
							isupdate = false;
						}
					} else {
						isupdate = false;
					}
				} else {
					isupdate = false;
				}
			} else {
				isupdate = false;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isupdate;
	}

	/**
	 * Compares part by part and treats missing trailing parts as 0; the first part that differs
	 * decides. "1.2" against "1.2.0" gives false, and "1.2.1" against "1.2" gives true.
	 */
	private static boolean isNewerVersion(String[] newversions, String[] currentversions) {
		int n = Math.max(newversions.length, currentversions.length);
		for (int k = 0; k < n; k++) {
			int a = k < newversions.length ? Integer.parseInt(newversions[k]) : 0;
			int b = k < currentversions.length ? Integer.parseInt(currentversions[k]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}
}
