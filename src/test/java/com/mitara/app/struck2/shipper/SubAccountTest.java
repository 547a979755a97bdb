/*
 * Runs a main account through creating, editing and resetting the password of a sub-account,
 * starting from the contract tile on the shipper home. Each form is built from the Intent the
 * previous screen started, and its result is checked in the backend's "subAccount" table. The
 * option screen is kept open and picked from twice, once for the basic-data edit and once for the
 * password reset.
 */
package com.mitara.app.struck2.shipper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.ui.SubAccountActivity;
import com.mitara.app.struck2.ui.SubAccountEditOptionActivity;
import com.mitara.app.struck2.ui.SubAccountListActivity;
import com.mitara.app.struck2.ui.SubAccountResetPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void createEditResetPasswordAndList() throws Exception {
        // backend.launch() is called before logging in, ahead of any screen.
        backend.launch();
        String uid = backend.loginAs("13800000001", "hz");

        Intent listing = Home.tap(R.id.contract);
        assertEquals(SubAccountListActivity.class.getName(), listing.getComponent().getClassName());
        SubAccountListActivity list = Robolectric.buildActivity(SubAccountListActivity.class, listing).setup().get();

        // create
        list.findViewById(R.id.linearLayout_r).performClick();
        Intent create = shadowOf(list).getNextStartedActivity();
        SubAccountActivity form = Robolectric.buildActivity(SubAccountActivity.class, create).setup().get();
        form.findViewById(R.id.linearLayout_r).performClick();
        // An empty form stops at the first check, the user name.
        assertEquals("请填写子帐号用户名!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_name, "13512345678");
        type(form, R.id.editText_pwd1, "abc123");
        type(form, R.id.editText_pwd2, "abc123");
        type(form, R.id.editText_cashPassword1, "cash123");
        type(form, R.id.editText_cashPassword2, "cash123");
        type(form, R.id.editText_realName, "张三");
        type(form, R.id.editText_totalAmount, "1000");
        form.findViewById(R.id.linearLayout_r).performClick();
        // Every other field is filled, so the only thing missing is the recovery day, and that is
        // the check reported.
        assertEquals("请填写额度恢复时间!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.editText_recoverDay, "7");
        form.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(form::isFinishing);
        Map<String, String> sub = backend.rows("subAccount").get(0);
        // The sub-account is tied to the logged-in main account through mainAccount = uid.
        assertEquals(uid, sub.get("mainAccount"));
        assertEquals("abc123", sub.get("pwd"));
        // The form's result is passed back with no data Intent; the list reloads on the result
        // code alone.
        shadowOf(list).receiveResult(create, shadowOf(form).getResultCode(), null);
        Waits.until(() -> RouteTest.texts(list).contains("13512345678"));

        // edit its options: the basic data
        View row = (View) RouteTest.viewWithText(list, "13512345678").getParent();
        row.findViewById(R.id.textView_edit).performClick();
        Intent options = shadowOf(list).getNextStartedActivity();
        assertEquals(SubAccountEditOptionActivity.class.getName(), options.getComponent().getClassName());
        SubAccountEditOptionActivity option = Robolectric.buildActivity(SubAccountEditOptionActivity.class, options).setup().get();
        // pick clicks an option row and builds the screen it starts; the edit screen arrives
        // filled with the stored values.
        SubAccountActivity edit = Robolectric.buildActivity(SubAccountActivity.class, pick(option, "修改基本资料")).setup().get();
        assertEquals("张三", ((TextView) edit.findViewById(R.id.editText_realName)).getText().toString());
        type(edit, R.id.editText_realName, "李四");
        edit.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(edit::isFinishing);
        assertEquals("李四", backend.rows("subAccount").get(0).get("realName"));
        // Saving the edit updates the existing row; the count stays 1, so no second sub-account is
        // created.
        assertEquals(1, backend.rows("subAccount").size());

        // reset its password: the main account's password is required and checked
        SubAccountResetPasswordActivity reset = Robolectric.buildActivity(SubAccountResetPasswordActivity.class,
                pick(option, "重设子帐号密码")).setup().get();
        reset.findViewById(R.id.linearLayout_r).performClick();
        // The main account's password is checked for presence before anything else.
        assertEquals("请填写主帐号密码!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.editText_zmm, "wrong1");
        type(reset, R.id.editText_pwd1, "newpass88");
        type(reset, R.id.editText_pwd2, "newpass88");
        reset.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("主帐号密码错误"));
        // A wrong main password leaves the stored sub-account password unchanged ("abc123").
        assertEquals("abc123", backend.rows("subAccount").get(0).get("pwd"));
        // "123456" is the main account password that loginAs sets up for this test, and it is
        // accepted here.
        type(reset, R.id.editText_zmm, "123456");
        reset.findViewById(R.id.linearLayout_r).performClick();
        Waits.until(reset::isFinishing);
        // The reset screen finishes with RESULT_OK only after the new password is stored.
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
        assertEquals("newpass88", backend.rows("subAccount").get(0).get("pwd"));
    }

    /**
     * Clicks the parent row of the option's label and returns the Intent it started. Each call
     * consumes one started Intent, so the picks must come in the order the screens are opened.
     */
    private static Intent pick(SubAccountEditOptionActivity option, String item) {
        ((View) RouteTest.viewWithText(option, item).getParent()).performClick();
        return shadowOf(option).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
