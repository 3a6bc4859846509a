package app.actions4;

import android.content.Intent;
import android.view.View;

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;
import com.dradenia.locus.basic.features.parking.ParkingService;
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioActivity;
import com.dradenia.locus.features.mapDownload.MapDownloadService;

import app.actions5.ActionSource;
import app.base2.MainActivityBase;
import app.mapdownload.MapDownloadCreatingFragment;
import app.parking.ParkingMenuHelper;
import app.track5.RecordingActions;
import app.track5.StopMode;
import app.util.MapToolkitKt;
import dialogs.DialogHelper;

/**
 * Click actions of the rows of the close dialog (see {@link CloseItem}): the "stop" buttons and
 * the "more" buttons of the rows.
 */
public final class CloseClickListener implements View.OnClickListener {

    public final MainActivityBase activity;

    public final int action;

    public CloseClickListener(MainActivityBase activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        MainActivityBase act = this.activity;
        switch (this.action) {
            case 0:
                // stop live tracking (Dradenia)
                LiveTrackingDradeniaService.stopTrackingIfActive(act);
                return;
            case 1:
                // stop custom live tracking
                LiveTrackingCustomService.stopService(act);
                return;
            case 2:
                // parking: more
                ParkingMenuHelper.openParkingMenu(act);
                return;
            case 3:
                // parking: stop
                act.stopService(new Intent(act, ParkingService.class));
                return;
            case 4:
                // POI alert: more
                act.startActivity(new Intent(act, ZenvaRioActivity.class));
                return;
            case 5:
                // POI alert: stop
                MapToolkitKt.stopZenvaRio(act);
                return;
            case 6:
                // track record: delete (asks for confirmation)
                RecordingActions.discard(act);
                return;
            case 7:
                // track record: stop and save by the profile
                RecordingActions.stop(act, StopMode.PROFILE, ActionSource.CLOSE_DIALOG);
                return;
            default:
                // map download: show progress of the running download
                if (!act.isFinishing() && MapDownloadService.isDownloadRunning()) {
                    DialogHelper.show(act, new MapDownloadCreatingFragment(), "DIALOG_TAG_MAP_DOWNLOAD_CREATING");
                }
                return;
        }
    }
}
