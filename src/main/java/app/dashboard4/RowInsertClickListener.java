/*
 * Click handler for the add-row buttons. It asks the dashboard for row's index when the click
 * happens, creates a new row at that index in mode 0 or one past it in any other mode, and then
 * dismisses the dialog. With row at index 3, mode 0 creates at 3 and mode 1 at 4.
 */
package app.dashboard4;

import android.view.View;

import com.dradenia.locus.features.dashboard.DashboardView;
import com.dradenia.locus.features.dashboard.rows.DashboardRowView;

import app.dialog.AppDialog;

public final class RowInsertClickListener implements View.OnClickListener {

    public final int mode;
    public final DashboardView dashboard;
    public final DashboardRowView row;
    public final AppDialog dialog;

    public RowInsertClickListener(DashboardView dashboard, DashboardRowView row, AppDialog dialog, int mode)
    {
        this.mode = mode;
        this.dashboard = dashboard;
        this.row = row;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0:
                this.dashboard.createRow(this.dashboard.indexOfRow(this.row));
                dialog.dismiss();
                return;

            default:
                this.dashboard.createRow(this.dashboard.indexOfRow(this.row) + 1);
                dialog.dismiss();
                return;
        }
    }
}
