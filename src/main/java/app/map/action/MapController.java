package app.map.action;

import androidx.annotation.Nullable;

import app.dialog.BaseDrawerActivity;
import app.draw2.MapSelection;

import locus.api.objects.geoData.Point;

/**
 * Takes the map's taps before their default handling (point details, track details, features):
 * while the content's map selection is active (route planning, track drawing), a tap on the map
 * adds a point to it and a tap on a point edits it. Each method returns true when it consumed the
 * tap. A content whose selection was never created has nothing to take.
 */
public final class MapController {
    @Nullable
    private final MapSelection selection;

    MapController(@Nullable MapSelection selection) {
        this.selection = selection;
    }

    /** A tap on the map at screen pixels x, y (tap-to-add of the active selection). */
    public boolean handleTap(float x, float y) {
        return selection != null && selection.onMapTouch(x, y);
    }

    /** A tap on a map point: the active selection edits it or offers it as a selection point. */
    public boolean handleTapOnPoint(BaseDrawerActivity activity, Point point) {
        return selection != null && selection.isActive() && selection.handleClickPoint(activity, point);
    }
}
