package theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalWithComputedDefaultOf
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda

/**
 * Theme entry points for Kotlin screens, over [ThemeSelector]: the composition locals of the
 * theme's role colours and text styles.
 */
object AppTheme {

    /**
     * Role colours of the [ColorScheme] in force (provided by [ThemeSelector.ThemedContent]),
     * computed on read, so it follows whatever scheme the nearest theme provides.
     */
    @JvmField
    val LocalColors: ProvidableCompositionLocal<AppColors> = compositionLocalWithComputedDefaultOf {
        AppColors.from(ThemeSelector.primaryStyle.currentValue as ColorScheme)
    }

    /** The app's text styles; the local through which the theme provides them. */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    val LocalTypography: ProvidableCompositionLocal<Typography>
        get() = ThemeSelector.tertiaryStyle as ProvidableCompositionLocal<Typography>

    /** The role colours in force at this point of the composition ([LocalColors]). */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun colors(composer: Composer): AppColors = composer.consume(LocalColors)
}

/**
 * Runs [content] inside the app theme: the dark scheme when [darkTheme], otherwise the light one
 * (by default as the theme preference / system says).
 */
@Composable
fun AppTheme(
    darkTheme: Boolean = ThemeSelector.isDarkTheme(currentComposer),
    content: @Composable () -> Unit,
) {
    ThemeSelector.ThemedContent(
        darkTheme,
        rememberComposableLambda(APP_THEME_CONTENT_KEY, true, content),
        currentComposer,
        0,
        0,
    )
}

private const val APP_THEME_CONTENT_KEY = 0x41505054
