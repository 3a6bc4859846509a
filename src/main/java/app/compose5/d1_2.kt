package app.compose5

import androidx.compose.animation.Animatable
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector4D
import androidx.compose.ui.graphics.Color

/**
 * Compose animation's colour Animatable under the short name the compiled composables use: the
 * colour is passed as its packed Long (d4.ColorFormat).
 */
object d1_2 {

    /** An Animatable that starts at [color] (packed) and animates between colours. */
    @JvmStatic
    fun a(color: Long): Animatable<Color, AnimationVector4D> = Animatable(Color(color.toULong()))
}
