package le

import androidx.compose.material3.ColorScheme

/**
 * The colour scheme's third colour (primaryContainer, in ColorScheme's declaration order), packed
 * (the form x1.l_2.g and x7.d_2.m take).
 * From its callers: the search bar's background.
 */
val ColorScheme.primaryContainerValue: Long
    get() = primaryContainer.value.toLong()

/**
 * The colour scheme's fourth colour (onPrimaryContainer), packed: the content colour on
 * [primaryContainerValue].
 */
val ColorScheme.onPrimaryContainerValue: Long
    get() = onPrimaryContainer.value.toLong()
