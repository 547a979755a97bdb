/*
 * Drives the wallet's card screen through its UI on Robolectric. Each test logs a user in through
 * the Backend rule, gives that user a registered car, and opens the wallet through MePage. It then
 * taps into a bind form, picks entries from popup lists, types the fields, and checks what the
 * cards screen lists once the success screen has been passed. Binding a bank card and then a fuel
 * card happens on one cards screen instance, so the fuel card's row is checked against what the
 * bank binding left there. Steps whose views fill asynchronously are polled with Waits.until.
 */
package com.mitara.app.struck2.wallet;

import android.view.View;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.BindBankCardActivity;
import com.mitara.app.struck2.ui.BindBankCardAllActivity;
import com.mitara.app.struck2.ui.BindBankCardJiayouActivity;
import com.mitara.app.struck2.ui.BoundSucceedActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mitara.app.struck2.wallet.MePage.tap;
import static com.mitara.app.struck2.wallet.MePage.text;
import static com.mitara.app.struck2.wallet.MePage.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 卡片管理 in the wallet: binding a bank card and a fuel card, and seeing them listed. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own Backend rule
     * instance.
     */
    @Rule
    public Backend backend = new Backend();

    /** Taps the row showing this text in the popup on top, once its list has loaded. */
    private static void pick(String text) throws Exception {
        // Only the popup that is newest at call time is read, so pick must come right after the
        // click that opens its list.
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Waits.until(() -> {
            // Each poll measures the popup at an exact width of 1080 and a height of at most 1920,
            // then lays it out. An adapter-backed list creates its row views only during layout,
            // so without this the rows would never become findable.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            return MePage.find(root, text) != null;
        });
        // tap searches again and climbs to the nearest ancestor with a click listener, so a row
        // whose label has no listener still gets the click.
        tap(root, text);
    }

    /** Binds the fuel card of the car 粤B12345 from the cards screen, which then lists it. */
    private static void bindFuelCard(BindBankCardAllActivity cards) throws Exception {
        // ll_jyk_no is the entry shown while no fuel card is listed. MePage.next asserts that the
        // started screen has the fuel form's class and builds it.
        cards.findViewById(R.id.ll_jyk_no).performClick();
        BindBankCardJiayouActivity fuel = MePage.next(cards, BindBankCardJiayouActivity.class);
        fuel.findViewById(R.id.linearLayout_select_bank).performClick();
        // Each pick follows the click that opens its popup. The plate has to match the car row the
        // test inserted, or no row with this text appears.
        pick("粤B12345");
        fuel.findViewById(R.id.editText_bank_zh).performClick();
        pick("中石化盐田港加油站");
        fuel.findViewById(R.id.editText_name).performClick();
        pick("中国石化深圳石油分公司");
        type(fuel, R.id.editText_bankcard, "9000123456789");
        // The 20 typed here is what the cards screen later shows as textView_percentage2.
        type(fuel, R.id.editText_shoukuan, "20");
        fuel.findViewById(R.id.button_bind_bankcard).performClick();
        // The success screen is only built here; the cards screen's own refresh is what the next
        // line waits for.
        MePage.next(fuel, BoundSucceedActivity.class);
        // ll_jyk turning visible is the sign that the cards screen has reloaded and now lists a
        // fuel card.
        Waits.until(() -> cards.findViewById(R.id.ll_jyk).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bankCardAndFuelCardAreBoundAndListed() throws Exception {
        String me = backend.loginAs("13900000021", "hz");
        // This car row is what the fuel form's plate popup lists; without it pick("粤B12345") would
        // never find its row.
        backend.insert("carRegisterController", "userId", me, "carBrand", "粤B12345");
        MyWalletActivity wallet = MePage.wallet();
        tap(wallet, "卡片管理");
        BindBankCardAllActivity cards = MePage.next(wallet, BindBankCardAllActivity.class);
        // ll_yhk_no is the entry used while no bank card is bound.
        cards.findViewById(R.id.ll_yhk_no).performClick();
        BindBankCardActivity bank = MePage.next(cards, BindBankCardActivity.class);
        bank.findViewById(R.id.linearLayout_select_bank).performClick();
        pick("招商银行");
        type(bank, R.id.editText_bank_zh, "深圳分行");
        type(bank, R.id.editText_name, "张三丰");
        type(bank, R.id.editText_bankcard, "6225880012345678");
        type(bank, R.id.editText_shoukuan, "80");
        bank.findViewById(R.id.button_bind_bankcard).performClick();
        BoundSucceedActivity bound = MePage.next(bank, BoundSucceedActivity.class);
        // The summary joins bank name and branch, then a space and the last four digits:
        // 6225880012345678 gives 尾号5678.
        assertEquals("招商银行深圳分行 尾号5678", text(bound, R.id.editText_bank_zh));
        Words.tap(bound.getWindow().getDecorView(), "返回");
        // Tapping 返回 finishes the success screen, and the cards screen refreshes after that.
        assertTrue(bound.isFinishing());
        // Both conditions are needed, because the bank row can turn visible before its name text
        // is filled.
        Waits.until(() -> cards.findViewById(R.id.ll_yhk).getVisibility() == View.VISIBLE
                && "招商银行".equals(text(cards, R.id.textView_yhk_yhmz)));
        // The masked account keeps the last four digits; after a CRLF, the holder's name shows as
        // two asterisks and its last character.
        assertEquals("**** **** **** 5678\r\n**丰", text(cards, R.id.textView_yhk_zh));
        assertEquals("80%", text(cards, R.id.textView_percentage1));
        assertEquals("20%", text(cards, R.id.textView_percentage2));   // the rest goes to the fuel card

        // The fuel card is bound from the same cards screen instance that already lists the bank
        // card.
        bindFuelCard(cards);
        assertEquals("中国石化深圳石油分公司", text(cards, R.id.youka_name));
        // 9000123456789 keeps 6789. The name after the CRLF matches the bank card's holder, not
        // the company picked in the fuel form.
        assertEquals("**** **** **** 6789\r\n**丰", text(cards, R.id.acount_jia));
        // After the fuel card is saved with its own 20, the fuel share still reads 20%.
        assertEquals("20%", text(cards, R.id.textView_percentage2));
    }

    @Test
    public void aFuelCardIsBoundBeforeAnyBankCard() throws Exception {
        String me = backend.loginAs("13900000022", "hz");
        backend.insert("carRegisterController", "userId", me, "carBrand", "粤B12345");
        MyWalletActivity wallet = MePage.wallet();
        tap(wallet, "卡片管理");
        BindBankCardAllActivity cards = MePage.next(wallet, BindBankCardAllActivity.class);
        bindFuelCard(cards);
        // With no bank card bound, nothing follows the CRLF in the fuel card's line.
        assertEquals("**** **** **** 6789\r\n", text(cards, R.id.acount_jia));
        // The bank entry stays on its unbound view after a fuel card alone is bound.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_yhk_no).getVisibility());
    }
}
