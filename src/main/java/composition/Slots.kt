package composition

import androidx.compose.runtime.Composer

/** Markers of the composition's slot table. */
object Slots {

    /** What rememberedValue() gives for a slot that holds nothing yet (Compose's Composer.Empty). */
    @JvmField
    val EMPTY: Any = Composer.Empty
}
