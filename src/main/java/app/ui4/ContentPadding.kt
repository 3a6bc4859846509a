package app.ui4

import androidx.compose.foundation.layout.PaddingValues

/**
 * Padding that a screen's frame (its bars) leaves around the screen's content, as handed to the
 * content; [values] are applied with Modifier.padding.
 */
class ContentPadding(@JvmField val values: PaddingValues)
