package app.location.ui;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.locus.util2.ScreenLauncher;
import app.search.ActionRunner;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.data.directions.nogo.NoGoPlace;
import com.dradenia.locus.features.mapManager.old.MapManagerActivity;
import com.dradenia.locus.settings.Prefs;
import kotlin.Unit;
import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import dialogs.InfoDialog;
import fragments.DialogUtils;
import kotlin.jvm.functions.Function0;
import app.listeners2.Utils;
import app.directions.ComputeTypeRegistry;
import maps.MapProviders;
import app.nogo.NoGoPlaceManager;
import pages.Pages;
import app.map.action.MapContent;
import profile.ProfileIds;
import app.error.ErrorInfo;
import app.toast.Toaster;
import tasks.TaskScope;
import threads.Threads;

/**
 * Actions chosen by kind; every branch returns UnitValue except kind 4, which returns TRUE.
 */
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
            case 0:
                DialogUtils.show(new InfoDialog(), activity);
                return Unit.INSTANCE;
            case 1:
                // Failures are logged when the category allows level 6, and always reported; they
                // never escape invoke.
                try {
                    String profileId = ProfileIds.currentId();
                    Threads.runDelayed(0L, new ActionRunner(profileId, activity, 2));
                } catch (Exception e) {
                    LogCategory category = LogCategory.Companion.getCORE();
                    if (category.getMinPriority().getValue() <= 6) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "displayUserProfile(" + activity + ")", e);
                    }
                    ErrorInfo report = new ErrorInfo(0, null, null, 6);
                    report.exception = e;
                    Toaster.showError(report);
                }
                return Unit.INSTANCE;
            case 2: {
                // Falls back to LocusUtils when no MainScreen instance is set.
                MapContent screen = MapContent.currentInstance;
                if (screen == null) {
                    screen = LocusUtils.getMapContent();
                }
                NoGoPlaceManager noGoManager = NoGoPlaceManager.getOrCreate();
                // Adds a no-go place at the current map centre, then refreshes before checking the
                // provider.
                noGoManager.addPlace(new NoGoPlace(screen.cameraState.getLocation(), 100.0F));
                noGoManager.updateMapItems(screen);
                MapProviders providers = LocusUtils.getDataStore().getMapProviders();
                Prefs settings = Prefs.INSTANCE;
                int providerId = Prefs.getNavigationSource().getComputeSource();
                providers.getClass();
                ComputeTypeRegistry registry = ComputeTypeRegistry.INSTANCE;
                // The hint is shown only when the selected map provider is disabled; the place
                // stays added either way.
                if (!ComputeTypeRegistry.getComputer(providerId).isEnabled()) {
                    NoGoPlaceManager.getOrCreate();
                    NoGoPlaceManager.showInvalidRouterWarning(activity);
                }
                return Unit.INSTANCE;
            }
            case 3:
                MapManagerActivity.start(activity, 5L);
                return Unit.INSTANCE;
            case 4:
                // A finishing activity is not used, so nothing is launched.
                if (!activity.isFinishing()) {
                    context = activity;
                }
                // With power save mode on and battery saver settings resolvable, those open;
                // otherwise general settings open. TRUE is returned even when nothing opens.
                if (context != null && !Utils.requestBatteryOptimizationExemption(context, false)) {
                    // "power" is the power service name.
                    Object systemService = AppContextHolder.getApp().getSystemService("power");
                    systemService.getClass();
                    if (((PowerManager) systemService).isPowerSaveMode()) {
                        IntentHelper intents = BrowserRegistry.helper;
                        if (IntentHelper.canHandleAction(context, "android.settings.BATTERY_SAVER_SETTINGS")) {
                            context.startActivity(new Intent("android.settings.BATTERY_SAVER_SETTINGS"));
                            return Boolean.TRUE;
                        }
                    }
                    context.startActivity(new Intent("android.settings.SETTINGS"));
                }
                return Boolean.TRUE;
            default: {
                TaskScope scope = ScreenLauncher.scope;
                ScreenLauncher.open(activity, Pages.getStartPage());
                return Unit.INSTANCE;
            }
        }
    }
}
