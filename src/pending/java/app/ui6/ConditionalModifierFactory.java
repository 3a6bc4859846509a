package app.ui6;

import app.correction.DispatchingFunction;
import lambda.function.Function0;
import lambda.function.Function1;
import lambda.function.Function3;
import app.compose.modifier.ContentFactory;
import runtime.Composer;
import runtime.ComposerCompanion;
import runtime.ComposerImpl;
import ui.Modifier;

/**
 * Adds content to the incoming modifier when enabled is true and returns the modifier.
 */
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
    public final Object invoke2(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        ((Number) obj3).intValue();
        modifier.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Every startGroup is matched by an endGroup on both paths. That is three on the enabled
        // path and two otherwise. Each branch uses its own key so their slots stay apart.
        composerImpl.startGroup(37490165);
        // The modifier is only extended while enabled; otherwise it is returned unchanged.
        if (this.enabled) {
            composerImpl.startGroup(1668310748);
            composerImpl.startGroup(1711251561);
            // Uses non-short-circuit | so both checks always run. The DispatchingFunction is
            // rebuilt only when factory or modifierState changed. Otherwise withContent gets the
            // same remembered instance.
            boolean changed = composerImpl.changed(this.factory) | composerImpl.changedInstance(this.modifierState);
            Object remembered = composerImpl.rememberedValue();
            if (changed || remembered == ComposerCompanion.Empty) {
                remembered = new DispatchingFunction(3, this.factory, this.modifierState);
                composerImpl.updateRememberedValue(remembered);
            }
            modifier = ContentFactory.withContent(modifier, this.reversed, (Function0) remembered);
            composerImpl.endGroup(false);
        } else {
            composerImpl.startGroup(1668311161);
        }
        composerImpl.endGroup(false);
        composerImpl.endGroup(false);
        return modifier;
    }
}
