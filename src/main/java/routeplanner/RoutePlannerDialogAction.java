/*
 * Handles a click on a dialog button for the route planner screen, picking one of two actions by
 * the index given at construction. Index 0 closes the activity. Any other index reloads the
 * route's stored track with empty statistics and asks the view model to compute it again.
 */
package routeplanner;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.db2.DbTracksProvider;
import app.util7.AppUtils;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import locus.api.objects.extra.TrackStats;
import locus.api.objects.geoData.Track;

public final class RoutePlannerDialogAction implements OnDialogButtonClick {
    public final int caseIndex;
    public final RoutePlannerActivity activity;
    public RoutePlannerDialogAction(RoutePlannerActivity routePlannerActivity, int i) {
        this.caseIndex = i;
        this.activity = routePlannerActivity;
    }
    @Override
    public final boolean onClick(AppDialog appDialog, int i) {
        RoutePlannerActivity routePlannerActivity = this.activity;
        // Case 0 and every other index are the only two branches, so indexes 1, 2 and up all run
        // the reload path.
        switch (this.caseIndex) {
            case 0:
                routePlannerActivity.finish();
                return true;
            default:
                // The route id flow must hold a value here, because the unboxing through Number
                // fails on null.
                long longValue = ((Number) routePlannerActivity.getViewModel().getRouteId().getValue()).longValue();
                Track track = AppUtils.getTracksDatabase().getItemMeta2(longValue, true);
                // Fails at once if no track was loaded for this id, before the stats field is
                // written.
                track.getClass();
                // Fresh, empty TrackStats are put in place of the loaded ones, so
                // computeTrackAsync starts from cleared statistics for the same id and folder.
                track.L0 = new TrackStats();
                long folderId = AppUtils.getTracksDatabase().getItemFolderId(longValue);
                routePlannerActivity.getViewModel().computeTrackAsync(track, folderId, longValue);
                return true;
        }
    }
}
