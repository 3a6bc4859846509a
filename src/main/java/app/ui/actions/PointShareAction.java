/*
 * A zero-argument action on one point; its stored kind picks one effect. The effects are
 * refreshing the point on the map, removing it with notification, or a user load carrying a
 * `ComposeContentLambda` built for the point in GEEK or DEFAULT mode.
 */
package app.ui.actions;

import locus.api.objects.geoData.Point;

import app.account2.UserManager2;
import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;
import app.geocaching2.GeocachingUtils;
import app.bravalio.UserMode;
import app.ui6.ComposeContentLambda;

public final class PointShareAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Point point;

    public PointShareAction(Point point, int i) {
        this.kind = i;
        this.point = point;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        Point point = this.point;
        // Any kind other than 0, 1 or 2 falls through to default, e.g. kind 5 or -1.
        switch (kind) {
            case 0:
                PointUtils.updatePointInMap(point, false);
                return unit2;
            case 1:
                WaypointActions.INSTANCE.removePointAndNotify(point, true);
                return unit2;
            case 2:
                UserManager2.load(null, null, new ComposeContentLambda(18, point, UserMode.GEEK), 3);
                return unit2;
            default:
                // Only this path logs the analytics event. It then does the same load as kind 2,
                // but with `UserMode.DEFAULT`.
                GeocachingUtils.logAnalyticsEvent("lpo_upload_photo", (android.os.Bundle) null);
                UserManager2.load(null, null, new ComposeContentLambda(18, point, UserMode.DEFAULT), 3);
                return unit2;
        }
    }
}
