package app.cache;

import app.base2.MainActivityBase;
import app.context.AppContextHolder;
import app.livetracking.LiveTrackingManager;
import app.map2.ViewDelegate;
import app.toast.Toaster;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;

import weltatra.android.locus.R;

/**
 * Small actions without captured state, selected by the case number of the site that builds them:
 * 2 - the user refused the permissions needed to take a photo: remind him that they are needed;
 * 4 - the live-tracking manager's session provider: the web socket session of the running
 *     live-tracking service (its manager stands in the service's item data source), null while none runs;
 * 17 - after the app was sent home on close, finish the main activity if it still runs;
 * 22 - a photo picked for the map calibrator could not be read or copied: tell the user (shown
 *      once the picker has closed).
 */
public final class CacheSize implements Function0<Object> {

    public final int action;

    public CacheSize(int action) {
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 2:
                Toaster.showShort(R.string.grant_permission);
                break;
            case 4: {
                ViewDelegate source = LiveTrackingDradeniaService.itemDataSource;
                if (source == null || !(source.target instanceof LiveTrackingManager)) {
                    return null;
                }
                return ((LiveTrackingManager) source.target).service.webSocketClient;
            }
            case 22:
                Toaster.showShort(R.string.problem_with_loading_image);
                break;
            default: {
                // looked up again after the delay, the main activity may be gone by then
                MainActivityBase activity = AppContextHolder.getFallbackActivity();
                if (activity != null) {
                    activity.finish();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
