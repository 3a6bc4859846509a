package app.routeplanner.ui;

import androidx.compose.runtime.MutableState;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

/**
 * Cases 10, 11, 17 and 18 of {@link SettingsToggleAction}: they return values of Compose's own
 * classes under obfuscated names (s5.l_2 with its packed long, f2.i_2 and g2.k_2 built over a
 * stored Function1, h2.i0_2 from a stored Function0), and no site in the program builds a
 * SettingsToggleAction with these numbers (the sites build 1, 12, 15, 16 and 21). Kept here with
 * their lines unchanged; this file stays out of the build.
 */
final class SettingsToggleActionUnbuiltCases {
    public int index;
    public MutableState boolState;

    public final Object invoke() {
        int i = this.index;
        MutableState mutableState = this.boolState;
        switch (i) {
            case 10: {
                int defaultFlags = RoutePlannerActivity.$stable;
                s5.l_2 value = (s5.l_2) mutableState.getValue();
                long amount = value.a;
                // Returns the stored value itself, not unit.
                return value;
            }
            case 11:
                return new f2.i_2((kotlin.jvm.functions.Function1) mutableState.getValue());
            case 17:
                return new g2.k_2((kotlin.jvm.functions.Function1) mutableState.getValue());
            case 18:
                return (h2.i0_2) ((kotlin.jvm.functions.Function0) mutableState.getValue()).invoke();
            default:
                return null;
        }
    }
}
