/*
 * Logs out from settings and checks both sides. The app clears the stored uid and moves to the
 * login screen. Then the cookie saved before logout is replayed directly and must be refused with
 * 401.
 */
package com.mitara.app.struck2.settings;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;

/** Settings → 退出登录: the stand-in ends the session, the phone forgets the user and shows the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        backend.loginAs("13800000001", "hz");
        // Saved before the click so that the old session can be replayed afterwards.
        String cookie = StruckConfig.getCookie();
        SettingActivity s = MePages.open("设置", SettingActivity.class);
        s.findViewById(R.id.log_out).performClick();
        Waits.until(s::isFinishing);
        MePages.next(s, LoginActivity.class);
        assertEquals("", StruckConfig.getUserUid());

        // A plain connection outside the app, so only the replayed cookie identifies the session.
        HttpURLConnection c = (HttpURLConnection) new URL(StruckConfig.getUrlHostPrefix() + "userController/datagrid.action").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(401, c.getResponseCode());
    }
}
