@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package le

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.ProvidableCompositionLocal

/** Material3's colour scheme under its compiled short name. */
typealias c_2 = ColorScheme

/**
 * The composition local [a] of the theme's colour scheme ([c_2]), the one MaterialTheme.colorScheme
 * reads.
 */
object a_2 {

    @JvmField
    val a: ProvidableCompositionLocal<ColorScheme> = androidx.compose.material3.LocalColorScheme
}

/**
 * The colour scheme's third colour (primaryContainer, in ColorScheme's declaration order), packed
 * (the form x1.l_2.g and x7.d_2.m take).
 * From its callers: the search bar's background.
 */
val ColorScheme.c: Long
    get() = primaryContainer.value.toLong()

/**
 * The colour scheme's fourth colour (onPrimaryContainer), packed: the content colour on [c].
 */
val ColorScheme.d: Long
    get() = onPrimaryContainer.value.toLong()
