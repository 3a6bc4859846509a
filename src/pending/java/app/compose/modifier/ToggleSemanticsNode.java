/*
 * Semantics node that publishes only its checked flag. W0 writes the flag as a Boolean under the
 * d5.v_2.K key, and the constructor passes every argument straight to the base class.
 */
package app.compose.modifier;

import ui.semantics.x_2;
import ui.semantics.y_2;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import androidx.compose.foundation.Indication;
import app.coroutine3.w_2;

public final class ToggleSemanticsNode extends w_2 {
    public boolean checked;

    public ToggleSemanticsNode(b2.k_2 providerState, Indication contentProvider2, boolean z, boolean z2, String str, d5.k_2 options, kotlin.jvm.functions.Function0 callback) {
        super(providerState, contentProvider2, z, z2, str, options, callback);
    }

    @Override
    public final void W0(SemanticsPropertyReceiver semanticsBuilder) {
        boolean z = this.checked;
        bl0.v_2[] properties = x_2.a;
        y_2 key = d5.v_2.K;
        bl0.v_2 property = x_2.a[23];
        Boolean valueOf = Boolean.valueOf(z);
        // checked is read on each semantics pass, so a change shows up the next time W0 runs.
        semanticsBuilder.set(key, valueOf);
    }
}
