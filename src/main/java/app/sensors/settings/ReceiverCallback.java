/*
 * Function that, when invoked with a Composer, calls one of the fragment's setting members chosen
 * by the variant and always returns Unit2.INSTANCE. Several variants map to the same member: 1 and
 * 2 ThreatLevels, 3 and 4 CircumferenceSetting, 5 and 6 AprsIconSetting, 7 to 9 UsbParams, 10 to
 * 12 ReduceZCoordinate, 14 and 15 NetworkAddress, 16 and 17 CaptureSetting. Variant 0 is NameField
 * and 13 is DisconnectNotify.
 */
package app.sensors.settings;

import app.values.Unit2;

import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

/**
 * Calls the member of the fragment selected by {@link #variant}.
 */
public final class ReceiverCallback implements Function2 {
    public final int variant;
    public final SensorSettingsFragment fragment;

    /**
     * The last int sets the variant, which decides the member called on every invoke.
     */
    public ReceiverCallback(SensorSettingsFragment sensorSettingsFragment, int i, int i2) {
        this.variant = i2;
        this.fragment = sensorSettingsFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit = Unit2.INSTANCE;
        SensorSettingsFragment sensorSettingsFragment = this.fragment;
        // The first argument must be a Composer; anything else fails the cast before any member
        // runs.
        Composer composer = (Composer) obj;
        // Change flags come from ComposerUtils.updateChangedFlags(1) on every call rather than
        // from the second argument, so every branch passes the same flags.
        int changed = ComposerUtils.updateChangedFlags(1);
        switch (this.variant) {
            case 0:
                sensorSettingsFragment.NameField(composer, changed);
                return unit;
            case 1:
                sensorSettingsFragment.ThreatLevels(composer, changed);
                return unit;
            case 2:
                sensorSettingsFragment.ThreatLevels(composer, changed);
                return unit;
            case 3:
                sensorSettingsFragment.CircumferenceSetting(composer, changed);
                return unit;
            case 4:
                sensorSettingsFragment.CircumferenceSetting(composer, changed);
                return unit;
            case 5:
                sensorSettingsFragment.AprsIconSetting(composer, changed);
                return unit;
            case 6:
                sensorSettingsFragment.AprsIconSetting(composer, changed);
                return unit;
            case 7:
                sensorSettingsFragment.UsbParams(composer, changed);
                return unit;
            case 8:
                sensorSettingsFragment.UsbParams(composer, changed);
                return unit;
            case 9:
                sensorSettingsFragment.UsbParams(composer, changed);
                return unit;
            case 10:
                sensorSettingsFragment.ReduceZCoordinate(composer, changed);
                return unit;
            case 11:
                sensorSettingsFragment.ReduceZCoordinate(composer, changed);
                return unit;
            case 12:
                sensorSettingsFragment.ReduceZCoordinate(composer, changed);
                return unit;
            case 13:
                sensorSettingsFragment.DisconnectNotify(composer, changed);
                return unit;
            case 14:
                sensorSettingsFragment.NetworkAddress(composer, changed);
                return unit;
            case 15:
                sensorSettingsFragment.NetworkAddress(composer, changed);
                return unit;
            case 16:
                sensorSettingsFragment.CaptureSetting(composer, changed);
                return unit;
            case 17:
                sensorSettingsFragment.CaptureSetting(composer, changed);
                return unit;
            case 18:
                sensorSettingsFragment.GnssAntennaOffset(composer, changed);
                return unit;
            case 19:
                sensorSettingsFragment.GnssAntennaOffset(composer, changed);
                return unit;
            // Covers 20, larger values and negatives, all going to GnssAntennaOffset along with 18
            // and 19.
            default:
                sensorSettingsFragment.GnssAntennaOffset(composer, changed);
                return unit;
        }
    }
}
