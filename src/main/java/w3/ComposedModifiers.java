package w3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.InspectableValueKt;
import kotlin.jvm.functions.Function3;

/**
 * Compose UI's composed modifiers in the form the compiled layouts call.
 */
public final class ComposedModifiers {

    private ComposedModifiers() {
    }

    /**
     * {@code modifier.composed(factory)}: [factory] (modifier, composer, changed) builds the
     * modifier in the composition of each element it is set on.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Modifier composed(Modifier modifier, Function3 factory) {
        return ComposedModifierKt.composed(modifier, InspectableValueKt.getNoInspectorInfo(), factory);
    }

    /**
     * The modifier chain turned into the one set on a layout node (composed modifiers and
     * composition locals resolved in the composer).
     */
    public static Modifier materialize(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
