/*
 * Opens each static page from the me tab with MePages.open. It checks the page's top title and one
 * phrase of its content, then taps 返回 and expects the page to finish. The three pages are visited
 * one after another under a single login.
 */
package com.mitara.app.struck2.settings;

import android.widget.TextView;

import com.mitara.app.struck2.Backend;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Words;
import com.mitara.app.struck2.ui.AboutActivity;
import com.mitara.app.struck2.ui.ClauseActivity;
import com.mitara.app.struck2.ui.GoodActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Me → 关于我们 / 条款信息 / 评分规则: each row opens its page with its title and text; 返回 leaves it. */
@RunWith(RobolectricTestRunner.class)
public class MePagesTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Content is matched with contains, so each page needs only a stable phrase, not its whole
     * text.
     */
    private static void opens(String row, Class<? extends android.app.Activity> page, String title, String text) throws Exception {
        android.app.Activity a = MePages.open(row, page);
        assertEquals(title, ((TextView) a.findViewById(R.id.top_title)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.textView_content)).getText().toString().contains(text));
        Words.tap(a.getWindow().getDecorView(), "返回");
        // Tapping 返回 has to finish the page rather than start another.
        assertTrue(a.isFinishing());
    }

    @Test
    public void opensAboutTermsAndRatingRules() throws Exception {
        backend.loginAs("13800000001", "hz");
        opens("关于我们", AboutActivity.class, "关于我们", "当前版本:");
        opens("条款信息", ClauseActivity.class, "条款信息", "使用条款");
        opens("评分规则", GoodActivity.class, "评分规则", "1至5星");
    }
}
