package modifier

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize

/**
 * Turns a modifier chain into the one set on a layout node (composed modifiers and composition
 * locals resolved in [composer]), as the compiled layout calls of the app's composables need.
 */
object ModifierMaterializer {

    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier =
        composer.materialize(modifier)

    /**
     * The modifier to set on a layout node emitted at this point: the same resolution as
     * [materialize].
     */
    @JvmStatic
    fun materializeForNode(composer: Composer, modifier: Modifier): Modifier =
        materialize(composer, modifier)
}
