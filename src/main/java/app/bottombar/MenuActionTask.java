/*
 * Click handler for the navigation panel that picks its action by kind. Kind 0 toggles the top
 * panel type. Kind 1 opens the navigation menu dialog. Any other kind opens the current route
 * warning as a point.
 */
package app.bottombar;

import app.locus.util2.LocusUtils;
import app.geocaching2.GeocachingUtils;
import app.location.guidance.TrackNavigator;
import app.base2.MainActivityBase;
import weltatra.android.locus.R;
import app.navigation2.NavigationMenuFragment;
import points.PointUtils;
import app.dispatch3.AbstractPreference;
import app.toast.Toaster;

public final class MenuActionTask implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final NavigationPanel panel;

    public MenuActionTask(NavigationPanel navigationPanel, int i) {
        this.kind = i;
        this.panel = navigationPanel;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        NavigationPanel navigationPanel = this.panel;
        switch (this.kind) {
            case 0:
                AbstractPreference abstractPreference = navigationPanel.getTopPanelType();
                int iIntValue = ((Number) abstractPreference.getCurrentValue()).intValue();
                int iIntValue2 = 0;
                // Every value other than 0 is reset to 0, so the type flips between 0 and 1: 0
                // becomes 1 with a toast, while 1 or 5 become 0 silently.
                if (iIntValue == 0) {
                    Toaster.showShort(Toaster.INSTANCE, R.string.street);
                    iIntValue2 = 1;
                }
                AbstractPreference.setValueWithDefaults(abstractPreference, iIntValue2, false, false, 14);
                TrackNavigator trackNavigator = navigationPanel.getNavigator();
                // The panel is rebuilt here only with a navigator and an active activity;
                // otherwise only the preference changes.
                if (trackNavigator != null && navigationPanel.activity.isActive()) {
                    navigationPanel.applyState(navigationPanel.createUiState(trackNavigator));
                }
                break;
            case 1:
                MainActivityBase mainActivityBase = navigationPanel.activity;
                GeocachingUtils.showFragment(mainActivityBase, new NavigationMenuFragment(), "DIALOG_TAG_NAVIGATION_MENU");
                break;
            default:
                TrackNavigator trackNavigator2 = navigationPanel.getNavigator();
                if (trackNavigator2 != null) {
                    // The warning comes from the panel's current NavPanelState; with no navigator
                    // or no warning the click does nothing.
                    WarningInfo warningInfo = ((NavPanelState) navigationPanel.getInfoStateFlow().getValue()).warningInfo;
                    if (warningInfo != null) {
                        // The point is built from the warning, the navigator's track and the
                        // warning's start index.
                        LocusUtils.getDataStore().openPoint(navigationPanel.activity, PointUtils.createPoint(warningInfo.getWarning(), trackNavigator2.track, warningInfo.getIndexFrom()));
                    }
                }
                break;
        }
        return unit2;
    }
}
