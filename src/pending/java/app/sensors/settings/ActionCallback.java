/*
 * Function that renders the fragment's SwitchSetting for a stored action, in one of two modes
 * chosen by the constructor.
 */
package app.sensors.settings;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Renders the fragment's switch setting for the given action.
 */
public final class ActionCallback implements Function2 {
    public final int variant;
    public final SensorSettingsFragment fragment;
    public final Function0 action;

    /**
     * Selects variant 1, which passes updateChangedFlags(1) rather than the caller's flags.
     */
    public ActionCallback(SensorSettingsFragment sensorSettingsFragment, Function0 action0, int i) {
        this.variant = 1;
        this.fragment = sensorSettingsFragment;
        this.action = action0;
    }

    /**
     * Selects variant 0, which reads the change flags from the second argument.
     */
    public ActionCallback(SensorSettingsFragment sensorSettingsFragment, Function0 action0) {
        this.variant = 0;
        this.fragment = sensorSettingsFragment;
        this.action = action0;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        Function0 action0 = this.action;
        SensorSettingsFragment sensorSettingsFragment = this.fragment;
        Composer composer = (Composer) obj;
        // The second argument must be an Integer; in variant 0 a null fails when it is unboxed.
        Integer changed = (Integer) obj2;
        switch (this.variant) {
            case 0:
                int flags = changed;
                // Variant 0 requires a ComposerImpl. Flags 3 pass (1, true) to shouldExecute and
                // flags 2 pass (0, false); a false result skips the group instead of rendering.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, flags & 1, (flags & 3) != 2)) {
                    sensorSettingsFragment.SwitchSetting(action0, composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                break;
            default:
                sensorSettingsFragment.SwitchSetting(action0, composer, ComposerUtils.updateChangedFlags(1));
                break;
        }
        return unit;
    }
}
