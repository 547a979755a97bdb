/*
 * Checks the shipper's bills end to end. Fund-stream rows and a business-bill row are stored
 * directly, then the wallet's bill screen, the detail screens, the date filter and the spreadsheet
 * exports are checked against them. me holds the logged-in user id set by fundStream or the
 * settlement test, and businessBill reads it, so one of those must run first. day builds times
 * relative to today, so the calendar test lands in the current or previous month whatever the run
 * date. Exports are read back with jxl from the Struck folder under StruckUtils.getSDPath().
 */
package com.mitara.app.struck2.wallet;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.BillDetailActivity;
import com.mitara.app.struck2.ui.BusinessBillActivity;
import com.mitara.app.struck2.ui.FundDetailActivity;
import com.mitara.app.struck2.ui.MyBillActivity;
import com.mitara.app.struck2.ui.MyBillListActivity;
import com.mitara.app.struck2.ui.MyBillSelectDateActivity;
import com.mitara.app.struck2.ui.MyWalletActivity;
import com.mitara.app.struck2.util.StruckUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;

import static com.mitara.app.struck2.wallet.MePage.find;
import static com.mitara.app.struck2.wallet.MePage.tap;
import static com.mitara.app.struck2.wallet.MePage.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bills: listed by type from the wallet, their details, filtered by dates on the calendar, exported. */
@RunWith(RobolectricTestRunner.class)
public class BillsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Null until fundStream or the settlement test logs in, and businessBill stores whatever it
     * holds as the bill's user.
     */
    private String me;

    /** Epoch milliseconds of this day of the month `monthsBack` months ago, 10:00. */
    private static String day(int monthsBack, int day) {
        // Example: run on March 31 with monthsBack 1 and day 5, add clamps to February 28 and set
        // then gives February 5 at 10:00. Seconds and milliseconds keep the current clock's
        // values.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -monthsBack);
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        return String.valueOf(c.getTimeInMillis());
    }

    /** A top-up and a withdrawal on the shipper's fund stream, both of this month. */
    private void fundStream(String phone) throws Exception {
        me = backend.loginAs(phone, "hz");
        // Both rows share the current time, so both fall in this month and are listed before any
        // filter.
        String now = String.valueOf(System.currentTimeMillis());
        // The two rows differ in payerAccountType and amount, and the export test expects the 200
        // row as a top-up and the 500 row as a withdrawal.
        backend.insert("fundStreamController", "userId", me, "pkId", "F1", "item", "3", "streamTypeId", "3",
                "payerAccountType", "6", "amount", "200", "occurtime", now, "transactionOpposing", "微信",
                "bankstream", "WX0001");
        backend.insert("fundStreamController", "userId", me, "pkId", "F2", "item", "3", "streamTypeId", "3",
                "payerAccountType", "3", "amount", "500", "occurtime", now, "transactionOpposing", "招商银行",
                "bankstream", "CMB0002");
    }

    private void businessBill() {
        // baseMovePrice 1200, not total 1300, is the amount that the lists, detail and export are
        // checked for. a19a10 30 is expected as the weighing fee line.
        backend.insert("billController", "userId", me, "orderId", "DD20170009", "carId", "1201", "arriveTime",
                String.valueOf(System.currentTimeMillis()), "loadingPlace", "盐田港", "returnPlace", "蛇口",
                "realName", "张师傅", "carBrand", "粤B12345", "soNum", "SO778", "containerNo", "CBHU1234567",
                "sealNo", "S001", "containerType", "40HQ", "baseMovePrice", "1200", "a18", "50", "a19a10", "30",
                "otherFee", "20", "total", "1300", "remarks", "", "actualMoney", "1300", "finishstatus", "1");
    }

    private static int rows(Activity a) {
        // Counts the adapter's items rather than child views, so rows not yet laid out still
        // count.
        return ((android.support.v7.widget.RecyclerView) a.findViewById(R.id.recyclerview)).getAdapter().getItemCount();
    }

    private MyBillActivity billsFromTheWallet() throws Exception {
        MyWalletActivity wallet = MePage.wallet();
        wallet.findViewById(R.id.linearLayout_r).performClick();
        return MePage.next(wallet, MyBillActivity.class);
    }

    @Test
    public void walletListsTheFundBillsThenTheBusinessBills() throws Exception {
        fundStream("13900000041");
        businessBill();
        MyBillActivity bills = billsFromTheWallet();
        // Fund bills are listed first, and the wait uses the second row's counterparty text as the
        // sign that the list has loaded.
        Waits.until(() -> find(bills.getWindow().getDecorView(), "招商银行") != null);
        assertTrue(find(bills.getWindow().getDecorView(), "微信") != null);
        // The 500 row is shown with a sign and two decimals.
        assertTrue(find(bills.getWindow().getDecorView(), "+ 500.00") != null);

        // Switching to the business tab replaces the fund rows, so exactly one business row is
        // expected.
        bills.findViewById(R.id.textView_xyzh).performClick();
        // The business bill's title is built from returnPlace first, then loadingPlace.
        Waits.until(() -> find(bills.getWindow().getDecorView(), "下单:蛇口-盐田港") != null);
        assertEquals(1, rows(bills));
        assertTrue(find(bills.getWindow().getDecorView(), "1200") != null);
    }

    @Test
    public void aBusinessBillOpensItsDetailAndAFundBillItsFundDetail() throws Exception {
        fundStream("13900000042");
        businessBill();
        MyBillActivity bills = billsFromTheWallet();
        tap(bills, "微信");
        FundDetailActivity fund = MePage.next(bills, FundDetailActivity.class);
        assertEquals("充值成功", text(fund, R.id.title_text));
        // The 200 top-up shows with a sign and a single decimal here, unlike the list's two
        // decimals.
        assertEquals("+200.0", text(fund, R.id.money_text));
        assertEquals("WX0001", text(fund, R.id.fund_number));

        bills.findViewById(R.id.textView_xyzh).performClick();
        tap(bills, "下单:蛇口-盐田港");
        BillDetailActivity detail = MePage.next(bills, BillDetailActivity.class);
        assertEquals("下单交易成功", text(detail, R.id.title_text));
        Waits.until(() -> "DD20170009".equals(text(detail, R.id.oeder_text)));
        // The detail shows baseMovePrice 1200 as negative, not the total 1300.
        assertEquals("-1200.0", text(detail, R.id.money_text));
        assertEquals("CBHU1234567", text(detail, R.id.gui_text));
        // The 30 stored under a19a10 appears with two decimals in the fee breakdown.
        assertTrue(text(detail, R.id.detail_text).contains("过磅费:30.00"));
    }

    @Test
    public void aSettlementBillOpensTheSettlementDetail() throws Exception {
        me = backend.loginAs("13900000045", "hz");
        // Unlike fundStream's rows, this one has item and payerAccountType "1", and it is expected
        // to open the fund detail with the settlement title.
        backend.insert("fundStreamController", "userId", me, "pkId", "F5", "item", "1", "streamTypeId", "3",
                "payerAccountType", "1", "amount", "300", "occurtime", String.valueOf(System.currentTimeMillis()),
                "transactionOpposing", "结算账户", "bankstream", "JS0005");
        MyBillActivity bills = billsFromTheWallet();
        tap(bills, "结算账户");
        assertEquals("结算划出成功", text(MePage.next(bills, FundDetailActivity.class), R.id.title_text));
    }

    /** Picks this day in the calendar popup that tapping the field opens, the month shown stepped back first. */
    private static void pickDay(Activity dates, int field, int monthsBack, String day) throws Exception {
        dates.findViewById(field).performClick();
        // The calendar opens as a popup window, reached through the application's latest popup
        // rather than the activity's views.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Each tap steps the shown month back by one, so monthsBack 1 shows last month.
        for (int i = 0; i < monthsBack; i++) {
            popup.findViewById(R.id.popupwindow_calendar_last_month).performClick();
        }
        // The day is found and tapped by its text in the popup.
        tap(popup, day);
        popup.findViewById(R.id.popupwindow_calendar_bt_enter).performClick();
    }

    @Test
    public void billsAreFilteredByTheDatesPickedOnTheCalendar() throws Exception {
        fundStream("13900000043");
        // F3 and F4 fall on the 5th and 20th of last month, outside the current-month listing.
        backend.insert("fundStreamController", "userId", me, "pkId", "F3", "item", "3", "streamTypeId", "3",
                "payerAccountType", "2", "amount", "70", "occurtime", day(1, 5), "transactionOpposing", "还款甲");
        backend.insert("fundStreamController", "userId", me, "pkId", "F4", "item", "3", "streamTypeId", "3",
                "payerAccountType", "2", "amount", "90", "occurtime", day(1, 20), "transactionOpposing", "还款乙");
        MyBillListActivity list = Robolectric.buildActivity(MyBillListActivity.class,
                new android.content.Intent().putExtra("roleId", "hz")).setup().get();
        // At first only this month's two rows, from fundStream, are listed.
        Waits.until(() -> rows(list) == 2);

        list.findViewById(R.id.shaixuan).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        MyBillSelectDateActivity dates = Robolectric.buildActivity(MyBillSelectDateActivity.class, asked.intent).setup().get();
        dates.findViewById(R.id.select_sure).performClick();
        // Confirming with no dates is refused, asking for a start date.
        assertEquals("请选择开始日期", ShadowToast.getTextOfLatestToast());
        pickDay(dates, R.id.start_date, 1, "10");
        // The test expects the calendar to stay on the month last shown, so with monthsBack 0 the
        // end date is the 1st of last month. That is before the start date, the 10th, and is
        // refused.
        pickDay(dates, R.id.end_date, 0, "1");
        dates.findViewById(R.id.select_sure).performClick();
        assertEquals("结束日期不能小于开始日期!", ShadowToast.getTextOfLatestToast());
        // The range becomes the 1st to the 10th of last month, which takes in F3 on the 5th and
        // leaves out F4 on the 20th.
        pickDay(dates, R.id.start_date, 0, "1");
        pickDay(dates, R.id.end_date, 0, "10");
        dates.findViewById(R.id.select_sure).performClick();
        assertTrue(dates.isFinishing());

        // The two activities were built separately, so the date screen's result code and intent
        // are handed to the list explicitly.
        shadowOf(list).receiveResult(asked.intent, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
        Waits.until(() -> rows(list) == 1);
        assertTrue(find(list.getWindow().getDecorView(), "还款一还款甲") != null);
        assertNull(find(list.getWindow().getDecorView(), "还款一还款乙"));
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // Calendar.MONTH counts from zero, so 1 is added: a run in March expects the label for
        // month 2.
        assertEquals((last.get(Calendar.MONTH) + 1) + "月", text(list, R.id.bill_time));
    }

    @Test
    public void exportedFilesHoldTheListedBills() throws Exception {
        fundStream("13900000044");
        businessBill();
        MyBillListActivity list = Robolectric.buildActivity(MyBillListActivity.class,
                new android.content.Intent().putExtra("roleId", "hz")).setup().get();
        Waits.until(() -> rows(list) == 2);
        list.findViewById(R.id.textView_r).performClick();
        assertEquals("保存成功,请在手机存储目录Struck文件夹下查看", ShadowToast.getTextOfLatestToast());
        Sheet sheet = Workbook.getWorkbook(new File(StruckUtils.getSDPath() + "/Struck/bill.xls")).getSheet(0);
        assertEquals("资金账单表", sheet.getName());
        // jxl's getCell takes column then row, both from zero. The header is on row 4 and the two
        // fund bills on rows 5 and 6, seven rows in all.
        assertEquals(4, sheet.getMergedCells().length);
        assertEquals("类型", sheet.getCell(3, 4).getContents());
        assertEquals(7, sheet.getRows());
        // Row 5 is the 200 top-up and row 6 the 500 withdrawal, the order fundStream inserted
        // them.
        assertEquals("充值", sheet.getCell(3, 5).getContents());
        assertEquals("微信", sheet.getCell(4, 5).getContents());
        assertEquals("200", sheet.getCell(5, 5).getContents());
        assertEquals("提现", sheet.getCell(3, 6).getContents());
        assertEquals("500", sheet.getCell(5, 6).getContents());

        BusinessBillActivity business = Robolectric.buildActivity(BusinessBillActivity.class,
                new android.content.Intent().putExtra("roleId", "hz")).setup().get();
        Waits.until(() -> rows(business) == 1);
        assertEquals("-1200.0", ((TextView) business.findViewById(R.id.bill_money)).getText().toString());
        android.os.SystemClock.sleep(1000);
        business.findViewById(R.id.textView_r).performClick();
        Sheet orders = Workbook.getWorkbook(new File(StruckUtils.getSDPath() + "/Struck/business_bill.xls")).getSheet(0);
        // The single business bill sits on row 5, after the header rows, for six rows in all.
        assertEquals(6, orders.getRows());
        assertEquals("张师傅", orders.getCell(2, 5).getContents());
        assertEquals("CBHU1234567", orders.getCell(4, 5).getContents());
        assertEquals("DD20170009", orders.getCell(8, 5).getContents());
        // Column 11 holds baseMovePrice, 1200, not the total 1300.
        assertEquals("1200", orders.getCell(11, 5).getContents());
    }
}
