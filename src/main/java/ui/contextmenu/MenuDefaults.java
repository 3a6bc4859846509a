/*
 * Holds shared constants for the context menu composables, assigned once in the static
 * initializer: a vertical alignment, paddings, spacing, two font sizes, a font weight and one
 * packed text unit.
 */
package ui.contextmenu;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.ui.unit.TextUnitKt;

import androidx.compose.ui.Alignment;

public abstract class MenuDefaults {
    /**
     * The centre-vertical alignment; MenuRow passes it to its row measure policy.
     */
    public static final Alignment.Vertical textStyle = androidx.compose.ui.Alignment.Companion.getCenterVertically();
    public static final int iconSize;
    public static final float paddingStart;
    public static final float paddingEnd;
    public static final float paddingTop;
    public static final float dividerWidth;
    public static final float itemSpacing;
    public static final long titleFontSize;
    public static final FontWeight fontWeight;
    public static final long subtitleFontSize;
    public static final long disabledAlpha;

    static {
        // MenuRow uses paddingStart, 12, as its row padding and arrangement value, and paddingTop,
        // 24, as icon box bounds. MenuContainer passes paddingEnd, 8, into its modifier chain.
        iconSize = 5;
        paddingStart = 12.0F;
        paddingEnd = 8.0F;
        paddingTop = 24.0F;
        dividerWidth = 1.0F;
        itemSpacing = 8.0F;
        titleFontSize = TextUnitKt.getSp(14);
        fontWeight = FontWeight.Companion.getMedium();
        subtitleFontSize = TextUnitKt.getSp(20);
        // Packed through TextUnitKt.pack with 0.1 as its value. MenuRow passes it into the text
        // style alongside the two font sizes.
        disabledAlpha = TextUnitKt.pack(4294967296L, 0.1F);
    }
}
