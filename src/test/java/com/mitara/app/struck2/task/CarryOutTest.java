/*
 * Carries one order through its eleven steps. A shipper posts order O1, and an approved car owner
 * whose car 77 is bound to a driver grabs it, which makes the backend create eleven
 * taskManageController rows. The test checks that adding a fee does not complete the current step.
 * The driver then completes steps 0 to 9, each on the screen its row opens. The owner finishes
 * step 10 by paying, and the grabbed order is marked finished. Row index and step number are the
 * same throughout: openStep(role, n) opens list row n and done(n) waits on table row n.
 */
package com.mitara.app.struck2.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.BendanWanchengActivity;
import com.mitara.app.struck2.ui.DoTaskActivity;
import com.mitara.app.struck2.ui.GuoKongbangActivity;
import com.mitara.app.struck2.ui.GuoZongbangActivity;
import com.mitara.app.struck2.ui.Guihao_Fenghao_Activity2;
import com.mitara.app.struck2.ui.Hgdjh_1tt4_Activity;
import com.mitara.app.struck2.ui.Hgdjh_9tt7_Activity2;
import com.mitara.app.struck2.ui.LookTaskActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.TaskStepActivity;
import com.mitara.app.struck2.ui.ZhafeiActivity;
import com.mitara.app.struck2.ui.ZhafeiAddActivity;
import com.mitara.app.struck2.ui.Zhuanghuo_jieshu_Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order taken for a car gets its steps from the stand-in, and the driver and the car owner carry them out. */
@RunWith(RobolectricTestRunner.class)
public class CarryOutTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Joins the text of every shown TextView under v in depth-first order, each followed by "|".
     * The separator lets callers count whole values, as in the split on "O1|".
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder(v instanceof TextView && v.isShown() ? ((TextView) v).getText() + "|" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Opens this step's row (current or done) in the order's step list; answers the screen it starts (null: none). */
    private static Activity openStep(String roleid, int row) throws Exception {
        // Each call builds a new step list for order O1 and car 77, the ids inserted by the test,
        // as the given role.
        TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class, new Intent()
                .putExtra("roleid", roleid).putExtra("orderId", "O1").putExtra("carid", "77")).setup().get();
        RecyclerView list = steps.findViewById(R.id.task_list);
        // The row can only be opened once all 11 rows are laid out and this one is current (进行中)
        // or done (已完成); a row still waiting would not start the expected screen.
        Waits.until(() -> list.getChildCount() == 11 && Arrays.asList("进行中", "已完成")
                .contains(((TextView) list.getChildAt(row).findViewById(R.id.textView_status)).getText().toString()));
        list.getChildAt(row).performClick();
        Intent next = shadowOf(steps).getNextStartedActivity();
        // The started class is loaded by name and built as an Activity, so each caller casts it to
        // the screen that step is expected to open.
        return next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
    }

    private void done(int step) throws Exception {
        // A step counts as done once its row's finishstatus is the string "true".
        Waits.until(() -> "true".equals(backend.rows("taskManageController").get(step).get("finishstatus")));
    }

    /** A step done on its screen with a remark (装货结束, 还柜). */
    private void remark(int step, String text) throws Exception {
        // The driver role ("sj") opens these steps; both land on the same screen with one remark
        // field.
        Zhuanghuo_jieshu_Activity end = (Zhuanghuo_jieshu_Activity) openStep("sj", step);
        type(end, R.id.editText_remark, text);
        end.findViewById(R.id.button_ok).performClick();
        done(step);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aGrabbedOrderIsCarriedOutStepByStepAndAFeeOnTheWayLeavesTheStepCurrent() throws Exception {
        Device.install();
        String shipper = backend.loginAs("13900000003", "hz");
        String driver = backend.loginAs("13900000001", "sj");
        String owner = backend.loginAs("13900000002", "cz");
        // The flag and baiduUserId values make the owner approved; the owner home below waits
        // until getChezhuFlag reads 4.
        backend.insert("userController", "id", owner, "flag", "1", "baiduUserId", "4");   // an approved car owner
        backend.insert("carRegisterController", "carId", "77", "userId", owner, "carBrand", "粤B77777",
                "driverId", driver, "driverBinding", "1");
        // The a2 to a10 flags are zero; the order is posted to the same endpoint the order form
        // uses.
        backend.post("orderInfoController/doNotNeedSession_append", "orderId", "O1", "userId", shipper, "publishType", "1",
                "bingoMoney", "1200", "arriveTime", "1700000000000", "loadingPlace", "沙头角街道", "returnPlace", "盐田港",
                "goodWeight", "18", "a2", "0", "a3", "0", "a4", "0", "a7", "0", "a8", "0", "a10", "0");   // as the order form posts it

        MainActivity ownerHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.until(() -> StruckConfig.getChezhuFlag() == 4);
        ownerHome.findViewById(R.id.textView_cz).performClick();
        ownerHome.findViewById(R.id.ra_owner_qiangdan).performClick();
        View page = ownerHome.findViewById(R.id.frameLayout_main);
        Waits.until(() -> texts(page).contains("O1"));
        Words.tap(ownerHome.findViewById(R.id.recyclerview), "抢单");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Grabbing creates all eleven steps at once, and the car's plate and status "1" are stored
        // on the grab.
        Waits.until(() -> backend.rows("taskManageController").size() == 11);
        Map<String, String> taken = backend.rows("carownerreceiveorderController").get(0);
        assertEquals("粤B77777", taken.get("carbrand"));
        assertEquals("1", taken.get("status"));

        ownerHome.findViewById(R.id.ra_owner_order).performClick();   // 进行中: its current step, and the order to be paid
        // Splitting on "O1|" gives 3 parts, which means the order id is shown exactly twice.
        Waits.until(() -> texts(page).split("O1\\|", -1).length == 3);
        Words.tap(page, "杂费");
        ZhafeiActivity fees = TaskStepTest.open(ownerHome, ZhafeiActivity.class);
        fees.findViewById(R.id.button_ok).performClick();
        ZhafeiAddActivity add = TaskStepTest.open(fees, ZhafeiAddActivity.class);
        type(add, R.id.editText_name, "高速费");
        type(add, R.id.editText_money, "150");
        add.findViewById(R.id.button_01).performClick();
        // The fee row shows in the fee list once it is saved.
        Waits.until(() -> texts(fees.getWindow().getDecorView()).contains("高速费|"));
        Map<String, String> first = backend.rows("taskManageController").get(0);
        assertEquals("外堆场提柜", first.get("taskName"));
        // Adding a fee leaves step 0 current and unfinished; this is what the test name claims.
        assertEquals("true", first.get("nowTask"));
        assertEquals("false", first.get("finishstatus"));

        // Switches the session to the driver; the owner's screens are not used again until step
        // 10.
        backend.loginAs("13900000001", "sj");
        MainActivity driverHome = Robolectric.buildActivity(MainActivity.class).setup().get();
        driverHome.findViewById(R.id.textView_sj).performClick();   // as 司机
        Waits.until(() -> texts(driverHome.getWindow().getDecorView()).contains("O1|"));
        assertTrue(texts(driverHome.getWindow().getDecorView())   // the owner's and the shipper's names and phones
                .contains("测试13900000002|13900000002|测试13900000003|13900000003|"));
        Words.tap(driverHome.getWindow().getDecorView(), "任务流程");
        TaskStepActivity steps = TaskStepTest.open(driverHome, TaskStepActivity.class);
        RecyclerView list = steps.findViewById(R.id.task_list);
        Waits.until(() -> list.getChildCount() == 11);
        assertEquals("步骤1:外堆场提柜", ((TextView) list.getChildAt(0).findViewById(R.id.textView_title)).getText());
        assertEquals("进行中", ((TextView) list.getChildAt(0).findViewById(R.id.textView_status)).getText());
        Words.tap(steps.getWindow().getDecorView(), "电话");   // the order's other people to call
        Waits.until(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems() != null);
        // The call list names the shipper by phone, and the owner by plate and phone, in that
        // order.
        assertEquals("[货主----13900000003, 车主--粤B77777--13900000002]",
                Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));

        openStep("sj", 0);   // picked up at the dock
        // Step 0 is finished by choosing the first item of the list dialog its row raises; no
        // screen is started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        done(0);
        GuoKongbangActivity empty = (GuoKongbangActivity) openStep("sj", 1);
        Words.tap(empty.getWindow().getDecorView(), "空磅单");
        // Closing the slip dialog first shows that it dismisses without starting the camera; the
        // second tap then goes through textView_ok to the photo.
        Words.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "关闭");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Words.tap(empty.getWindow().getDecorView(), "空磅单");
        ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
        Device.takePhoto(empty, shadowOf(empty).getNextStartedActivityForResult().intent);
        type(empty, R.id.editText_gbje, "300");
        empty.findViewById(R.id.button_ok).performClick();
        done(1);
        DoTaskActivity arrive = (DoTaskActivity) openStep("sj", 2);   // 到达装货地点: no screen of its own
        type(arrive, R.id.execute_remark, "已到场");
        arrive.findViewById(R.id.execute_complete).performClick();
        done(2);
        // A finished step opens LookTaskActivity instead of DoTaskActivity, and its remark is
        // shown but disabled.
        LookTaskActivity look = (LookTaskActivity) openStep("sj", 2);   // once done: read only
        EditText seen = look.findViewById(R.id.execute_remark);
        Waits.until(seen::isShown);
        assertEquals("已到场", seen.getText().toString());
        assertFalse(seen.isEnabled());
        Guihao_Fenghao_Activity2 seal = (Guihao_Fenghao_Activity2) openStep("sj", 3);
        type(seal, R.id.editText_guihao, "TGHU1234567");
        // Each of the two photo slots opens a popup from which the photo is taken.
        seal.findViewById(R.id.linearLayout_c1).performClick();
        Device.takePhoto(seal, Device.popup(seal, R.id.textView100));
        seal.findViewById(R.id.linearLayout_c2).performClick();
        Device.takePhoto(seal, Device.popup(seal, R.id.textView100));
        type(seal, R.id.editText_fengtiao, "SEAL778899");
        seal.findViewById(R.id.button_ok).performClick();
        done(3);
        remark(4, "货已装完");
        GuoZongbangActivity full = (GuoZongbangActivity) openStep("sj", 5);
        // Both slips must be photographed before the weight and confirm are accepted.
        for (String slip : new String[]{"VGM过磅单", "后柜照"}) {
            Words.tap(full.getWindow().getDecorView(), slip);
            ShadowDialog.getLatestDialog().findViewById(R.id.textView_ok).performClick();
            Device.takePhoto(full, shadowOf(full).getNextStartedActivityForResult().intent);
        }
        type(full, R.id.editText_gbje, "500");
        full.findViewById(R.id.button_ok).performClick();
        done(5);
        remark(6, "柜已还");
        for (int step : new int[]{7, 8}) {   // I派车单 and I1: the photo of each
            Hgdjh_1tt4_Activity doc = (Hgdjh_1tt4_Activity) openStep("sj", step);
            doc.findViewById(R.id.linearLayout_c1).performClick();
            Device.takePhoto(doc, Device.popup(doc, R.id.textView100));
            Device.crop(doc);
            doc.findViewById(R.id.button_ok).performClick();
            done(step);
        }
        Hgdjh_9tt7_Activity2 sent = (Hgdjh_9tt7_Activity2) openStep("sj", 9);   // I2: its photo, sent by express
        sent.findViewById(R.id.linearLayout_c1).performClick();
        Device.takePhoto(sent, Device.popup(sent, R.id.textView100));
        Words.tap(sent.getWindow().getDecorView(), "扫描");
        Device.scan(sent, "SF0987654321");
        IStepTest.sendByExpress(sent);
        done(9);

        backend.loginAs("13900000002", "cz");
        // The last step is done by the car owner ("cz"), so the session switches back before its
        // row is opened.
        BendanWanchengActivity last = (BendanWanchengActivity) openStep("cz", 10);
        last.findViewById(R.id.button_paymoney).performClick();
        // Paying asks for confirmation; accepting it completes step 10.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        done(10);
        assertEquals("本单完成", backend.rows("taskManageController").get(10).get("taskName"));
        // Completing the last step also marks the grabbed order itself finished, with finishstatus
        // "1".
        assertEquals("1", backend.rows("carownerreceiveorderController").get(0).get("finishstatus"));
    }
}
