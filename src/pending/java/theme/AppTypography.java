package theme;

import app.rating.y0_2;

import androidx.compose.ui.text.font.FontWeight;

import app.geocaching2.f_2;

import androidx.compose.material3.Typography;

public abstract class AppTypography {

    /**
     * Built once in the static block. Every reader shares this single instance.
     */
    public static final Typography typography;

    static {
        FontWeight surfaceVariant = ColorTokens.surfaceVariantToken;
        // Every style has a line-height argument larger than its size argument, for example 57
        // against 64 here.
        y0_2 displayLarge = new y0_2(0L, f_2.Q(57), surfaceVariant, f_2.P(-0.2), 0, f_2.P(64.0), 16645977);
        y0_2 displayMedium = new y0_2(0L, f_2.Q(45), surfaceVariant, f_2.P(0.0), 0, f_2.P(52.0), 16645977);
        y0_2 displaySmall = new y0_2(0L, f_2.Q(36), surfaceVariant, f_2.P(0.0), 0, f_2.P(44.0), 16645977);
        y0_2 headlineLarge = new y0_2(0L, f_2.Q(32), surfaceVariant, f_2.P(0.0), 0, f_2.P(40.0), 16645977);
        y0_2 headlineMedium = new y0_2(0L, f_2.Q(24), surfaceVariant, f_2.P(0.0), 0, f_2.P(32.0), 16645977);
        FontWeight surface = ColorTokens.surfaceToken;
        // headlineSmall (20) is smaller than titleLarge (22), so style size does not fall steadily
        // along this order.
        y0_2 headlineSmall = new y0_2(0L, f_2.Q(20), surface, f_2.P(0.5), 0, f_2.P(26.0), 16645977);
        y0_2 titleLarge = new y0_2(0L, f_2.Q(22), surfaceVariant, f_2.P(0.0), 0, f_2.P(28.0), 16645977);
        y0_2 titleMedium = new y0_2(0L, f_2.Q(16), surface, f_2.P(0.2), 0, f_2.P(24.0), 16645977);
        y0_2 titleSmall = new y0_2(0L, f_2.Q(14), surface, f_2.P(0.1), 0, f_2.P(20.0), 16645977);
        y0_2 labelLarge = new y0_2(0L, f_2.Q(16), surfaceVariant, f_2.P(0.0), 0, f_2.P(24.0), 16645977);
        y0_2 labelMedium = new y0_2(0L, f_2.Q(14), surfaceVariant, f_2.P(0.0), 0, f_2.P(20.0), 16645977);
        y0_2 labelSmall = new y0_2(0L, f_2.Q(12), surfaceVariant, f_2.P(0.0), 0, f_2.P(16.0), 16645977);
        FontWeight primary = ColorTokens.primaryToken;
        // bodyLarge is the only style that uses primaryToken.
        y0_2 bodyLarge = new y0_2(0L, f_2.Q(14), primary, f_2.P(0.1), 0, f_2.P(20.0), 16645977);
        // bodyMedium and bodySmall are built from identical arguments, so they render alike.
        // Changing one alone is enough to tell them apart.
        y0_2 bodyMedium = new y0_2(0L, f_2.Q(12), surface, f_2.P(0.5), 0, f_2.P(16.0), 16645977);
        y0_2 bodySmall = new y0_2(0L, f_2.Q(12), surface, f_2.P(0.5), 0, f_2.P(16.0), 16645977);
        // The same fifteen styles fill both halves of the typography set.
        typography = new Typography(
                displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall,
                titleLarge, titleMedium, titleSmall, labelLarge, labelMedium, labelSmall,
                bodyLarge, bodyMedium, bodySmall,
                displayLarge, displayMedium, displaySmall, headlineLarge, headlineMedium, headlineSmall,
                titleLarge, titleMedium, titleSmall, labelLarge, labelMedium, labelSmall,
                bodyLarge, bodyMedium, bodySmall
        );
    }
}
