/*
 * Builds Compose modifiers for toggleable content by wrapping the arguments in modifier elements.
 * ToggleModifierElement serves an on/off value with a Function0 callback, ValueModifierElement a
 * value reported through a Function1, and IndicatorModifierElement a tri-state value. composeWith
 * and withContent append their element to the modifier passed in, while createStateFlow and
 * createDecorated return a new chain.
 */
package app.compose.modifier;

import androidx.compose.ui.Modifier;

import androidx.compose.foundation.Indication;
import app.coroutine3.y0_2;

import app.ui8.x4;
import app.ui8.y6_2;

public abstract class ContentFactory {
    public static final Modifier composeWith(Modifier modifier2, boolean z, b2.k_2 providerState, Indication contentProvider2, boolean z2, d5.k_2 options, kotlin.jvm.functions.Function0 callback) {
        Modifier modifier2Companion;
        // With an Indication, the element carries it alongside providerState; without one, it gets
        // null in that place. The fourth argument is false here and true in withContent.
        if (contentProvider2 != null) {
            modifier2Companion = new ToggleModifierElement(z, providerState, contentProvider2, false, z2, options, callback);
        } else if (contentProvider2 == null) {
            return modifier2.then(new ToggleModifierElement(z, providerState, null, false, z2, options, callback));
        } else {
            androidx.compose.ui.Modifier companion = androidx.compose.ui.Modifier.Companion;
            if (providerState != null) {
                modifier2Companion = y0_2.a(companion, providerState, contentProvider2).f(new ToggleModifierElement(z, providerState, null, false, z2, options, callback));
            } else {
                modifier2Companion = w3.ComposedModifiers.composed(companion, new ProviderContent(contentProvider2, z, z2, options, callback));
            }
        }
        return modifier2.then(modifier2Companion);
    }

    public static Modifier withContent(Modifier modifier2, boolean z, kotlin.jvm.functions.Function0 callback) {
        // No interaction state, Indication or options are passed, and both flags after them are
        // true.
        return modifier2.then(new ToggleModifierElement(z, null, null, true, true, null, callback));
    }

    public static final Modifier createStateFlow(boolean z, b2.k_2 providerState, boolean z2, d5.k_2 options, kotlin.jvm.functions.Function1 function1) {
        ValueModifierElement element = new ValueModifierElement(z, providerState, z2, options, function1);
        // The element follows x4.b in the returned chain, not any modifier from the caller.
        return x4.b.f(element);
    }

    public static final Modifier createDecorated(f5.a_2 triState, y6_2 ref, boolean z, d5.k_2 options, kotlin.jvm.functions.Function0 callback) {
        // Whichever branch runs, the element gets triState, a null second argument and ref as
        // given, null included.
        if (ref != null) {
            Modifier indicatorModifierElement = new IndicatorModifierElement(triState, null, ref, z, options, callback);
            return indicatorModifierElement;
        } else if (ref == null) {
            return new IndicatorModifierElement(triState, null, null, z, options, callback);
        } else {
            return w3.ComposedModifiers.composed(androidx.compose.ui.Modifier.Companion, new ToggleContent(ref, triState, z, options, callback));
        }
    }
}
