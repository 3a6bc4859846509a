/*
 * Looks up an address for a location on a background thread, copies the result onto a target point
 * and posts that point on the default EventBus. The lookup runs inside doInBackground. When it
 * yields a ResourceSuccess, the first item of its list is kept in foundPoint and its values are
 * transferred to targetPoint, but only while the map view is still attached to a window. A failed
 * lookup or a detached view leaves targetPoint untouched and posts nothing.
 */
package app.geo2;

import android.os.AsyncTask;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.MapScreenView;

import app.context.ResourceUtils;
import app.events3.PointWrapper;
import app.geocode.AddressLookup;
import app.logging.LogHelper;
import app.resource.Resource;
import app.resource.ResourceSuccess;

import java.util.List;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

public final class ReverseGeocodeTask extends AsyncTask {
    /**
     * This is set from the lookup result before the attach check, so it holds the first result
     * even when nothing is posted.
     */
    public Point foundPoint;
    public final Location location;
    public final MapScreenView mapView;
    public final Point targetPoint;

    public ReverseGeocodeTask(Location location, MapScreenView mapView, Point targetPoint) {
        this.location = location;
        this.mapView = mapView;
        this.targetPoint = targetPoint;
    }

    @Override // android.os.AsyncTask
    public final Object doInBackground(Object[] p0) {
        // The lookup takes the location's E0 and Z values, in that order.
        Resource res = AddressLookup.getAddress2(this.location.E0, this.location.Z);
        LogCategory category = LogCategory.DEFAULT;
        // The debug text is built only when the default category's minimum priority is 3 or lower,
        // so otherwise the string concatenation is skipped; a missing Logger instance falls back
        // to LoggerDefault.
        if (category.minLevel.priority <= 3) {
            ILogger logger = Logger.instance;
            if (logger == null) {
                logger = LoggerDefault.INSTANCE;
            }
            logger.debug(Logger.buildTag(category, null), "doInBackground(), res: " + res, (Throwable) null);
        }
        if (res instanceof ResourceSuccess) {
            // Only element 0 of the success list is used, and any further results are ignored.
            this.foundPoint = (Point) ((List) ((ResourceSuccess) res).item).get(0);
            MapScreenView mapScreenView = this.mapView;
            if (category.minLevel.priority <= 3) {
                ILogger logger2 = Logger.instance;
                if (logger2 == null) {
                    logger2 = LoggerDefault.INSTANCE;
                }
                String tag = Logger.buildTag(category, null);
                LogHelper.debugWithValue("postExecute(), attached: ", mapScreenView.isAttachedToWindow(), logger2, tag, null);
            }
            // A view that is no longer attached to its window means nothing is copied or posted.
            if (this.mapView.isAttachedToWindow()) {
                Point point = this.foundPoint;
                if (point != null) {
                    Point point2 = this.targetPoint;
                    point2.q(point.b);
                    // Each value b(n) for n from 50 to 54 is passed to targetPoint.a(n, ...) with
                    // null replaced by an empty string, so targetPoint never receives null for
                    // these.
                    String add = point.b(50);
                    Point point3 = this.targetPoint;
                    if (add == null) {
                        add = "";
                    }
                    point3.a(50, add);
                    String add2 = this.foundPoint.b(51);
                    Point point4 = this.targetPoint;
                    if (add2 == null) {
                        add2 = "";
                    }
                    point4.a(51, add2);
                    String add3 = this.foundPoint.b(52);
                    Point point5 = this.targetPoint;
                    if (add3 == null) {
                        add3 = "";
                    }
                    point5.a(52, add3);
                    String add4 = this.foundPoint.b(53);
                    Point point6 = this.targetPoint;
                    if (add4 == null) {
                        add4 = "";
                    }
                    point6.a(53, add4);
                    String add5 = this.foundPoint.b(54);
                    Point point7 = this.targetPoint;
                    point7.a(54, add5 != null ? add5 : "");
                } else {
                    // foundPoint can only be null here when the list's first element was null; in
                    // that case the target's b gets the unknown-address text.
                    this.targetPoint.b = ResourceUtils.getStringRes(R.string.unknown_address);
                }
                // The point is posted from both branches, provided the view was attached.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PointWrapper(this.targetPoint));
            }
        }
        // Nothing is returned; all output goes through targetPoint and the posted event.
        return null;
    }
}
