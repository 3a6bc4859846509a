package ads;

import android.os.Bundle;
import android.view.View;
import app.account2.UserManager2;
import app.context.AppContextHolder;
import charts.TrackChartController;
import org.greenrobot.eventbus.EventBus;
import events.ResetEvent;
import app.geocaching2.GeocachingUtils;
import app.helpers.AppHelpers;
import app.location2.GpsLocationListener;
import app.locus.util2.LocusUtils;
import premium.AppSettings;
import app.ranking.SettingsDefaults;
import app.tasks3.TaskQueue;
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar;
import com.dradenia.locus.features.mapDownload.MapDownloadService;
import app.map.camera.MapCameraController;

/**
 * The kinds of AdClickListener that no site of the program builds, moved here with their lines
 * unchanged; out of the build. Kind 0 is the house ad's click (built only by AdViewAction, which
 * nothing builds); the default is another version's route-task reset (charts.TrackChartController,
 * app.location2.GpsLocationListener and AppHelpers.activeRouteTask are declared nowhere).
 */
final class AdClickListenerUnbuiltCases {
    public int action;

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // ad_id 1 pairs this click with the house impression event.
                Bundle bundle = new Bundle();
                bundle.putInt("ad_id", 1);
                GeocachingUtils.logAnalyticsEvent("lma_ads_house_click", bundle);
                AppSettings.INSTANCE.openSubscription(AppContextHolder.getCurrentActivity(), "ad_subs_fun");
                return;
            case 4:
                int defaultId = ButtonsBar.$stable;
                return;
            case 8:
                SettingsDefaults.driving.openStore(AppContextHolder.getCurrentActivity(), "live_tracking_fab_store");
                return;
            // Does exactly what the previous action does.
            case 10:
                view.getClass();
                UserManager2.getUser2(1, null, null, 14);
                return;
            default:
                TrackChartController afterRequest = new TrackChartController(23);
                // The active route task is used, stopped and cleared only when one exists.
                GpsLocationListener std = AppHelpers.activeRouteTask;
                if (std != null) {
                    afterRequest.invoke(std.manager);
                    std.stop();
                    AppHelpers.activeRouteTask = null;
                }
                // Posted even when no route task was active.
                EventBus.getDefault().post(new ResetEvent());
                return;
        }
    }
}
