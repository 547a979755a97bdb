/*
 * Tests paying for orders through the summary screen, the payment screen's wallet methods, the
 * third-party screens and the UnionPay screen, all against the Backend rule. PaidEvents listens on
 * the default EventBus and keeps types 170 to 172, so a test can prove that no paid event was
 * posted. everyPaymentSucceeds starts a loopback HTTP server that records each request path and
 * answers success, and it repoints the app's host there, so every later request goes to it until
 * the test stops it. payFromWallet and payByService share the steps of ticking a method and
 * pressing pay.
 */
package com.mitara.app.struck2.payment;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.ui.AliPay2Activity;
import com.mitara.app.struck2.ui.MyOrderActivity;
import com.mitara.app.struck2.ui.PaymentActivity;
import com.mitara.app.struck2.ui.PaymentActivity2;
import com.mitara.app.struck2.ui.WxPayActivity;
import com.mitara.app.struck2.ui.YLActivity;

import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderPaymentTest {
    @Rule
    public Backend backend = new Backend();

    /** Records the payment events (170 to 172) posted while it is registered. */
    public static class PaidEvents {
        final List<Integer> types = new ArrayList<>();

        @Subscribe
        public void onEvent(BaseEvent e) {
            // The range is inclusive, so 170, 171 and 172 are kept and any other type is dropped.
            if (e.getType() >= 170 && e.getType() <= 172) {
                types.add(e.getType());
            }
        }
    }

    /**
     * A payment service that this test alone sets to paid: every call succeeds. The app's host
     * points at it from here on, and calls takes the paths it is called at.
     */
    private static HttpServer everyPaymentSucceeds(List<String> calls) throws Exception {
        // Port 0 lets the system pick a free loopback port, and a backlog of 0 asks for the system
        // default.
        HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        service.createContext("/", x -> {
            calls.add(x.getRequestURI().getPath());
            // Every path gets this same body, with success true and an empty obj, so any call the
            // app makes reads as done.
            byte[] body = "{\"success\":true,\"msg\":\"付款成功\",\"obj\":{}}".getBytes(StandardCharsets.UTF_8);
            // The length sent is the byte count of the UTF-8 body, which differs from its
            // character count because the message holds multi-byte characters.
            x.sendResponseHeaders(200, body.length);
            try (OutputStream os = x.getResponseBody()) {
                os.write(body);
            }
        });
        service.start();
        // getAddress gives the port actually bound. The recorded paths begin with /struck2/, which
        // the app adds after this host.
        StruckConfig.setUrlHost("http://127.0.0.1:" + service.getAddress().getPort() + "/");
        return service;
    }

    /**
     * Extras as the payment screen takes them: order D-900, 800.0 due, car 77, item and pay type
     * both freight.
     */
    private static Intent freight() {
        return new Intent().putExtra("orderId", "D-900").putExtra("bingoMoney", 800.0).putExtra("carId", "77")
                .putExtra("item", "运费").putExtra("payType", "运费");
    }

    @Test
    public void aThirdPartyPaymentIsRecordedAndItsScreenClosesWithoutADialog() throws Exception {
        backend.loginAs("13800000001", "hz");
        // The screen is set up before the service starts, so calls holds only what follows the
        // posted event.
        ActivityController<PaymentActivity2> pay = Robolectric.buildActivity(PaymentActivity2.class, freight()).setup();
        List<String> calls = new ArrayList<>();
        HttpServer service = everyPaymentSucceeds(calls);
        EventBus.getDefault().post(new BaseEvent(171, "D-900"));   // as AliPay2Activity posts a paid order
        Waits.until(pay.get()::isFinishing);
        pay.pause().stop().destroy();   // as the system ends a finished screen
        // Both the order-steps call and the success toast must come, even though the screen has
        // finished and been destroyed by then.
        Waits.until(() -> calls.contains("/struck2/ordersteps/doNotNeedSession_appendOrderSteps.action")
                && "支付成功!".equals(ShadowToast.getTextOfLatestToast()));
        // The pay call must reach the service before any other call, including the order steps.
        assertEquals("/struck2/subAccount/doNotNeedSession_pay5.action", calls.get(0));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();   // at most the wait dialog of the steps' call
        // Passes when no dialog was shown or when its message differs from the success text. The
        // success dialog must not appear on this path.
        assertTrue(shown == null || !"支付成功".equals(String.valueOf(shadowOf(shown).getMessage())));
        service.stop(0);
    }

    @Test
    public void aTakenOrderPaidFromItsSummaryIsConfirmed() throws Exception {
        backend.loginAs("13800000001", "hz");
        PaymentActivity summary = Robolectric.buildActivity(PaymentActivity.class, new Intent().putExtra("orderId", "D-900")
                .putExtra("price", 800.0).putExtra("carId", "77").putExtra("cezuid", "")).setup().get();   // as 立即付款 of 我的订单 opens it
        // The summary's pay button starts PaymentActivity2, which is built here from that exact
        // intent so the summary's extras carry through.
        summary.findViewById(R.id.linearLayout_r).performClick();
        PaymentActivity2 pay = Robolectric.buildActivity(PaymentActivity2.class, shadowOf(summary).getNextStartedActivity()).setup().get();
        HttpServer service = everyPaymentSucceeds(new ArrayList<>());
        payFromWallet(pay, R.id.RB_1, "支付成功!");
        // After the success toast for method RB_1, a dialog must ask the user to complete the
        // documents on the web.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "支付成功，请在网页上补全单证信息！"
                .equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        service.stop(0);
    }

    /**
     * Ticks the method, presses pay, fills the code in the popup that opens and confirms. The
     * toast is reset before confirming, so an older toast with the same text cannot satisfy the
     * wait.
     */
    private void payFromWallet(PaymentActivity2 pay, int method, String toast) throws Exception {
        ((RadioButton) pay.findViewById(method)).setChecked(true);
        pay.findViewById(R.id.linearLayout_r).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.edit_zijin)).setText("123456");
        ShadowToast.reset();
        popup.getContentView().findViewById(R.id.txt_OK).performClick();
        Waits.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * For methods that hand off to another screen, this returns the intent that the pay button
     * started. The caller builds that screen from it.
     */
    private Intent payByService(PaymentActivity2 pay, int method) {
        ((RadioButton) pay.findViewById(method)).setChecked(true);
        pay.findViewById(R.id.linearLayout_r).performClick();
        return shadowOf(pay).getNextStartedActivity();
    }

    @Test
    public void anOrderToPayAnswersUnpaidForEveryPaymentMethod() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        backend.insert("carRegisterController", "carId", "77", "userId", "2001", "carBrand", "沪A7777");
        // take returns the taken order's row. Its orderId is what the pay intent and every unpaid
        // toast must name.
        String orderId = backend.take(me, "2001", "77", "D-800", "bingoMoney", "800.0", "returnPlace", "洋山码头",
                "loadingPlaceAddr", "嘉定工厂").get("orderId");
        PaidEvents events = new PaidEvents();
        EventBus.getDefault().register(events);

        MyOrderActivity orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        orders.findViewById(R.id.proceed_order).performClick();
        // The order row's pay button exists only after the in-progress list has loaded.
        Waits.until(() -> orders.findViewById(R.id.order_diff) != null);
        orders.findViewById(R.id.order_diff).performClick();
        Intent toPay = shadowOf(orders).getNextStartedActivity();
        assertEquals(PaymentActivity2.class.getName(), toPay.getComponent().getClassName());
        assertEquals(orderId, toPay.getStringExtra("orderId"));
        assertEquals(800.0, toPay.getDoubleExtra("bingoMoney", 0), 0.001);
        assertEquals("运费", toPay.getStringExtra("item"));

        // No local service is started here. Every method must end unpaid: the wallet ones with a
        // toast naming the order, RB_3 as cancelled, RB_4 because WeChat is missing, and RB_5 with
        // the same toast as the wallet.
        PaymentActivity2 pay = Robolectric.buildActivity(PaymentActivity2.class, toPay).setup().get();
        payFromWallet(pay, R.id.RB_1, "未支付:订单" + orderId + "的付款未完成");
        payFromWallet(pay, R.id.RB_2, "未支付:订单" + orderId + "的付款未完成");

        AliPay2Activity ali = Robolectric.buildActivity(AliPay2Activity.class, payByService(pay, R.id.RB_3)).setup().get();
        Waits.until(() -> "未支付:用户取消了支付".equals(((TextView) ali.findViewById(R.id.textView_result)).getText().toString()));

        WxPayActivity wx = Robolectric.buildActivity(WxPayActivity.class, payByService(pay, R.id.RB_4)).setup().get();
        Waits.until(() -> "未支付:未安装微信,无法使用微信支付".equals(((TextView) wx.findViewById(R.id.textView_result)).getText().toString()));

        ShadowToast.reset();
        ((RadioButton) pay.findViewById(R.id.RB_5)).setChecked(true);
        pay.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(() -> ("未支付:订单" + orderId + "的付款未完成").equals(ShadowToast.getTextOfLatestToast()));

        // No paid event was posted by any method, and the payment screen stays open for another
        // try.
        assertTrue(events.types.isEmpty());
        assertTrue(!pay.isFinishing());
        EventBus.getDefault().unregister(events);
    }

    @Test
    public void unionPayGetsItsTransactionNumberAndAnswersUnpaid() throws Exception {
        backend.loginAs("13800000001", "hz");
        PaidEvents paid = new PaidEvents();
        EventBus.getDefault().register(paid);
        YLActivity pay = Robolectric.buildActivity(YLActivity.class, new Intent().putExtra("orderId", "D-300")
                .putExtra("bingoMoney", 800.5).putExtra("carId", "77").putExtra("cezuid", "9")).setup().get();
        // Waits for the dialog that reports the end of the payment, whose message must be the
        // cancelled text.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // 800.5 yuan reaches the consume row as 80050 cents, next to the order id.
        assertEquals("80050", backend.rows("consume").get(0).get("txnAmt"));
        assertEquals("D-300", backend.rows("consume").get(0).get("orderId"));
        assertTrue(paid.types.isEmpty());
        EventBus.getDefault().unregister(paid);
    }

    @Test
    public void unionPayIsAskedForTheWholeAmountInCents() throws Exception {
        backend.loginAs("13800000001", "hz");
        Robolectric.buildActivity(YLActivity.class, new Intent().putExtra("orderId", "D-301")
                .putExtra("bingoMoney", 19.99).putExtra("carId", "77").putExtra("cezuid", "9")).setup();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("用户取消了支付", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // In double arithmetic 19.99 * 100 is 1998.9999999999998, so a plain cast would give 1998.
        // The row must hold 1999.
        assertEquals("1999", backend.rows("consume").get(0).get("txnAmt"));
    }
}
