package app;

import android.content.Context;

import com.dradenia.locus.features.dashboard.rows.DashboardRowView;

/**
 * Row view that DashboardView creates for its container: the dashboard's
 * {@link DashboardRowView}, with a setter for the row model that a loaded or pasted
 * row brings.
 */
public class DashboardRow extends DashboardRowView {

    public DashboardRow(Context context) {
        super(context);
    }

    /**
     * Apply the row model and lay the row out by its size mode.
     */
    public void setItem(com.dradenia.locus.features.dashboard.rows.DashboardRow item) {
        row = item;
        applyLayoutParams();
        invalidate();
    }
}
