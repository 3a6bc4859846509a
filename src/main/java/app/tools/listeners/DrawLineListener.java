/*
 * A Function1 callback whose behavior is fixed by the actionId given at construction; the argument
 * is ignored. Id 0 draws a line between the start and destination panel points, repaints the map,
 * stores the chosen color and returns home. Id 1 finishes the hosting activity. Every other id
 * refreshes distance and bearing and returns null.
 */
package app.tools.listeners;

import com.dradenia.locus.basic.gui.activities.LineToolsActivity;

import app.map.action.MapContent;
import app.locus.background.PaidStorage;
import app.locus.util2.LocusUtils;
import app.toast.Toaster;
import app.launcher.HomeLauncher;

import geometry.LocationUtils;

import locus.api.objects.extra.Location;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

public final class DrawLineListener implements Function1 {
    public final int actionId;
    public final LineToolsActivity.DrawLineFragment activity;

    public DrawLineListener(LineToolsActivity.DrawLineFragment drawLineFragment, int i) {
        this.actionId = i;
        this.activity = drawLineFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.actionId) {
            case 0:
                Location p1Location = this.activity.startPanel.getResult().point.G0;
                Location p2Location = this.activity.destinationPanel.getResult().point.G0;
                // Endpoints less than 1.0 apart by LocationUtils.distance are refused with a
                // toast, and nothing is drawn.
                if (LocationUtils.distance(p1Location, p2Location) < 1.0d) {
                    Toaster.INSTANCE.show(R.string.distance_too_short);
                    return false;
                }
                int color2 = this.activity.colorView.getColor();
                LineToolsActivity.showLineOnMap(color2, p1Location, p2Location);
                // Prefers the current map instance and falls back to LocusUtils.getMapState() when
                // none is set.
                MapContent mapState = MapContent.currentInstance;
                if (mapState == null) {
                    mapState = LocusUtils.getMapState();
                }
                mapState.repaintView();
                // Remembers the chosen color under this key.
                PaidStorage.prim.putPref(this.activity.colorView.getColor(), "KEY_I_GEOCACHING_DRAW_LINE_LAST_COLOR");
                HomeLauncher.callToHome(this.activity.activity);
                return false;
            case 1:
                this.activity.activity.finish();
                return false;
            case 2:
                this.activity.showDistanceAndBearing();
                return null;
            default:
                this.activity.showDistanceAndBearing();
                return null;
        }
    }
}
