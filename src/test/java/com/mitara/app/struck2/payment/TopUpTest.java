/*
 * Tests topping up the deposit from the wallet. The wallet's first menu item opens the recharge
 * screen, and chooseService types 100 into the amount popup, taps a service and returns the intent
 * that service started. Alipay must end as cancelled after its request row records the amount,
 * body and action. WeChat must end as not installed after recording its fee in cents. The recharge
 * screen stays open throughout.
 */
package com.mitara.app.struck2.payment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.AliPay2Activity;
import com.mitara.app.struck2.ui.MyWalletActivity;
import com.mitara.app.struck2.ui.RechargeActivity;
import com.mitara.app.struck2.ui.WxPayActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopUpTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Opens the amount popup, types 100 and taps the given service view. It returns the started
     * intent so the caller can build that service's screen.
     */
    private Intent chooseService(RechargeActivity recharge, int service) {
        recharge.findViewById(R.id.button_recharge).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.editText_je)).setText("100");
        popup.getContentView().findViewById(service).performClick();
        return shadowOf(recharge).getNextStartedActivity();
    }

    /**
     * Reads the result line that both service screens show.
     */
    private static String result(android.app.Activity a) {
        return ((TextView) a.findViewById(R.id.textView_result)).getText().toString();
    }

    @Test
    public void aDepositTopUpFromTheWalletStaysUnpaid() throws Exception {
        backend.loginAs("13800000001", "hz");
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class,
                new Intent().putExtra("roleId", "hz")).setup().get();
        RecyclerView menu = (RecyclerView) wallet.findViewById(R.id.recyclerview);
        menu.getChildAt(0).performClick();
        Intent toRecharge = shadowOf(wallet).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), toRecharge.getComponent().getClassName());
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, toRecharge).setup().get();

        AliPay2Activity ali = Robolectric.buildActivity(AliPay2Activity.class,
                chooseService(recharge, R.id.textView100)).setup().get();
        Waits.until(() -> "未支付:用户取消了支付".equals(result(ali)));
        Map<String, String> asked = backend.rows("alipayController").get(0);
        // The typed 100 is stored as 100.0 for Alipay, with a body naming a deposit top-up of 100
        // and action 100.
        assertEquals("100.0", asked.get("bingoMoney"));
        assertEquals("保证金充值:100", asked.get("body"));
        assertEquals("100", asked.get("action"));

        WxPayActivity wx = Robolectric.buildActivity(WxPayActivity.class,
                chooseService(recharge, R.id.textView200)).setup().get();
        Waits.until(() -> "未支付:未安装微信,无法使用微信支付".equals(result(wx)));
        // The view tapped is textView200, yet the fee follows the typed amount: 100 yuan times 100
        // is 10000 cents.
        assertEquals("10000", backend.rows("wxPayController").get(0).get("totalFee"));
        assertFalse(recharge.isFinishing());
    }
}
