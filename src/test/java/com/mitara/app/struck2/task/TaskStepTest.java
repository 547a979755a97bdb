/*
 * Tests the step list and the generic step screens, and also holds three static helpers that the
 * other task tests reuse. step stores a step row for order O1 and car 77. stepScreen opens a step
 * screen directly with the extras the step list would pass, skipping the list. open asserts which
 * activity the previous screen started and builds it from that exact intent. Each test drives the
 * UI and then checks the rows in the backend's taskManageController and, for weighing, ordersteps
 * tables.
 */
package com.mitara.app.struck2.task;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.DoTaskActivity;
import com.mitara.app.struck2.ui.Guihao_Fenghao_Activity2;
import com.mitara.app.struck2.ui.GuoKongbangActivity;
import com.mitara.app.struck2.ui.LookTaskActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskStepTest {
    @Rule
    public Backend backend = new Backend();

    /** Stores a step of order O1, car 77 as the backend holds it. */
    static Map<String, String> step(Backend backend, String userId, int taskStep, String tasktype, String name,
                                    boolean now) {
        // All steps share the order, car, times and places, and start with finishstatus "false"
        // and "opr" set to "cz,sj". Only the user, step number, type, title and current flag vary.
        // The inserted row is returned so callers can read its pkId, which this insert does not
        // set.
        return backend.insert("taskManageController", "orderId", "O1", "carId", "77", "userId", userId,
                "taskStep", String.valueOf(taskStep), "tasktype", tasktype, "tasktitle", name, "taskName", name,
                "opr", "cz,sj", "nowTask", String.valueOf(now), "finishstatus", "false", "begintime", "1700000000000",
                "mustfinish", "1700000000000", "finishtime", "", "taskRemark", "", "chezhuId", "",
                "arriveTime", "1700000000000", "loadingPlaceAddr", "深圳盐田", "returnPlace", "蛇口码头");
    }

    /** Opens a step screen with the extras TaskStepActivity's openActivityX passes. */
    static <T extends Activity> T stepScreen(Class<T> cls, Map<String, String> step, String roleid, String payType) {
        // The row's strings become typed extras: taskStep must parse as an int, and only "true"
        // yields true for nowTask and finishstatus. outsidePickUpHappen, ourstream, feesConflict
        // and receivable are fixed to 0, "", "" and "0" whatever the row holds.
        Intent i = new Intent().putExtra("orderId", step.get("orderId")).putExtra("roleid", roleid)
                .putExtra("tasktype", step.get("tasktype")).putExtra("tasktitle", step.get("tasktitle"))
                .putExtra("taskStep", Integer.parseInt(step.get("taskStep")))
                .putExtra("nowTask", "true".equals(step.get("nowTask")))
                .putExtra("finishstatus", "true".equals(step.get("finishstatus"))).putExtra("carId", step.get("carId"))
                .putExtra("pkId", step.get("pkId")).putExtra("taskName", step.get("taskName"))
                .putExtra("taskRemark", step.get("taskRemark")).putExtra("chezhuId", step.get("chezhuId"))
                .putExtra("outsidePickUpHappen", 0).putExtra("ourstream", "").putExtra("feesConflict", "")
                .putExtra("receivable", "0");
        // A null payType leaves the extra absent rather than storing a null.
        if (payType != null) {
            i.putExtra("payType", payType);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    static <T extends Activity> T open(Activity from, Class<T> cls) {
        // If nothing was started, next is null and the line below throws NullPointerException
        // instead of a clean assertion failure.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // Building from the started intent hands the new screen exactly the extras the previous
        // screen sent.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    @Test
    public void driverOpensTheStepsOfAnOrderUnderWayAndDoesTheCurrentOne() throws Exception {
        String me = backend.loginAs("13900000001", "sj");
        // Two steps are stored: the first is current and the second is not yet.
        step(backend, me, 1, "1", "到达装货地点", true);
        step(backend, me, 2, "1", "还柜", false);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> Words.shown(main.getWindow().getDecorView(), "任务流程") != null);   // the row's tile
        Words.tap(main.getWindow().getDecorView(), "任务流程");
        TaskStepActivity steps = open(main, TaskStepActivity.class);
        RecyclerView list = steps.findViewById(R.id.task_list);
        // Two rows are expected, one for each stored step, once the asynchronous load is done.
        Waits.until(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();

        DoTaskActivity task = open(steps, DoTaskActivity.class);
        ((EditText) task.findViewById(R.id.execute_remark)).setText("已到场");
        task.findViewById(R.id.execute_complete).performClick();
        Waits.until(task::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        assertEquals("已到场", done.get("taskRemark"));
        // Finishing step 1 makes the next stored step the current one.
        assertEquals("true", backend.rows("taskManageController").get(1).get("nowTask"));
        // The list refreshes after the step screen finishes, so the first row's status is awaited
        // before both rows are checked.
        Waits.until(() -> "已完成".equals(((TextView) list.getChildAt(0).findViewById(R.id.textView_status)).getText()));
        assertEquals("进行中", ((TextView) list.getChildAt(1).findViewById(R.id.textView_status)).getText());
    }

    @Test
    public void aDoneStepOpensReadOnly() throws Exception {
        String me = backend.loginAs("13900000001", "cz");
        Map<String, String> done = step(backend, me, 1, "1", "到达装货地点", false);
        // A second insert under the same pkId marks the stored step finished and gives it a
        // remark.
        backend.insert("taskManageController", "pkId", done.get("pkId"), "finishstatus", "true",
                "finishtime", "1700000600000", "taskRemark", "已到场");
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "cz").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        RecyclerView list = steps.findViewById(R.id.task_list);
        Waits.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        LookTaskActivity look = open(steps, LookTaskActivity.class);
        EditText remark = look.findViewById(R.id.execute_remark);
        // The remark field is shown only once the step has loaded, so its text is checked after
        // that.
        Waits.until(() -> remark.isShown());
        assertEquals("已到场", remark.getText().toString());
        // A finished step opens read-only: the remark is shown but disabled.
        assertFalse(remark.isEnabled());
    }

    @Test
    public void containerAndSealStepTakesPhotosScansTheSealAndSubmits() throws Exception {
        Device.install();
        Map<String, String> step = step(backend, backend.loginAs("13900000001", "sj"), 1, "5", "柜号封号", true);
        Guihao_Fenghao_Activity2 screen = stepScreen(Guihao_Fenghao_Activity2.class, step, "sj", null);
        ((EditText) screen.findViewById(R.id.editText_guihao)).setText("TGHU1234567");
        screen.findViewById(R.id.linearLayout_c1).performClick();
        // Device.popup's result is the request that takePhoto answers, taken from the popup option
        // with this id.
        Device.takePhoto(screen, Device.popup(screen, R.id.textView100));
        screen.findViewById(R.id.linearLayout_c2).performClick();
        Device.pickPhoto(screen, Device.popup(screen, R.id.textView200), "seal.jpg");
        Words.tap(screen.getWindow().getDecorView(), "扫描");
        // The scan result fills the seal field directly, as the assertion below checks.
        Device.scan(screen, "SEAL778899");
        assertEquals("SEAL778899", ((EditText) screen.findViewById(R.id.editText_fengtiao)).getText().toString());

        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        // The typed container number and the scanned seal are stored on the row, next to the two
        // uploaded image paths.
        assertEquals("TGHU1234567", done.get("containerNo"));
        assertEquals("SEAL778899", done.get("sealNo"));
        assertTrue(done.get("containerNoImage").startsWith("upload/"));
        assertTrue(done.get("sealNoImage").startsWith("upload/"));
    }

    @Test
    public void aStepWithARequiredFieldEmptyIsRefusedWithTheScreensMessage() throws Exception {
        Map<String, String> step = step(backend, backend.loginAs("13900000001", "sj"), 1, "5", "柜号封号", true);
        Guihao_Fenghao_Activity2 screen = stepScreen(Guihao_Fenghao_Activity2.class, step, "sj", null);
        ((EditText) screen.findViewById(R.id.editText_guihao)).setText("TGHU1234567");
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(() -> true);
        // Only the container number was entered, and the toast names the seal number, so that
        // check comes before any check for the missing photos.
        assertEquals("请输入封条号!", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A refused submit leaves the stored step unfinished.
        assertEquals("false", backend.rows("taskManageController").get(0).get("finishstatus"));
    }

    @Test
    public void weighingStepTakesTheSlipPhotoAndTheAmountAndBecomesAFee() throws Exception {
        Device.install();
        Map<String, String> step = step(backend, backend.loginAs("13900000001", "sj"), 1, "3", "过空磅", true);
        GuoKongbangActivity screen = stepScreen(GuoKongbangActivity.class, step, "sj", null);
        Words.tap(screen.getWindow().getDecorView(), "空磅单");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
        Device.takePhoto(screen, shadowOf(screen).getNextStartedActivityForResult().intent);
        ((EditText) screen.findViewById(R.id.editText_gbje)).setText("300");
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        Map<String, String> done = backend.rows("taskManageController").get(0);
        assertEquals("true", done.get("finishstatus"));
        assertTrue(done.get("emptyweightbill").startsWith("upload/"));
        // The 300 typed on the weighing screen becomes the heavy value of a new order-step row,
        // which is the fee that StepFeeTest starts from.
        assertEquals("300", backend.rows("ordersteps").get(0).get("heavy"));
    }
}
