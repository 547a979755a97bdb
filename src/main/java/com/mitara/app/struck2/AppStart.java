/*
 * Splash screen that fades in its layout and then routes the app. A first start goes to
 * GuideActivity. Later starts check the cached address table and go on to login or the main
 * screen. The saved address total from StruckConfig.getddress is compared with SqlDb.getcount. On
 * a mismatch the table is emptied and getAddressCode downloads the list, and the redirect then
 * waits for an event of type 140 or for a request failure. initData warms several StruckUtils
 * caches and trims old PUSH_MSG rows on every start after the first.
 */
package com.mitara.app.struck2;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.api.ApiHttpClient;
import com.mitara.app.struck2.base.BaseActivity;
import com.mitara.app.struck2.bean.BaseEvent;
import com.mitara.app.struck2.bean.PickupInfo;
import com.mitara.app.struck2.db.PushMsgDao;
import com.mitara.app.struck2.db.SqlDb;
import com.mitara.app.struck2.ui.GuideActivity;
import com.mitara.app.struck2.ui.LockViewActivity;
import com.mitara.app.struck2.ui.LoginActivity;
import com.mitara.app.struck2.ui.MainActivity;
import com.mitara.app.struck2.util.StruckUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.StringUtils;

public class AppStart extends BaseActivity {
    /**
     * Filled in onSuccess with one PickupInfo per entry of the response's rows array, then handed
     * whole to SqlDb.saveDress.
     */
    private List<com.mitara.app.struck2.bean.PickupInfo> addressInfo = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onClick(View v) {
        // Only action_settings is handled, and it closes the splash without routing anywhere.
        int id = v.getId();
        switch (id) {
            case R.id.action_settings:
                this.finish();
                break;
        }
    }


    @Override
    public void initView() {
        //透明度变化动画
        AlphaAnimation fadeIn = new AlphaAnimation(0.5f, 1.0f);
        // A first start animates for 8 ms instead of 400 ms, so the guide appears almost at once.
        boolean mFirst = StruckConfig.isFristStart();
        if (mFirst) {
            fadeIn.setDuration(8);
        } else {
            fadeIn.setDuration(400);
        }

        contentView.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new AlphaAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                boolean mFirst = StruckConfig.isFristStart();
                if (mFirst) {
                    Intent intent = new Intent(AppStart.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    SqlDb db = SqlDb.get(AppStart.this);
                    // The saved total is -1 until a download stores one, so that case reloads
                    // unless getcount also returns -1. For example, 3400 rows against a saved 3400
                    // redirects at once, while 3400 against 3500 clears the table and downloads
                    // again.
                    long rowCount = db.getcount();
                    long oldcount = StruckConfig.getddress();
                    if (oldcount != rowCount) {
                        db.deleteAddress();
                        getAddressCode();
                    } else {
                        redirectTo();
                    }
                    // This handle is closed as soon as the request is issued; onSuccess takes its
                    // own SqlDb handle for saving.
                    db.closeDb();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        switch (event.getType()) {

            // Type 140 is the shown way the download path leaves the splash, because onSuccess
            // itself neither dismisses the wait dialog nor redirects.
            case 140:
                dismissDialog();
                redirectTo();
                break;
        }
    }

    @Override
    public void initData() {
        boolean mFirst = StruckConfig.isFristStart();
        if (!mFirst) {
            // These cache calls, like the push-message cleanup below, run only when the
            // first-start flag is false.
            StruckUtils.cacheCarType(this);
            StruckUtils.cacheCepaiShenfen(this);
            StruckUtils.cacheKaifuhang(this);
            StruckUtils.cacheZhenjian(this);
            StruckUtils.cacheCompany(this);
            StruckUtils.cacheBusinessType(this);

            SQLiteDatabase db= AppContext.getInstance().getDaoMaster().getDatabase();

            // The condition reads time < ? or (time < ? and type == ?), with the real column names
            // taken from the DAO properties.
            String whereClause=String.format("%s<? or (%s<? and %s==?)",
                    PushMsgDao.Properties.RecetimeUtc.columnName,
                    PushMsgDao.Properties.RecetimeUtc.columnName,
                    PushMsgDao.Properties.Messagetype.columnName);
            System.out.println("whereClause="+whereClause);
            // nowTime is in seconds, and the second threshold lies 86400 seconds, one day,
            // earlier. For example, nowTime 1000000 gives the arguments -42200000, 913600 and -1.
            // That removes any row older than -42200000, plus rows of type -1 older than 913600.
            final long nowTime=System.currentTimeMillis()/1000;
            String[] whereArgs={String.valueOf(nowTime-43200000L),
                    String.valueOf(nowTime-86400L),
                    "-1"};
            int count=db.delete("PUSH_MSG",whereClause,whereArgs);
            System.out.println("count="+count);
        }
    }


    private void redirectTo() {
        String name = StruckConfig.getUserName();
        // Being logged in is judged only by a non-empty saved user name, which cleanLoginInfo
        // removes.
        if (StringUtils.isEmpty(name)) {
            Intent intentd = new Intent(this, LoginActivity.class);
            startActivity(intentd);
            finish();
        } else {
            Intent intentd = new Intent(this, MainActivity.class);
            startActivity(intentd);
            if (StruckConfig.getisLock()) {   // a set gesture lock asks for its pattern over the home
                startActivity(new Intent(this, LockViewActivity.class).putExtra("key", "lock"));
            }
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiHttpClient.cancelAll();
    }

    private void getAddressCode() {
        // Sends rows=20000 and addrsCanUse=1 as request parameters to the action path under the
        // struck2 prefix from getUrlHostPrefix.
        int rows = 20000;
        int addrsCanUse = 1;
        final String url = StruckConfig.getUrlHostPrefix() + "addressCodeController/doNotNeedSession_datagrid.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("rows", rows);
        params.put("addrsCanUse", addrsCanUse);
        ApiHttpClient.post(url, params, new HttpCallBack() {

            @Override
            public void onPreStart() {
                // The dialog stays up until the type-140 handler, onFailure or a JSON error
                // dismisses it.
                showWaitDialog("...加载城市数据...");
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);

                SqlDb db = SqlDb.get(AppStart.this);
                try {
                    JSONObject json = new JSONObject(t);
                    // The total, not the array length, is saved as the count compared with the
                    // table's row count on the next start. A total of zero stores nothing and
                    // saves no rows.
                    int total = json.getInt("total");
                    if (total > 0) {
                        StruckConfig.setAddress(total);
                        JSONArray arr = json.getJSONArray("rows");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            String addrsCode = obj.getString("addrsCode");
                            String codeLevel = obj.getString("codeLevel");
                            String addrsName = obj.getString("addrsName");
                            String addrsCanUse = obj.getString("addrsCanUse");
                            // PickupInfo takes name, code, level and usability in that order,
                            // which differs from the order the fields are read.
                            addressInfo.add(new PickupInfo(addrsName, addrsCode, codeLevel, addrsCanUse));
                        }
                        db.saveDress(addressInfo);
                    }
                } catch (JSONException e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                String msg = String.format("errorNo:%s\n%s", errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:%s", url, msg));
                dismissDialog();
                // A failed download still lets startup continue without address data. The table
                // was already emptied and no new total was saved, so the counts differ again on
                // the next start and the download is retried.
                redirectTo();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
