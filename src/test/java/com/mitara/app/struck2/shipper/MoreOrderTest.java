/*
 * Checks the more-orders screen against grab-order notices written straight into the local PushMsg
 * database, with no backend involved. Three notices are stored: two of message type -1 and one of
 * type 5. The screen is opened from the shipper home, and the test expects only the type -1
 * notices, with their route, price and status.
 */
package com.mitara.app.struck2.shipper;

import android.content.Intent;

import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.Waits;
import com.mitara.app.struck2.db.PushMsg;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.ui.MoreOrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MoreOrderTest {

    @Test
    public void listsTheStoredGrabOrderNotices() throws Exception {
        PushMsgDao dao = AppContext.getInstance().getDaoSession().getPushMsgDao();
        dao.insert(notice(-1, "张三", "1250.50"));
        dao.insert(notice(-1, "李四", "0"));
        // The type 5 notice ("王五") is the control case: it must not be listed, which shows that
        // only type -1 notices are shown.
        dao.insert(notice(5, "王五", "300"));

        Intent open = Home.tap(R.id.more_info);
        assertEquals(MoreOrderActivity.class.getName(), open.getComponent().getClassName());
        MoreOrderActivity more = Robolectric.buildActivity(MoreOrderActivity.class, open).setup().get();
        Waits.until(() -> RouteTest.texts(more).contains("张三"));
        String shown = RouteTest.texts(more);
        // The route shows the returnPlace, then "-->", then the loadingPlace. The price 1250.50 is
        // shown as "￥1250": the trailing \n that texts adds after each TextView proves the text
        // ends there, with no decimals.
        assertTrue(shown, shown.contains("盐田港-->深圳南山") && shown.contains("￥1250\n") && shown.contains("抢单成功"));
        // A price of "0" is shown masked as "￥***" instead of ￥0.
        assertTrue(shown, shown.contains("李四") && shown.contains("￥***"));
        assertFalse(shown, shown.contains("王五"));
    }

    /**
     * Builds a notice whose order JSON is stored twice: as the context, and under "contentx"
     * inside bundle_extra. bbsTime is a millisecond timestamp kept as a string. isShow is true and
     * isRead is false, like a fresh notice.
     */
    private static PushMsg notice(int type, String name, String price) throws Exception {
        JSONObject order = new JSONObject().put("bbsTime", "1700000000000").put("loadingPlace", "深圳南山")
                .put("name", name).put("returnPlace", "盐田港").put("price", price);
        PushMsg m = new PushMsg();
        m.setMessagetype(type);
        m.setContext(order.toString());
        m.setBundle_extra(new JSONObject().put("contentx", order.toString()).toString());
        m.setIsShow(true);
        m.setIsRead(false);
        return m;
    }
}
