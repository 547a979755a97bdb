/*
 * Exercises the wallet screen and the screens it opens: the fund and credit balances, withdrawing
 * to the bound card, the deposit top-up, and offline repayment. walletWithCard seeds fund balances
 * and bound-card details, then opens the wallet and waits for the drawable balance. cashForm opens
 * the withdrawal form and waits until it shows the bank's name. The tests check visible text,
 * toasts, dialogs and the backend rows each action writes.
 */
package com.mitara.app.struck2.wallet;

import android.app.AlertDialog;
import android.widget.PopupWindow;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.AliPay2Activity;
import com.mitara.app.struck2.ui.CashMoneyActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;
import com.mitara.app.struck2.ui.RechargeActivity;
import com.mitara.app.struck2.ui.XianXiaHuankuanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Map;

import static com.mitara.app.struck2.wallet.MePage.tap;
import static com.mitara.app.struck2.wallet.MePage.text;
import static com.mitara.app.struck2.wallet.MePage.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet, opened from the shipper's "me" page: its balances, withdrawing, the deposit and offline repayment. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * JUnit builds a new test object for each test method, so each test gets its own Backend rule
     * instance.
     */
    @Rule
    public Backend backend = new Backend();

    /** A shipper with 1500 to draw and her bank card bound; her wallet, loaded. */
    private MyWalletActivity walletWithCard(String phone) throws Exception {
        String me = backend.loginAs(phone, "hz");
        // The drawable 1500 is what the first balance field shows and what the withdrawal limit is
        // checked against.
        backend.insert("fUserFundController", "userId", me, "drawbalance", "1500", "balance", "300",
                "usablebalance", "200", "infofee", "0.1");
        backend.insert("bindingInfos", "id", me, "kaiHuBank1", "6", "kaiHuSubBank1", "深圳分行",   // 6: 招商银行, as the stand-in holds the banks
                "kaiHuName1", "测试" + phone, "bankAccount1", "6225880012345678", "kaiHuName2", "中石化福田站");
        MyWalletActivity wallet = MePage.wallet();
        // The wallet loads its balances asynchronously; this field showing 1500 is the sign that
        // loading has finished.
        Waits.until(() -> "1500".equals(text(wallet, R.id.textView_drawbalance)));
        return wallet;
    }

    private CashMoneyActivity cashForm(MyWalletActivity wallet) throws Exception {
        tap(wallet, "提现");
        CashMoneyActivity cash = MePage.next(wallet, CashMoneyActivity.class);
        // The bank name is filled from the binding row's bank id, so waiting on it means the bound
        // card has loaded.
        Waits.until(() -> "招商银行".equals(text(cash, R.id.bank_name)));
        return cash;
    }

    @Test
    public void walletShowsTheFundAndCreditBalancesTheStandInHolds() throws Exception {
        String me = backend.loginAs("13900000011", "hz");
        backend.insert("fUserFundController", "userId", me, "drawbalance", "1500", "balance", "300",
                "usablebalance", "200", "infofee", "0.1");
        backend.insert("fUserCreditController", "userId", me, "credit", "5000", "usableCredit", "4000",
                "freezeCredit", "1000");
        MyWalletActivity wallet = MePage.wallet();
        Waits.until(() -> "1500".equals(text(wallet, R.id.textView_drawbalance)));
        // textView_balance shows the balance of 300, while textView_freezebalance shows the
        // usablebalance of 200.
        assertEquals("300", text(wallet, R.id.textView_balance));
        assertEquals("200", text(wallet, R.id.textView_freezebalance));

        wallet.findViewById(R.id.textView_xyzh).performClick();
        // On the credit tab, the same three views show credit, usable credit and frozen credit.
        // The first gets a ￥ sign, and all three get two decimals. Waiting on the first view
        // confirms that the tab has switched.
        Waits.until(() -> "￥5000.00".equals(text(wallet, R.id.textView_drawbalance)));
        assertEquals("4000.00", text(wallet, R.id.textView_balance));
        assertEquals("1000.00", text(wallet, R.id.textView_freezebalance));
    }

    @Test
    public void withdrawalToTheBoundCardIsTakenFromTheDrawableBalance() throws Exception {
        MyWalletActivity wallet = walletWithCard("13900000012");
        CashMoneyActivity cash = cashForm(wallet);
        // The 16-digit account keeps its first four and last four digits, with eight asterisks
        // between them.
        assertEquals("6225********5678", text(cash, R.id.account));
        assertEquals("测试13900000012", text(cash, R.id.account_name));
        type(cash, R.id.cash_m, "500");
        cash.findViewById(R.id.text_sure).performClick();
        Waits.until(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

        // The first takeNow row is the request the form sent, holding the amount and the bound
        // card's details.
        Map<String, String> asked = backend.rows("takeNow").get(0);
        assertEquals("500", asked.get("amount"));
        assertEquals("6225880012345678", asked.get("bankaccountIn"));
        assertEquals("6", asked.get("accountbankidIn"));
        // After the request, the drawable balance shows 1500 − 500 as "1000.0", a number format
        // unlike the "1500" shown at load.
        Waits.until(() -> "1000.0".equals(text(wallet, R.id.textView_drawbalance)));
    }

    @Test
    public void withdrawalIsRefusedWithoutAnAmountAboveTheBalanceOrInAnotherName() throws Exception {
        CashMoneyActivity cash = cashForm(walletWithCard("13900000013"));
        // An empty amount is refused first, with the greater-than-zero toast.
        cash.findViewById(R.id.text_sure).performClick();
        assertEquals("取现金额必须大于0", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.cash_m, "2000");
        cash.findViewById(R.id.text_sure).performClick();
        // 2000 exceeds the drawable 1500, and the toast names that limit.
        assertEquals("取现金额必须小于1500", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.cash_m, "500");
        // The typed holder name differs from the bound one. The mismatch toast comes after a round
        // trip, hence the wait below.
        type(cash, R.id.account_name, "李四");
        cash.findViewById(R.id.text_sure).performClick();
        Waits.until(() -> "银行帐号和户名不匹配!".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three refused attempts writes a takeNow row.
        assertTrue(backend.rows("takeNow").isEmpty());
    }

    @Test
    public void depositTopUpAsksForAnAmountThenGoesToThePayment() throws Exception {
        MyWalletActivity wallet = walletWithCard("13900000014");
        tap(wallet, "充值");
        RechargeActivity recharge = MePage.next(wallet, RechargeActivity.class);
        assertEquals("保证金充值", text(recharge, R.id.textView_des));
        // The recharge button opens an amount popup, where textView100 confirms.
        recharge.findViewById(R.id.button_recharge).performClick();
        PopupWindow pay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pay.getContentView().findViewById(R.id.textView100).performClick();
        // Confirming with no amount shows this toast and starts no payment.
        assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) pay.getContentView().findViewById(R.id.editText_je)).setText("200");
        pay.getContentView().findViewById(R.id.textView100).performClick();
        AliPay2Activity alipay = MePage.next(recharge, AliPay2Activity.class);
        // The payment screen gets the description and amount joined by a colon, and the amount
        // again as the double 200.
        assertEquals("保证金充值:200", alipay.getIntent().getStringExtra("des"));
        assertEquals(200d, alipay.getIntent().getDoubleExtra("bingoMoney", 0), 0);
    }

    @Test
    public void offlineRepaymentIsRecordedForTheFinanceCheck() throws Exception {
        MyWalletActivity wallet = walletWithCard("13900000015");
        // The credit tab must be shown for 线下还款 to be found.
        wallet.findViewById(R.id.textView_xyzh).performClick();
        tap(wallet, "线下还款");
        XianXiaHuankuanActivity form = MePage.next(wallet, XianXiaHuankuanActivity.class);
        type(form, R.id.editText_platAccount, "13900000015");
        type(form, R.id.editText_applyName, "示例物流公司");
        type(form, R.id.editText_payMoney, "800");
        type(form, R.id.editText_returnBank, "招商银行深圳分行");
        type(form, R.id.editText_returnAccount, "示例物流公司");
        type(form, R.id.editText_mobile, "13900000015");
        type(form, R.id.editText_email, "pay@example.com");
        form.findViewById(R.id.button_ok).performClick();
        // Every field except the pay time is filled, so the pay-time check is the one that fires.
        assertEquals("请填写还款时间!", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.linearLayout_payTime).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // textView200 confirms the date picker with its initial selection.
        picker.getContentView().findViewById(R.id.textView200).performClick();
        String payTime = Calendar.getInstance().get(Calendar.YEAR) + "-12-15";   // the year wheel starts this year
        assertEquals(payTime, text(form, R.id.textView_payTime));
        form.findViewById(R.id.button_ok).performClick();
        // Success is reported through an alert dialog, not a toast, so the test waits until one
        // exists.
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("还款信息已经提交,等待财务对账,请不要重复提交!", shadowOf(done).getMessage().toString());

        // The first creditPaid row is the recorded repayment. Its payTime is the date string shown
        // on the form.
        Map<String, String> paid = backend.rows("creditPaid").get(0);
        assertEquals("800", paid.get("payMoney"));
        assertEquals(payTime, paid.get("payTime"));
        // The repayment is keyed to the logged-in user, the first userController row.
        assertEquals(backend.rows("userController").get(0).get("id"), paid.get("applyUserId"));
    }
}
