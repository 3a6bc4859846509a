/*
 * Mode 0 drives setMapWarningsEnabled, mode 1 setRpWarningsEnabled, and any other mode
 * setNavWarningsEnabled. Each branch updates the compose state first, then the preference field,
 * then sets modified.
 */
package app.settings.ui2;

import com.dradenia.locus.settings.dialogs.PrefRouteWarnings;

import androidx.compose.runtime.MutableState;

/**
 * Setter for route warning preference fields.
 * Updates {@link PrefRouteWarnings} boolean fields and the compose state
 * when the user toggles a route warning option.
 */
public final class RouteWarningSetter implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final PrefRouteWarnings warnings;
    public final MutableState state;

    public RouteWarningSetter(PrefRouteWarnings warnings, MutableState state, int mode) {
        this.mode = mode;
        this.warnings = warnings;
        this.state = state;
    }

    @Override
    public final Object invoke(Object boolVal) {
        int mode = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableState state = this.state;
        PrefRouteWarnings warnings = this.warnings;
        Boolean value = (Boolean) boolVal;
        // Unboxing fails with NullPointerException when the argument is null, so callers must pass
        // a non-null Boolean.
        boolean enabled = value;
        switch (mode) {
            case 0:
                state.setValue(value);
                warnings.setMapWarningsEnabled(enabled);
                // Every branch sets modified, so any toggle, even one back to the old value, marks
                // the warnings as changed.
                warnings.modified = true;
                return unit;
            case 1:
                state.setValue(value);
                warnings.setRpWarningsEnabled(enabled);
                warnings.modified = true;
                return unit;
            default:
                state.setValue(value);
                warnings.setNavWarningsEnabled(enabled);
                warnings.modified = true;
                return unit;
        }
    }
}
