package tools;

import com.dradenia.locus.basic.gui.activities.DrawCircleActivity;

import app.context.FormatUtils;
import app.map.action.MapContent;
import app.mapitems.MapItemCache;
import app.overlay.CircleOverlayItem;
import app.locus.background.PaidStorage;
import app.locus.util2.LocusUtils;
import app.toast.Toaster;
import app.launcher.HomeLauncher;

import geometry.LocationUtils;

import locus.api.objects.geoData.Circle;
import locus.api.objects.styles.GeoDataStyle;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

/**
 * The draw-circle screen's buttons: mode 0 (OK) draws the circle of the entered radius (in the user's length units) around
 * the chosen point on the map in the chosen colour and keeps radius and colour for the next time;
 * mode 1 (cancel) closes the screen.
 */
public final class DrawCircleButtons implements Function1 {
    public final DrawCircleActivity activity;
    public final int mode;

    public DrawCircleButtons(DrawCircleActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.mode != 0) {
            this.activity.finish();
            return false;
        }
        // the radius typed in the user's length units, in metres
        float radius = (float) FormatUtils.getDouble(this.activity.etRadius, FormatUtils.getLengthUnits());
        if (!(radius >= 1.0f)) {
            Toaster.INSTANCE.show(R.string.distance_too_short);
            return false;
        }
        int color = this.activity.colorViewColorLine.getColor();
        Circle circle = new Circle();
        circle.G0 = this.activity.getCooView().getResult().point.G0;
        circle.H0 = radius;
        // the outline through points at the radius (not a circle of screen pixels)
        circle.J0 = true;
        circle.f = new GeoDataStyle();
        circle.f.f(3.0f, color);
        circle.a = LocationUtils.computeHash(circle.G0.Z, circle.G0.E0, circle.b);
        MapItemCache.addItem("CIRCLE_MAP_ITEM_" + circle.a, new CircleOverlayItem(circle));
        MapContent mapState = MapContent.currentInstance;
        (mapState == null ? LocusUtils.getMapState() : mapState).repaintView();
        PaidStorage.prim.putPref(radius, "KEY_F_GEOCACHING_DRAW_CIRCLE_LAST_RADIUS");
        PaidStorage.prim.putPref(color, "KEY_I_GEOCACHING_DRAW_CIRCLE_LAST_COLOR");
        HomeLauncher.callToHome(this.activity);
        return false;
    }
}
