/*
 * Stand-in written for this project, NOT the real location SDK: one fix of the stand-in
 * LocationClient beside it.
 */
package com.baidu.location;

/** One position fix: latitude and longitude in degrees, an optional address and its time. */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String addrStr;
    private final long time;

    public BDLocation(double latitude, double longitude, String addrStr, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.addrStr = addrStr;
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** @return the address given with the setting, or null */
    public String getAddrStr() {
        return addrStr;
    }

    /** @return when the fix was taken, epoch milliseconds */
    public long getTime() {
        return time;
    }
}
