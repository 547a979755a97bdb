/*
 * Stand-in written for this project, NOT the real location SDK: the options of the stand-in
 * LocationClient beside it.
 */
package com.baidu.location;

/** Options of a {@link LocationClient}: the accuracy mode and the interval between fixes. */
public class LocationClientOption {

    /** How hard the device works for a fix; the stand-in reads the same setting for each. */
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan;

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    /** @param millis time between fixes; below 1000 one fix is given per start/request */
    public void setScanSpan(int millis) {
        this.scanSpan = millis;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
