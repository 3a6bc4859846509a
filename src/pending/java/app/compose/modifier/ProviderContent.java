/*
 * Composed-modifier factory invoked with a Modifier, a Composer and an int. It remembers one
 * interaction state in the composition and passes it, together with the Indication, to y0_2.a. It
 * then chains a ToggleModifierElement that gets the same state and the stored flags, style and
 * callback. The fields only carry the constructor arguments into that element.
 */
package app.compose.modifier;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import v1.HashUtils;

import androidx.compose.foundation.Indication;
import app.coroutine3.y0_2;

public final class ProviderContent implements kotlin.jvm.functions.Function3 {
    public final Indication provider;

    public final boolean showTitle;

    public final boolean showIcon;

    public final d5.k_2 style;

    public final kotlin.jvm.functions.Function0 callback;

    /**
     * Class constructor. 
     */
    public ProviderContent(Indication provider, boolean showTitle, boolean showIcon, d5.k_2 style, kotlin.jvm.functions.Function0 callback) {
        this.provider = provider;
        this.showTitle = showTitle;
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
        // The group opened here is closed before returning. The remembered slot lives inside this
        // group, so the group must stay balanced and keep its key for the state to be found again
        // on recomposition.
        composerImpl.startReplaceGroup(-1525724089);
        Object slot = composerImpl.rememberedValue();
        // When the slot holds androidx.compose.runtime.Composer.Companion.getEmpty(), a new state is created; otherwise the stored one is
        // reused, so the state stays the same across recompositions.
        if (slot == androidx.compose.runtime.Composer.Companion.getEmpty()) {
            slot = HashUtils.createRemembered(composerImpl);
        }
        b2.k_2 providerState = (b2.k_2) slot;
        androidx.compose.ui.Modifier then = y0_2.a(androidx.compose.ui.Modifier.Companion, providerState, provider);
        boolean z = showTitle;
        boolean z2 = showIcon;
        d5.k_2 options = style;
        kotlin.jvm.functions.Function0 action = callback;
        // The element gets the remembered state but null in place of the Indication, which went to
        // y0_2.a instead. The false argument matches the one composeWith passes.
        Object toggleModifierElement = new ToggleModifierElement(z, providerState, null, false, z2, options, action);
        modifier2 = then.then((androidx.compose.ui.Modifier) toggleModifierElement);
        composerImpl.endReplaceGroup();
        return modifier2;
    }
}
