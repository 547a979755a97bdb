/*
 * Stand-in written for this project, NOT the real location SDK: the listener of the stand-in
 * LocationClient beside it.
 */
package com.baidu.location;

/** Receives the fixes of a {@link LocationClient}, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
