/*
 * Two sizes packed once by AppHelpers.packSize: 180 and 250, each paired with 40.
 */
package app.tracking;

import app.locus.core.AppHelpers;

public abstract class WidgetSizes {
    public static final long pauseSize;
    public static final long startSize;

    static {
        float f = 40;
        pauseSize = AppHelpers.packSize(180, f);
        startSize = AppHelpers.packSize(250, f);
    }
}
