/*
 * Click action for the map offset buttons: variant 0 dismisses the fragment, and any other variant
 * saves. Saving copies the six form values from the fragment's SettingsViewModel into preferences,
 * repaints the map view and then calls saveChanges. Because of that order, every write is made
 * before the screen gets its closing event.
 */
package app.mapoverlay;

import com.dradenia.android.library.androidCore.settings.values.PrefFloat;
import com.dradenia.locus.settings.Prefs;

import app.locus.util2.LocusUtils;

import kotlin.Unit;

import app.map.action.MapContent;

import prefs.PrefsExtensionKt;

import app.util5.ConvertUtils;

public final class SettingsSaveAction implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final MapOffsetFragment fragment;

    public SettingsSaveAction(MapOffsetFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        MapOffsetFragment fragment = this.fragment;
        switch (variant) {
            case 0:
                fragment.dismiss();
                return unit;
            default:
                {
                    // Fields map to preferences as offsetXText to mapOffsetNorth, offsetYText to
                    // mapOffsetEast, altitudeScale to mapOffsetOverlayNorth and speedScale to
                    // mapOffsetOverlayEast, the reverse of how SettingsViewModel seeded them.
                    SettingsViewModel viewModel = fragment.createViewModel();
                    PrefsExtensionKt.setValueWithDefaults(Prefs.mapOffsetEnable, viewModel.mainSetting.getValue(), false, false, 14);
                    PrefFloat northPref = Prefs.mapOffsetNorth;
                    PrefsExtensionKt.setValueWithDefaults(northPref, ConvertUtils.parseFloat((String) viewModel.offsetXText.getValue()), false, false, 14);
                    PrefsExtensionKt.setValueWithDefaults(Prefs.mapOffsetEast, ConvertUtils.parseFloat((String) viewModel.offsetYText.getValue()), false, false, 14);
                    PrefsExtensionKt.setValueWithDefaults(Prefs.mapOffsetOverlayEnable, viewModel.showDistance.getValue(), false, false, 14);
                    PrefsExtensionKt.setValueWithDefaults(Prefs.mapOffsetOverlayNorth, ConvertUtils.parseFloat((String) viewModel.altitudeScale.getValue()), false, false, 14);
                    PrefsExtensionKt.setValueWithDefaults(Prefs.mapOffsetOverlayEast, ConvertUtils.parseFloat((String) viewModel.speedScale.getValue()), false, false, 14);
                    MapContent mapContent = MapContent.currentInstance;
                    (mapContent == null ? LocusUtils.getMapState() : mapContent).repaintView();
                    viewModel.saveChanges();
                    return unit;
                }
        }
    }
}
