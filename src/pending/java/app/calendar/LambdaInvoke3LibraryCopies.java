package app.calendar;

/**
 * Labels 1 and 2 of {@link LambdaInvoke3}: built only by app.compose.modifier.SwitchSemanticsNode
 * and TriStateToggleNode, copies of Compose foundation's toggleable nodes that stay out of the
 * build (their base, the clickable node, is internal to that library). They are the nodes'
 * autofill handlers, on Compose UI's autofill value under a shrunk name (x3.e_2). Moved here
 * unchanged; this file stays out of the build.
 */
final class LambdaInvoke3LibraryCopies {
    public final int label = 1;
    public final androidx.compose.ui.semantics.SemanticsPropertyReceiver scope = null;

    public final Object invoke(Object arg) {
        androidx.compose.ui.state.ToggleableState tristate;
        Boolean value = null;
        boolean handled = false;
        switch (this.label) {
            case 1:
                x3.e_2 autofillValue = (x3.e_2) arg;
                if (autofillValue.a.isToggle()) {
                    value = autofillValue.a.getToggleValue();
                }

                // When the check fails, value stays null, scope is untouched and false is
                // returned.
                if (value != null) {
                    tristate = value.booleanValue() ? androidx.compose.ui.state.ToggleableState.On : androidx.compose.ui.state.ToggleableState.Off;
                    androidx.compose.ui.semantics.SemanticsPropertiesKt.setToggleableState(this.scope, tristate);
                    handled = true;
                }

                return handled;
            default:
                x3.e_2 autofillValue2 = (x3.e_2) arg;
                if (autofillValue2.a.isToggle()) {
                    value = autofillValue2.a.getToggleValue();
                }

                if (value != null) {
                    tristate = value.booleanValue() ? androidx.compose.ui.state.ToggleableState.On : androidx.compose.ui.state.ToggleableState.Off;
                    androidx.compose.ui.semantics.SemanticsPropertiesKt.setToggleableState(this.scope, tristate);
                    handled = true;
                }

                return handled;
        }
    }
}
