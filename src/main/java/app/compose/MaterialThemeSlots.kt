package app.compose

import androidx.compose.material3.ColorScheme as MaterialColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import theme.AppColors
import theme.ColorScheme

/*
 * The Material 3 theme that ComposeLambda's kind 21 (ThemeSelector's content) lays under the app's
 * Compose screens, built from the app's own palette ([ColorScheme], packed colours).
 */

/** Surface (panels, cards, sheets): the palette's view background, as [AppColors.surface]. */
internal val ColorScheme.surface: Long
    get() = backgroundView

/** Content on a surface: the palette's colour on the view background, as [AppColors.onSurface]. */
internal val ColorScheme.onSurface: Long
    get() = onBackgroundView

/** The variant surface: the palette's background variant, as [AppColors.backgroundDark]. */
internal val ColorScheme.surfaceVariant: Long
    get() = backgroundVariant

/**
 * Secondary content: the colour on the background at [AppColors.SECONDARY_TEXT_ALPHA], as
 * [AppColors.onSurfaceVariant].
 */
internal val ColorScheme.onSurfaceVariant: Long
    get() {
        val onBackground = Color(onBackground.toULong())
        return onBackground.copy(alpha = onBackground.alpha * AppColors.SECONDARY_TEXT_ALPHA).value.toLong()
    }

/**
 * Material 3's colour scheme of packed colours in the order of its full constructor: primary,
 * onPrimary, primaryContainer, onPrimaryContainer, inversePrimary, secondary, onSecondary,
 * secondaryContainer, onSecondaryContainer, tertiary, onTertiary, tertiaryContainer,
 * onTertiaryContainer, background, onBackground, surface, onSurface, surfaceVariant,
 * onSurfaceVariant, surfaceTint, inverseSurface, inverseOnSurface, error, onError, errorContainer,
 * onErrorContainer, outline, outlineVariant, scrim, surfaceBright, surfaceContainer,
 * surfaceContainerHigh, surfaceContainerHighest, surfaceContainerLow, surfaceContainerLowest,
 * surfaceDim, then the twelve fixed-accent colours of newer Material 3 versions, which the
 * version in this build does not have (they are left out).
 */
internal fun materialColorScheme(vararg colors: Long): MaterialColorScheme {
    require(colors.size >= 36) { "materialColorScheme: 36 colours needed, ${colors.size} given" }
    val c = colors.map { Color(it.toULong()) }
    return MaterialColorScheme(
        primary = c[0], onPrimary = c[1], primaryContainer = c[2], onPrimaryContainer = c[3],
        inversePrimary = c[4], secondary = c[5], onSecondary = c[6], secondaryContainer = c[7],
        onSecondaryContainer = c[8], tertiary = c[9], onTertiary = c[10], tertiaryContainer = c[11],
        onTertiaryContainer = c[12], background = c[13], onBackground = c[14], surface = c[15],
        onSurface = c[16], surfaceVariant = c[17], onSurfaceVariant = c[18], surfaceTint = c[19],
        inverseSurface = c[20], inverseOnSurface = c[21], error = c[22], onError = c[23],
        errorContainer = c[24], onErrorContainer = c[25], outline = c[26], outlineVariant = c[27],
        scrim = c[28], surfaceBright = c[29], surfaceContainer = c[30], surfaceContainerHigh = c[31],
        surfaceContainerHighest = c[32], surfaceContainerLow = c[33], surfaceContainerLowest = c[34],
        surfaceDim = c[35],
    )
}

/**
 * Composes [content] under Material 3's theme of [colorScheme] and [typography] ([shapes] null:
 * the theme's default shapes), for the merged lambdas that run with an explicit [composer].
 */
@Suppress("UNCHECKED_CAST")
internal fun materialTheme(
    colorScheme: MaterialColorScheme,
    shapes: Shapes?,
    typography: Typography,
    content: Any,
    composer: Composer,
    changed: Int,
) {
    val body = content as @Composable () -> Unit
    val themed = @Composable {
        MaterialTheme(
            colorScheme = colorScheme,
            shapes = shapes ?: MaterialTheme.shapes,
            typography = typography,
            content = body,
        )
    }
    (themed as Any as Function2<Composer, Int, Any?>).invoke(composer, changed or 1)
}
