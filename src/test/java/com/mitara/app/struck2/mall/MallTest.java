/*
 * Follows one purchase through the points mall, building each screen by hand from the intent the
 * previous screen started. next() takes the next intent started by the given activity, asserts its
 * target class and sets up that activity with the intent. Goods come from rows the Backend rule
 * already holds; the test adds a credit balance and an address for the logged-in user, then checks
 * the cart and alipay rows the screens write back. The local text() joins the text of each visible
 * TextView under a view, each followed by '|'.
 */
package com.mitara.app.struck2.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.AliPay2Activity;
import com.mitara.app.struck2.ui.HMallActivity;
import com.mitara.app.struck2.ui.HMallAddressActivity;
import com.mitara.app.struck2.ui.HMallCartActivity;
import com.mitara.app.struck2.ui.HMallDetailsActivity;
import com.mitara.app.struck2.ui.HMallOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points mall: browse the stand-in's goods, open one, put it in the cart, pick the address, pay for the order. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    @Rule
    public Backend backend = new Backend();

    /** All text a person sees under the view. */
    private static String text(View v) {
        // Unlike HomeScreens.text, it keeps non-breaking spaces as they are; a hidden ViewGroup
        // still drops its whole subtree.
        StringBuilder sb = new StringBuilder();
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v.getVisibility() == View.VISIBLE && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each call pairs with one click;
        // a click that started nothing leaves started null and the next line throws.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void buysGoodsFromTheMall() throws Exception {
        String me = backend.loginAs("13800000001", "hz");
        // The first goods row's id is read before buying, so the cart row's goodsId can be
        // compared with it.
        String tyre = backend.rows("goodsTradeController").get(0).get("id");   // the mall's goods, as the stand-in holds them
        backend.insert("calculateBalanceController", "userId", me, "credit", "500");
        backend.insert("shopAddressController", "userId", me, "address", "深圳市盐田区北山道8号");

        HMallActivity mall = Robolectric.buildActivity(HMallActivity.class).setup().get();
        RecyclerView goods = (RecyclerView) mall.findViewById(R.id.recyclerview);
        // Three cells and the balance line reflect the goods rows and the 500 credit; the regex
        // spans the whole cell text: name, any text, ￥800, then the add button's text, each ending
        // in '|'.
        Waits.until(() -> goods.getChildCount() == 3 && text(mall.getWindow().getDecorView()).contains("我的积分 500"));
        assertTrue(text(goods.getChildAt(0)).matches("汽车轮胎\\|.*￥800\\|加入购物车\\|"));

        goods.getChildAt(0).performClick();
        HMallDetailsActivity details = next(mall, HMallDetailsActivity.class);
        // The details screen opened from the list keeps its cart badge INVISIBLE.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.textView_cart).getVisibility());

        // The item is added from the list on the mall screen, not from details; the badge must
        // show 1 and one cart row must hold nums 1.
        goods.getChildAt(0).findViewById(R.id.textView_add).performClick();
        TextView badge = (TextView) mall.findViewById(R.id.textView_cart);
        Waits.until(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));
        Map<String, String> line = backend.rows("cartController").get(0);
        assertEquals(me, line.get("userId"));
        assertEquals(tyre, line.get("goodsId"));
        assertEquals("1", line.get("nums"));

        mall.findViewById(R.id.linearLayout_r).performClick();
        HMallCartActivity cart = next(mall, HMallCartActivity.class);
        Waits.until(() -> text(cart.getWindow().getDecorView()).contains("汽车轮胎|￥800|-|1|+|"));
        // One item at 800 gives a summary of one item and 800.0 shown on both sides of the slash.
        assertTrue(text(cart.getWindow().getDecorView()).contains("共1件商品|￥800.0/800.0积份|"));

        cart.findViewById(R.id.textView_buy).performClick();
        HMallOrderActivity order = next(cart, HMallOrderActivity.class);
        // The address screen's buy button starts a new HMallOrderActivity, which is reassigned to
        // order.
        order.findViewById(R.id.relativeLayout_address).performClick();
        HMallAddressActivity address = next(order, HMallAddressActivity.class);
        Waits.until(() -> text(address.getWindow().getDecorView()).contains("深圳市盐田区北山道8号"));
        address.findViewById(R.id.textView_buy).performClick();
        order = next(address, HMallOrderActivity.class);

        // With radioButton3 selected, the payment screen's result must start with the not-paid
        // prefix, and the alipay row must carry the user and bingoMoney 0.01 rather than the 800
        // total.
        order.findViewById(R.id.radioButton3).performClick();
        order.findViewById(R.id.textView_buy).performClick();
        AliPay2Activity pay = next(order, AliPay2Activity.class);
        Waits.until(() -> ((TextView) pay.findViewById(R.id.textView_result)).getText().toString().startsWith("未支付:"));
        Map<String, String> payment = backend.rows("alipayController").get(0);
        assertEquals(me, payment.get("userId"));
        assertEquals("0.01", payment.get("bingoMoney"));
    }
}
