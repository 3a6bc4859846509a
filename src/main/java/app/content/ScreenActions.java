/*
 * Runs one activity action chosen by a kind code and returns Unit. Kind 0 shows a working toast
 * and launches ExternalStorageDialogSuspend on the default dispatcher in a shared scope. Kind 1
 * shows a composable through AppHelpers when a shared flag is set, and otherwise only logs a
 * warning. Kind 2 opens the system accessibility settings at AccessibilityServiceLockScreen. Any
 * other kind shows UpdateConfirmationFragment.
 */
package app.content;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import app.picker.ExternalStorageDialogSuspend;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.utils.system.AccessibilityServiceLockScreen;

import app.ui.compose.ComposeLambda;

import app.dialog.BaseDrawerActivity;

import app.context.AppContextHolder;

import app.form.CoroutineLaunchers;

import app.toast.Toaster;

import app.geocaching2.GeocachingUtils;

import app.geo.intent.UpdateConfirmationFragment;

import zc.AppHelpers;

import device.ScreenLockManager;

import kotlin.Unit;

import weltatra.android.locus.R;


public final class ScreenActions implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final BaseDrawerActivity activity;

    public ScreenActions(BaseDrawerActivity baseDrawerActivity, int i) {
        this.type = i;
        this.activity = baseDrawerActivity;
    }

    /**
     * Always kind 1; the lock manager argument is not stored.
     */
    public ScreenActions(BaseDrawerActivity baseDrawerActivity, ScreenLockManager screenLockManager) {
        this.type = 1;
        this.activity = baseDrawerActivity;
    }

    @Override
    public final Object invoke() {
        BaseDrawerActivity baseDrawerActivity = this.activity;
        switch (this.type) {
            case 0:
                Toaster.showShort(Toaster.INSTANCE, R.string.working);
                CoroutineLaunchers.launchInScope(CoroutineLaunchers.scope, kotlinx.coroutines.Dispatchers.getDefault(), new ExternalStorageDialogSuspend(baseDrawerActivity, null, 1));
                break;
            case 1:
                BaseDrawerActivity visibleActivity;
                // The activity is used only while AppContextHolder.flagState holds true.
                if (((Boolean) AppContextHolder.flagState.getValue()).booleanValue()) {
                    visibleActivity = baseDrawerActivity;
                } else {
                    visibleActivity = null;
                }
                if (visibleActivity != null) {
                    ComposeLambda composeLambda = new ComposeLambda(baseDrawerActivity, 21);
                    AppHelpers.runIfActivityAlive(visibleActivity, null, app.persistent3.ComposableLambdaFactory.instance(composeLambda, true, 59542653));
                } else {
                    LogCategory logCategory = LogCategory.CORE;
                    // The warning, priority level 5, is written only when the category's minimum
                    // level is at most 5.
                    if (logCategory.minPriority.level <= 5) {
                        ILogger iLogger = Logger.instance;
                        if (iLogger == null) {
                            // Falls back to the default logger when no instance is set.
                            iLogger = LoggerDefault.INSTANCE;
                        }
                        iLogger.warn(Logger.buildTag(logCategory, null), "turnScreenOff(" + baseDrawerActivity + "), activity not visible", null);
                    }
                }
                break;
            case 2:
                Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
                ComponentName componentName = new ComponentName(baseDrawerActivity, AccessibilityServiceLockScreen.class);
                Bundle bundle = new Bundle();
                // The nested bundle names the service by its flattened component under the
                // settings fragment argument key, so the settings screen can point at that entry.
                bundle.putString(":settings:fragment_args_key", componentName.flattenToString());
                intent.putExtra(":settings:show_fragment_args", bundle);
                baseDrawerActivity.startActivity(intent);
                break;
            default:
                UpdateConfirmationFragment updateConfirmationFragment = new UpdateConfirmationFragment();
                // Fails with NullPointerException on a null activity before the dialog is shown.
                baseDrawerActivity.getClass();
                GeocachingUtils.showFragment(baseDrawerActivity, updateConfirmationFragment, "DIALOG_TAG_CONFIRMATION");
                break;
        }
        return Unit.INSTANCE;
    }
}
