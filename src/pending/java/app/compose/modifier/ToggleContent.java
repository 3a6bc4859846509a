/*
 * Composed-modifier factory for tri-state content, invoked with a Modifier, a Composer and an int.
 * It remembers one interaction state and passes it, together with the Indication, to y0_2.a. It
 * then chains an IndicatorModifierElement holding the tri-state value, that state, the flag, the
 * style and the callback.
 */
package app.compose.modifier;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import v1.HashUtils;

import androidx.compose.foundation.Indication;
import app.coroutine3.y0_2;

public final class ToggleContent implements kotlin.jvm.functions.Function3 {
    public final Indication provider;
    public final f5.a_2 triState;
    public final boolean showIcon;
    public final d5.k_2 style;
    public final kotlin.jvm.functions.Function0 callback;

    public ToggleContent(Indication provider, f5.a_2 triState, boolean showIcon, d5.k_2 style, kotlin.jvm.functions.Function0 callback) {
        this.provider = provider;
        this.triState = triState;
        this.showIcon = showIcon;
        this.style = style;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        androidx.compose.ui.Modifier modifier2 = (androidx.compose.ui.Modifier) obj;
        Composer composer = (Composer) obj2;
        ((Number) obj3).intValue();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // This uses the same group key as ProviderContent; startReplaceGroup and endReplaceGroup
        // must stay paired around the remembered slot.
        composerImpl.startReplaceGroup(-1525724089);
        Object slot = composerImpl.rememberedValue();
        // An empty slot means this is the first composition, so a state is created then. Later
        // recompositions return it from the slot, so the element keeps one state object.
        if (slot == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            slot = HashUtils.createRemembered(composerImpl);
        }
        b2.k_2 providerState = (b2.k_2) slot;
        androidx.compose.ui.Modifier modifier22 = y0_2.a(androidx.compose.ui.Modifier.Companion, providerState, this.provider);
        d5.k_2 options = this.style;
        kotlin.jvm.functions.Function0 action = this.callback;
        f5.a_2 state = this.triState;
        boolean z = this.showIcon;
        // The third argument is null here; createDecorated fills that place with its ref instead.
        androidx.compose.ui.Modifier f = modifier22.then(new IndicatorModifierElement(state, providerState, null, z, options, action));
        composerImpl.endReplaceGroup();
        return f;
    }
}
