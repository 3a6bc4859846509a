/*
 * Click-style callback for a trackable info fragment. It ignores its argument and always returns
 * TRUE. Mode 0 opens TrackableLogFragment directly when AppSettings.isHidden() is true, or
 * otherwise passes "log_trackable" to handleAction2. Any other mode goes back to
 * GcToolsMenuFragment when the activity model's startMode is 0, and finishes the activity
 * otherwise.
 */
package app.geocaching.actions;

import com.dradenia.locus.basic.geocaching.toolsScreen.GcToolsActivity;

import app.settings.AppSettings;

public final class ToolsActionHandler implements kotlin.jvm.functions.Function1 {
    public final int id;
    /**
     * Declared as GcTrackableInfoFragment but used only through its GcToolsBaseFragment view.
     */
    public final GcTrackableInfoFragment fragment;

    public ToolsActionHandler(GcTrackableInfoFragment gcTrackableInfoFragment, int i) {
        this.id = i;
        this.fragment = gcTrackableInfoFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        int id = this.id;
        GcToolsBaseFragment fragment = this.fragment;
        switch (id) {
            case 0:
                {
                    AppSettings appSettings = AppSettings.instance;
                    // Read before the branch; the hidden path calls getAct() again instead of
                    // reusing it.
                    GcToolsActivity activity = fragment.getAct();
                    if (appSettings.isHidden()) {
                        fragment.getAct().showFragment(new TrackableLogFragment(), true);
                    } else {
                        appSettings.handleAction2(activity, "log_trackable");
                    }
                    // TRUE is returned whichever branch ran.
                    return Boolean.TRUE;
                }
            default:
                {
                    GcToolsActivity activity = fragment.getAct();
                    // start mode 0 returns to the menu screen, any other mode closes the activity
                    if (activity.getModel().startMode == 0) {
                        activity.showFragment(new GcToolsMenuFragment(), false);
                    } else {
                        activity.finish();
                    }
                    return Boolean.TRUE;
                }
        }
    }
}
