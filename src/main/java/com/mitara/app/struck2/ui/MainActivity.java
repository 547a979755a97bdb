package com.mitara.app.struck2.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.remote.User;
import com.mitara.app.struck2.fragment.DrawerNavigationMenu;
import com.mitara.app.struck2.fragment.MainDriverFragment;
import com.mitara.app.struck2.fragment.OwnersFragment;
import com.mitara.app.struck2.fragment.OwnersInfoFragment;
import com.mitara.app.struck2.fragment.TabHuozuFragment;
import com.mitara.app.struck2.fragmentv4.CezuQiangdanFragmentV4;
import com.mitara.app.struck2.fragmentv4.OrdersManChezuFragmentV4_1;
import com.mitara.app.struck2.fragmentv4.OrdersManChezuFragmentV4_doing;
import com.mitara.app.struck2.interf.ChangeTopText;
import com.mitara.app.struck2.interf.DrawerMenuCallBack;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.KJBitmap;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * 首页. Shows the home of the current role (StruckConfig.getCurrentRoll: 0 货主, 1 车主, 2 司机):
 * the shipper's tab bar TabHuozuFragment, the driver's tab bar MainDriverFragment, or the car
 * owner's pages (OwnersFragment, CezuQiangdanFragmentV4, the order pages and OwnersInfoFragment)
 * behind the owner bar. The top bar holds the title the tab bars change through callbackFun1, the
 * button that opens the side menu DrawerNavigationMenu, and, for a user with more than one role,
 * the role switch ("在首页顶部导航中可以切换身份").
 * <p>
 * Extras: "action" "101" opens the car owner's 抢单 page (also sent as event 186 when this screen
 * is alive), "102" the shipper's home, "103" the car owner's, "104" the driver's; "isReg" true
 * reloads the user record, whose roles may have changed.
 */
public class MainActivity extends BaseActivity implements ChangeTopText, DrawerMenuCallBack {

    private static final int ROLL_HUOZHU = 0;
    private static final int ROLL_CHEZHU = 1;
    private static final int ROLL_SIJI = 2;
    /** The roleId each role passes to the screens ("hz", "cz", "sj"), indexed by role. */
    private static final String[] ROLE_IDS = {"hz", "cz", "sj"};

    private static final String TAG_PAGE = "mainPage";
    private static final String TAG_MENU = "drawerMenu";

    private DrawerLayout drawerLayout;
    private LinearLayout linearLayout_l;
    private TextView textView_title;
    private LinearLayout linearLayout_role;
    private TextView textView_hz, textView_cz, textView_sj;
    private RadioGroup radioGroup_owner;
    private RadioButton ra_owner_home, ra_owner_qiangdan, ra_owner_order, ra_owner_me;
    private RadioGroup radioGroup_owner_order;
    private RadioButton ra_order_doing, ra_order_2, ra_order_3;

