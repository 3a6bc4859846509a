/*
 * Holds one calibration point: a fixed zero-based index, a pixel position on the photo and an
 * optional map location.
 */
package app.calibration.ui;

import android.graphics.PointF;

import app.context.ResourceUtils;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

public final class CalibrationPoint {

    public final int index;

    // click coordinates on bitmap image
    public PointF screenPoint;
    // associated location with image
    public Location location;

    public CalibrationPoint(int aIndex) {
        index = aIndex;
        screenPoint = new PointF();
        location = null;
    }

    /**
     * The title shows the index one-based, e.g. index 0 yields the point string followed by " 1.".
     */
    public final String getTitle() {
        return "" +
                ResourceUtils.getStringRes(R.string.point) + " " +
                (index + 1) + ".";
    }

}
