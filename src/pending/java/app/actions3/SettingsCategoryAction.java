package app.actions3;

import com.dradenia.locus.settings.ui.SettingsCategoryId;

import app.values.Unit2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.ui8.RequestState;
import app.ui8.RequestStatus;
import app.ui8.SettingsEvent;

/**
 * Each mode passes a fixed value to the callback. Mode 10, which the one-argument constructor
 * sets, returns a Settled RequestState holding the callback instead of calling it.
 */
public final class SettingsCategoryAction implements Function0 {

    @Override
    public final Object invoke() {
        int mode = this.mode;
        Unit2 unit2 = Unit2.INSTANCE;
        Function1 function1 = this.callback;
        switch (mode) {
            case 0: {
                // The category id is 40.
                function1.invoke(new SettingsCategoryId(40L, null));
                return unit2;
            }
            case 1: {
                // Modes 1 through 6 all pass null.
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
            case 7: {
                function1.invoke(new SettingsEvent(1));
                return unit2;
            }
            case 8: {
                function1.invoke(new SettingsEvent(0));
                return unit2;
            }
            case 9: {
                function1.invoke(Boolean.FALSE);
                return unit2;
            }
            default: {
                // Any mode other than 0-9, including negative ones, ends up here and never calls
                // the callback.
                return new RequestState(RequestStatus.Settled, function1);
            }
        }
    }

    public SettingsCategoryAction(int mode, Function1 function1) {
        this.mode = mode;
        this.callback = function1;
    }

    public SettingsCategoryAction(Function1 function1) {
        this.mode = 10;
        this.callback = function1;
    }

    public final int mode;

    public final Function1 callback;
}
