/*
 * Click action for the app info dashboard's link entries; SocialLinkBuilder creates one for each
 * social link, with its url and the dashboard fragment. Every kind, 0 through 4 and any other
 * value, runs the same steps, so kind changes nothing about the outcome. The custom tab opens on
 * whatever AppContextHolder reports as the current activity, not on the fragment's own activity.
 */
package app.about;

import app.dialog.BaseDrawerActivity;
import app.dialog.BaseViewModelFragment;

import app.context.AppContextHolder;
import app.context.BrowserRegistry;
import app.context.IntentHelper;

/**
 * Opens the url in a custom tab on the current activity, then dismisses the screen.
 */
public final class OpenLinkAction implements kotlin.jvm.functions.Function0 {
    /**
     * Picks a switch branch, but every branch behaves alike.
     */
    public final int kind;
    public final AppInfoDashboardFragment screen;
    /**
     * Passed to openCustomTab unchanged; it is not checked for null here.
     */
    public final String url;

    public OpenLinkAction(String str, AppInfoDashboardFragment appInfoDashboardFragment, int i) {
        this.kind = i;
        this.url = str;
        this.screen = appInfoDashboardFragment;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        BaseViewModelFragment baseViewModelFragment = this.screen;
        String str = this.url;
        switch (this.kind) {
            case 0:
                // BrowserRegistry.helper is read at click time, so whatever helper is set then is
                // the one used.
                IntentHelper intentHelper = BrowserRegistry.helper;
                BaseDrawerActivity baseDrawerActivity = AppContextHolder.getCurrentActivity();
                // getClass() serves as a null check: with no current activity, this throws
                // NullPointerException before any tab opens or the screen is dismissed.
                baseDrawerActivity.getClass();
                intentHelper.openCustomTab(baseDrawerActivity, str);
                // dismiss() runs only after openCustomTab returns. An exception there skips it.
                baseViewModelFragment.dismiss();
                break;
            case 1:
                IntentHelper intentHelper2 = BrowserRegistry.helper;
                BaseDrawerActivity baseDrawerActivity2 = AppContextHolder.getCurrentActivity();
                baseDrawerActivity2.getClass();
                intentHelper2.openCustomTab(baseDrawerActivity2, str);
                baseViewModelFragment.dismiss();
                break;
            case 2:
                IntentHelper intentHelper3 = BrowserRegistry.helper;
                BaseDrawerActivity baseDrawerActivity3 = AppContextHolder.getCurrentActivity();
                baseDrawerActivity3.getClass();
                intentHelper3.openCustomTab(baseDrawerActivity3, str);
                baseViewModelFragment.dismiss();
                break;
            case 3:
                IntentHelper intentHelper4 = BrowserRegistry.helper;
                BaseDrawerActivity baseDrawerActivity4 = AppContextHolder.getCurrentActivity();
                baseDrawerActivity4.getClass();
                intentHelper4.openCustomTab(baseDrawerActivity4, str);
                baseViewModelFragment.dismiss();
                break;
            default:
                IntentHelper intentHelper5 = BrowserRegistry.helper;
                BaseDrawerActivity baseDrawerActivity5 = AppContextHolder.getCurrentActivity();
                baseDrawerActivity5.getClass();
                intentHelper5.openCustomTab(baseDrawerActivity5, str);
                baseViewModelFragment.dismiss();
                break;
        }
        return unit;
    }
}
