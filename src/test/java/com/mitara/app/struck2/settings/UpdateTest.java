/*
 * Checks the settings screen's new-version check against version records held by the backend.
 * settingsWithVersion logs in, inserts an "app" record with a chosen versionCode and a download
 * url on the backend's server, and then opens the settings page. The first test expects a
 * red-point marker, an update dialog describing the record, and a downloaded file. The second adds
 * no record and expects a "no new version" alert with the marker hidden. Both tests compare
 * against the installed versionCode, which installedVersion reads.
 */
package com.mitara.app.struck2.settings;

import android.app.Application;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.dialog.AppUpdateDialog;
import com.mitara.app.struck2.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → 检查新版本: the stand-in's version record is offered and the file it names is downloaded. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Derives every field of the record from versionCode. For 99 it stores versionName "2.0.99"
     * and the url <server>download/struck-2.0.99.apk. Login comes first so that the settings page
     * opens as a signed-in user.
     */
    private SettingActivity settingsWithVersion(int versionCode) throws Exception {
        backend.loginAs("13800000001", "hz");
        backend.insert("app", "type", "1", "versionCode", String.valueOf(versionCode), "versionName", "2.0." + versionCode,
                "note", "修复已知问题", "url", backend.server.url() + "download/struck-2.0." + versionCode + ".apk");
        return MePages.open("设置", SettingActivity.class);
    }

    /**
     * Reads the versionCode of the app's own package from the PackageManager. The second test
     * asserts that it is 1, so an inserted record of 99 counts as newer.
     */
    private static int installedVersion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
    }

    @Test
    public void downloadsTheNewerVersionTheCheckNames() throws Exception {
        SettingActivity s = settingsWithVersion(99);
        View newVersion = s.findViewById(R.id.linearLayout_redpoint);
        // The red point becomes visible only once the check has found a newer record, so the test
        // waits for it before tapping.
        Waits.until(() -> newVersion.getVisibility() == View.VISIBLE);
        s.findViewById(R.id.linearLayout_newversion).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog's description joins "版本:" with the versionName, then \r\n, then the record's
        // note, which here gives "版本:2.0.99\r\n修复已知问题".
        assertTrue(((TextView) update.findViewById(R.id.textView_des)).getText().toString().contains("版本:2.0.99\r\n修复已知问题"));

        update.findViewById(R.id.textView_ok).performClick();
        // The toast is the signal that the download finished; the file is checked only after it
        // appears.
        Waits.until(() -> "下载完成!".equals(ShadowToast.getTextOfLatestToast()));
        // The download is saved under a fixed file name in external storage, whatever the url's
        // own file name is.
        File apk = new File(Environment.getExternalStorageDirectory(), "struck_android.apk");
        // The bytes must equal what the backend serves for the 2.0.99 url, which shows that the
        // named file was fetched.
        assertEquals("stand-in app 2.0.99", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertTrue(!update.isShowing());
    }

    @Test
    public void theStandInsVersionRecordIsThisVersionSoThereIsNoUpdate() throws Exception {
        backend.loginAs("13800000001", "hz");
        // This test inserts no "app" row, so the result depends on the backend's own version
        // record matching the installed versionCode 1.
        assertEquals(1, installedVersion());
        SettingActivity s = MePages.open("设置", SettingActivity.class);
        s.findViewById(R.id.linearLayout_newversion).performClick();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The alert message is trimmed because only its words are compared, not the whitespace
        // around them.
        assertEquals("没有检测到新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().trim());
        assertEquals(View.GONE, s.findViewById(R.id.linearLayout_redpoint).getVisibility());
    }
}
