package app.compose.modifier;

import g3.i0_2;
import g3.l_2;

import v1.HashUtils;

import app.coroutine3.b1_2;
import app.coroutine3.y0_2;

/**
 * Three-state counterpart of ProviderContent: it remembers its own b2.k_2 state and passes it to
 * both y0_2.a and IndicatorModifierElement.
 */
public final class ToggleContent implements uk0.o_2 {
    public final b1_2 provider;
    public final f5.a_2 triState;
    public final boolean showIcon;
    public final d5.k_2 style;
    public final uk0.a_2 callback;

    public ToggleContent(b1_2 provider, f5.a_2 triState, boolean showIcon, d5.k_2 style, uk0.a_2 callback) {
        this.provider = provider;
        this.triState = triState;
        this.showIcon = showIcon;
        this.style = style;
        this.callback = callback;
    }

    @Override
    public final Object i(Object obj, Object obj2, Object obj3) {
        w3.o_2 modifier2 = (w3.o_2) obj;
        l_2 composer = (l_2) obj2;
        ((Number) obj3).intValue();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.b0(-1525724089);
        Object slot = composerImpl.O();
        if (slot == g3.k_2.a) {
            slot = HashUtils.createRemembered(composerImpl);
        }
        b2.k_2 providerState = (b2.k_2) slot;
        w3.o_2 modifier22 = y0_2.a(w3.l_2.b, providerState, this.provider);
        d5.k_2 options = this.style;
        uk0.a_2 action = this.callback;
        f5.a_2 state = this.triState;
        boolean z = this.showIcon;
        // The provider goes only to y0_2.a; the element receives null for it but shares the
        // remembered state.
        w3.o_2 f = modifier22.f(new IndicatorModifierElement(state, providerState, null, z, options, action));
        composerImpl.q(false);
        return f;
    }
}
