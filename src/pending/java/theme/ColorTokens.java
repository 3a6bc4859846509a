package theme;

import k5.s_2;

public abstract class ColorTokens {

    /**
     * Token references shared by the text styles in AppTypography.
     */
    public static final s_2 primaryToken = s_2.X;
    public static final s_2 surfaceToken = s_2.f;
    public static final s_2 surfaceVariantToken = s_2.e;
}
