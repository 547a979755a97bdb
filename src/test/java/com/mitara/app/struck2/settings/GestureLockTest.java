/*
 * Covers the pattern lock in two paths. One goes through settings: set the pattern, confirm it,
 * verify it on the lock screen, then switch it off. The other seeds a pattern in StruckConfig,
 * launches the app and enters wrong patterns until the user is logged out. draw turns a digit
 * string into a DOWN–MOVE–UP gesture over the pad, and lockScreen builds the verification screen
 * directly. State is shared through StruckConfig, which holds the pattern and the on flag between
 * steps.
 */
package com.mitara.app.struck2.settings;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.LockViewActivity;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings → 手势密码: set the pattern twice, check it on the lock screen, switch it off; a later start asks for it, five wrong tries log out. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    @Rule
    public Backend backend = new Backend();

    /** Draws the pattern ("1" top left … "9" bottom right) across the pad with a finger. */
    private static void draw(LockViewActivity a, String pattern) throws Exception {
        // One DOWN on the first dot, a MOVE over each later dot and an UP on the last, 10 ms
        // apart. The pad is taken as the square centred in the view: for a 900×1200 view, side is
        // 900, cell is 300 and top is 150, so dot "5" (index 4) is touched at (450, 600).
        View pad = a.findViewById(R.id.lock_9_view);
        // Before layout the width is zero, and every touch would land at the origin.
        Waits.until(() -> pad.isShown() && pad.getWidth() > 0);
        float side = Math.min(pad.getWidth(), pad.getHeight()), cell = side / 3f;
        float left = (pad.getWidth() - side) / 2f, top = (pad.getHeight() - side) / 2f;
        long t = SystemClock.uptimeMillis();
        for (int k = 0; k <= pattern.length(); k++) {
            // The loop runs one step past the pattern; min clamps that step to the last dot, so
            // the UP lands where the finger stopped.
            int i = pattern.charAt(Math.min(k, pattern.length() - 1)) - '1';
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == pattern.length() ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + k * 10, action, left + cell * (i % 3) + cell / 2, top + cell * (i / 3) + cell / 2, 0);
            pad.dispatchTouchEvent(e);
            // Returns the event to MotionEvent's pool once it has been dispatched.
            e.recycle();
        }
    }

    private static LockViewActivity lockScreen() {
        // The "lock" value under "key" opens the screen in verify mode, titled 验证手势密码.
        return Robolectric.buildActivity(LockViewActivity.class,
                new Intent().putExtra("key", "lock")).setup().get();
    }

    private static String title(LockViewActivity a) {
        return ((TextView) a.findViewById(R.id.textView_title)).getText().toString();
    }

    @Test
    public void setsChecksAndClearsTheLock() throws Exception {
        backend.loginAs("13800000001", "hz");
        SettingActivity s = MePages.open("设置", SettingActivity.class);
        s.findViewById(R.id.set_psd).performClick();
        LockViewActivity set = MePages.next(s, LockViewActivity.class);
        assertEquals("设置手势密码", title(set));
        // Switching on before any pattern exists only prompts with a toast.
        set.findViewById(R.id.switch1).performClick();
        assertEquals("请设置手势密码", ShadowToast.getTextOfLatestToast());
        draw(set, "1235789");
        assertEquals("请再设置一次,必须与上一次相同", ((TextView) set.findViewById(R.id.agin_tex)).getText().toString());
        // The second identical draw confirms the pattern, finishes the screen and stores it as its
        // string of dot digits.
        draw(set, "1235789");
        assertTrue(set.isFinishing());
        assertEquals("1235789", StruckConfig.getLock());
        assertTrue(StruckConfig.getisLock());

        LockViewActivity check = lockScreen();
        assertEquals("验证手势密码", title(check));
        draw(check, "1235789");
        assertTrue(check.isFinishing());

        // Once a pattern exists, the same row opens the reset title with the switch already
        // checked.
        s.findViewById(R.id.set_psd).performClick();
        LockViewActivity reset = MePages.next(s, LockViewActivity.class);
        assertEquals("重置手势密码", title(reset));
        Switch on = (Switch) reset.findViewById(R.id.switch1);
        assertTrue(on.isChecked());
        // Switching off clears the flag and hides the whole pad.
        on.performClick();
        assertFalse(StruckConfig.getisLock());
        assertEquals(View.GONE, reset.findViewById(R.id.lock_all).getVisibility());
    }

    @Test
    public void theNextStartAsksForThePatternAndTheFifthWrongOneLogsOutToLogin() throws Exception {
        backend.loginAs("13800000001", "hz");
        StruckConfig.setLock("1235789");
        StruckConfig.setisLock(true);
        // Launching starts two activities; the second is popped from the application, and the lock
        // screen is told apart by class name, so their order is not assumed.
        Intent one = backend.launch(), other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent asked = LockViewActivity.class.getName().equals(one.getComponent().getClassName()) ? one : other;
        assertEquals(MainActivity.class.getName(), (asked == one ? other : one).getComponent().getClassName());
        assertEquals(LockViewActivity.class.getName(), asked.getComponent().getClassName());
        LockViewActivity check = Robolectric.buildActivity(LockViewActivity.class, asked).setup().get();
        assertEquals("验证手势密码", title(check));
        // Each of the first four wrong patterns counts the remaining tries down from 4 to 1 and
        // starts nothing.
        for (int left = 4; left > 0; left--) {
            // "147" is the left column, which differs from the stored pattern.
            draw(check, "147");
            assertEquals("手势密码输入错误!您还有" + left + "次机会输入", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(check).getNextStartedActivity());
        }
        draw(check, "147");
        // showedToast searches every toast shown, not only the latest.
        assertTrue(ShadowToast.showedToast("您的错误操作次数太多,请重新登陆!"));
        assertEquals(LoginActivity.class.getName(), shadowOf(check).getNextStartedActivity().getComponent().getClassName());
        Waits.until(() -> StruckConfig.getUserUid().isEmpty());
        // The lock screen moves to login without finishing itself.
        assertFalse(check.isFinishing());
    }
}
