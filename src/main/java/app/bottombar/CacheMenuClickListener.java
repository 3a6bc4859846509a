/*
 * Handles clicks on a point guide panel for one point. Action 0 opens the point directly through
 * the data store. Any other action builds a popup menu anchored to the clicked view and shows it.
 * The menu offers details, the parent cache and its hint, the point's own hint and log-visit
 * entry, navigation, guide on or off, compass and hide. Geocaching items run a CacheMenuAction
 * with codes 0 to 5, and the others run a PointActionHandler with codes 8 to 11. Items appear in
 * the order they are added.
 */
package app.bottombar;

import android.view.View;

import locus.api.objects.geoData.GeoData;
import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

import weltatra.android.locus.R;

import app.popup.PopupMenuHelper;
import app.pointaction.PointActionHandler;
import app.locus.util2.LocusUtils;
import app.actionlist.TrackActions;
import app.geo.intent.PointUtils;
import app.context.ResourceUtils;
import app.geocaching2.GeocachingUtils;

public final class CacheMenuClickListener implements android.view.View.OnClickListener {
    public final int action;
    public final Point point;
    public final PointGuidePanel host;

    public CacheMenuClickListener(PointGuidePanel pointGuidePanel, Point point, int i) {
        this.action = i;
        this.host = pointGuidePanel;
        this.point = point;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                LocusUtils.getDataStore().openPointDefault(this.host.activity, this.point);
                break;
            // Every non-zero action shows the menu. view.getClass() makes a null view throw before
            // anything is built.
            default:
                view.getClass();
                // The icon and label are shared by both hint items: the one for the parent cache
                // and the one for the point itself.
                Integer valueOf = Integer.valueOf((int) R.drawable.ic_hint);
                Integer valueOf2 = Integer.valueOf((int) R.string.hint);
                PopupMenuHelper popupMenuHelper = new PopupMenuHelper(this.host.activity, view, 0, 0);
                popupMenuHelper.addItem(1349, Integer.valueOf(R.string.details), Integer.valueOf(R.drawable.ic_info), new CacheMenuAction(this.host, this.point, 1));
                if (PointUtils.hasGeocachingParent(this.point)) {
                    String str;
                    GeocachingData geocachingData = this.point.H0;
                    // The label is the geocaching data's b string. When the data or that string is
                    // null, the localized "cache" text is used instead.
                    if (geocachingData == null || (str = geocachingData.b) == null) {
                        str = ResourceUtils.getStringRes(R.string.cache);
                        str.getClass();
                    }
                    popupMenuHelper.addItem(1340, str, Integer.valueOf(R.drawable.ic_gc), new CacheMenuAction(this.host, this.point, 2));
                    // The parent-cache hint acts on the point returned by e("default"), not on
                    // this point. A null result throws NullPointerException before the item is
                    // added.
                    Point point = (Point) this.point.e("default");
                    point.getClass();
                    // Both hint items use id 1336. Each is listed but disabled when its own point
                    // has no valid cache code, for example when it has no geocaching data at all.
                    popupMenuHelper.addItem(1336, valueOf2, valueOf, new CacheMenuAction(this.host, point, 3)).enabled = hasValidCacheCode(point);
                }
                if (PointUtils.canShowGeocaching(this.point)) {
                    popupMenuHelper.addItem(1336, valueOf2, valueOf, new CacheMenuAction(this.host, this.point, 4)).enabled = hasValidCacheCode(this.point);
                    popupMenuHelper.addItem(1338, Integer.valueOf(R.string.log_your_visit), Integer.valueOf(R.drawable.ic_field_notes), new CacheMenuAction(this.host, this.point, 5));
                }
                popupMenuHelper.addItem(1302, Integer.valueOf(R.string.navigate_to), Integer.valueOf(R.drawable.ic_directions), new PointActionHandler(this.point, 8));
                GeoData data = LocusUtils.getCache().getCurrentPoint();
                // Guide off is offered only when the cache's current point has the same a value as
                // this point. With no current point, or a different one, guide on is offered
                // instead.
                if (data == null || data.a != this.point.a) {
                    popupMenuHelper.addItem(1303, Integer.valueOf(R.string.guide_on), Integer.valueOf(R.drawable.ic_guide_on), new PointActionHandler(this.point, 10));
                } else {
                    popupMenuHelper.addItem(1304, Integer.valueOf(R.string.guide_off), Integer.valueOf(R.drawable.ic_guide_off), new PointActionHandler(this.point, 9));
                }
                popupMenuHelper.addItem(1305, Integer.valueOf(R.string.compass), Integer.valueOf(R.drawable.ic_compass), new CacheMenuAction(this.host, this.point, 0));
                if (PointUtils.canEditPoint(this.point)) {
                    popupMenuHelper.addItem(1328, Integer.valueOf(R.string.hide), Integer.valueOf(R.drawable.ic_hide), new PointActionHandler(this.point, 11));
                }
                popupMenuHelper.show(false);
                break;
        }
    }

    /**
     * Whether the point carries geocaching data whose cache code is a valid code (two letters of
     * the listing service, then letters or digits), so its listing page can be opened.
     */
    private static boolean hasValidCacheCode(Point point) {
        GeocachingData data = point.H0;
        return data != null && GeocachingUtils.isValidCode(data.b);
    }
}
