package app.locus.util;

import com.dradenia.locus.settings.PrefsExpert;
import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;

/**
 * Helpers for points of a map selection.
 */
public final class SelectionPointUtils {

    private SelectionPointUtils() {
    }

    /**
     * Prepares a point that just became an active point of the selection (added by a tap, or a
     * dragged midpoint) as a via point, which the selection does when the "via point as default"
     * preference (KEY_B_SELECTION_VIA_POINT_DEFAULT) is on: the point is made visible (a visible
     * point is a via point: it keeps its label and is drawn in the via point style) and gets the
     * icon last chosen for points, as the via point editor offers it for a new via point.
     */
    public static void prepareSelectionPoint(SelectionPoint point) {
        point.visible = true;
        point.icon = PrefsExpert.INSTANCE.getIconSelectionPref().resolveIcon();
    }
}
