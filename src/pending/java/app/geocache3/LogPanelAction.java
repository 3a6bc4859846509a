/*
 * Runs one of the logs screen's actions, chosen by the index given at construction. Index 0 and
 * any index above 2 do the same thing. If the logs feature is unlocked they load logs; otherwise
 * they call showUnlock on that purchase item with the screen's activity. Indexes 1 and 2 switch
 * the view model to mode 0 or 1.
 */
package app.geocache3;

import app.settings.AppSettings;

import app.store.items.AbstractPurchaseItem;

public final class LogPanelAction implements kotlin.jvm.functions.Function0 {
    public final int index;
    public final GeocacheLogsScreen screen;

    public LogPanelAction(GeocacheLogsScreen geocacheLogsScreen, int i) {
        this.index = i;
        this.screen = geocacheLogsScreen;
    }

    @Override
    public final Object invoke() {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GeocacheLogsScreen screen = this.screen;
        switch (index) {
            case 0:
                {
                    AbstractPurchaseItem feature = AppSettings.logsFeature;
                    androidx.fragment.app.FragmentActivity activity = screen.I0();
                    if (feature.isUnlocked()) {
                        // Loading happens only after the unlock check passes; when the feature is
                        // locked, loadLogs is not called.
                        screen.getViewModel().loadLogs();
                    } else {
                        // The "geocaching_logs" string is passed unchanged to showUnlock together
                        // with the activity.
                        feature.showUnlock(activity, "geocaching_logs");
                    }
                    return unit;
                }
            case 1:
                screen.getViewModel().selectMode(0);
                return unit;
            case 2:
                screen.getViewModel().selectMode(1);
                return unit;
            default:
                {
                    AbstractPurchaseItem feature = AppSettings.logsFeature;
                    androidx.fragment.app.FragmentActivity activity = screen.I0();
                    if (feature.isUnlocked()) {
                        screen.getViewModel().loadLogs();
                    } else {
                        feature.showUnlock(activity, "geocaching_logs");
                    }
                    return unit;
                }
        }
    }
}
