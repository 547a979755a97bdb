package com.mitara.app.struck2.ui;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.mitara.app.struck2.StruckConfig;

/**
 * Holds the location listener type that fragment.BasicFragment names for its location client.
 * No screen of this name is started: BasicActivity hosts BasicFragment.
 */
public final class BasicInfoActivity {

    private BasicInfoActivity() {
    }

    /** Keeps each fix as the driver's last position (StruckConfig.saveDriverAdress). */
    public static class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            StruckConfig.saveDriverAdress(String.valueOf(location.getLatitude()),
                    String.valueOf(location.getLongitude()));
        }
    }
}
