/*
 * Click actions for ActionHandler, chosen by kind. Kind 0 first passes false to lastGridLat. If
 * MapItem.boundsPolygon is set, it then offers an HGT download for those bounds labelled with
 * their centroid coordinates and raises gridRetryDelayMs to 10000 ms, slowing the periodic check
 * in HudUpdateCoroutine. With no bounds it shows a short warning toast instead. Any other kind
 * calls open on the httpMapServer preference value with the activity.
 */
package app.bottombar;

import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer;

import coordinates.CoordinateFormat;
import hgt.HgtUtils;
import locus.api.objects.extra.Location;
import weltatra.android.locus.R;
import app.overlay.MapItem;
import app.prefs.AppPrefs;
import resources.ResUtils;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;

public final class SettingsItemLambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final ActionHandler handler;

    public SettingsItemLambda(ActionHandler actionHandler, int i) {
        this.kind = i;
        this.handler = actionHandler;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        ActionHandler actionHandler = this.handler;
        switch (i) {
            case 0:
                actionHandler.lastGridLat.n(null, false);
                org.locationtech.jts.geom.Geometry geoBounds = MapItem.boundsPolygon;
                if (geoBounds == null) {
                    final String stringRes = ResUtils.getStringRes(R.string.unknown_problem);
                    ToastBuilder toastBuilder = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
                    toastBuilder.text = stringRes;
                    toastBuilder.show(0L);
                    break;
                } else {
                    org.locationtech.jts.geom.Geometry geoPointT = geoBounds.getCentroid();
                    // Location takes latitude (y) first and longitude (x) second; the centroid of
                    // the centroid point is that same point.
                    String strFormatCoordinateText = CoordinateFormat.formatCoordinateText(2, new Location(geoPointT.getCentroid().getY(), geoPointT.getCentroid().getX()));
                    // A null formatted coordinate becomes an empty label.
                    HgtUtils.offerHgtDownload(strFormatCoordinateText == null ? "" : strFormatCoordinateText, geoBounds, true, true);
                    actionHandler.gridRetryDelayMs = 10000L;
                    break;
                }
            default:
                ((PrefHttpMapServer) AppPrefs.httpMapServer.getValue()).open(actionHandler.activity);
                break;
        }
        return unit2;
    }
}
