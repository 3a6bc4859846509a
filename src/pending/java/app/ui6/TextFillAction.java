package app.ui6;

import ui.units.UnitFormatter;

/**
 * Callback that refills textState from formatter only when the focus state's b() is false;
 * otherwise nothing changes. It always returns ek0.z_2.a.
 */
public final class TextFillAction implements kotlin.jvm.functions.Function1 {

    public final UnitFormatter formatter;

    public final double decimals;

    public final androidx.compose.runtime.MutableState textState;

    public final androidx.compose.runtime.MutableState doneState;

    public TextFillAction(UnitFormatter unitFormatter, double value, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2) {
        this.formatter = unitFormatter;
        this.decimals = value;
        this.textState = mutableState;
        this.doneState = mutableState2;
    }

    @Override
    public final Object invoke(Object scope) {
        b4.z_2 focusState = (b4.z_2) scope;
        if (!focusState.b()) {
            UnitFormatter formatter = this.formatter;
            String value = formatter.formatWith(formatter.getDisplayUnitType(), decimals, false, " ");
            textState.setValue(value);
            // doneState is reset to false only together with a text refill, never on its own.
            doneState.setValue(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
