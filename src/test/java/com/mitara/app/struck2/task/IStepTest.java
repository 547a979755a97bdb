package com.mitara.app.struck2.task;

import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.Hgdjh_1tt4_Activity;
import com.mitara.app.struck2.ui.Hgdjh_9tt7_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The I派车单 steps: the dispatch slip's photo, the return bill sent by express, the shipper's tip. */
@RunWith(RobolectricTestRunner.class)
public class IStepTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void driverUploadsTheCroppedReturnBillPhotoAndTheStepIsDone() throws Exception {
        Device.install();
        Map<String, String> step = TaskStepTest.step(backend, backend.loginAs("13900000001", "sj"), 1, "4", "I派车单", true);
        Hgdjh_1tt4_Activity screen = TaskStepTest.stepScreen(Hgdjh_1tt4_Activity.class, step, "sj", "IPCD");
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("请上传还柜单!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.linearLayout_c1).performClick();
        Device.takePhoto(screen, Device.popup(screen, R.id.textView100));
        Device.crop(screen);
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        assertTrue(backend.rows("ordersteps").get(0).get("fileRoot").startsWith("upload/"));
        assertEquals("true", backend.rows("taskManageController").get(0).get("finishstatus"));
    }
}