    /** The role whose home is shown. */
    private int roll = -1;
    /** An action that arrived while the screen was not resumed; it runs on resume. */
    private String pendingAction;
    private boolean resumed;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    private void bindViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        linearLayout_l = (LinearLayout) findViewById(R.id.linearLayout_l);
        textView_title = (TextView) findViewById(R.id.textView_title);
        linearLayout_role = (LinearLayout) findViewById(R.id.linearLayout_role);
        textView_hz = (TextView) findViewById(R.id.textView_hz);
        textView_cz = (TextView) findViewById(R.id.textView_cz);
        textView_sj = (TextView) findViewById(R.id.textView_sj);
        radioGroup_owner = (RadioGroup) findViewById(R.id.radioGroup_owner);
        ra_owner_home = (RadioButton) findViewById(R.id.ra_owner_home);
        ra_owner_qiangdan = (RadioButton) findViewById(R.id.ra_owner_qiangdan);
        ra_owner_order = (RadioButton) findViewById(R.id.ra_owner_order);
        ra_owner_me = (RadioButton) findViewById(R.id.ra_owner_me);
        radioGroup_owner_order = (RadioGroup) findViewById(R.id.radioGroup_owner_order);
        ra_order_doing = (RadioButton) findViewById(R.id.ra_order_doing);
        ra_order_2 = (RadioButton) findViewById(R.id.ra_order_2);
        ra_order_3 = (RadioButton) findViewById(R.id.ra_order_3);
    }

    @Override
    public void initView() {
        bindViews();
        linearLayout_l.setOnClickListener(this);
        textView_hz.setOnClickListener(this);
        textView_cz.setOnClickListener(this);
        textView_sj.setOnClickListener(this);
        ra_owner_home.setOnClickListener(this);
        ra_owner_qiangdan.setOnClickListener(this);
        ra_owner_order.setOnClickListener(this);
        ra_owner_me.setOnClickListener(this);
        ra_order_doing.setOnClickListener(this);
        ra_order_2.setOnClickListener(this);
        ra_order_3.setOnClickListener(this);

        // 侧滑菜单
        if (getFragmentManager().findFragmentByTag(TAG_MENU) == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.frameLayout_drawer, DrawerNavigationMenu.newInstance(), TAG_MENU).commit();
        }

        if (getSupportFragmentManager().findFragmentByTag(TAG_PAGE) != null) {
            // Recreated: the pages come back by themselves.
            roll = StruckConfig.getCurrentRoll();
            showBars();
            return;
        }
        String action = getIntent().getStringExtra("action");
        if (isRoleAction(action)) {
            applyAction(action);
        } else {
            showRoll(pickRoll());
        }
    }

    @Override
    public void initData() {
        getUserInfo();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String action = intent.getStringExtra("action");
        if (isRoleAction(action)) {
            runAction(action);
        }
        if (intent.getBooleanExtra("isReg", false)) {
            getUserInfo();
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        resumed = true;
        if (pendingAction != null) {
            String action = pendingAction;
            pendingAction = null;
            applyAction(action);
        }
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            drawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            // The tab bars keep their pages on the back stack; Back leaves the home instead of
            // popping them to an empty page.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearLayout_l:
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.textView_hz:
                switchRoll(ROLL_HUOZHU);
                break;
            case R.id.textView_cz:
                switchRoll(ROLL_CHEZHU);
                break;
            case R.id.textView_sj:
                switchRoll(ROLL_SIJI);
                break;
            case R.id.ra_owner_home:
                showOwnersHome();
                break;
            case R.id.ra_owner_qiangdan:
                showOwnersQiangdan();
                break;
            case R.id.ra_owner_order:
                showOwnersOrders();
                break;
            case R.id.ra_owner_me:
                showOwnersMe();
                break;
            case R.id.ra_order_doing:
            case R.id.ra_order_2:
            case R.id.ra_order_3:
                showOwnersOrderPage(v.getId());
                break;
        }
    }

    /**
     * The tab bars report the chosen tab: 10-14 from TabHuozuFragment (首页, 询价, 消息, 订单, 我的),
     * 30-33 from MainDriverFragment (首页, 消息, 订单, 我的). The top bar shows the tab's name.
     */
    @Override
    public void callbackFun1(int ret) {
        switch (ret) {
            case 10:
            case 30:
                textView_title.setText("首页");
                break;
            case 11:
                textView_title.setText("询价");
                break;
            case 12:
            case 31:
                textView_title.setText("消息");
                break;
            case 13:
            case 32:
                textView_title.setText("订单");
                break;
            case 14:
            case 33:
                textView_title.setText("我的");
                break;
        }
    }

    /**
     * The side menu's rows: 1 我的钱包, 2 推荐有奖, 3 给好评, 4 设置, 5 退出登陆.
     */
    @Override
    public void onItemClick(View view, int position, String menuType) {
        drawerLayout.closeDrawer(Gravity.LEFT);
        switch (position) {
            case 1: {
                Intent intent = new Intent(this, MyWalletActivity.class);
                intent.putExtra("roleId", ROLE_IDS[roll]);
                startActivity(intent);
            }
            break;
            case 4: {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivity(intent);
            }
            break;
            case 5:
                logout();
                break;
            default:
                showShortToast("该功能还在完善中");
                break;
        }
    }

    /**
     * 186 (ActivityDialogJieDan: the car owner agreed to take an order) carries action "101";
     * 150 (SettingActivity logged out, it opens the login itself) closes the home; 168 (pushed
     * offline, the login was already cleared) restarts at the login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {
            case 186:
                runAction(event.getMsg());
                break;
            case 150:
                finish();
                break;
            case 168: {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            }
            break;
        }
    }

    private static boolean isRoleAction(String action) {
        return "101".equals(action) || "102".equals(action) || "103".equals(action) || "104".equals(action);
    }

    /** Fragment changes wait until the screen is resumed, since its state may be saved. */
    private void runAction(String action) {
        if (resumed) {
            applyAction(action);
        } else {
            pendingAction = action;
        }
    }

    private void applyAction(String action) {
        if ("101".equals(action)) {// 接单
            setRoll(ROLL_CHEZHU);
            showOwnersQiangdan();
        } else if ("102".equals(action)) {// 选择货主
            showRoll(ROLL_HUOZHU);
        } else if ("103".equals(action)) {// 车主注册完成
            showRoll(ROLL_CHEZHU);
        } else if ("104".equals(action)) {// 司机注册完成
            showRoll(ROLL_SIJI);
        }
    }

    /**
     * The role chosen before in this login (cleanLoginInfo resets it to -1), otherwise the first
     * role the login's roleIds hold (货主 "hz" or its 子账号 "zizhanghao", 车主 "cz", 司机 "sj"),
     * otherwise 货主.
     */
    private int pickRoll() {
        int current = StruckConfig.getCurrentRoll();
        if (current >= ROLL_HUOZHU && current <= ROLL_SIJI) {
            return current;
        }
        for (int r = ROLL_HUOZHU; r <= ROLL_SIJI; r++) {
            if (holdsRoll(r)) {
                return r;
            }
        }
        return ROLL_HUOZHU;
    }

    private static boolean holdsRoll(int r) {
        String just = StruckConfig.getJurisdiction();
        if (r == ROLL_HUOZHU) {
            return just.contains("hz") || just.contains("zizhanghao");
        } else if (r == ROLL_CHEZHU) {
            return just.contains("cz");
        }
        return just.contains("sj");
    }

    private void switchRoll(int r) {
        if (r != roll) {
            showRoll(r);
        }
    }

    /** Keeps the role as the current role and shows its bars. */
    private void setRoll(int r) {
        if (r != roll) {
            // DrawerNavigationMenu shows the role label of msg "0", "1" or "2".
            de.greenrobot.event.EventBus.getDefault().post(new BaseEvent(108, String.valueOf(r)));
        }
        roll = r;
        StruckConfig.setCurrentRoll(r);
        StruckConfig.setRoleId(ROLE_IDS[r]);
        showBars();
    }

    /** Shows the home of the role and keeps it as the current role. */
    private void showRoll(int r) {
        setRoll(r);
        if (r == ROLL_HUOZHU) {
            textView_title.setText("首页");
            showPage(new TabHuozuFragment());
        } else if (r == ROLL_SIJI) {
            textView_title.setText("首页");
            showPage(new MainDriverFragment());
        } else {
            showOwnersHome();
        }
    }

    /** The owner bar for the car owner; the role switch when more than one role can be shown. */
    private void showBars() {
        radioGroup_owner.setVisibility(roll == ROLL_CHEZHU ? View.VISIBLE : View.GONE);
        if (roll != ROLL_CHEZHU) {
            radioGroup_owner_order.setVisibility(View.GONE);
        }
        TextView[] views = {textView_hz, textView_cz, textView_sj};
        int shown = 0;
        for (int r = ROLL_HUOZHU; r <= ROLL_SIJI; r++) {
            boolean show = r == roll || holdsRoll(r);
            views[r].setVisibility(show ? View.VISIBLE : View.GONE);
            views[r].setTextColor(r == roll ? Color.WHITE : Color.rgb(0xBB, 0xDD, 0xFF));
            if (show) {
                shown++;
            }
        }
        linearLayout_role.setVisibility(shown > 1 ? View.VISIBLE : View.GONE);
    }

    private void showOwnersHome() {
        selectOwnerTab(R.id.ra_owner_home);
        textView_title.setText("首页");
        showPage(new OwnersFragment());
    }

    private void showOwnersQiangdan() {
        selectOwnerTab(R.id.ra_owner_qiangdan);
        textView_title.setText("抢单");
        showPage(new CezuQiangdanFragmentV4());
    }

    private void showOwnersOrders() {
        selectOwnerTab(R.id.ra_owner_order);
        textView_title.setText("订单");
        ra_order_doing.setChecked(true);
        showOwnersOrderPage(R.id.ra_order_doing);
    }

    private void showOwnersMe() {
        selectOwnerTab(R.id.ra_owner_me);
        textView_title.setText("我的");
        showPage(new OwnersInfoFragment());
    }

    /**
     * The car owner's order pages: 进行中 (OrdersManChezuFragmentV4_doing, ordertype 1: the current
     * tasks and the taken orders awaiting payment), 未完成 (OrdersManChezuFragmentV4_1, ordertype 2:
     * the taken orders not yet carried out) and 全部 (ordertype 3).
     */
    private void showOwnersOrderPage(int id) {
        Fragment f;
        int ordertype = 1;
        if (id == R.id.ra_order_doing) {
            f = new OrdersManChezuFragmentV4_doing();
        } else {
            f = new OrdersManChezuFragmentV4_1();
            ordertype = id == R.id.ra_order_2 ? 2 : 3;
        }
        Bundle b = new Bundle();
        b.putInt("ordertype", ordertype);
        f.setArguments(b);
        showPage(f);
    }

    private void selectOwnerTab(int id) {
        radioGroup_owner.check(id);
        radioGroup_owner_order.setVisibility(id == R.id.ra_owner_order ? View.VISIBLE : View.GONE);
        RadioButton[] tabs = {ra_owner_home, ra_owner_qiangdan, ra_owner_order, ra_owner_me};
        for (RadioButton rb : tabs) {
            rb.setTextColor(rb.getId() == id ? Color.rgb(1, 129, 255) : Color.BLACK);
        }
    }

    /**
     * Puts the page in place of everything shown before. TabHuozuFragment adds its tab pages to
     * this screen's fragment manager with a back stack, so the stack is popped and every page
     * removed first.
     */
    private void showPage(Fragment page) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        FragmentTransaction transaction = fm.beginTransaction();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null) {
                    transaction.remove(f);
                }
            }
        }
        transaction.add(R.id.frameLayout_main, page, TAG_PAGE);
        transaction.commit();
    }

    /** The user record's number under name; none when it is empty or "null". */
    private static int flagOf(JSONObject obj, String name, int none) {
        String value = obj.optString(name);
        return TextUtils.isEmpty(value) || value.equals("null") ? none : Integer.parseInt(value);
    }

    /**
     * Loads the logged-in user's record: it becomes AppContext.loginUser, and its roleIds and
     * roleNames replace the ones kept from the login, so the role switch and the side menu show
     * the roles the user holds now, and its review states those the pages and the grab gate read.
     */
    private void getUserInfo() {
        final String url = StruckConfig.getUrlHostPrefix() + "userController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onPreStart() {
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    int total = json.getInt("total");
                    JSONArray rows = json.getJSONArray("rows");
                    if (total > 0) {
                        JSONObject obj = rows.getJSONObject(0);
                        User user = AppContext.getGson().fromJson(obj.toString(), User.class);
                        AppContext.loginUser = user;
                        String roleIds = obj.optString("roleIds");
                        if (!TextUtils.isEmpty(roleIds) && !roleIds.equals("null")) {
                            StruckConfig.setJurisdiction(roleIds);
                        }
                        String roleNames = obj.optString("roleNames");
                        if (!TextUtils.isEmpty(roleNames) && !roleNames.equals("null")) {
                            StruckConfig.setRollName(roleNames);
                        }
                        StruckConfig.setisHuozhu(user.isHuozhu());
                        StruckConfig.setisChezhu(user.isChezhu());
                        StruckConfig.setisSiji(user.isSiji());
                        // the review states, as OwnerDataActivity keeps them after a save
                        StruckConfig.setChezhuFlag(flagOf(obj, "baiduUserId", 0));
                        StruckConfig.setFlag(flagOf(obj, "flag", 3));
                        StruckConfig.setSijiFlag(flagOf(obj, "sijiFlag", 3));
                        showBars();
                        DrawerNavigationMenu menu = (DrawerNavigationMenu) getFragmentManager().findFragmentByTag(TAG_MENU);
                        if (menu != null && menu.getView() != null) {
                            menu.initData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 退出登陆, the same request as in SettingActivity: on success the login is cleared and the
     * login screen opens.
     */
    private void logout() {
        final String url = StruckConfig.getUrlHostPrefix() + "userController/logout.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("id", StruckConfig.getUserUid());
        ApiHttpClient.get(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                showWaitDialog("...正在注销...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
                try {
                    JSONObject json = new JSONObject(t);
                    boolean success = json.getBoolean("success");
                    String msg = json.getString("msg");
                    if (success) {
                        StruckConfig.cleanLoginInfo();
                        new KJBitmap().cleanCache();
                        Intent intentd = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intentd);
                        //退出登录,发送事件
                        EventBus.getDefault().post(new BaseEvent(150, "logout"));
                    } else {
                        showConfirmInformation(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                strMsg = errorNo == -1 ? "与服务器连接失败,请稍后再试..." : strMsg;
                String t = String.format("%s(error:%s)", strMsg, errorNo);
                Logger.d(String.format("url:%s\nt:%s", url, t));
                showShortToast(t);
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }
}
