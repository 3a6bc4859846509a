/*
 * One callback object that serves two unrelated listener roles, and target is read as a different
 * type in each. As a dialog button listener, target is cast to RoomEditForm. As a bar appearance
 * listener, it is cast to MapDownloadSelectionActivity. A target of the wrong type for the role
 * used fails with ClassCastException.
 */
package app.livetracking.rooms;

import app.activity2.BarAppearanceListener;
import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity;

public final class MapSelectionCallback implements OnDialogButtonClick, BarAppearanceListener {

    /**
     * Used as a flag in the dialog role, and as the last known status-bar lightness in the bar
     * role.
     */
    public final boolean state;

    public final Object target;

    public MapSelectionCallback(boolean z, Object target) {
        this.state = z;
        this.target = target;
    }

    @Override // app.dialog.ButtonListener
    public boolean onClick(AppDialog dialog, int which) {
        RoomEditForm roomEditForm = (RoomEditForm) this.target;
        // A false flag unchecks the form's password option. The click is always reported as
        // handled.
        if (!this.state) {
            roomEditForm.setPasswordChecked(false);
        }
        return true;
    }

    @Override // app.activity2.BarAppearanceListener
    public void updateBarAppearance(boolean statusBarLight, boolean navBarLight) {
        MapDownloadSelectionActivity mapDownloadSelectionActivity = (MapDownloadSelectionActivity) this.target;
        int i = MapDownloadSelectionActivity.INITIAL_FLAG;
        // The options are only rebuilt when the status-bar lightness differs from the stored
        // value.
        if (statusBarLight != this.state) {
            mapDownloadSelectionActivity.populateOptions(statusBarLight);
        }
    }
}
