package widgets

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Small views for the compiled composables (they pass their composer, changed flags and a default mask). */
object BasicViews {

    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    /**
     * An indeterminate progress indicator the size of an icon, for a row that is still loading
     * (the folder path row while its folders load): [modifier] (mask bit 0: none) places it and
     * [color] (bit 1, or an unspecified colour: the theme's progress colour) colours it.
     */
    @JvmStatic
    fun progress(modifier: Modifier?, color: Long, composer: Composer, changed: Int, defaults: Int) {
        val mod = if (defaults and 1 != 0) Modifier else modifier ?: Modifier
        val given = Color(color.toULong())
        val tint = if (defaults and 2 != 0 || given == Color.Unspecified) null else given
        draw(composer) {
            CircularProgressIndicator(
                modifier = mod.padding(horizontal = 8.dp).size(20.dp),
                color = tint ?: ProgressIndicatorDefaults.circularColor,
                strokeWidth = 2.dp,
            )
        }
    }
}
