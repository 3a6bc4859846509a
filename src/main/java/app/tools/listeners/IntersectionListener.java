/*
 * A Function1 callback whose behavior is fixed by the actionId given at construction; the argument
 * is ignored. Id 0 computes the intersection of two lines from the fragment's four panels. It
 * draws both lines, marks the crossing point on the map, repaints, stores the chosen color and
 * returns home. Id 1 finishes the hosting activity. All other ids refresh the intersection display
 * and return null.
 */
package app.tools.listeners;

import com.dradenia.locus.basic.gui.activities.LineToolsActivity;

import app.map.action.MapContent;
import app.locus.background.PaidStorage;
import app.locus.util2.LocusUtils;
import app.toast.Toaster;
import app.launcher.HomeLauncher;
import app.geo.intent.PointUtils;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;

import kotlin.jvm.functions.Function1;

public final class IntersectionListener implements Function1 {
    public final int actionId;
    public final LineToolsActivity.IntersectionFragment activity;

    public IntersectionListener(LineToolsActivity.IntersectionFragment intersectionFragment, int i) {
        this.actionId = i;
        this.activity = intersectionFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.actionId) {
            case 0:
                Location computeIntersection = this.activity.computeIntersection();
                // A null result means no intersection was found. The user sees the unsuccessful
                // toast, and nothing is drawn.
                if (computeIntersection == null) {
                    Toaster.INSTANCE.showUnsuccessful();
                    return false;
                }
                Location p1Location = this.activity.firstLineStartPanel.getResult().point.G0;
                Location p2Location = this.activity.firstLineDestinationPanel.getResult().point.G0;
                int color2 = this.activity.colorView.getColor();
                // Both lines use the color read from colorView, so they are drawn alike.
                LineToolsActivity.showLineOnMap(color2, p1Location, p2Location);
                Location p1Location2 = this.activity.secondLineStartPanel.getResult().point.G0;
                Location p2Location2 = this.activity.secondLineDestinationPanel.getResult().point.G0;
                int color3 = this.activity.colorView.getColor();
                LineToolsActivity.showLineOnMap(color3, p1Location2, p2Location2);
                // The intersection is shown as a point named "TEST", with false passed to
                // updatePointInMap.
                PointUtils.updatePointInMap(new Point("TEST", computeIntersection), false);
                MapContent mapState = MapContent.currentInstance;
                if (mapState == null) {
                    mapState = LocusUtils.getMapState();
                }
                mapState.repaintView();
                PaidStorage.prim.putPref(this.activity.colorView.getColor(), "KEY_I_GEOCACHING_INTERSECTION_LAST_COLOR");
                HomeLauncher.callToHome(this.activity.activity);
                return false;
            case 1:
                this.activity.activity.finish();
                return false;
            // Ids 2, 3, 4 and any other value all refresh the intersection display and return
            // null.
            case 2:
                this.activity.showIntersection();
                return null;
            case 3:
                this.activity.showIntersection();
                return null;
            case 4:
                this.activity.showIntersection();
                return null;
            default:
                this.activity.showIntersection();
                return null;
        }
    }
}
