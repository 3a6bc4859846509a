/*
 * Composable modifier lambda. When enabled, it attaches content through
 * ContentFactory.withContent, using a remembered DispatchingFunction built from the factory and
 * the annotated text; otherwise it returns the incoming modifier untouched. Each branch opens its
 * own replace group inside one outer group, so their remembered slots stay separate.
 */
package app.ui6;

import app.correction.DispatchingFunction;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.compose.modifier.ContentFactory;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.ui.Modifier;

public final class ConditionalModifierFactory implements Function3 {
    public final boolean enabled;
    public final Function1 factory;
    public final AnnotatedText modifierState;
    public final boolean reversed;

    public ConditionalModifierFactory(boolean z, boolean z2, Function1 function1, AnnotatedText textAnnotation) {
        this.enabled = z;
        this.reversed = z2;
        this.factory = function1;
        this.modifierState = textAnnotation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        ((Number) obj3).intValue();
        modifier.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startReplaceGroup(37490165);
        // The modifier is only extended while enabled; otherwise it is returned unchanged.
        if (this.enabled) {
            composerImpl.startReplaceGroup(1668310748);
            composerImpl.startReplaceGroup(1711251561);
            // The non-short-circuit | makes both changed checks run on every call, so the composer
            // records both comparisons.
            boolean changed = composerImpl.changed(this.factory) | composerImpl.changedInstance(this.modifierState);
            Object remembered = composerImpl.rememberedValue();
            // A new DispatchingFunction is built only on first composition or when factory or
            // modifierState changed. Otherwise the stored one is reused.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new DispatchingFunction(3, this.factory, this.modifierState);
                composerImpl.updateRememberedValue(remembered);
            }
            modifier = ContentFactory.withContent(modifier, this.reversed, (Function0) remembered);
            composerImpl.endReplaceGroup();
        } else {
            composerImpl.startReplaceGroup(1668311161);
        }
        // Each branch leaves exactly one inner group open, and it is closed here. The next call
        // closes the outer group.
        composerImpl.endReplaceGroup();
        composerImpl.endReplaceGroup();
        return modifier;
    }
}
