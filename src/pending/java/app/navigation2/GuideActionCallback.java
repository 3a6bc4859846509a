/*
 * Click callback for the guidance chooser, whose id picks the action. Ids 0 and 2 open settings
 * screens through Util.openWithType with types 50 and 60. Id 1 starts navigation, and any other id
 * starts plain guidance on the view model's track. Both start paths act only when the view model
 * state is a ReadyState and a track is loaded; otherwise they return Unit2 with no effect.
 */
package app.navigation2;

import app.guidance.type.GuidanceType;
import app.util.Util;
import app.values.Unit2;

import com.dradenia.locus.settings.ui.SettingsActivity;

import kotlin.jvm.functions.Function0;

import locus.api.objects.geoData.Track;

public final class GuideActionCallback implements Function0 {
    public final int id;
    public final ChooseGuidanceFragment fragment;

    public GuideActionCallback(ChooseGuidanceFragment fragment, int i) {
        this.id = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        int i = this.id;
        Unit2 unit = Unit2.INSTANCE;
        ReadyState readyState = null;
        ChooseGuidanceFragment fragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = SettingsActivity.REQUEST_CODE;
                Util.openWithType(fragment.requireContext(), 50L, null, 12);
                return unit;
            case 1:
                GuidanceViewModel guidanceViewModel = fragment.createViewModel();
                Object value = guidanceViewModel.mutableState.getValue();
                // Any other state leaves readyState null and nothing starts.
                if (value instanceof ReadyState) {
                    readyState = (ReadyState) value;
                }
                if (readyState != null) {
                    // A round-trip start shift forces the selected trackpoint as the start even
                    // without navFromSelected: with navFromSelected false, shift true and
                    // indexOfTrackpoint 12, navigation starts at 12; with both false it gets -1.
                    boolean z = readyState.shiftRoundTripStart;
                    Track track = guidanceViewModel.track;
                    if (track != null) {
                        // The selected preset id is stored on the track under "preset" before
                        // openGuidance receives it.
                        track.v(readyState.selectedPresetId, "preset");
                        guidanceViewModel.openGuidance(track, readyState.navReverse ? GuidanceType.TYPE_NAVIGATION_REVERSE : GuidanceType.TYPE_NAVIGATION, (readyState.navFromSelected || z) ? readyState.indexOfTrackpoint : -1, z);
                    }
                }
                return unit;
            case 2:
                int i3 = SettingsActivity.REQUEST_CODE;
                Util.openWithType(fragment.requireContext(), 60L, null, 12);
                return unit;
            default:
                GuidanceViewModel guidanceViewModel2 = fragment.createViewModel();
                Object value2 = guidanceViewModel2.mutableState.getValue();
                if (value2 instanceof ReadyState) {
                    readyState = (ReadyState) value2;
                }
                if (readyState != null) {
                    Track track2 = guidanceViewModel2.track;
                    if (track2 != null) {
                        // Guidance always passes start index -1 and no start shift; only
                        // guidanceReverse changes it.
                        guidanceViewModel2.openGuidance(track2, readyState.guidanceReverse ? GuidanceType.TYPE_GUIDE_REVERSE : GuidanceType.TYPE_GUIDE, -1, false);
                    }
                }
                return unit;
        }
    }
}
