package com.mitara.app.struck2.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.ui.MainActivity;

import static org.junit.Assert.assertEquals;

/** What a person sees on MainActivity: the page shown in a tab bar, the text under a view. */
final class HomeScreens {
    private HomeScreens() {
    }

    /** The page shown in R.id.frameLayout_main (car owner) or in a tab bar's R.id.fragmentRoot. */
    static Fragment shown(MainActivity a) {
        Fragment page = find(a.getSupportFragmentManager(), R.id.fragmentRoot);
        return page != null ? page : find(a.getSupportFragmentManager(), R.id.frameLayout_main);
    }

    private static Fragment find(FragmentManager fm, int container) {
        Fragment page = null;
        if (fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (f == null || !f.isAdded() || f.getView() == null) {
                continue;
            }
            if (f.getView().getParent() != null && ((View) f.getView().getParent()).getId() == container) {
                page = f;
            }
            Fragment child = find(f.getChildFragmentManager(), container);
            page = child != null ? child : page;
        }
        return page;
    }

    /** All text a person sees under the view. */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(text(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString().replace('\u00a0', ' ');
    }

    /** Stores a grab-order notice the way a type -1 push leaves it, for the home's roll. */
    static void storeRollNotice(String userId, String name) {
        AppContext.getInstance().getDaoSession().getPushMsgDao().insert(new PushMsg(null, "u1", "", "{\"contentx\":\"x\"}", "",
                "m1", userId, "", "{\"bbsTime\":\"\",\"loadingPlace\":\"盐田港\",\"name\":\"" + name
                + "\",\"returnPlace\":\"蛇口\",\"price\":\"1250.50\"}", "", 0L, null, "", false, true, -1, "1"));
    }

    /** Taps the tab and waits for its page; the top bar shows the tab's name. */
    static void tab(MainActivity a, int id, Class<?> page, String title) throws Exception {
        a.findViewById(id).performClick();
        Waits.until(() -> page.isInstance(shown(a)));
        assertEquals(title, ((TextView) a.findViewById(R.id.textView_title)).getText().toString());
    }
}
