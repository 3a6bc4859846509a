package app.compose.modifier;

import g3.i0_2;
import g3.l_2;

import v1.HashUtils;

import app.coroutine3.b1_2;
import app.coroutine3.y0_2;

/**
 * Composed modifier used when only a content provider is given: it remembers its own b2.k_2 state
 * and passes it to both y0_2.a and ToggleModifierElement.
 */
public final class ProviderContent implements uk0.o_2 {
    public final b1_2 provider;

    public final boolean showTitle;

    public final boolean showIcon;

    public final d5.k_2 style;

    public final uk0.a_2 callback;

    /**
     * Class constructor. 
     */
    public ProviderContent(b1_2 provider, boolean showTitle, boolean showIcon, d5.k_2 style, uk0.a_2 callback) {
        this.provider = provider;
        this.showTitle = showTitle;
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
        // When the slot holds g3.k_2.a, a new state is created; otherwise the stored one is
        // reused, so the state stays the same across recompositions.
        if (slot == g3.k_2.a) {
            slot = HashUtils.createRemembered(composerImpl);
        }
        b2.k_2 providerState = (b2.k_2) slot;
        w3.o_2 then = y0_2.a(w3.l_2.b, providerState, provider);
        boolean z = showTitle;
        boolean z2 = showIcon;
        d5.k_2 options = style;
        uk0.a_2 action = callback;
        // The provider is given only to y0_2.a; the element receives null for it.
        Object toggleModifierElement = new ToggleModifierElement(z, providerState, null, false, z2, options, action);
        modifier2 = then.f((w3.o_2) toggleModifierElement);
        composerImpl.q(false);
        return modifier2;
    }
}
