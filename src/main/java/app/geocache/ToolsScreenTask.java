/*
 * Visitor task with two jobs, chosen by kind2 and tied to the concrete screen class. For kind 0,
 * visit zeroes a counter and feeds every item of getItemsCopy to an ActionDispatcher. addPoints
 * then adds waypoint counts to that counter, and finish shows the total in a short info toast and
 * repaints the map. For any other kind, visit installs a new TtsPlayer on a TtsSettingsActivity,
 * and finish does nothing.
 */
package app.geocache;

import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;
import com.dradenia.locus.utils.audio.TtsSettingsActivity;

import app.map.action.MapContent;

import config.ConfigFactory;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.overlay.PointLayer;

import app.sound.TtsPlayer;

import app.activity2.BaseActivity;

import app.db2.BaseItemsDatabase;

import app.locus.util2.LocusUtils;

import app.action.ActionDispatcher;

import app.map2.ViewDelegate;

import app.progress.TaskContext;

import app.toast.ToastBuilder;
import app.toast.MessageType;
import app.toast.ToastDuration;

import geometry.model.TreeVisitor;

public final class ToolsScreenTask extends TreeVisitor {

    /**
     * 0 selects the waypoint job and anything else the TTS job. The screen must be of the matching
     * activity class, or the casts in visit and finish throw ClassCastException.
     */
    public final int kind2;
    public final BaseActivity screen;
    /**
     * Zeroed at the start of each kind 0 visit, so repeated runs do not accumulate.
     */
    public int addedCount;
    /** TTS mode: the engine's init status (0 = success), set by the init callback before the UI update. */
    public int status;

    public ToolsScreenTask(BaseActivity screen, int kind2) {
        super(4);
        this.kind2 = kind2;
        this.screen = screen;
    }

    @Override
    public final void visit(TaskContext context) {
        switch (this.kind2) {
            case 0: {
                this.addedCount = 0;
                // every item on the map (a snapshot of the item store) is handed to ActionDispatcher 27
                ActionDispatcher action = new ActionDispatcher(this, 27);
                for (Object item : LocusUtils.getSettings().getItemsCopy()) {
                    action.invoke(item);
                }
                return;
            }
            default: {
                TtsSettingsActivity ttsSettingsActivity = (TtsSettingsActivity)this.screen;
                ttsSettingsActivity.ttsPlayer = new TtsPlayer(new ViewDelegate(this, 9));
            }
        }
    }

    @Override
    public final void finish() {
        switch (this.kind2) {
            case 0: {
                GcToolsActivity gcToolsActivity = (GcToolsActivity)this.screen;
                // The count is passed, as a string, as the format argument of the
                // x_waypoints_added resource.
                String string = gcToolsActivity.getString(R.string.x_waypoints_added, String.valueOf(this.addedCount));
                string.getClass();
                ToastBuilder toast = new ToastBuilder(MessageType.INFO, ToastDuration.SHORT, null, 4);
                toast.text = string;
                toast.show(0L);
                // repaint the current map content, or the global map state when none is set
                MapContent mapContent = MapContent.currentInstance;
                (mapContent == null ? LocusUtils.getMapContent() : mapContent).repaintView();
                return;
            }
            default:
                return;
        }
    }

    /**
     * Each point adds whatever countWaypoints returns, called with the flags true and false; an
     * empty layer adds nothing.
     */
    public void addPoints(PointLayer layer) {
        BaseItemsDatabase database = ConfigFactory.getPointsDatabase();
        Point[] points = layer.pointArray;
        int length = points.length;
        int i = 0;
        while (i < length) {
            Point point = points[i];
            // points without geocaching data are reloaded from the database first
            if (point.H0 != null) {
                WaypointUtils waypointUtils = WaypointUtils.instance;
                this.addedCount += waypointUtils.countWaypoints(point, true, false);
            } else {
                WaypointUtils waypointUtils = WaypointUtils.instance;
                // Looks up the stored item by point.a and casts it to Point before counting.
                this.addedCount += waypointUtils.countWaypoints((Point)database.getItem(point.a), true, false);
            }
            ++i;
        }
    }


    private final void noop() {

    }
}
