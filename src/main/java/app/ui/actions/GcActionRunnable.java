/*
 * Runs one of five geocaching actions for a single point from a drawer activity, with the id
 * choosing which action. Every branch calls onDismiss before its work. The work is opening the
 * offlinizer or notes, showing the log dialog, or starting a calendar or trackable-log task behind
 * a purchase check. Ids above 3 fall to the default trackable branch.
 */
package app.ui.actions;

import android.os.Bundle;

import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;
import app.dialog.BaseDrawerActivity;
import app.geocache.CalendarEventTask;
import app.geocache.WaypointUtils;
import app.geocaching2.GeocachingUtils;
import kotlin.jvm.functions.Function0;
import locus.api.objects.geoData.Point;
import app.compass.calibration.DeviceUtils;
import app.taskstatus.GcOfflinizerStartFragment;
import app.settings.AppSettings;
import app.store.items.AbstractPurchaseItem;
import kotlin.Unit;

public final class GcActionRunnable implements Function0 {
    public final int id;
    public final Function0 onDismiss;
    public final BaseDrawerActivity activity;
    public final Point point;

    public GcActionRunnable(Function0 onDismiss, BaseDrawerActivity activity, Point point, int id) {
        this.id = id;
        this.onDismiss = onDismiss;
        this.activity = activity;
        this.point = point;
    }

    /**
     * This constructor always sets id 3, so its instance runs the add-to-calendar branch.
     */
    public GcActionRunnable(Function0 onDismiss, Point point, BaseDrawerActivity activity) {
        this.id = 3;
        this.onDismiss = onDismiss;
        this.point = point;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Point point = this.point;
        BaseDrawerActivity baseDrawerActivity = this.activity;
        Function0 function0 = this.onDismiss;
        switch (this.id) {
            case 0:
                function0.invoke();
                Bundle bundle = new Bundle();
                // The point is serialized into the bundle under "waypoint", which reaches the
                // fragment as its arguments.
                bundle.putByteArray("waypoint", point.getAsBytes());
                AbstractPurchaseItem abstractPurchaseItem = AppSettings.purchaseItem;
                // When isHidden returns true the offlinizer fragment opens directly under its
                // dialog tag; otherwise the purchase item handles the "geocaching_offlinizer"
                // action.
                if (abstractPurchaseItem.isHidden()) {
                    GcOfflinizerStartFragment gcOfflinizerStartFragment = new GcOfflinizerStartFragment();
                    gcOfflinizerStartFragment.setArguments(bundle);
                    GeocachingUtils.showFragment(baseDrawerActivity, gcOfflinizerStartFragment, "DIALOG_TAG_GC_OFFLINIZER");
                } else {
                    abstractPurchaseItem.handleAction2(baseDrawerActivity, "geocaching_offlinizer");
                }
                return unit;
            case 1:
                function0.invoke();
                app.geocaching.notes.GeocachingNotesKt.showGeocachingNotes(baseDrawerActivity, point);
                return unit;
            case 2:
                function0.invoke();
                PointDetailsUi.showLogDialog(baseDrawerActivity, point);
                return unit;
            case 3:
                function0.invoke();
                WaypointUtils waypointUtils = WaypointUtils.instance;
                // runIfAvailable receives a feature key and a task built from the point and the
                // activity.
                AbstractPurchaseItem.runIfAvailable(AppSettings.purchaseItem, "geocaching_add_to_calendar", new CalendarEventTask(point, baseDrawerActivity));
                return unit;
            default:
                function0.invoke();
                int i = GcToolsActivity.$stable;
                // This call passes the activity before the point, so it uses a different
                // CalendarEventTask constructor from branch 3, under the trackable-log key.
                AbstractPurchaseItem.runIfAvailable(AppSettings.purchaseItem, "geocaching_log_trackable", new CalendarEventTask(baseDrawerActivity, point));
                return unit;
        }
    }
}
