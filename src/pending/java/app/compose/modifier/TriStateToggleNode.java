/*
 * Semantics for a tri-state toggle. W0 writes the stored state, an x_2.e property, an autofill
 * toggle value on API 26 and later, and an x_2.c entry. The constructor passes every argument to
 * the base class, and state is set separately.
 */
package app.compose.modifier;

import android.os.Build;
import android.view.autofill.AutofillValue;

import app.calendar.LambdaInvoke3;

import ui.semantics.x_2;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.foundation.Indication;
import app.coroutine3.w_2;

import x3.e_2;
import x3.i_2;

public final class TriStateToggleNode extends w_2 {
    public f5.a_2 state;

    public TriStateToggleNode(b2.k_2 providerState, Indication contentProvider2, boolean z, boolean z2, String str, d5.k_2 options, kotlin.jvm.functions.Function0 callback) {
        super(providerState, contentProvider2, z, z2, str, options, callback);
    }

    @Override
    public final void W0(SemanticsPropertyReceiver semanticsBuilder) {
        e_2 obj;
        x_2.o(semanticsBuilder, this.state);
        x_2.e(semanticsBuilder, i_2.c);
        boolean z = false;
        // Autofill has only on and off, so On maps to true and every other value of state, null
        // included, maps to false.
        if (this.state == f5.a_2.On) {
            z = true;
        }
        // toggle autofill values exist only since API 26
        if (Build.VERSION.SDK_INT >= 26) {
            obj = new e_2(AutofillValue.forToggle(z));
        } else {
            obj = null;
        }
        if (obj != null) {
            x_2.h(semanticsBuilder, obj);
        }
        // The second argument is 2 here and 1 in SwitchSemanticsNode, and it is passed to
        // LambdaInvoke3 as given.
        x_2.c(semanticsBuilder, new LambdaInvoke3(semanticsBuilder, 2));
    }
}
