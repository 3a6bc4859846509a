package app.compose.modifier;

import w3.o_2;

import app.coroutine3.b1_2;
import app.coroutine3.y0_2;

import app.ui8.x4;
import app.ui8.y6_2;

public abstract class ContentFactory {
    /**
     * Whether contentProvider2 is null or not, the result is modifier2 followed by one
     * ToggleModifierElement carrying the given provider and state.
     */
    public static final o_2 composeWith(o_2 modifier2, boolean z, b2.k_2 providerState, b1_2 contentProvider2, boolean z2, d5.k_2 options, uk0.a_2 callback) {
        o_2 modifier2Companion;
        if (contentProvider2 != null) {
            modifier2Companion = new ToggleModifierElement(z, providerState, contentProvider2, false, z2, options, callback);
        } else if (contentProvider2 == null) {
            return modifier2.f(new ToggleModifierElement(z, providerState, null, false, z2, options, callback));
        } else {
            w3.l_2 companion = w3.l_2.b;
            if (providerState != null) {
                modifier2Companion = y0_2.a(companion, providerState, contentProvider2).f(new ToggleModifierElement(z, providerState, null, false, z2, options, callback));
            } else {
                modifier2Companion = w3.a_2.a(companion, new ProviderContent(contentProvider2, z, z2, options, callback));
            }
        }
        return modifier2.f(modifier2Companion);
    }

    /**
     * Toggle without state, provider or options; the two flags after the provider are fixed to
     * true.
     */
    public static o_2 withContent(o_2 modifier2, boolean z, uk0.a_2 callback) {
        return modifier2.f(new ToggleModifierElement(z, null, null, true, true, null, callback));
    }

    /**
     * Starts from x4.b rather than from a caller's modifier, so the caller has to chain the
     * result.
     */
    public static final o_2 createStateFlow(boolean z, b2.k_2 providerState, boolean z2, d5.k_2 options, uk0.k_2 function1) {
        ValueModifierElement element = new ValueModifierElement(z, providerState, z2, options, function1);
        return x4.b.f(element);
    }

    /**
     * Returns a bare IndicatorModifierElement holding ref, or null, and no state; no caller
     * modifier is chained onto it.
     */
    public static final o_2 createDecorated(f5.a_2 triState, y6_2 ref, boolean z, d5.k_2 options, uk0.a_2 callback) {
        if (ref != null) {
            o_2 indicatorModifierElement = new IndicatorModifierElement(triState, null, ref, z, options, callback);
            return indicatorModifierElement;
        } else if (ref == null) {
            return new IndicatorModifierElement(triState, null, null, z, options, callback);
        } else {
            return w3.a_2.a(w3.l_2.b, new ToggleContent(ref, triState, z, options, callback));
        }
    }
}
