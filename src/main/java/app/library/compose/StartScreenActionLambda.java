/*
 * Runs one start screen action, chosen by variant, when invoked as a no-argument callback, and
 * always returns Unit2.INSTANCE. The composable lambdas in this package build instances with fixed
 * variants and remember them, so a button, a close icon or a back handler fires the matching
 * branch. The actions are a back press, closing the screen, moving the view model to its next
 * page, opening the all-files access settings, clearing the last OOM crash flag, or showing a
 * crash report.
 */
package app.library.compose;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import app.context.AppContextHolder;
import app.crashreport2.CrashReportScreen;
import app.dialog2.MainCloseDialog;
import app.exitlog.ExitLogPrefs;
import app.geocaching2.GeocachingUtils;
import kotlin.jvm.functions.Function0;
import app.dialog.NavigationSource;
import app.dispatch3.AbstractPreference;
import components.AppComponents;
import app.values.Unit2;

import java.util.Objects;

/**
 * Click and back actions used by the start screen pages.
 */
public final class StartScreenActionLambda implements Function0 {
    /**
     * Selects the switch branch in invoke; variants 0, 2, 6 and 9 behave alike, and any value
     * outside 0 to 9 falls to the default branch.
     */
    public final int variant;
    /**
     * Host screen that every branch dereferences, so it must be non-null.
     */
    public final StartScreen screen;

    public StartScreenActionLambda(StartScreen startScreen, int variant) {
        this.variant = variant;
        this.screen = startScreen;
    }

    @Override
    public final Object invoke() {
        NavigationSource navigationSource = NavigationSource.TOOLBAR;
        Unit2 unit2 = Unit2.INSTANCE;
        StartScreen startScreen = this.screen;
        switch (this.variant) {
            case 0:
                // A back press tagged as coming from the toolbar; the default branch differs only
                // in passing BACK_BUTTON.
                startScreen.handleBackPress2(navigationSource);
                break;
            case 1:
                startScreen.getViewModel();
                ((AppComponents) AppContextHolder.getApp().getServices()).getClass();
                MainCloseDialog.closeWithType(startScreen, 2);
                break;
            case 2:
                startScreen.handleBackPress2(navigationSource);
                break;
            case 3:
                startScreen.getViewModel().showNextPage2();
                break;
            case 4:
                // open system settings to grant access to all files
                String packageName = startScreen.getPackageName();
                // The package: URI points the settings page at this app, and 11014 is the request
                // code the activity result comes back with.
                startScreen.startActivityForResult(new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION",
                        Objects.requireNonNull(Uri.parse("package:".concat(packageName)))), 11014);
                break;
            case 5:
                startScreen.getViewModel().showNextPage2();
                break;
            case 6:
                startScreen.handleBackPress2(navigationSource);
                break;
            case 7:
                // Stores false in the preference held by lastCrashOomLazy, and only then moves to
                // the next page.
                AbstractPreference.setValueWithDefaults((PrefBoolean) ExitLogPrefs.lastCrashOomLazy.getValue(), Boolean.FALSE, false, false, 14);
                startScreen.getViewModel().showNextPage2();
                break;
            case 8:
                CrashReportScreen crashReportScreen = new CrashReportScreen();
                Bundle bundle = new Bundle();
                // The arguments must be set before the screen is handed over for display; they
                // mark the report type as OOM.
                bundle.putString("arg_type", "OOM");
                crashReportScreen.setArguments(bundle);
                GeocachingUtils.showDialogForClass(crashReportScreen, startScreen);
                break;
            case 9:
                startScreen.handleBackPress2(navigationSource);
                break;
            default:
                int initialFlag = StartScreen.$stable;
                // Reached through variant 10 from the page host's back handler, so a system back
                // press is reported as BACK_BUTTON instead of TOOLBAR.
                startScreen.handleBackPress2(NavigationSource.BACK_BUTTON);
                break;
        }
        return unit2;
    }
}
