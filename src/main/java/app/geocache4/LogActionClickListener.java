/*
 * Click listener for a WaypointsFragment that opens the add-waypoint menu for the fragment's
 * point. Both branches of the kind switch do the same thing, so kind does not change behaviour.
 */
package app.geocache4;

import android.view.View;

import app.dialog.BaseDrawerActivity;

public final class LogActionClickListener implements View.OnClickListener {
    public final int kind;
    public final WaypointsFragment fragment;

    public LogActionClickListener(WaypointsFragment waypointsFragment, int kind) {
        this.kind = kind;
        this.fragment = waypointsFragment;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        WaypointsFragment waypointsFragment = this.fragment;
        switch (kind) {
            case 0:
                // requireActivity throws when the fragment is detached, and the cast fails unless
                // the host activity is a BaseDrawerActivity.
                GeocacheUtils.showAddWaypointMenu((BaseDrawerActivity) waypointsFragment.requireActivity(), waypointsFragment.getPt());
                return;
            default:
                GeocacheUtils.showAddWaypointMenu((BaseDrawerActivity) waypointsFragment.requireActivity(), waypointsFragment.getPt());
                return;
        }
    }
}
