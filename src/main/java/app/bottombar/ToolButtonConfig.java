/*
 * Tool configuration chosen by kind. getId maps kinds 0 to 5 to fixed ids and every other kind to
 * 102. getVisibility parses a per-kind string preference into a ToolVisibility.
 */
package app.bottombar;

import com.dradenia.android.library.androidCore.settings.values.PrefList;

import app.prefs.AppPrefs;
import app.track5.RecordingController;
import tools.ToolConfig;
import tools.ToolVisibility;

public final class ToolButtonConfig implements ToolConfig {
    public final int kind;

    public ToolButtonConfig(int i) {
        this.kind = i;
    }

    @Override
    public final int getId() {
        // The ids do not follow kind order: for example, kind 1 gives 105 and kind 3 gives 2.
        switch (this.kind) {
            case 0:
                return 103;
            case 1:
                return 105;
            case 2:
                return 104;
            case 3:
                return 2;
            case 4:
                return 3;
            case 5:
                return 101;
            default:
                return 102;
        }
    }

    @Override
    public final ToolVisibility getVisibility() {
        Object preferenceV;
        switch (this.kind) {
            case 0:
                preferenceV = AppPrefs.INSTANCE.getOffroadNavigationMode().getValue();
                // valueOf throws IllegalArgumentException if the stored string is not the name of
                // a ToolVisibility constant.
                return ToolVisibility.valueOf((String) ((PrefList) preferenceV).getCurrentValue());
            case 1:
                preferenceV = AppPrefs.INSTANCE.getAutoHideRulesMode().getValue();
                return ToolVisibility.valueOf((String) ((PrefList) preferenceV).getCurrentValue());
            case 2:
                preferenceV = AppPrefs.INSTANCE.getMainMenuSearchMode().getValue();
                return ToolVisibility.valueOf((String) ((PrefList) preferenceV).getCurrentValue());
            case 3:
                // Kind 3 and the default read their preference directly, without going through
                // getValue() and a PrefList cast.
                return ToolVisibility.valueOf((String) AppPrefs.INSTANCE.getNavigationFeatureMode().getCurrentValue());
            case 4:
                preferenceV = AppPrefs.INSTANCE.getActivityHideMode().getValue();
                return ToolVisibility.valueOf((String) ((PrefList) preferenceV).getCurrentValue());
            case 5:
                // While not recording, the stored visibility is returned unchanged.
                ToolVisibility toolVisibility = ToolVisibility.valueOf((String) ((PrefList) AppPrefs.INSTANCE.getNewCachesNotifyMode().getValue()).getCurrentValue());
                // a non-hidden button is always shown while recording
                return (toolVisibility == ToolVisibility.HIDDEN || !RecordingController.isRecording) ? toolVisibility : ToolVisibility.VISIBLE;
            default:
                return ToolVisibility.valueOf((String) AppPrefs.INSTANCE.getNearbySearchSource().getCurrentValue());
        }
    }
}
