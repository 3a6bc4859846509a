package app.ui4

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalLayoutDirection

/**
 * Size in dp, as a plain number, of the safe-drawing window insets on [sides] (the insets that
 * ViewHelper.insetsPadding pads by). From its callers (PublicProfileFragment's photo grid adds it
 * to its bottom content padding): for one side, that side's inset; for several, their sum.
 */
@Composable
fun appInsetsSize(sides: WindowInsetsSides): Float {
    val padding = WindowInsets.safeDrawing.only(sides).asPaddingValues()
    val direction = LocalLayoutDirection.current
    return (padding.calculateTopPadding() + padding.calculateBottomPadding() +
        padding.calculateLeftPadding(direction) + padding.calculateRightPadding(direction)).value
}
