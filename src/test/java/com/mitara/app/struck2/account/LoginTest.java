/*
 * Exercises LoginActivity against the Backend. Accounts are seeded straight into userController,
 * and logIn types the credentials, taps login and waits for either a started screen or an alert.
 * Successful logins are checked through the StruckConfig values and the cookie they save, and a
 * refused one through the alert text and cleared fields. One test instead starts the app through
 * backend.launch and checks the place table loaded into SqlDb.
 */
package com.mitara.app.struck2.account;

import android.content.Intent;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public Backend backend = new Backend();

    private LoginActivity login;

    @Before
    public void start() {
        // A fresh LoginActivity is built before each test, so field text and button state do not
        // carry over.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private Intent logIn(String mobile, String pwd) throws Exception {
        ((TextView) login.findViewById(R.id.editText_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.editText_pwd)).setText(pwd);
        login.findViewById(R.id.button_login).performClick();
        final Intent[] started = new Intent[1];
        // Ends on whichever comes first; on a refusal started[0] stays null, which the
        // wrong-password test asserts.
        Waits.until(() -> (started[0] = shadowOf(login).getNextStartedActivity()) != null
                || ShadowAlertDialog.getLatestAlertDialog() != null);
        return started[0];
    }

    private Map<String, String> account(String phone, String roleIds) {
        // Seeds a user row with the password abcd1234; huozhu is "true" only when roleIds contains
        // hz, so "hz" gives "true" and "" gives "false". It returns the inserted row, whose id is
        // compared with the saved uid.
        return backend.insert("userController", "name", phone, "mobile", phone, "pwd", "abcd1234",
                "roleIds", roleIds, "huozhu", String.valueOf(roleIds.contains("hz")));
    }

    @Test
    public void logsInSavesTheAccountAndOpensTheHome() throws Exception {
        Map<String, String> user = account("13900000002", "hz");
        Intent next = logIn("13900000002", "abcd1234");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of true makes the assert fail when isReg is missing, so it must be present
        // and false for an account with a role.
        assertFalse(next.getBooleanExtra("isReg", true));
        assertTrue(login.isFinishing());
        assertEquals("13900000002", StruckConfig.getUserName());
        assertEquals(user.get("id"), StruckConfig.getUserUid());
        assertEquals("abcd1234", StruckConfig.getUserPwd());
        // The roleIds string is saved as is, "hz" here.
        assertEquals("hz", StruckConfig.getJurisdiction());
        // The saved cookie is the session the server opened.
        HttpURLConnection c = (HttpURLConnection) new URL(StruckConfig.getUrlHostPrefix()
                + "userController/datagrid.action").openConnection();
        // Sending the saved cookie on a plain request to datagrid.action and getting 200 shows
        // that the cookie carries a live server session.
        c.setRequestProperty("Cookie", StruckConfig.getCookie());
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void aLaterStartLoadsThePlacesFromTheServerAndOpensLogin() throws Exception {
        assertEquals(LoginActivity.class.getName(), backend.launch().getComponent().getClassName());
        SqlDb places = SqlDb.get(RuntimeEnvironment.getApplication());
        // The row count of the local place table must equal the count kept in StruckConfig, and
        // 00106000000 must resolve to 广东省; closeDb releases the database after these reads.
        assertEquals(StruckConfig.getddress(), places.getcount());
        assertEquals("广东省", places.getName("00106000000"));
        places.closeDb();
    }

    @Test
    public void anAccountWithoutARoleOpensTheHomeAsRegistering() throws Exception {
        account("13900000003", "");
        Intent next = logIn("13900000003", "abcd1234");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The default of false makes the assert require isReg to be present and true when roleIds
        // is empty.
        assertTrue(next.getBooleanExtra("isReg", false));
    }

    @Test
    public void anEmptyFieldAndAWrongPasswordAreRefused() throws Exception {
        account("13900000004", "hz");
        assertFalse(login.findViewById(R.id.button_login).isEnabled());   // nothing typed: the screen takes no login
        ((TextView) login.findViewById(R.id.editText_mobile)).setText("13900000004");
        // With only the mobile typed, the button is still disabled.
        assertFalse(login.findViewById(R.id.button_login).isEnabled());

        // A wrong password makes logIn return null, so no screen was started and the alert ended
        // the wait.
        assertNull(logIn("13900000004", "wrongpwd9"));
        assertTrue(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("密码错误"));
        // After the refusal the password field is emptied, the button is disabled again, and the
        // saved uid stays empty.
        assertEquals("", ((TextView) login.findViewById(R.id.editText_pwd)).getText().toString());
        assertFalse(login.findViewById(R.id.button_login).isEnabled());
        assertEquals("", StruckConfig.getUserUid());
    }
}
