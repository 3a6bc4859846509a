/*
 * Three Compose FontWeight constants, normal, medium and bold, which AppTypography uses to build
 * its text styles.
 */
package theme;

import androidx.compose.ui.text.font.FontWeight;

public abstract class ColorTokens {

    public static final FontWeight primaryToken = FontWeight.Companion.getBold();
    public static final FontWeight surfaceToken = FontWeight.Companion.getMedium();
    public static final FontWeight surfaceVariantToken = FontWeight.Companion.getNormal();
}
