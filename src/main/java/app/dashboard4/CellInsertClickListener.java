/*
 * Click handler for the insert-cell buttons of a dashboard item's menu. It puts a placeholder cell
 * beside itemView in row and then dismisses the dialog that holds the buttons. Mode 0 inserts at
 * itemView's own position, so the placeholder lands before it. Any other mode inserts one position
 * past it.
 */
package app.dashboard4;

import android.view.View;

import com.dradenia.locus.features.dashboard.DashboardView;
import com.dradenia.locus.features.dashboard.rows.DashboardRowView;

import app.dialog.AppDialog;

public final class CellInsertClickListener implements View.OnClickListener {

    public final int mode;
    public final DashboardView dashboard;
    public final DashboardRowView row;
    public final View itemView;
    public final AppDialog dialog;

    public CellInsertClickListener(DashboardView dashboard, DashboardRowView row, View itemView2, AppDialog dialog, int mode)
    {
        this.mode = mode;
        this.dashboard = dashboard;
        this.row = row;
        this.itemView = itemView2;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Stays -1 when itemView is not a child of row, so mode 0 then passes -1 and other modes
        // pass 0.
        int index = -1;
        switch (mode){
            case 0:
                // The position is found by reference when the click happens, so cells added or
                // removed after the listener was built are counted. For example, itemView at child
                // 2 gives 2 in mode 0 and 3 otherwise.
                for (int i = 0, count = this.row.getChildCount(); i < count; i++) {
                    DashboardRowView dashboardRowView = this.row;
                    if (this.itemView == dashboardRowView.getChildAt(i)) {
                        index = i;
                        break;
                    }
                }
                this.dashboard.addPlaceholder(this.row, index);
                dialog.dismiss();
                return;
            default:
                for (int i2 = 0, count2 = this.row.getChildCount(); i2 < count2; i2++) {
                    DashboardRowView dashboardRowView2 = this.row;
                    if (this.itemView == dashboardRowView2.getChildAt(i2)) {
                        index = i2;
                        break;
                    }
                }
                this.dashboard.addPlaceholder(this.row, index + 1);
                dialog.dismiss();
                return;
        }
    }

}
