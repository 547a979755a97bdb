/*
 * Tests the shipper's side of order evaluation against seeded Backend rows. It evaluates a
 * completed order's car owner and driver, shares the result, lists the evaluations, and reopens
 * the order to see what was given. The two view-text helpers read screens by their visible text.
 * texts() flattens every shown TextView into newline-ended lines, so asserts can match both whole
 * lines and counters such as the totals in the tab titles. openFromCompleted reaches the
 * evaluation screen through the order list; the button's label tells whether the order is still to
 * be evaluated or already was.
 */
package com.mitara.app.struck2.evaluate;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.AllEvaluateActivity;
import com.mitara.app.struck2.ui.DoEvaluateActivity;
import com.mitara.app.struck2.ui.EvaluateActivity;
import com.mitara.app.struck2.ui.HdoEvaluateActivitty;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.ui.MyEvaluateActivity;
import com.mitara.app.struck2.ui.MyOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")   // the completed order's rows all fit on the screen
public class EvaluateOrderTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Visits the tree depth-first and adds a line for each TextView that is shown; views with a
     * hidden ancestor aren't shown, so hidden sections add nothing.
     */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Opens the completed tab and taps the order's evaluate button once it reads as given. */
    private Intent openFromCompleted(String button) throws Exception {
        // Builds a new order list on each call, so the second call sees the order's status after
        // the evaluation was saved.
        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orders.findViewById(R.id.over_order).performClick();
        // The row's button may not exist yet or may still carry an older label, so the wait
        // requires both that it exists and that it reads as given.
        Waits.until(() -> orders.findViewById(R.id.order_diff) != null
                && button.equals(((TextView) orders.findViewById(R.id.order_diff)).getText().toString()));
        orders.findViewById(R.id.order_diff).performClick();
        return shadowOf(orders).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aCompletedOrderIsEvaluatedAndTheEvaluationIsShown() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        String owner = backend.insert("userController", "name", "13900000002", "realName", "王车主").get("id");
        String driver = backend.insert("userController", "name", "13700000003", "realName", "李司机").get("id");
        // The order and its receive row below tie the shipper, car owner and driver together;
        // finishstatus 1 is what puts the order in the completed tab.
        String orderId = backend.insert("orderInfoController", "userId", me, "orderTime", "1500000000000",
                "returnPlace", "洋山码头", "loadingPlaceAddr", "嘉定工厂", "publishType", "1").get("orderId");
        backend.insert("carownerreceiveorderController", "orderId", orderId, "carId", "77", "brands", "沪A7777",
                "bingoMoney", "800.0", "prepayfinsih", "1", "finishstatus", "1", "czUserId", owner, "sjUserId", driver);

        HdoEvaluateActivitty eva = Robolectric.buildActivity(HdoEvaluateActivitty.class,
                openFromCompleted("立即评价")).setup().get();
        // The driver's name appearing marks that the order's parties have loaded.
        Waits.until(() -> "李司机".equals(text(eva, R.id.username_txt_s)));
        assertEquals("王车主", text(eva, R.id.username_txt_c));
        ((RatingBar) eva.findViewById(R.id.ratingBar2_c)).setRating(4);
        ((RatingBar) eva.findViewById(R.id.ratingBar2_s)).setRating(5);
        ((TextView) eva.findViewById(R.id.comment_edt_c)).setText("车主安排及时");
        ((TextView) eva.findViewById(R.id.comment_edt_s)).setText("司机开车很稳");
        eva.findViewById(R.id.submit).performClick();
        Waits.until(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit the submit button is hidden, so the same evaluation can't be
        // sent twice.
        assertFalse(eva.findViewById(R.id.submit).isShown());

        // Sharing to WeChat: told to install it; with it installed the share goes to its SDK.
        Words.tap(eva.getWindow().getDecorView(), "分享到微信");
        assertEquals("您的手机还没有安装微信!请先下载微信", ShadowToast.getTextOfLatestToast());
        // A package with WeChat's name and a signature is installed in the shadow package manager,
        // so the app now finds WeChat and the share raises no toast.
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        weixin.signatures = new Signature[]{new Signature("0a0b")};
        shadowOf(eva.getPackageManager()).installPackage(weixin);
        // Toasts are reset so that the count below covers only the second share attempt.
        ShadowToast.reset();
        Words.tap(eva.getWindow().getDecorView(), "分享到微信");
        assertEquals(0, ShadowToast.shownToastCount());

        // All the car owner's evaluations, from the evaluation screen.
        Words.tap(eva.getWindow().getDecorView(), "全部评价");
        AllEvaluateActivity all = Robolectric.buildActivity(AllEvaluateActivity.class,
                shadowOf(eva).getNextStartedActivity()).setup().get();
        Waits.until(() -> texts(all.getWindow().getDecorView()).contains("车主安排及时"));
        // The count in the title equals the one evaluation just given.
        assertTrue(texts(all.getWindow().getDecorView()).contains("全部评价(1)"));

        // The order now reads as evaluated and shows my evaluation of it.
        HdoEvaluateActivitty mine = Robolectric.buildActivity(HdoEvaluateActivitty.class,
                openFromCompleted("查看评价")).setup().get();
        Waits.until(() -> "司机开车很稳".equals(text(mine, R.id.comment_edt_s)));
        assertEquals("车主安排及时", text(mine, R.id.comment_edt_c));
        // The delta of 0 requires exactly the four stars given.
        assertEquals(4f, ((RatingBar) mine.findViewById(R.id.ratingBar2_c)).getRating(), 0f);
        assertEquals("查看评价", text(mine, R.id.top_title));
    }

    @Test
    public void myEvaluationsListWhatCarOwnersAndDriversSaidOfMe() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        // Three evaluations are seeded; the third names user 9999 as evaluated, not me, so only
        // two are mine: one from a car owner and one from a driver.
        String[][] given = {{"cz", "4", "货主付款爽快"}, {"sj", "5", "货主装货很快"}, {"cz", "3", "别人的评价"}};
        for (String[] g : given) {
            backend.insert("evaluateController", "appraiserId", "2001", "orderId", "1", "role", g[0], "memo", "3",
                    "byEvaluationId", g[2].startsWith("别人") ? "9999" : me, "score", g[1], "text", g[2],
                    "occurtime", "1500000000000");
        }

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ra_me).performClick();
        Waits.until(() -> main.findViewById(R.id.my_evaluate) != null);
        main.findViewById(R.id.my_evaluate).performClick();
        MyEvaluateActivity mine = Robolectric.buildActivity(MyEvaluateActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The screen opens on the car-owner tab, so the driver's comment and the other user's
        // comment must both be absent.
        Waits.until(() -> texts(mine.getWindow().getDecorView()).contains("货主付款爽快"));
        String shown = texts(mine.getWindow().getDecorView());
        assertTrue(shown, shown.contains("全部评价(2)") && shown.contains("来自车主(1)") && shown.contains("来自司机(1)"));
        assertFalse(shown.contains("货主装货很快") || shown.contains("别人的评价"));

        // Switching to the driver tab swaps the list to the driver's evaluation only.
        mine.findViewById(R.id.fro_sj).performClick();
        Waits.until(() -> texts(mine.getWindow().getDecorView()).contains("货主装货很快"));
        assertFalse(texts(mine.getWindow().getDecorView()).contains("货主付款爽快"));
    }

    @Test
    public void partiesNeverRatedShowAnAverageOfNought() throws Exception {
        backend.loginAs("13800000001", "hz");
        String owner = backend.insert("userController", "name", "13900000002", "realName", "王车主").get("id");
        // The car owner has no evaluations at all.
        backend.insert("carownerreceiveorderController", "orderId", "D-500", "carId", "77", "czUserId", owner);
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, new Intent()
                .putExtra("orderId", "D-500").putExtra("carId", "77").putExtra("role", "hz")).setup().get();
        Waits.until(() -> texts(evaluate.getWindow().getDecorView()).contains("王车主车主"));
        // With texts() ending each line in a newline, "\n0\n" means some TextView reads exactly 0:
        // the average for someone never rated.
        assertTrue(texts(evaluate.getWindow().getDecorView()).contains("\n0\n"));
    }

    @Test
    public void aCarOwnerOpeningAShippersRatingsSeesTheShippersName() throws Exception {
        backend.loginAs("13900000002", "cz");
        String shipper = backend.insert("userController", "name", "13800000001", "realName", "张货主").get("id");
        backend.insert("evaluateController", "appraiserId", "2001", "orderId", "1", "role", "cz", "memo", "3",
                "byEvaluationId", shipper, "score", "4", "text", "货主付款爽快", "occurtime", "1500000000000");
        // The shipper's id and name come in through the extras; the more button passes them on to
        // the evaluation list.
        DoEvaluateActivity eva = Robolectric.buildActivity(DoEvaluateActivity.class, new Intent().putExtra("roleId", "hz")
                .putExtra("role", "cz").putExtra("hzUserId", shipper).putExtra("orderId", "1").putExtra("huozhu", "张货主"))
                .setup().get();
        eva.findViewById(R.id.more_ima).performClick();
        MyEvaluateActivity theirs = Robolectric.buildActivity(MyEvaluateActivity.class,
                shadowOf(eva).getNextStartedActivity()).setup().get();
        Waits.until(() -> texts(theirs.getWindow().getDecorView()).contains("来自车主(1)"));
        assertEquals("张货主", text(theirs, R.id.name));
    }
}
