package app.dialog

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui6.ResourceImage

/**
 * Icon of a drawable resource for a composable, kept across recompositions so the same holder is
 * passed on while [resId] stays the same.
 */
@Composable
fun rememberIcon(@DrawableRes resId: Int): ResourceImage = remember(resId) { ResourceImage(resId) }
