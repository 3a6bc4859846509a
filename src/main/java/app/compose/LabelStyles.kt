@file:JvmName("LabelStyles")

package app.compose

import androidx.compose.ui.text.font.FontStyle

/**
 * [FontStyle.Italic] as the boxed value that a label's nullable font style takes: Java code
 * can't box the inline class itself (PanelContent kind 2's fallback "this folder" label).
 */
fun italic(): FontStyle? = FontStyle.Italic
