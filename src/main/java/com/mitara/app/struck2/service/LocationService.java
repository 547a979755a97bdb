package com.mitara.app.struck2.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.orhanobut.logger.Logger;
import com.mitara.app.struck2.StruckConfig;
import com.mitara.app.struck2.api.ApiHttpClient;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;

/**
 * Reports the truck's position while it carries an order. Started when a driver has picked up
 * the container (the 提柜 step) or by push type 10, stopped by push type 11; the order and car are
 * the ones stored with StruckConfig.setLocaOrderId/setCarId before the start. Every fix of the
 * location client is kept as the driver's last position (StruckConfig.saveDriverAdress) and
 * posted to traceController, the track store of the trace service
 * (StruckConfig.BAIDU_LBS_TRACE_serviceId) that DriverRouteActivity reads back.
 */
public class LocationService extends Service {

    /** One fix a minute. */
    static final int SCAN_SPAN = 60 * 1000;

    private LocationClient mLocationClient;

    private final BDLocationListener listener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            StruckConfig.saveDriverAdress(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()));
            upload(location);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setScanSpan(SCAN_SPAN);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(listener);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        } else {
            // A new start (another order) asks for a fix at once.
            mLocationClient.requestLocation();
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        mLocationClient.unRegisterLocationListener(listener);
        mLocationClient.stop();
        super.onDestroy();
    }

    /** Posts the fix for the stored order and car; without them the fix is only kept locally. */
    private void upload(BDLocation location) {
        String orderId = StruckConfig.getLocaOrderId();
        String carId = StruckConfig.getCarId();
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(carId)) {
            return;
        }
        final String url = StruckConfig.getUrlHostPrefix() + "traceController/doNotNeedSession_add.action";
        HttpParams params = ApiHttpClient.getParams();
        params.put("serviceId", String.valueOf(StruckConfig.BAIDU_LBS_TRACE_serviceId));
        params.put("entityName", carId);
        params.put("orderId", orderId);
        params.put("carId", carId);
        params.put("userId", StruckConfig.getUserUid());
        params.put("latitude", String.valueOf(location.getLatitude()));
        params.put("longitude", String.valueOf(location.getLongitude()));
        params.put("address", location.getAddrStr() == null ? "" : location.getAddrStr());
        params.put("locTime", String.valueOf(location.getTime()));
        ApiHttpClient.post(url, params, new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                Logger.d(url);
                Logger.json(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                Logger.d(String.format("url:%s\nt:errorNo:%s\n%s", url, errorNo, strMsg));
            }
        });
    }
}
