/*
 * Follows an exception from the moment the driver reports it on a step until the car owner handles
 * it. The driver fills in and sends the report on DoTaskActivity's exception screen. The car owner
 * then opens the exception list from TaskStepActivity and enters the handling screen through the
 * started intent. There the handling remark and a cropped album photo are sent, the list row and
 * the specialQueueController row are checked, and tearing the handling screen down must delete the
 * cropped file.
 */
package com.mitara.app.struck2.task;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.DisposeExceptionActivity;
import com.mitara.app.struck2.ui.DoTaskActivity;
import com.mitara.app.struck2.ui.ExceptionActivity;
import com.mitara.app.struck2.ui.ExceptionListActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExceptionTest {
    /**
     * JUnit applies the rule around each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /**
     * Re-reads the list on every call, so a caller polling it inside Waits.until sees rows that
     * were rebound after a refresh.
     */
    private static TextView firstRowState(ExceptionListActivity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.excep_list);
        // Waits until at least one row is laid out before reading row 0.
        Waits.until(() -> rows.getChildCount() > 0);
        return rows.getChildAt(0).findViewById(R.id.state_text);
    }

    @Test
    public void driverReportsAnExceptionOnAStepAndTheCarOwnerHandlesIt() throws Exception {
        // Seeds a step for the account that logs in here, through the shared TaskStepTest helper.
        Map<String, String> step = TaskStepTest.step(backend, backend.loginAs("13900000001", "sj"), 1, "1",
                "到达装货地点", true);
        DoTaskActivity task = TaskStepTest.stepScreen(DoTaskActivity.class, step, "sj", null);
        task.findViewById(R.id.execute_abnormal).performClick();
        ExceptionActivity report = TaskStepTest.open(task, ExceptionActivity.class);
        ((EditText) report.findViewById(R.id.excep_name)).setText("堵车");
        ((RadioButton) report.findViewById(R.id.radio_cz)).setChecked(true);
        ((EditText) report.findViewById(R.id.excep_remark)).setText("码头排队两小时");
        report.findViewById(R.id.excep_send).performClick();
        Waits.until(report::isFinishing);
        assertEquals("异常已上报", ShadowToast.getTextOfLatestToast());

        // From here on the car owner's account is used for the rest of the flow.
        backend.loginAs("13900000002", "cz");
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "cz").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        steps.findViewById(R.id.abnormal_ima).performClick();
        ExceptionListActivity list = TaskStepTest.open(steps, ExceptionListActivity.class);
        // A freshly reported exception shows the unhandled state.
        assertEquals("未处理", firstRowState(list).getText().toString());
        ((RecyclerView) list.findViewById(R.id.excep_list)).getChildAt(0).performClick();

        // The controller is kept so that the screen can be driven through pause, stop and destroy
        // at the end. It is built from the intent that the row click started.
        ActivityController<DisposeExceptionActivity> screen = Robolectric.buildActivity(DisposeExceptionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        DisposeExceptionActivity dispose = screen.get();
        EditText remark = dispose.findViewById(R.id.excep_remark);
        // Waits until the driver's reported remark has loaded into the field before it is
        // overwritten.
        Waits.until(() -> "码头排队两小时".equals(remark.getText().toString()));
        assertTrue(dispose.findViewById(R.id.dispose_send).isShown());
        remark.setText("已联系码头加急");
        // a photo of the handling, picked in the album and cropped
        dispose.findViewById(R.id.excep_album).performClick();
        // The album pick is answered with a content uri, and the screen then starts a crop for a
        // result.
        Intent pick = shadowOf(dispose).getNextStartedActivityForResult().intent;
        shadowOf(dispose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(dispose).getNextStartedActivityForResult().intent;
        // The crop's "output" extra names the file the screen expects the crop to write; a few
        // bytes are written there before the crop result is returned.
        File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        Files.write(cropped.toPath(), new byte[]{1, 2, 3});
        shadowOf(dispose).receiveResult(crop, Activity.RESULT_OK, null);
        dispose.findViewById(R.id.dispose_send).performClick();
        // Polls firstRowState again, so the list's own refresh must show the handled state.
        Waits.until(() -> "处理完成".equals(firstRowState(list).getText().toString()));
        assertEquals("已联系码头加急", backend.rows("specialQueueController").get(0).get("handleRemark"));
        // The stored photo path starts with "upload/".
        assertTrue(backend.rows("specialQueueController").get(0).get("handlePhoto").startsWith("upload/"));
        // the photo is not sent again with the next exception handled
        dispose.finish();
        // Destroying the screen must remove the cropped file, so a later handling does not send it
        // again.
        screen.pause().stop().destroy();
        assertFalse(cropped.exists());
    }
}
