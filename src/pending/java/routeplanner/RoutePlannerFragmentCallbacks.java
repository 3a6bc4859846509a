/*
 * Fragment lifecycle hooks that move the route planner's bottom sheet out of the way for a track
 * detail fragment. onAttach hides an expanded sheet when RouteListCheck accepts the route points,
 * and records that in wasExpanded. onResume then keeps the sheet hidden and restores it once if it
 * had been expanded. Only TrackDetailFragment instances are handled.
 */
package routeplanner;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import detail.TrackDetailFragment;

import java.util.List;

import lifecycle.FragmentCallbacksAdapter;

import app.ui8.v7_2;

public final class RoutePlannerFragmentCallbacks extends FragmentCallbacksAdapter {
    /**
     * Set by onAttach and cleared by onResume, so each hide is matched by at most one restore.
     */
    public boolean wasExpanded;
    public final RoutePlannerActivity activity;

    public RoutePlannerFragmentCallbacks(RoutePlannerActivity k) {
        this.activity = k;
    }

    @Override
    public final void onAttach(FragmentManager fragmentManager, Fragment fragment, Context context) {
        if (fragment instanceof TrackDetailFragment) {
            RoutePlannerActivity k = this.activity;
            if (k.getViewModel().bottomSheetState.getValue() == v7_2.Expanded && RouteListCheck.accepts((List) k.getViewModel().routeStats.points.getValue())) {
                k.getViewModel().onSheetAction(SheetCommand.HIDE);
                this.wasExpanded = true;
            }
        }
    }

    @Override
    public final void onResume(FragmentManager fragmentManager, Fragment fragment) {
        if (fragment instanceof TrackDetailFragment) {
            RoutePlannerActivity k = this.activity;
            k.getViewModel().setSheetVisible(false);
            if (this.wasExpanded) {
                k.getViewModel().onSheetAction(SheetCommand.RESTORE);
                this.wasExpanded = false;
            }
        }
    }
}
