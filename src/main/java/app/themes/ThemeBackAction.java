/*
 * No-argument callback tied to a theme selection fragment, whose classId picks its action. Case 0
 * turns the fragment's loading indicator on. Any other value turns it off, then closes the hosting
 * drawer activity's drawer if it is open, or otherwise runs that activity's back handling. Both
 * paths return the Unit2 singleton.
 */
package app.themes;

import app.dialog.BaseDrawerActivity;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;

public final class ThemeBackAction implements Function0 {

    public final int classId;
    public final BaseThemeSelectionFragment fragment;

    public ThemeBackAction(BaseThemeSelectionFragment baseThemeSelectionFragment, int i) {
        this.classId = i;
        this.fragment = baseThemeSelectionFragment;
    }

    @Override
    public final Object invoke() {
        Unit2 unit2 = Unit2.INSTANCE;
        BaseThemeSelectionFragment fragment = this.fragment;
        switch (this.classId) {
            case 0:
                fragment.getLoadingSwitcher().setLoading(true);
                return unit2;
            default:
                fragment.getLoadingSwitcher().setLoading(false);
                Object activity = fragment.getActivity();
                // If the host is not a BaseDrawerActivity, or the fragment has no activity, the
                // loading indicator is still turned off but no navigation happens.
                BaseDrawerActivity drawerActivity = activity instanceof BaseDrawerActivity ? (BaseDrawerActivity) activity : null;
                if (drawerActivity != null) {
                    if (drawerActivity.isDrawerOpen()) {
                        drawerActivity.closeDrawerIfOpen();
                    } else {
                        drawerActivity.onBackPressed();
                    }
                }
                return unit2;
        }
    }
}
