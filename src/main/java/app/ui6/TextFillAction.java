/*
 * Formats one number with its formatter and writes the text and a false flag into two states held
 * by reference; the states are not owned here, so every holder of them sees the update.
 */
package app.ui6;

import ui.units.UnitFormatter;

/**
 * Focus callback that refills textState from formatter only when the field is not focused;
 * otherwise nothing changes. It always returns Unit.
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
        // Throws ClassCastException when called with anything other than a FocusState.
        androidx.compose.ui.focus.FocusState focusState = (androidx.compose.ui.focus.FocusState) scope;
        if (!focusState.isFocused()) {
            UnitFormatter formatter = this.formatter;
            String value = formatter.formatWith(formatter.getDisplayUnitType(), decimals, false, " ");
            // The text is written first and doneState reset second; both writes happen on every
            // unfocused event, even when the text is unchanged.
            textState.setValue(value);
            doneState.setValue(Boolean.FALSE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
