/*
 * Declares a single test on RouteStats plus a shared default AppDelegate instance.
 */
package app.camera6;

import app.camera7.RouteStats;

import app.map.util.AppDelegate;

public interface FrameFilter {

    public static final AppDelegate DEFAULT_INSTANCE = new AppDelegate();

    boolean accept2(RouteStats imageProxyImpl$ImageProxyBuffer);
}
