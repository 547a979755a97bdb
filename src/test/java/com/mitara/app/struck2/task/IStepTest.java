/*
 * Tests the I-step screens, in which documents are photographed, cropped and uploaded and the
 * return bill is sent by express. Device answers the camera, gallery, crop and QR scanner that
 * these screens start for results, and sendByExpress picks a company and submits. Each test seeds
 * steps with TaskStepTest.step, opens a step screen directly or from TaskStepActivity's list, and
 * checks the ordersteps and taskManageController rows. The last test covers the shipper's reminder
 * when a document has not been delivered.
 */
package com.mitara.app.struck2.task;

import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.Hgdjh_1tt4_Activity;
import com.mitara.app.struck2.ui.Hgdjh_9tt7_Activity;
import com.mitara.app.struck2.ui.Hgdjh_9tt7_Activity2;
import com.mitara.app.struck2.ui.Hgdjh_hz_tip_Activity;
import com.mitara.app.struck2.ui.TaskStepActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The I派车单 steps: the dispatch slip's photo, the return bill sent by express, the shipper's tip. */
@RunWith(RobolectricTestRunner.class)
public class IStepTest {
    /**
     * JUnit applies the rule around each test method.
     */
    @Rule
    public Backend backend = new Backend();

    /** Chooses the first express company of the screen's list and submits the step. */
    static void sendByExpress(android.app.Activity screen) throws Exception {
        // Opens the company popup, waits for its list to hold more than one row, and clicks the
        // first row before submitting. In these tests the first company is stored as "顺丰速运".
        screen.findViewById(R.id.textView_kuaidigongsi).performClick();
        RecyclerView companies = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclerview);
        Waits.until(() -> companies.getChildCount() > 1);
        companies.getChildAt(0).performClick();
        screen.findViewById(R.id.button_ok).performClick();
    }

    @Test
    public void driverUploadsTheCroppedReturnBillPhotoAndTheStepIsDone() throws Exception {
        // Device.install runs before any camera or gallery is used.
        Device.install();
        Map<String, String> step = TaskStepTest.step(backend, backend.loginAs("13900000001", "sj"), 1, "4", "I派车单", true);
        Hgdjh_1tt4_Activity screen = TaskStepTest.stepScreen(Hgdjh_1tt4_Activity.class, step, "sj", "IPCD");
        assertEquals("提交", ((TextView) screen.findViewById(R.id.button_ok)).getText().toString());
        // Submitting with no photo is rejected with a toast, so the step is not yet done.
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("请上传还柜单!", ShadowToast.getTextOfLatestToast());

        // linearLayout_c1 opens the photo popup; textView100 is its camera option.
        screen.findViewById(R.id.linearLayout_c1).performClick();
        Device.takePhoto(screen, Device.popup(screen, R.id.textView100));
        // The camera result is followed by a crop, and Device.crop asserts that the crop action
        // was used.
        Device.crop(screen);
        screen.findViewById(R.id.button_ok).performClick();
        Waits.until(screen::isFinishing);
        assertTrue(backend.rows("ordersteps").get(0).get("fileRoot").startsWith("upload/"));
        // After the upload, the task's finishstatus becomes "true".
        assertEquals("true", backend.rows("taskManageController").get(0).get("finishstatus"));
    }

    @Test
    public void carOwnerSendsTheReturnBillByExpressWithAScannedNumber() throws Exception {
        Device.install();
        Map<String, String> step = TaskStepTest.step(backend, backend.loginAs("13900000002", "cz"), 1, "7", "I派车单", true);
        Hgdjh_9tt7_Activity screen = TaskStepTest.stepScreen(Hgdjh_9tt7_Activity.class, step, "cz", null);
        screen.findViewById(R.id.linearLayout_c1).performClick();
        Device.takePhoto(screen, Device.popup(screen, R.id.textView100));
        // Taps the view showing "扫描", and Device.scan answers the scanner with a QR picture of the
        // given number.
        Words.tap(screen.getWindow().getDecorView(), "扫描");
        Device.scan(screen, "SF1234567890");
        // A photo and a scanned number are still not enough: the submission is refused while no
        // express company is chosen.
        screen.findViewById(R.id.button_ok).performClick();
        assertEquals("请选择快递公司!", ShadowToast.getTextOfLatestToast());

        sendByExpress(screen);
        Waits.until(screen::isFinishing);
        Map<String, String> sent = backend.rows("ordersteps").get(0);
        // The first company in the list is the one stored.
        assertEquals("顺丰速运", sent.get("expressSimpleName"));
        assertEquals("SF1234567890", sent.get("expressNo"));
        assertTrue(sent.get("returnBillFile").startsWith("upload/"));
        assertEquals("true", backend.rows("taskManageController").get(0).get("finishstatus"));
    }

    @Test
    public void driverSendsANumberedDocumentWithItsPhotoAttachmentAndExpressNumber() throws Exception {
        Device.install();
        // This step is reached through TaskStepActivity's list instead of being opened directly.
        TaskStepTest.step(backend, backend.loginAs("13900000001", "sj"), 1, "7", "I1", true);
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "sj").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        RecyclerView list = steps.findViewById(R.id.task_list);
        // The step list is awaited until it holds exactly one row.
        Waits.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Hgdjh_9tt7_Activity2 screen = TaskStepTest.open(steps, Hgdjh_9tt7_Activity2.class);
        RecyclerView items = screen.findViewById(R.id.recyclerview);
        // The document list has one row, titled with the step name "I1".
        Waits.until(() -> items.getChildCount() == 1
                && "I1".equals(((TextView) items.getChildAt(0).findViewById(R.id.checkBox_title)).getText().toString()));
        screen.findViewById(R.id.button_ok).performClick();
        // The return-bill photo is checked before anything else.
        assertEquals("请上传还柜单!", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.linearLayout_c1).performClick();
        Device.takePhoto(screen, Device.popup(screen, R.id.textView100));
        // The row's tip opens the same photo popup. Its gallery option, textView200, is answered
        // with a picture, which is then cropped.
        items.getChildAt(0).findViewById(R.id.textView_tip).performClick();
        Device.pickPhoto(screen, Device.popup(screen, R.id.textView200), "attachment.jpg");
        Device.crop(screen);
        TextView tip = items.getChildAt(0).findViewById(R.id.textView_tip);
        // The tip text changes to "已上传" once the attachment is uploaded.
        Waits.until(() -> "已上传".equals(tip.getText().toString()));
        Words.tap(screen.getWindow().getDecorView(), "扫描");
        Device.scan(screen, "SF0987654321");
        sendByExpress(screen);
        Waits.until(screen::isFinishing);
        Map<String, String> sent = backend.rows("ordersteps").get(0);
        assertEquals("SF0987654321", sent.get("expressNo"));
        // The attachment is stored in i1Url, alongside the express number.
        assertTrue(sent.get("i1Url").startsWith("upload/"));
        assertEquals("true", backend.rows("taskManageController").get(0).get("finishstatus"));
    }

    @Test
    public void carOwnerSendsTheReturnBillTheDriverStoredByExpress() throws Exception {
        Map<String, String> step = TaskStepTest.step(backend, backend.loginAs("13900000002", "cz"), 1, "7", "I派车单", true);
        // A seeded row of copeType "5" holds a stored bill path for the same order and car.
        backend.insert("ordersteps", "orderId", "O1", "carId", "77", "roleId", "sj", "taskName", "I派车单",
                "copeType", "5", "fileRoot", "upload/1/bill.jpg");   // the driver's dispatch-slip step
        Hgdjh_9tt7_Activity screen = TaskStepTest.stepScreen(Hgdjh_9tt7_Activity.class, step, "cz", null);
        // The screen marks linearLayout_c1 with a tag once it has loaded the stored bill, and the
        // test waits for that tag.
        Waits.until(() -> screen.findViewById(R.id.linearLayout_c1).getTag() != null);
        ((EditText) screen.findViewById(R.id.editText_kuaidihao)).setText("SF1234567890");
        sendByExpress(screen);
        // No missing-bill toast appears, so the stored bill satisfies the check without a new
        // photo.
        assertNotEquals("请上传还柜单!", ShadowToast.getTextOfLatestToast());
        Waits.until(screen::isFinishing);
        // The submission is read from the second ordersteps row.
        assertEquals("SF1234567890", backend.rows("ordersteps").get(1).get("expressNo"));
    }

    @Test
    public void carOwnerPicksADocumentPictureFromTheGalleryAndItIsUploaded() throws Exception {
        Device.install();
        String me = backend.loginAs("13900000002", "cz");
        Map<String, String> step = TaskStepTest.step(backend, me, 1, "7", "I派车单", true);
        // The "I1" step is seeded at position 2, with false as the last argument, next to the
        // dispatch-slip step.
        TaskStepTest.step(backend, me, 2, "7", "I1", false);
        Hgdjh_9tt7_Activity screen = TaskStepTest.stepScreen(Hgdjh_9tt7_Activity.class, step, "cz", null);
        RecyclerView items = screen.findViewById(R.id.recyclerview);
        Waits.until(() -> items.getChildCount() == 1
                && "I1".equals(((TextView) items.getChildAt(0).findViewById(R.id.checkBox_title)).getText().toString()));
        // Only the gallery pick is answered here, and no crop is driven before the upload is
        // checked.
        items.getChildAt(0).findViewById(R.id.textView_tip).performClick();
        Device.pickPhoto(screen, Device.popup(screen, R.id.textView200), "document.jpg");
        TextView tip = items.getChildAt(0).findViewById(R.id.textView_tip);
        Waits.until(() -> "已上传".equals(tip.getText().toString()));
    }

    @Test
    public void shipperFindsADocumentNotDeliveredAndUrgesTheCarOwner() throws Exception {
        String me = backend.loginAs("13900000003", "hz");
        TaskStepTest.step(backend, me, 1, "2", "I1", true);
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", "hz").putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        RecyclerView list = steps.findViewById(R.id.task_list);
        Waits.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // Clicking the row starts the tip screen, and the test waits for that start.
        Waits.until(() -> shadowOf(steps).peekNextStartedActivity() != null);

        Hgdjh_hz_tip_Activity tip = TaskStepTest.open(steps, Hgdjh_hz_tip_Activity.class);
        assertTrue(((TextView) tip.findViewById(R.id.textView_t3)).getText().toString().startsWith("车主尚未将"));
        tip.findViewById(R.id.button_ok).performClick();
        // Pressing the button opens a confirmation dialog.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // innerStepId is checked as "1" before the dialog is confirmed.
        assertEquals("1", backend.rows("ordersteps").get(0).get("innerStepId"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(tip::isFinishing);
        // Sending the reminder leaves the task unfinished, with finishstatus "false".
        assertEquals("false", backend.rows("taskManageController").get(0).get("finishstatus"));
    }
}
