package app.compose.theme

// Kinds of ComposeScreenLambda that no site in the program builds (1 and 15: a switch's theme colours
// in a shape that matches no colours class of the program; 29, the Int constructor's kind, and any
// other: a screen content that no file declares); kept out of the build.

import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color.Companion as ColorConstants
import androidx.compose.ui.graphics.SolidColor
import runtime.ComposerUtils as NodeUpdater
import theme.AppTheme
import screencontent.ScreenContent
import app.coroutine3.ThemeColors

@Suppress("UNCHECKED_CAST")
private fun unresolvedKinds(kind: Int, first: Any?, second: Any?): Any? {
        when (kind) {
            1 -> {
                val composer = first as Composer
                // The key must stay constant and the group must be closed before returning, or
                // recomposition loses track of this group.
                composer.startReplaceGroup(-523102242)
                val palette = AppTheme.LocalColors
                // The palette is read through the composer, so these colors follow a palette
                // change on the next recomposition.
                val colors = ThemeColors(
                    SolidColor(composer.consume(palette).accent),
                    false,
                    SolidColor(ColorConstants.Transparent),
                    SolidColor(composer.consume(palette).accent),
                    false,
                    SolidColor(composer.consume(palette).accent),
                    false
                )
                composer.endReplaceGroup()
                return colors
            }

            15 -> {
                val composer = first as Composer
                // This key differs from kind 1's. The only difference in the colors is that the
                // fourth brush is transparent instead of the accent.
                composer.startReplaceGroup(874644246)
                val palette = AppTheme.LocalColors
                val transparent = ColorConstants.Transparent
                val colors = ThemeColors(
                    SolidColor(composer.consume(palette).accent),
                    false,
                    SolidColor(transparent),
                    SolidColor(transparent),
                    false,
                    SolidColor(composer.consume(palette).accent),
                    false
                )
                composer.endReplaceGroup()
                return colors
            }

            else -> {
                // This branch is reached for kind 29, which the Int constructor always uses, and
                // for any kind outside 0..28.
                ScreenContent.render(first as Composer, NodeUpdater.updateChangedFlags(1))
                return Unit
            }

        }
}
