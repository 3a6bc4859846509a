/*
 * Holds the editable map offset form as six MutableStateFlows, each seeded from its preference
 * when the view model is built. The two switches copy their Boolean preferences directly. The four
 * numbers become text, with a zero value shown as an empty field. SettingsSaveAction reads these
 * flows back into the same preferences and then calls saveChanges.
 */
package app.mapoverlay;

import com.dradenia.locus.settings.Prefs;

import app.dialog.EventViewModel;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsViewModel extends EventViewModel {
    public final MutableStateFlow<Boolean> mainSetting = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow((Boolean) Prefs.mapOffsetEnable.getCurrentValue());
    /**
     * Holds the mapOffsetNorth value as text; offsetYText likewise holds mapOffsetEast.
     */
    public final MutableStateFlow<String> offsetXText;
    public final MutableStateFlow<String> offsetYText;
    public final MutableStateFlow<Boolean> showDistance;
    /**
     * altitudeScale holds mapOffsetOverlayNorth and speedScale holds mapOffsetOverlayEast, both as
     * text in the same format as the offsets.
     */
    public final MutableStateFlow<String> altitudeScale;
    public final MutableStateFlow<String> speedScale;

    public SettingsViewModel() {
        // zero offsets are shown as empty text
        Object northValue = Prefs.mapOffsetNorth.getCurrentValue();
        float north = ((Number) northValue).floatValue();
        Object none = null;
        // Example: 12.5 becomes "12.5" below, while 0.0 maps to null and then to an empty string.
        // -0.0 also compares equal to 0.0, so it shows as empty too.
        Float northOffset = (Float) (north == 0.0F ? null : northValue);
        // Serves as the default for the last field only; it is overwritten when the overlay east
        // value is non-zero.
        String emptyText = "";
        String northText;
        if (northOffset == null || (northText = String.valueOf(northOffset.floatValue())) == null) {
            northText = "";
        }
        offsetXText = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(northText);
        Object eastValue = Prefs.mapOffsetEast.getCurrentValue();
        Float eastOffset = (Float) (((Number) eastValue).floatValue() == 0.0F ? null : eastValue);
        String eastText;
        if (eastOffset == null || (eastText = String.valueOf(eastOffset.floatValue())) == null) {
            eastText = "";
        }
        offsetYText = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(eastText);
        showDistance = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow((Boolean) Prefs.mapOffsetOverlayEnable.getCurrentValue());
        Object overlayNorthValue = Prefs.mapOffsetOverlayNorth.getCurrentValue();
        Float overlayNorthOffset = (Float) (((Number) overlayNorthValue).floatValue() == 0.0F ? null : overlayNorthValue);
        String overlayNorthText;
        if (overlayNorthOffset == null || (overlayNorthText = String.valueOf(overlayNorthOffset.floatValue())) == null) {
            overlayNorthText = "";
        }
        altitudeScale = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(overlayNorthText);
        Object overlayEastValue;
        // The last field follows the same rule in a different shape: the raw value is kept only
        // when it is not 0.0.
        Object overlayEastRaw = overlayEastValue = Prefs.mapOffsetOverlayEast.getCurrentValue();
        Float overlayEastOffset = (Float) (((Number) overlayEastValue).floatValue() != 0.0F ? overlayEastRaw : none);
        if (overlayEastOffset != null) {
            String overlayEastText = String.valueOf(overlayEastOffset.floatValue());
            if (overlayEastText != null) {
                emptyText = overlayEastText;
            }
        }
        speedScale = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(emptyText);
    }

    /**
     * Ends the screen once SettingsSaveAction has written the preferences: the default event
     * closes it, as it does after any finished form.
     */
    public final void saveChanges() {
        sendDefaultEvent();
    }
}
