package com.mitara.app.struck2.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.HuozuXiadan2Activity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;
import com.mitara.app.struck2.ui.SelectXianluListActivity;
import com.mitara.app.struck2.ui.SelectXunjiadanListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Map;

import static com.mitara.app.struck2.order.Taps.find;
import static com.mitara.app.struck2.order.Taps.next;
import static com.mitara.app.struck2.order.Taps.pick;
import static com.mitara.app.struck2.order.Taps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order started from one of the shipper's saved enquiries or routes takes their values. */
@RunWith(RobolectricTestRunner.class)
public class OrderFromSavedTest {
    @Rule
    public Backend backend = new Backend();

    private String me;
    private HuozuXiadanActivity form;

    @Before
    public void shipperOpensTheForm() throws Exception {
        me = backend.loginAs("13900000003", "hz");
        backend.insert("addressCodeController", "addrsCode", "440301", "addrsName", "盐田码头", "codeLevel", "5");
        form = Robolectric.buildActivity(HuozuXiadanActivity.class).setup().get();
        form.findViewById(R.id.frameLayout_yewu_leixing).performClick();
        pick("码头集装箱");
        pick("出口");
        form.findViewById(R.id.frameLayout_ce_xing).performClick();
        pick("集装箱运输");
    }

    /** Opens the list behind this button, selects the first entry and brings it back to the form. */
    private void takeFirst(int button, Class<? extends Activity> list) throws Exception {
        form.findViewById(button).performClick();
        Intent asked = shadowOf(form).getNextStartedActivityForResult().intent;
        Activity screen = Robolectric.buildActivity(list, asked).setup().get();
        Waits.until(() -> find(screen.getWindow().getDecorView(), "选择") != null);
        find(screen.getWindow().getDecorView(), "选择").performClick();
        shadowOf(form).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private String text(int id) {
        return ((TextView) form.findViewById(id)).getText().toString();
    }

    /** Fills what the saved entry leaves open, submits, and answers the stored order. */
    private Map<String, String> submit() throws Exception {
        ((EditText) form.findViewById(R.id.editText_useCarNum)).setText("1");
        ((EditText) form.findViewById(R.id.editText_so)).setText("SO-1");
        form.findViewById(R.id.tb_13).performClick();
        pick("0");
        form.findViewById(R.id.linearLayout_r).performClick();
        next(form, HuozuXiadan2Activity.class);
        return backend.rows("orderInfoController").get(0);
    }

    @Test
    public void orderFromAnEnquiry() throws Exception {
        backend.insert("askPriceController", "quotationId", "XJ-01", "userId", me, "pickUpCode", "440301",
                "pickUpPlace", "盐田码头", "returnCode", "440301", "returnPlace", "盐田码头", "loadingPlace", "东莞市长安镇",
                "goodWeight", "20", "loadingTime", "4", "baoGuanModel", "false", "emptyWeight", "true");
        takeFirst(R.id.textView100, SelectXunjiadanListActivity.class);
        form.findViewById(R.id.tableRow_comingDate).performClick();
        tapIn(R.id.textView200);
        assertEquals("东莞市长安镇", text(R.id.textView_zhuanghuoquyu));
        assertEquals("是", text(R.id.txt_emptyPound));

        Map<String, String> order = submit();
        assertEquals(me, order.get("userId"));
        assertEquals("440301", order.get("pickUpCode"));
        assertEquals("440301", order.get("returnCode"));
        assertEquals("20", order.get("goodWeight"));
        assertEquals("4", order.get("loadingTime"));
        assertEquals("true", order.get("EmptyWeight"));
    }

    @Test
    public void orderFromASavedRoute() throws Exception {
        backend.insert("routeInfoController", "name", "长安-盐田", "userId", me, "returnBerth", "440301",
                "comingDate", "2015-12-15 10:30", "loadTime", "5", "highSpeed", "1", "baoGuanMode", "1",
                "loadContact", "王五", "loadContactMobile1", "13700000000");
        takeFirst(R.id.textView200, SelectXianluListActivity.class);
        Waits.until(() -> "盐田码头".equals(text(R.id.editText_returnPlace)));
        assertEquals("去程", text(R.id.txt_highSpeed));
        assertEquals("清关", text(R.id.txt_baoGuanModel));
        form.findViewById(R.id.textView_zhuanghuoquyu).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, 521,
                new Intent().putExtra("address", "长安镇").putExtra("code", "44190001"));
        ((EditText) form.findViewById(R.id.editText_goodWeight)).setText("15");

        Map<String, String> order = submit();
        assertEquals("440301", order.get("returnCode"));
        assertEquals("5", order.get("loadingTime"));
        assertEquals("1", order.get("highSpeed"));
        assertEquals("王五", order.get("loadingContactMan"));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2015-12-15 10:30").getTime(),
                Long.parseLong(order.get("arriveTime")));
    }
}
