package app.ui.images

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ui6.ResIllustration

/**
 * Illustration of a drawable resource for a composable (an empty or result state picture), kept
 * across recompositions so the same holder is passed on while [resId] stays the same; the
 * illustration counterpart of app.dialog.rememberIcon.
 */
@Composable
fun rememberIllustration(@DrawableRes resId: Int): ResIllustration = remember(resId) { ResIllustration(resId) }
