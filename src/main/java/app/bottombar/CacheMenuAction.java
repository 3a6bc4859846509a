/*
 * Runs one menu choice for a geocache point shown in a point guide panel. The integer action picks
 * the target: the GPS/compass screen on its compass page, the point opened through the data store
 * (normally or on its log-your-visit page), the point's parent cache, or the URL held in the
 * point's geocaching data. CacheMenuClickListener builds one instance per popup item, with codes 0
 * to 5. Every call returns true.
 */
package app.bottombar;

import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity;

import app.util13.AppUtils;
import app.actionlist.TrackActions;
import app.locus.util2.LocusUtils;
import app.locus.intents.IntentApiHelper;
import app.base2.MainActivityBase;
import app.errors.NotificationTemplates;
import app.listing.ListItemParams;

import kotlin.jvm.functions.Function1;

import locus.api.objects.geoData.Point;
import locus.api.objects.geocaching.GeocachingData;

public final class CacheMenuAction implements Function1 {
    /**
     * Selects the branch in invoke: 0 is the compass, 1 the default point view, 2 the parent
     * cache, 3 and 4 the geocaching URL, and any other value the log-your-visit page.
     */
    public final int action;
    public final Point point;
    public final PointGuidePanel host;

    public CacheMenuAction(PointGuidePanel pointGuidePanel, Point point, int i) {
        this.action = i;
        this.host = pointGuidePanel;
        this.point = point;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every branch first calls getClass() on the picked list item, which only makes a null
        // item throw NullPointerException; the item's contents are never read.
        switch (this.action) {
            case 0:
                ((ListItemParams) obj).getClass();
                int i = GpsCompassActivity.$stable;
                // The GPS/compass screen on its compass page, guiding to the point (the "tab" and "point"
                // extras GpsCompassActivity reads).
                android.content.Intent compass = new android.content.Intent(this.host.activity, GpsCompassActivity.class).putExtra("tab", (long) GpsCompassActivity.TAB_COMPASS);
                app.geo.intent.PointUtils.putPointExtra(compass, this.point);
                this.host.activity.startActivity(compass);
                break;
            case 1:
                ((ListItemParams) obj).getClass();
                LocusUtils.getDataStore().openPointDefault(this.host.activity, this.point);
                break;
            case 2:
                ((ListItemParams) obj).getClass();
                IntentApiHelper.showCacheParent(this.host.activity, this.point);
                break;
            case 3:
                ((ListItemParams) obj).getClass();
                MainActivityBase mainActivityBase = this.host.activity;
                GeocachingData geocachingData = this.point.H0;
                // Throws NullPointerException when the point carries no geocaching data, before
                // any URL is opened.
                geocachingData.getClass();
                o.ClipboardHelper2.openUrl(mainActivityBase, geocachingData.O0);
                break;
            case 4:
                ((ListItemParams) obj).getClass();
                MainActivityBase mainActivityBase2 = this.host.activity;
                GeocachingData geocachingData2 = this.point.H0;
                geocachingData2.getClass();
                o.ClipboardHelper2.openUrl(mainActivityBase2, geocachingData2.O0);
                break;
            default:
                ((ListItemParams) obj).getClass();
                LocusUtils.getDataStore().openPoint(this.host.activity, this.point, 0, "gc_log_your_visit");
                break;
        }
        // Returns true for every action, whatever the branch did.
        return Boolean.TRUE;
    }
}
