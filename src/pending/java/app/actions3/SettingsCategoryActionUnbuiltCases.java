package app.actions3;

import kotlin.jvm.functions.Function1;

import app.ui8.RequestState;
import app.ui8.RequestStatus;
import app.ui8.SettingsEvent;

/**
 * The modes of the first commit's SettingsCategoryAction that no site builds: 7 and 8 pass a
 * SettingsEvent, and mode 10 (the one-argument constructor) returns a Settled RequestState;
 * app.ui8.SettingsEvent, RequestState and RequestStatus are declared nowhere. The built modes
 * (0 from TrackRecPrefsKt, 1 to 3 from SceneContentLambda, and the rest without undeclared names)
 * stay in SettingsCategoryAction. Out of the build, lines unchanged.
 */
final class SettingsCategoryActionUnbuiltCases {
    public final int mode;
    public final Function1 callback;

    public SettingsCategoryActionUnbuiltCases(int mode, Function1 function1) {
        this.mode = mode;
        this.callback = function1;
    }

    public SettingsCategoryActionUnbuiltCases(Function1 function1) {
        this.mode = 10;
        this.callback = function1;
    }

    public final Object invoke() {
        int mode = this.mode;
        Object unit2 = kotlin.Unit.INSTANCE;
        Function1 function1 = this.callback;
        switch (mode) {
            case 7: {
                function1.invoke(new SettingsEvent(1));
                return unit2;
            }
            case 8: {
                function1.invoke(new SettingsEvent(0));
                return unit2;
            }
            default: {
                // Any mode other than 0-9, including negative ones, ends up here and never calls
                // the callback.
                return new RequestState(RequestStatus.Settled, function1);
            }
        }
    }
}
