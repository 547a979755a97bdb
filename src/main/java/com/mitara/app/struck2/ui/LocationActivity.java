/*
 * Shows this phone's position in a single text view. initView first fills it from the last
 * position kept in shared preferences. initData starts a high-accuracy location client, and each
 * fix the listener receives is saved with StruckConfig.saveDriverAdress and replaces the text. The
 * refresh button asks the running client for a new fix, and onDestroy detaches the listener and
 * stops the client. The client exists only once initData has run, so the refresh click relies on
 * that.
 */
package com.mitara.app.struck2.ui;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitara.app.struck2.AppContext;
import com.mitara.app.struck2.R;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 我的位置: shows where this phone is, from the location client, and keeps the fix as the
 * driver's last position (StruckConfig.saveDriverAdress). Until the first fix it shows the last
 * position kept. "刷新" asks for a new fix.
 */
public class LocationActivity extends BaseActivity {

    private LinearLayout top_left;
    private TextView top_title;
    private TextView textView_location;
    private TextView textView_refresh;

    /**
     * Created in initData and null before then, which is why onDestroy checks it.
     */
    private LocationClient mLocationClient;

    private final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is dropped, so both the text and the kept position stay as they were.
            if (location == null) {
                return;
            }
            StruckConfig.saveDriverAdress(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()));
            StringBuilder sb = new StringBuilder();
            sb.append("纬度:").append(location.getLatitude());
            sb.append("\n经度:").append(location.getLongitude());
            // The address line appears only when the fix carries a non-empty address.
            if (!TextUtils.isEmpty(location.getAddrStr())) {
                sb.append("\n地址:").append(location.getAddrStr());
            }
            sb.append("\n定位时间:").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(location.getTime())));
            textView_location.setText(sb.toString());
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initView() {
        top_left = (LinearLayout) findViewById(R.id.top_left);
        top_title = (TextView) findViewById(R.id.top_title);
        textView_location = (TextView) findViewById(R.id.textView_location);
        textView_refresh = (TextView) findViewById(R.id.textView_refresh);
        top_title.setText("我的位置");
        top_left.setOnClickListener(this);
        textView_refresh.setOnClickListener(this);

        SharedPreferences sp = AppContext.getInstance().getSharedPref();
        String lat = sp.getString("driver.lat", "");
        String lon = sp.getString("driver.lon", "");
        // The kept position is shown only when both coordinates are non-empty; otherwise the
        // screen says it is locating until the first fix arrives.
        if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lon)) {
            textView_location.setText(String.format("上次位置\n纬度:%s\n经度:%s", lat, lon));
        } else {
            textView_location.setText("正在定位...");
        }
    }

    @Override
    public void initData() {
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mLocationClient.setLocOption(option);
        // The listener is registered before start, so the first fix already has somewhere to go.
        mLocationClient.registerLocationListener(listener);
        mLocationClient.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left:
                finish();
                break;
            case R.id.textView_refresh:
                // Asks the already started client for a fresh fix, which arrives through the same
                // listener and overwrites the text.
                mLocationClient.requestLocation();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // The listener is removed and the client stopped, so no later fix updates the views of
            // this destroyed screen.
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
