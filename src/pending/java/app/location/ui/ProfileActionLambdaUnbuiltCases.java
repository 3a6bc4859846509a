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
 * Kinds 0 (the info dialog), 4 (the battery saver settings) and the default kind (the start page)
 * of ProfileActionLambda, lines unchanged: no site of the program builds them (TrackGuideActions
 * builds 2, StoreItemAction 3, StoreScreenLambda 1). Kept out of the build.
 */
public final class ProfileActionLambdaUnbuiltCases implements Function0 {

    public final int kind;
    public final BaseDrawerActivity activity;

    public ProfileActionLambdaUnbuiltCases(BaseDrawerActivity activity, int kind) {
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
