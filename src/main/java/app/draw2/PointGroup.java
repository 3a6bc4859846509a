package app.draw2;

import com.dradenia.locus.settings.Prefs;

import app.directions.ComputeTypeRegistry;
import app.directions.DirectionsKt;

import weltatra.android.locus.R;

import app.overlay.MapItem;
import app.overlay.RepaintReason;
import app.map.camera.CameraProjector;

import android.graphics.Canvas;
import android.graphics.RectF;

import java.util.ArrayList;
import app.overlay.TrackItem;

import app.callback3.DirectionsSource;

import app.locus.util2.LocusUtils;

public final class PointGroup {
    public int groupId;
    public final TrackItem[] points;

    public int imageRes = R.drawable.ic_edit;
    public MapItem[] extras = new MapItem[0];

    /**
     * Any exception during the icon lookup, including one from a missing source, leaves imageRes
     * at the default edit icon.
     */
    public PointGroup(int groupId, TrackItem[] points) {
        this.points = points;

        final DirectionsKt directions = (DirectionsKt) LocusUtils.getDataStore().getFormatter();
        int id = Prefs.getNavigationSource().getComputeSource();
        final DirectionsSource source = ComputeTypeRegistry.getComputer(id);
        try {
            this.imageRes = source.getTypeById(groupId).getImageRes();
        } catch (Exception e) {
            // unknown type, keep the default icon
        }
    }

    /*
     * The route group is drawn, moved and tapped through its computed route tracks: RouteEditItem
     * hands every map-item call on to the groups it holds (the extras get their own calls there).
     */

    public void onMove(float dx, float dy, boolean justOffset) {
        for (TrackItem item : points) {
            item.onMove(dx, dy, justOffset);
        }
    }

    public void reset(boolean includeSplits) {
        for (TrackItem item : points) {
            item.reset(includeSplits);
        }
    }

    public void collectItems(ArrayList out, RectF bounds, RepaintReason reason) {
        for (TrackItem item : points) {
            item.collectItems(out, bounds, reason);
        }
    }

    /** Initializes every route track; true when all of them could be initialized. */
    public boolean initialize() {
        boolean all = true;
        for (TrackItem item : points) {
            all &= item.initialize();
        }
        return all;
    }

    /**
     * Draws the route tracks; true when the group drew a track itself, so the host does not draw
     * the plain selection shape over it.
     */
    public boolean drawItem(Canvas canvas, int width, int height) {
        boolean drawn = false;
        for (TrackItem item : points) {
            item.draw(canvas, width, height);
            drawn |= item.isVisible() && item.initialized && item.inViewport;
        }
        return drawn;
    }

    public void drawMapOverlay(Canvas canvas, CameraProjector camera) {
        for (TrackItem item : points) {
            item.drawMapOverlay(canvas, camera);
        }
    }
}
