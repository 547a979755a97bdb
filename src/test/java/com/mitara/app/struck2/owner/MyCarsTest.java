/*
 * Covers the owner's car registration and car list screens, and holds view helpers that the other
 * owner tests reuse. find and click search a view tree by exact text, texts flattens what is shown
 * into one searchable string, and pickPhoto answers a screen's gallery request with a small
 * generated image. addCar chains these into a full add and returns the newest
 * carRegisterController row. The tests build on it to check the list, the stop flow and the form's
 * checks in turn.
 */
package com.mitara.app.struck2.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.InfoCeliangActivity;
import com.mitara.app.struck2.ui.InfoMyCeliangListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car owner's cars: add one with its data and photos, see it in my cars, stop it. */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Fails with the missing text in the message, instead of throwing a NullPointerException on
     * performClick.
     */
    static void click(View root, String text) {
        View v = find(root, text);
        assertTrue("no view shows " + text, v != null);
        v.performClick();
    }

    /**
     * Searches depth first, parent before children and children by index, so the first match in
     * that order wins. The text must equal the TextView's whole text, so "确定" does not match "确定
     * ". Returns null when nothing matches.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** The texts shown in the view and the views in it ("" while it is hidden), "|" after each. */
    static String texts(View view) {
        // Example: a row whose TextViews show 未绑定 and 粤B12345 gives "未绑定|粤B12345|", so a check
        // like contains("未绑定|粤B12345") also tests that the two are neighbours in tree order.
        StringBuilder sb = new StringBuilder();
        // isShown is false when this view or an ancestor is hidden or the view is not attached, so
        // a hidden list reads as empty and contains checks keep waiting.
        if (view.isShown()) {
            collect(view, sb);
        }
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // Only visible TextViews are added; groups are walked whatever their own visibility.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Picks a photo from the gallery through the screen's photo popup. */
    static void pickPhoto(Activity a, String slot) throws Exception {
        // Tapping the slot label opens the photo popup; its textView200 option starts the pick
        // that is taken on the next line.
        Words.tap(a.getWindow().getDecorView(), slot);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.textView200).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // A real 4x4 PNG in a temp file gives the screen a decodable image behind the file Uri it
        // receives.
        File f = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Adds a car as the screens do and answers the stand-in's row of it. */
    Map<String, String> addCar(Activity list, String plateTail) throws Exception {
        // linearLayout_r on the list starts the add screen; the intent is taken off the queue and
        // checked before the screen is built from it.
        list.findViewById(R.id.linearLayout_r).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(InfoCeliangActivity.class.getName(), next.getComponent().getClassName());
        InfoCeliangActivity add = Robolectric.buildActivity(InfoCeliangActivity.class, next).setup().get();
        // Confirming the region picker unchanged is expected to show 广东省 深圳市; the plates these
        // tests check then begin with 粤B.
        add.findViewById(R.id.tv_dengjidi).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        click(picker.getWindow().getDecorView(), "确定");
        assertEquals("广东省 深圳市", ((TextView) add.findViewById(R.id.tv_dengjidi)).getText().toString());
        type(add, R.id.editText_carBrand_3, plateTail);
        type(add, R.id.editText_weight, "30");
        type(add, R.id.editText_car_weight, "10");
        type(add, R.id.editText_haiguan_weight, "12");
        // Each label is tapped in turn to fill the four required photo slots.
        for (String slot : new String[]{"行驶证正本", "行驶证副本", "营运证", "交强险"}) {
            pickPhoto(add, slot);
        }
        add.findViewById(R.id.button_ok).performClick();
        // The add screen is expected to finish with RESULT_OK and a toast saying the car awaits
        // review.
        Waits.until(add::isFinishing);
        assertEquals("已提交,等待审核通过便可查看", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The new car is taken as the last row, relying on insert order.
        List<Map<String, String>> cars = backend.rows("carRegisterController");
        return cars.get(cars.size() - 1);
    }

    @Test
    public void addsACarWithItsPhotosAndSeesItInMyCars() throws Exception {
        backend.loginAs("13800000001", "cz");
        InfoMyCeliangListActivity list = Robolectric.buildActivity(InfoMyCeliangListActivity.class).setup().get();
        Map<String, String> car = addCar(list, "12345");
        assertEquals("粤B12345", car.get("carBrand"));
        assertEquals("30", car.get("weight"));
        for (String photo : new String[]{"runImage", "runImageBack", "driverImage", "carEnhanceInsure"}) {
            assertTrue(photo, car.get(photo).startsWith("upload/"));
        }

        // addCar took the add screen as a plain start, so its result is delivered to the list by
        // hand, with a newly built intent, to make the list reload.
        shadowOf(list).receiveResult(new Intent(list, InfoCeliangActivity.class), Activity.RESULT_OK, null);
        RecyclerView cars = list.findViewById(R.id.recyclerview);
        Waits.until(() -> texts(cars).contains("粤B12345"));
    }

    /**
     * A wrong password must leave the car running; only the second try may stop it.
     */
    @Test
    public void stopsACarFromMyCarsOnlyWithTheRightPassword() throws Exception {
        backend.loginAs("13800000002", "cz");
        InfoMyCeliangListActivity list = Robolectric.buildActivity(InfoMyCeliangListActivity.class).setup().get();
        Map<String, String> car = addCar(list, "54321");
        shadowOf(list).receiveResult(new Intent(list, InfoCeliangActivity.class), Activity.RESULT_OK, null);
        RecyclerView cars = list.findViewById(R.id.recyclerview);
        Waits.until(() -> texts(cars).contains("粤B54321"));

        // Tapping the first row opens the car in InfoCeliangActivity, whose stop button is
        // expected to read 停运该车辆.
        cars.getChildAt(0).performClick();
        InfoCeliangActivity edit = Robolectric.buildActivity(InfoCeliangActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView stop = edit.findViewById(R.id.button_start_stop);
        assertEquals("停运该车辆", stop.getText().toString());
        // 654321 is tried first and must be rejected; 123456 is then expected to stop the car.
        for (String pwd : new String[]{"654321", "123456"}) {
            stop.performClick();
            Dialog dlg = ShadowDialog.getLatestDialog();
            ((EditText) dlg.findViewById(R.id.editText_content)).setText(pwd);
            dlg.findViewById(R.id.confirm_btn).performClick();
            // Waits for this try's toast. The reset after the wrong try clears the old toast, so
            // the second wait cannot pass on it.
            Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
            if (pwd.equals("654321")) {
                assertEquals("输入的密码不正确!", ShadowToast.getTextOfLatestToast());
                assertEquals("false", backend.rows("carRegisterController").get(0).get("carStopFlag"));
                ShadowToast.reset();
            }
        }
        Waits.until(edit::isFinishing);
        assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
        // carStopFlag turns from false to true on the same row, which still carries the added
        // car's carId.
        assertEquals("true", backend.rows("carRegisterController").get(0).get("carStopFlag"));
        assertEquals(car.get("carId"), backend.rows("carRegisterController").get(0).get("carId"));
    }

    /**
     * Each OK click is expected to report only the first missing item, in this order: region,
     * plate, car data, then the four photos.
     */
    @Test
    public void refusesACarWithoutItsRequiredFieldsOrPhotos() throws Exception {
        backend.loginAs("13800000008", "cz");
        InfoCeliangActivity add = Robolectric.buildActivity(InfoCeliangActivity.class).setup().get();
        View ok = add.findViewById(R.id.button_ok);
        ok.performClick();
        assertEquals("请选择登记地", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_dengjidi).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ok.performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_carBrand_3, "12345");
        type(add, R.id.editText_weight, "30");
        ok.performClick();
        // Weight alone is not enough; the two other weight fields are still empty.
        assertEquals("请输入车车辆信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.editText_car_weight, "10");
        type(add, R.id.editText_haiguan_weight, "12");
        String[] missing = {"请上传行驶证正本照", "请上传行驶证副本照", "请上传身份证正面照", "请上传身份证反面照"};
        String[] photos = {"行驶证正本", "行驶证副本", "营运证", "交强险"};
        // Each pass clicks OK before picking photo i, so the toast names photo i. For example, on
        // pass 2 the first two photos are in and 请上传身份证正面照 is shown.
        for (int i = 0; i < photos.length; i++) {
            ok.performClick();
            assertEquals(missing[i], ShadowToast.getTextOfLatestToast());
            pickPhoto(add, photos[i]);
        }
        // OK is not clicked after the last photo, so no car row exists, and picking photos alone
        // must store no upload.
        assertTrue(backend.rows("carRegisterController").isEmpty());
        assertTrue(backend.rows("upload").isEmpty());
    }
}
