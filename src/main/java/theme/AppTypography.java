/*
 * Builds one shared Material 3 Typography, once, in a static initializer, from fifteen text styles
 * made by TextStyles.textStyle. Each style takes one of the three FontWeight values held in
 * ColorTokens. The styles are then passed by position to the Typography constructor, so their
 * order in that call decides which slot each one fills.
 */
package theme;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.text.font.FontWeight;


import androidx.compose.material3.Typography;

public abstract class AppTypography {

    public static final Typography typography;

    static {
        // surfaceVariantToken is FontWeight normal; the display styles, headline large and medium,
        // title large and all three label styles use it.
        FontWeight surfaceVariant = ColorTokens.surfaceVariantToken;
        TextStyle displayLarge = TextStyles.textStyle(57, surfaceVariant, -0.2, 64.0);
        TextStyle displayMedium = TextStyles.textStyle(45, surfaceVariant, 0.0, 52.0);
        TextStyle displaySmall = TextStyles.textStyle(36, surfaceVariant, 0.0, 44.0);
        TextStyle headlineLarge = TextStyles.textStyle(32, surfaceVariant, 0.0, 40.0);
        TextStyle headlineMedium = TextStyles.textStyle(24, surfaceVariant, 0.0, 32.0);
        // surfaceToken is FontWeight medium, used by headline small, title medium and small, and
        // body medium and small.
        FontWeight surface = ColorTokens.surfaceToken;
        TextStyle headlineSmall = TextStyles.textStyle(20, surface, 0.5, 26.0);
        TextStyle titleLarge = TextStyles.textStyle(22, surfaceVariant, 0.0, 28.0);
        TextStyle titleMedium = TextStyles.textStyle(16, surface, 0.2, 24.0);
        TextStyle titleSmall = TextStyles.textStyle(14, surface, 0.1, 20.0);
        TextStyle labelLarge = TextStyles.textStyle(16, surfaceVariant, 0.0, 24.0);
        TextStyle labelMedium = TextStyles.textStyle(14, surfaceVariant, 0.0, 20.0);
        TextStyle labelSmall = TextStyles.textStyle(12, surfaceVariant, 0.0, 16.0);
        // primaryToken is bold, and only body large uses it; apart from the weight, its arguments
        // match titleSmall.
        FontWeight primary = ColorTokens.primaryToken;
        TextStyle bodyLarge = TextStyles.textStyle(14, primary, 0.1, 20.0);
        TextStyle bodyMedium = TextStyles.textStyle(12, surface, 0.5, 16.0);
        // bodySmall gets the same arguments as bodyMedium, so those two slots hold equal styles.
        TextStyle bodySmall = TextStyles.textStyle(12, surface, 0.5, 16.0);
        // The fifteen styles in the order of Material 3's typography set (body before label).
        typography = new Typography(
                displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall,
                titleLarge, titleMedium, titleSmall,
                bodyLarge, bodyMedium, bodySmall,
                labelLarge, labelMedium, labelSmall
        );
    }
}
