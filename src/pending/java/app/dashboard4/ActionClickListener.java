/*
 * Click handler that opens the manager fragment's new-dashboard dialog. Both branches make the
 * same call, so mode has no effect and the clicked view is not used.
 */
package app.dashboard4;

import android.view.View;
import ur.DashboardsManagerFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final DashboardsManagerFragment target;

    public ActionClickListener(DashboardsManagerFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode){
            case 0:
                target.showNewDashboardDialog();
                return;
            default:
                target.showNewDashboardDialog();
                return;
        }
    }
}
