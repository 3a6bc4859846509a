/*
 * Reacts to spinner selections on the track edit screen by reading the chosen row's payload from
 * the same list that fills the spinner, and acts only on Activity2 payloads. The first such
 * callback only arms the listener; each later one marks the screen as changed and records the
 * choice as a recent activity.
 */
package activities;

import android.view.View;
import android.widget.AdapterView;

import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;

import java.util.ArrayList;

import app.listing.ListItemParams;

import app.activity5.RecentActivities;
import app.activity5.Activity2;

public final class TrackEditSpinnerListener implements AdapterView.OnItemSelectedListener {
    /**
     * Starts false and is never reset, so once the first Activity2 selection sets it, every later
     * Activity2 selection counts as a change.
     */
    public boolean skipInitialSelection;
    public final ArrayList items;
    public final TrackScreenEditActivity activity;

    public TrackEditSpinnerListener(ArrayList items, TrackScreenEditActivity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        // position indexes items directly, so items must follow the adapter's row order; an entry
        // that is not ListItemParams throws ClassCastException.
        Object payload = ((ListItemParams) items.get(position)).payload;
        Activity2 selectedActivity = payload instanceof Activity2 ? (Activity2) payload : null;
        // A non-Activity2 payload returns before the flag is read, so it neither marks a change
        // nor uses up the ignored first callback.
        if (selectedActivity == null) {
            return;
        }
        // the first callback comes from the initial spinner setup and is ignored
        if (skipInitialSelection) {
            activity.hasChanges = true;
            RecentActivities.saveRecentActivity(selectedActivity);
        } else {
            skipInitialSelection = true;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
