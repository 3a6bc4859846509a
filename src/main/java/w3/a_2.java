package w3;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.InspectableValueKt;
import kotlin.jvm.functions.Function3;

/**
 * Compose UI's composed modifiers under the short names the compiled layouts call.
 */
public final class a_2 {

    private a_2() {
    }

    /**
     * {@code modifier.composed(factory)}: [factory] (modifier, composer, changed) builds the
     * modifier in the composition of each element it is set on.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Modifier a(Modifier modifier, Function3 factory) {
        return ComposedModifierKt.composed(modifier, InspectableValueKt.getNoInspectorInfo(), factory);
    }

    /**
     * The modifier chain turned into the one set on a layout node (composed modifiers and
     * composition locals resolved in the composer).
     */
    public static Modifier c(Composer composer, Modifier modifier) {
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }
}
