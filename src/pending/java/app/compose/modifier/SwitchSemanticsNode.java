/*
 * Semantics for an on/off switch. It keeps the checked flag and the Function1 given to it. On each
 * semantics pass, W0 writes the toggle state, an x_2.e property, an autofill toggle value on API
 * 26 and later, and an x_2.c entry built from the receiver.
 */
package app.compose.modifier;

import android.os.Build;
import android.view.autofill.AutofillValue;

import app.calendar.LambdaInvoke3;
import app.ui.content.NegatedBoolAction;
import app.wms.tiles.ActionFunction;

import ui.semantics.x_2;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import app.coroutine3.w_2;

import x3.e_2;
import x3.i_2;

public final class SwitchSemanticsNode extends w_2 {
    public boolean checked;

    public final ActionFunction semanticsAction;

    public kotlin.jvm.functions.Function1 colors;

    public SwitchSemanticsNode(boolean z, androidx.compose.foundation.interaction.MutableInteractionSource providerState, boolean z2, androidx.compose.ui.semantics.Role options, kotlin.jvm.functions.Function1 function1) {
        // The base class gets no Indication, a false flag and a null string. Its action is a
        // NegatedBoolAction built from function1 and z.
        super(providerState, null, false, z2, null, options, new NegatedBoolAction(function1, z, 1));
        this.checked = z;
        this.colors = function1;
        this.semanticsAction = new ActionFunction(this, 10);
    }

    @Override
    public final void W0(SemanticsPropertyReceiver semanticsBuilder) {
        e_2 obj;
        // Only two states are written: On when checked, Off otherwise.
        x_2.o(semanticsBuilder, this.checked ? androidx.compose.ui.state.ToggleableState.On : androidx.compose.ui.state.ToggleableState.Off);
        x_2.e(semanticsBuilder, i_2.c);
        boolean isOn = this.checked;
        // toggle autofill values exist only since API 26
        if (Build.VERSION.SDK_INT >= 26) {
            obj = new e_2(AutofillValue.forToggle(isOn));
        } else {
            obj = null;
        }
        // obj is null only below API 26, where no autofill property is written.
        if (obj != null) {
            x_2.h(semanticsBuilder, obj);
        }
        x_2.c(semanticsBuilder, new LambdaInvoke3(semanticsBuilder, 1));
    }
}
