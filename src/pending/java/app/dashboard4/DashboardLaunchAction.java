/*
 * List-item action for a dashboard with two behaviours fixed at construction. One opens the
 * dashboard's .lb file in DashboardEditorActivity and dismisses the host fragment; the other shows
 * a DashboardInfoFragment for the id. The constructor overloads differ only in parameter order,
 * and that order selects the kind.
 */
package app.dashboard4;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradenia.locus.basic.features.dashboard.DashboardEditorActivity;

import app.dialog.BaseDrawerActivity;
import ur.DashboardsManagerFragment;
import app.geocaching2.GeocachingUtils;
import app.listing.ListItemParams;
import app.locus.util2.LocusUtils;
import app.toast.Toaster;
import kotlin.jvm.functions.Function1;
import pointer.PointerUtils;

import java.io.File;

public final class DashboardLaunchAction implements Function1 {
    private final int kind;
    private final String dashboardId;
    private final DashboardsManagerFragment host;

    /**
     * (dashboardId, host) selects kind 1, the editor; (host, dashboardId) below selects kind 0,
     * the info dialog.
     */
    public DashboardLaunchAction(String dashboardId, DashboardsManagerFragment host) {
        this.kind = 1;
        this.dashboardId = dashboardId;
        this.host = host;
    }

    public DashboardLaunchAction(DashboardsManagerFragment host, String dashboardId) {
        this.kind = 0;
        this.host = host;
        this.dashboardId = dashboardId;
    }

    // Kind 0 shows the dashboard info dialog, any other kind opens the dashboard in the editor.
    // Both return whether the action was handled.
    @Override
    public final Object invoke(Object item) {
        // The default branch is written first but still handles every kind other than 0.
        switch (kind) {
            default: {
                boolean temp = false;
                ListItemParams item2 = (ListItemParams) item;
                item2.getClass();
                String dashboardId = this.dashboardId;
                dashboardId.getClass();

                // create and check file
                File dashboardFile = new File(PointerUtils.concatFour(LocusUtils.rootPath, "data/dashboard/", dashboardId, ".lb"));
                // The path is built from LocusUtils.rootPath, data/dashboard/, the id and the .lb
                // extension. A missing file is reported through Toaster.showException, and false
                // is returned.
                if (!dashboardFile.exists()) {
                    Toaster.showException(
                            -1, new Exception(), "");
                } else {
                    // start activity
                    Context context = host.requireActivity();
                    Intent intent = new Intent(context, DashboardEditorActivity.class);
                    // The editor receives the absolute path under KEY_S_EXTRA_FILEPATH rather than
                    // the id.
                    intent.putExtra("KEY_S_EXTRA_FILEPATH", dashboardFile.getAbsolutePath());
                    context.startActivity(intent);

                    // close
                    host.dismiss();
                    // Set only after the activity is started and the host dismissed.
                    temp = true;
                }

                return temp;
            }
            case 0: {
                ListItemParams item2 = (ListItemParams) item;
                item2.getClass();
                String dashboardId = this.dashboardId;
                dashboardId.getClass();

                DashboardsManagerFragment host = this.host;
                BaseDrawerActivity context = (BaseDrawerActivity) host.requireActivity();
                DashboardInfoFragment dialog = new DashboardInfoFragment();

                Bundle args = new Bundle();
                // The id reaches the info fragment under the dashboardId argument key.
                args.putString("dashboardId", dashboardId);
                dialog.setArguments(args);
                GeocachingUtils.showDialogForClass(dialog, context);

                return Boolean.TRUE;
            }
        }
    }
}
