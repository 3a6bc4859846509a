package app.layout.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Shadow and animated-Dp entry points for Java callers, with dimensions as plain dp numbers
 * (Compose's own functions take Dp values, which Java cannot pass).
 */
object AnimatedModifiers {

    /**
     * `modifier.shadow(elevation.dp, shape)`. The bits of [defaults] follow Compose's own
     * `shadow` defaults: bit 1 set leaves the shape at RectangleShape (so does a null shape); the
     * clip flag and the shadow colours always take their defaults.
     */
    @JvmStatic
    fun shadow(modifier: Modifier, elevation: Float, shape: Shape?, defaults: Int): Modifier {
        val s = if (defaults and 2 != 0 || shape == null) RectangleShape else shape
        return modifier.shadow(elevation.dp, s)
    }

    /**
     * `animateDpAsState(target.dp, spec)`: the animated value follows [target]; a null [spec]
     * takes Compose's default spring for Dp.
     */
    @JvmStatic
    @Composable
    fun animateDpAsState(target: Float, spec: AnimationSpec<Dp>?): State<Dp> =
        if (spec == null) {
            animateDpAsState(target.dp, label = "DpAnimation")
        } else {
            animateDpAsState(target.dp, spec, label = "DpAnimation")
        }
}
