/*
 * Zero-argument callback that forwards one value chosen by mode to the stored Function1 and
 * returns Unit2.INSTANCE. Mode 0 sends a SettingsCategoryId built from 40L and null, modes 1
 * through 6 send null, and mode 9 sends Boolean.FALSE.
 */
package app.actions3;

import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


/**
 * Each mode passes a fixed value to the callback. The modes that no site builds (7, 8 and 10)
 * stand in SettingsCategoryActionUnbuiltCases.
 */
public final class SettingsCategoryAction implements Function0 {

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit2 unit2 = Unit2.INSTANCE;
        Function1 function1 = this.callback;
        // A mode outside 0 to 6 and 9 fails only when invoked, not when built, because the
        // constructor stores mode without checking it.
        switch (mode) {
            case 0: {
                function1.invoke(new SettingsCategoryId(40L, null));
                return unit2;
            }
            case 1: {
                function1.invoke(null);
                return unit2;
            }
            case 2: {
                function1.invoke(null);
                return unit2;
            }
            case 3: {
                function1.invoke(null);
                return unit2;
            }
            case 4: {
                function1.invoke(null);
                return unit2;
            }
            case 5: {
                function1.invoke(null);
                return unit2;
            }
            case 6: {
                function1.invoke(null);
                return unit2;
            }
            case 9: {
                function1.invoke(Boolean.FALSE);
                return unit2;
            }
            default: {
                // modes 7, 8 and 10 are built nowhere (SettingsCategoryActionUnbuiltCases)
                throw new IllegalArgumentException("SettingsCategoryAction mode " + mode + " is not built");
            }
        }
    }

    public SettingsCategoryAction(int mode, Function1 function1) {
        this.mode = mode;
        this.callback = function1;
    }

    public final int mode;

    /**
     * It receives exactly one value per invoke, so depending on mode it must accept a
     * SettingsCategoryId, null or a Boolean.
     */
    public final Function1 callback;
}
