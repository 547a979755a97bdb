package com.mitara.app.struck2;

import android.content.Intent;

import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.util.StruckUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInServer;

/**
 * Test rule: the backend stand-in on a free port, with the app's host setting pointed at it.
 * loginAs stores an account and logs it in the way LoginActivity leaves the app.
 */
public class Backend extends ExternalResource {
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        // Screens of earlier tests in this sandbox stay registered on the bus: start with a new one.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field screens = AppManager.class.getDeclaredField("activities");
        screens.setAccessible(true);
        ((java.util.List<?>) screens.get(null)).clear();
        server = StandInServer.start(0);
        StruckConfig.setUrlHost(server.url());
        StruckConfig.setFristStart(false);
    }

    @Override
    protected void after() {
        // Answers still on their way must not reach the screens of the next test.
        com.mitara.app.struck2.api.ApiHttpClient.cancelAll();
        server.stop();
    }

    public List<Map<String, String>> rows(String controller) {
        return server.rows(controller);
    }

    public Map<String, String> insert(String controller, String... keyValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            row.put(keyValues[i], keyValues[i + 1]);
        }
        return server.insert(controller, row);
    }

    /**
     * Posts a form to an action of the stand-in ("controller/action"), as another user's app did
     * before; answers the session cookie it sets, if any.
     */
    public String post(String action, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(StruckConfig.getUrlHostPrefix() + action + ".action").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(form.toString().getBytes("UTF-8"));
        }
        c.getInputStream().close();
        return c.getHeaderField("Set-Cookie");
    }

    /**
     * What users did before: the shipper (shipperId) published order orderId as the order form posts it
     * (these fields more), and the car owner took it for his car carId as his hall's 抢单 answers the
     * offer. Answers the taken order.
     */
    public Map<String, String> take(String shipperId, String ownerId, String carId, String orderId, String... more)
            throws Exception {
        List<String> form = new java.util.ArrayList<>(java.util.Arrays.asList("orderId", orderId, "userId", shipperId,
                "publishType", "1", "bingoMoney", "1200", "arriveTime", "1700000000000", "loadingPlace", "沙头角街道",
                "returnPlace", "盐田港", "useCarNum", "1", "buzType", "1", "subbuzType", "1"));
        form.addAll(java.util.Arrays.asList(more));
        post("orderInfoController/doNotNeedSession_append", form.toArray(new String[0]));
        Map<String, String> offer = rows("back").stream().filter(m -> orderId.equals(m.get("orderId"))
                && carId.equals(m.get("carId"))).findFirst().get();
        post("back/doNotNeedSession_cope", "messageno", offer.get("messageno"), "userid", ownerId, "carId", carId,
                "messagetype", "13", "orderId", orderId, "handleflag", "1");
        return rows("carownerreceiveorderController").stream().filter(r -> orderId.equals(r.get("orderId"))).findFirst().get();
    }

    /**
     * Starts the app from its launcher as any start after the first: the splash loads the address
     * table and the dictionaries from the stand-in. Answers the screen it opens once they are kept.
     */
    public Intent launch() throws Exception {
        Robolectric.buildActivity(AppStart.class).setup();
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] != null || (next[0] = app.getNextStartedActivity()) != null) && cached());
        return next[0];
    }

    private static boolean cached() {
        SqlDb db = SqlDb.get(RuntimeEnvironment.getApplication());
        boolean businessTypes = !db.getBusinessList().isEmpty();
        db.closeDb();
        return businessTypes && !StruckUtils.getCacheListValue_Kaifuhang(null).isEmpty()
                && !StruckUtils.getCacheListValue_Zhenjian(null).isEmpty()
                && !StruckUtils.getCacheListValue_cepaiShen(null).isEmpty()
                && !StruckUtils.getCacheListValue_carType(null).isEmpty();
    }

    /** Stores an account with these roles ("hz", "cz", "sj", comma separated), unless it is stored, and logs it in. */
    public String loginAs(String phone, String roleIds) throws Exception {
        Map<String, String> user = rows("userController").stream().filter(u -> phone.equals(u.get("name"))).findFirst()
                .orElseGet(() -> insert("userController", "name", phone, "mobile", phone, "pwd", "123456",
                "realName", "测试" + phone, "nickName", phone, "roleIds", roleIds,
                "huozhu", String.valueOf(roleIds.contains("hz")), "chezhu", String.valueOf(roleIds.contains("cz")),
                "siji", String.valueOf(roleIds.contains("sj")), "baiduUserId", ""));
        StruckConfig.saveCookie(post("signReg/login", "name", phone, "pwd", "123456"));
        StruckConfig.saveUserInfo(phone, "123456", user.get("id"), "", "");
        StruckConfig.saveUserPwd("123456");
        StruckConfig.setJurisdiction(roleIds);
        return user.get("id");
    }
}
