/*
 * Exercises further kinds of step screen, each opened directly through TaskStepTest.stepScreen on
 * a step stored by the local step helper. Most tests check the refusal toast for missing input and
 * then the fields written to the step row on success. Photo input goes through the Device helper,
 * which answers the camera or gallery request that the screen starts. The last test instead takes
 * an order with business type 2, posts its first two steps as done, and checks that the step list
 * shows four rows and routes the third one to its own screen.
 */
package com.mitara.app.struck2.task;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.BendanWanchengActivity;
import com.mitara.app.struck2.ui.GuoZongbangActivity;
import com.mitara.app.struck2.ui.Hgdjh_9tt7_Activity;
import com.mitara.app.struck2.ui.OutsideYardYuegui1Activity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.Zhuanghuo_jieshu_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The other kinds of step: outside-yard pickup, VGM weighing, loading end, the order's completion. */
@RunWith(RobolectricTestRunner.class)
public class StepKindsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Logs in with the same phone in every test under the given role and stores step 1 of order O1
     * as that user's current step.
     */
    private Map<String, String> step(String role, String tasktype, String name) throws Exception {
        return TaskStepTest.step(backend, backend.loginAs("13900000001", role), 1, tasktype, name, true);
    }

    @Test
    public void outsideYardPickupSendsThePickedSlipPhoto() throws Exception {
        OutsideYardYuegui1Activity screen = TaskStepTest.stepScreen(OutsideYardYuegui1Activity.class,
                step("sj", "2", "外堆场提柜"), "sj", null);
        // Submitting before a slip photo is chosen is refused, and the screen stays open.
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("请上传提柜单!", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.linearLayout_tiguidan).performClick();
        // Choosing the local-photo option starts a gallery request, which pickPhoto answers with
        // slip.jpg.
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_localphoto).performClick();
        Device.pickPhoto(screen, shadowOf(screen).getNextStartedActivityForResult().intent, "slip.jpg");
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        // The uploaded file's stored path goes on the step row under outsidepickup.
        assertTrue(done.get("outsidepickup").startsWith("upload/"));
    }

    @Test
    public void vgmWeighingNeedsBothPhotosAndTheAmount() throws Exception {
        // Called before takePhoto, as in every test in this document that uses the camera, while
        // the gallery-only pickup test above does without it.
        Device.install();
        GuoZongbangActivity screen = TaskStepTest.stepScreen(GuoZongbangActivity.class, step("sj", "2", "过重磅"), "sj", null);
        Words.tap(screen.getWindow().getDecorView(), "VGM过磅单");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
        // Only the first photo is given, so the next submit must be refused for the missing back
        // photo.
        Device.takePhoto(screen, shadowOf(screen).getNextStartedActivityForResult().intent);
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("请上传后柜照!", ShadowToast.getTextOfLatestToast());
        Words.tap(screen.getWindow().getDecorView(), "后柜照");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_localphoto).performClick();
        Device.pickPhoto(screen, shadowOf(screen).getNextStartedActivityForResult().intent, "back.jpg");
        ((EditText) screen.findViewById(R.id.editText_gbje)).setText("500");
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        assertTrue(done.get("fullweightbill").startsWith("upload/"));
        assertTrue(done.get("fullweightbill1").startsWith("upload/"));
        // The fee row in ordersteps may appear only after the screen finishes, so it is awaited
        // separately.
        Waits.until(() -> !backend.rows("ordersteps").isEmpty());
        // The 500 typed into the amount field is stored as heavy.
        assertEquals("500", backend.rows("ordersteps").get(0).get("heavy"));
    }

    @Test
    public void loadingEndIsDoneWithARemark() throws Exception {
        Zhuanghuo_jieshu_Activity screen = TaskStepTest.stepScreen(Zhuanghuo_jieshu_Activity.class,
                step("sj", "1", "装货结束"), "sj", null);
        screen.findViewById(R.id.button_ok).performClick();
        // The remark is required, so an empty one is refused before anything is stored.
        assertEquals("请输入备注!", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.editText_remark)).setText("货已装完");
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        assertEquals("货已装完", done.get("taskRemark"));
    }

    @Test
    public void carOwnerConfirmsTheOrderDone() throws Exception {
        BendanWanchengActivity screen = TaskStepTest.stepScreen(BendanWanchengActivity.class,
                step("cz", "3", "本单完成"), "cz", "A18");
        screen.findViewById(R.id.button_paymoney).performClick();
        // The order completes only after the confirmation dialog is accepted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(screen::isFinishing);
        // Completing the order writes an order-step row with innerStepId "1".
        assertEquals("1", backend.rows("ordersteps").get(0).get("innerStepId"));
        assertEquals("true", backend.rows("taskManageController").get(0).get("finishstatus"));
    }

    @Test
    public void anOrderOfBusinessType2GetsTheSecondStepListAndItsDispatchSlipOpensTheExpressScreen() throws Exception {
        String shipper = backend.loginAs("13900000003", "hz");
        String owner = backend.loginAs("13900000002", "cz");
        // Registers car 77 to the owner so that the take below can use it.
        backend.insert("carRegisterController", "carId", "77", "userId", owner, "carBrand", "粤B77777");
        backend.take(shipper, owner, "77", "O1", "buzType", "2");
        // finishstatus is sent as "1" here, not the "true" that direct inserts store.
        for (String step : new String[]{"1", "2"}) {   // arrived and loaded, as the driver's app posts it
            backend.post("taskManageController/doNotNeedSession_edit", "orderId", "O1", "carId", "77", "taskStep", step,
                    "finishstatus", "1", "taskRemark", "好");
        }
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "cz").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        RecyclerView list = steps.findViewById(R.id.task_list);
        // With business type 2 the list is expected to hold four steps, and the wait also covers
        // the asynchronous load.
        Waits.until(() -> list.getChildCount() == 4);
        // Index 2 is the third row, and its title carries step number 3.
        assertEquals("步骤3:派车单", ((TextView) list.getChildAt(2).findViewById(R.id.textView_title)).getText());
        list.getChildAt(2).performClick();
        TaskStepTest.open(steps, Hgdjh_9tt7_Activity.class);
    }
}
