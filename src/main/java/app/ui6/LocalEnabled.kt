package app.ui6

import androidx.compose.runtime.compositionLocalOf

/**
 * Whether the content below is enabled (true unless a provider says otherwise). AppHelpers'
 * ProvideEnabled and ProvideEnabledContent set it for the rows of the folder lists and the dimmed
 * icons, so that a disabled row's content can show as disabled.
 */
@JvmField
val LocalEnabled = compositionLocalOf { true }
