/*
 * Runs one of several drawer-activity actions chosen by kind, each returning Unit. Kind 1 reads a
 * URL from StoreServerUtils and schedules an ActionRunner through Threads with zero delay,
 * reporting any exception through the logger and an error toast. Kind 2 adds a no-go place at the
 * map camera location, refreshes the map items and warns when the selected router is not enabled
 * by default. Kind 3 opens MapManagerActivity, and any other kind throws IllegalStateException.
 */
package app.location.ui;

import android.content.Context;

import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.search.ActionRunner;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.settings.Prefs;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.directions.ComputeTypeRegistry;
import app.nogo.NoGoPlaceManager;
import app.map.action.MapContent;
import app.auth3.StoreServerUtils;
import app.error.ErrorInfo;
import app.toast.Toaster;
import screens.Threads;

public final class ProfileActionLambda implements Function0 {

    public final int kind;
    public final BaseDrawerActivity activity;

    public ProfileActionLambda(BaseDrawerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Context context = null;
        BaseDrawerActivity activity = this.activity;

        switch (kind) {
            // Kinds 0, 4 and the default kind stand in ProfileActionLambdaUnbuiltCases: no site of the
            // program builds them.
            case 1:
                try {
                    String profileId = StoreServerUtils.getHistoryUrl();
                    // Exceptions thrown by getHistoryUrl or by runDelayed itself are caught below.
                    Threads.runDelayed(0L, new ActionRunner(profileId, activity, 2));
                } catch (Exception e) {
                    LogCategory category = LogCategory.GENERAL;
                    // Logging happens only when the category's minimum level is 6 or lower; the
                    // error toast is shown either way.
                    if (category.config.minLevel <= 6) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.tag(category, null), "displayUserProfile(" + activity + ")", e);
                    }
                    ErrorInfo report = new ErrorInfo(0, null, null, 6);
                    report.exception = e;
                    Toaster.showError(report);
                }
                return Unit.INSTANCE;
            case 2: {
                MapContent screen = MapContent.currentInstance;
                // Prefers the live MapContent instance and falls back to
                // LocusUtils.getMapContent(). The result is dereferenced without a check, so it
                // must be non-null.
                if (screen == null) {
                    screen = LocusUtils.getMapContent();
                }
                NoGoPlaceManager noGoManager = NoGoPlaceManager.getOrCreate();
                // The place is built from the current camera location with 100.0F as its second
                // argument, and updateMapItems then refreshes the screen's map items.
                noGoManager.addPlace(new NoGoPlace(screen.cameraState.getLocation(), 100.0F));
                noGoManager.updateMapItems(screen);
                // The compute-source registry that the check below asks for the selected router.
                ComputeTypeRegistry providers = ComputeTypeRegistry.INSTANCE;
                Prefs settings = Prefs.INSTANCE;
                int providerId = Prefs.getNavigationSource().getComputeSource();
                // getClass() only forces a null check on the registry; the lookup itself goes
                // through the static getComputer.
                providers.getClass();
                // The warning appears only when the computer for the saved navigation source is
                // not enabled by default; the no-go place has already been added either way.
                if (!ComputeTypeRegistry.getComputer(providerId).isEnabledByDefault()) {
                    NoGoPlaceManager.getOrCreate();
                    NoGoPlaceManager.showInvalidRouterWarning(activity);
                }
                return Unit.INSTANCE;
            }
            case 3:
                MapManagerActivity.startWithTracking(activity, 5L);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("kind " + kind + " not written");
        }
    }
}
