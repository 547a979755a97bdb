package com.mitara.app.struck2.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.HuoISayActivity;
import com.mitara.app.struck2.ui.HuozuXiadan2Activity;
import com.mitara.app.struck2.ui.HuozuXiadanActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static com.mitara.app.struck2.order.Taps.next;
import static com.mitara.app.struck2.order.Taps.pick;
import static com.mitara.app.struck2.order.Taps.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    @Rule
    public Backend backend = new Backend();

    private Activity screen;

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The SO photo, picked from the gallery and cropped as the phone would. */
    private void attachBookingPhoto() throws Exception {
        click(R.id.tb_so);
        tapIn(R.id.textView200);
        Intent pickIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pickIntent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/so/1")));
        Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
        File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, os);
        }
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void shipperPlacesANewOrderFromTheFormAndFindsItAmongHerOrders() throws Exception {
        String me = backend.loginAs("13900000001", "hz");
        backend.insert("addressCodeController", "addrsCode", "440301", "addrsName", "盐田码头", "codeLevel", "5");
        backend.insert("cabTypeController", "id", "1", "name", "20GP");
        backend.insert("shipCompanyController", "shipCompanyId", "7", "chineseFullName", "中远海运");

        screen = Robolectric.buildActivity(HuozuXiadanActivity.class).setup().get();
        click(R.id.frameLayout_yewu_leixing);
        pick("码头集装箱");
        pick("出口");
        click(R.id.frameLayout_ce_xing);
        pick("集装箱运输");
        type(R.id.editText_useCarNum, "2");
        click(R.id.tableRow_comingDate);
        tapIn(R.id.textView200);
        click(R.id.textView_zhuanghuoquyu);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, 521,
                new Intent().putExtra("address", "盐田区沙头角街道").putExtra("code", "44030301"));
        type(R.id.editText_goodWeight, "18");
        type(R.id.editText_loadingTime, "3");
        type(R.id.editText_so, "SO-778");
        click(R.id.linear1);
        pick("清关");
        click(R.id.linear_tgmt);
        pick("盐田码头");
        click(R.id.linear7);
        pick("20GP");
        click(R.id.linear8);
        pick("摆尾");
        click(R.id.linear6);
        pick("中远海运");
        click(R.id.tb_2);
        pick("货主打单");
        click(R.id.tb_6);
        pick("是");
        click(R.id.tb_9);
        pick("双程");
        click(R.id.tb_11);
        pick("快递");
        click(R.id.tb_13);
        pick("1");
        click(R.id.linearLayout_f1_fjwjclff_1);
        pick("需要拍照");
        attachBookingPhoto();

        click(R.id.linearLayout_r);
        HuozuXiadan2Activity step2 = next(screen, HuozuXiadan2Activity.class);
        screen = step2;
        assertEquals("盐田码头", text(R.id.textView_tgmt));
        click(R.id.linearLayout_r);
        tapIn(R.id.textView100);
        HuoISayActivity step3 = next(screen, HuoISayActivity.class);
        screen = step3;
        type(R.id.editText_qiwang_danjia, "1200");
        click(R.id.textView_youxiao_riqi);
        tapIn(R.id.textView200);
        click(R.id.textView_fabu_fanwei);
        tapIn(R.id.textView200);
        click(R.id.linearLayout_r);
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "发布成功!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));

        Map<String, String> order = backend.rows("orderInfoController").get(0);
        assertEquals(1, backend.rows("orderInfoController").size());
        assertEquals(me, order.get("userId"));
        assertEquals("SO-778", order.get("soNum"));
        assertEquals("18", order.get("goodWeight"));
        assertEquals("2", order.get("useCarNum"));
        assertEquals("440301", order.get("pickUpCode"));
        assertEquals("44030301", order.get("loadingCode"));
        assertEquals("摆尾", order.get("containerPosition"));
        assertEquals("7", order.get("shipCompanyId"));
        assertEquals("2", order.get("printBill"));
        assertEquals("3", order.get("highSpeed"));
        assertEquals("5", order.get("ReturnBillFile"));
        assertEquals("2", order.get("i1handleCode"));
        assertEquals("1200", order.get("bingoMoney"));
        assertTrue(order.get("sofile").startsWith("upload/"));
    }
}
