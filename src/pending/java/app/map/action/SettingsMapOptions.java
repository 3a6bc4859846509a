/*
 * MapOptionsBase variant backed by Prefs: allowed, active and both auto flags are read from
 * preferences, and the setters write preferences instead of fields. These setters, and refresh, do
 * not call resetCamera or updateViewState as the base class does.
 */
package app.map.action;

import app.dispatch3.AbstractPreference;
import com.dradenia.locus.settings.Prefs;

public final class SettingsMapOptions extends MapOptionsBase {
    @Override
    public final boolean isAllowed() {
        return (Boolean) Prefs.mapHoldCenterMethod.get();
    }

    @Override
    public final boolean isActive() {
        return (Boolean) Prefs.getBooleanC().get();
    }

    @Override
    public final boolean isAutoCenter() {
        return (Boolean) Prefs.mapShowMagnifier.get();
    }

    @Override
    public final boolean isAutoZoom() {
        return (Boolean) Prefs.mapShowView.get();
    }

    @Override
    public final void setAllowed(boolean a) {
        // Each setter here writes through setValueWithDefaults with the same false, false, 14
        // arguments.
        AbstractPreference.setValueWithDefaults(Prefs.mapHoldCenterMethod, a, false, false, 14);
    }

    @Override
    public final void setActive(boolean a) {
        AbstractPreference.setValueWithDefaults(Prefs.getBooleanC(), a, false, false, 14);
    }

    @Override
    public final void refresh() {
        // refresh clears Prefs.mapShowMagnifier, which isAutoCenter reads, instead of updating the
        // map's view state.
        AbstractPreference.setValueWithDefaults(Prefs.mapShowMagnifier, Boolean.FALSE, false, false, 14);
    }

    public SettingsMapOptions(MapContent replyReceiver) {
        super(replyReceiver);
    }
}
