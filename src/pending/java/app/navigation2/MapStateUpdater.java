/*
 * Applies one change to the guidance screen's state flow, chosen by mode. Modes 0, 2 and the
 * default take a Boolean; mode 1 takes a PresetItem and uses its id. Each branch gets the view
 * model from the fragment. Only when the flow currently holds a ReadyState does it replace it with
 * a copy carrying the new value; any other state is left unchanged. Every call returns Unit.
 */
package app.navigation2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class MapStateUpdater implements Function1 {
    /**
     * Selects the branch in invoke, and so which argument of ReadyState.copy receives the new
     * value.
     */
    public final int mode;
    public final ChooseGuidanceFragment fragment;

    public MapStateUpdater(ChooseGuidanceFragment guideSettingsScreen, int i) {
        this.mode = i;
        this.fragment = guideSettingsScreen;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        Unit unit = Unit.INSTANCE;
        ChooseGuidanceFragment fragment = this.fragment;
        switch (i) {
            case 0: {
                // Unboxing throws NullPointerException when obj is null, and a non-Boolean throws
                // ClassCastException.
                boolean booleanValue = (Boolean) obj;
                MutableStateFlow mStateFlow = fragment.createViewModel().mutableState;
                Object value = mStateFlow.getValue();
                ReadyState readyState = value instanceof ReadyState ? (ReadyState) value : null;
                if (readyState != null) {
                    // The new value goes into the fifth argument with final number 255. The other
                    // modes differ only in which argument carries their value and in this number.
                    mStateFlow.setValue(ReadyState.copy(readyState, false, false, false, 0, booleanValue, 255));
                }
                return unit;
            }
            case 1: {
                PresetItem presetItem = (PresetItem) obj;
                GuidanceViewModel vm = fragment.createViewModel();
                long j = presetItem.getId();
                MutableStateFlow mStateFlow2 = vm.mutableState;
                Object value2 = mStateFlow2.getValue();
                ReadyState it2 = value2 instanceof ReadyState ? (ReadyState) value2 : null;
                if (it2 != null) {
                    // The preset id goes into the fourth argument with final number 447.
                    mStateFlow2.setValue(ReadyState.copy(it2, false, false, false, j, false, 447));
                }
                return unit;
            }
            case 2: {
                boolean booleanValue2 = (Boolean) obj;
                MutableStateFlow mStateFlow3 = fragment.createViewModel().mutableState;
                Object value3 = mStateFlow3.getValue();
                ReadyState it2 = value3 instanceof ReadyState ? (ReadyState) value3 : null;
                if (it2 != null) {
                    // The new value goes into the second argument with final number 495.
                    mStateFlow3.setValue(ReadyState.copy(it2, false, booleanValue2, false, 0, false, 495));
                }
                return unit;
            }
            default: {
                boolean booleanValue3 = (Boolean) obj;
                MutableStateFlow mStateFlow4 = fragment.createViewModel().mutableState;
                Object value4 = mStateFlow4.getValue();
                ReadyState it2 = value4 instanceof ReadyState ? (ReadyState) value4 : null;
                if (it2 != null) {
                    // The new value goes into the third argument with final number 479.
                    mStateFlow4.setValue(ReadyState.copy(it2, false, false, booleanValue3, 0, false, 479));
                }
                return unit;
            }
        }
    }
}
