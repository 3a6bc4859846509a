/*
 * Holds the five colours of a context menu, each a long: background, text, icon, and disabled
 * variants of text and icon. Equality compares all five values directly, hashCode combines the
 * same five in the same order, and toString prints each as a hex string. MenuComposables builds a
 * default instance, and MenuRow chooses between the normal and disabled fields according to its
 * enabled flag.
 */
package ui.contextmenu;

import d4.ColorFormat;
import app.dialog.MiscUtilsKt;
import pointer.PointerUtils;
import v1.HashUtils;


public final class ContextMenuColors {
    /**
     * The constructor stores the values as given, with no checking or conversion. MenuContainer
     * draws with backgroundColor, and MenuRow uses the disabled fields when enabled is false.
     */
    public final long backgroundColor;
    public final long textColor;
    public final long iconColor;
    public final long disabledTextColor;
    public final long disabledIconColor;

    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null && other instanceof ContextMenuColors) {
                ContextMenuColors contextMenuColors = (ContextMenuColors) other;
                long otherBackground = contextMenuColors.backgroundColor;
                int colorSpace = ColorFormat.stable;
                // All five colors must match, compared as packed colour values (Compose Color equality, i.e. ==).
                if ((this.backgroundColor == otherBackground) && (this.textColor == contextMenuColors.textColor) && (this.iconColor == contextMenuColors.iconColor) && (this.disabledTextColor == contextMenuColors.disabledTextColor)
                        && (this.disabledIconColor == contextMenuColors.disabledIconColor)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int colorSpace = ColorFormat.stable;
        // Starts from the background hash times 31, combines text, icon and disabled text in turn
        // through hashWithLong with 31, and adds the disabled icon hash last. It reads only the
        // fields that equals compares, so equal instances hash alike.
        int result = MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithLong(MiscUtilsKt.hashWithLong(Long.hashCode(this.backgroundColor) * 31, this.textColor, 31), this.iconColor, 31), this.disabledTextColor, 31);
        return Long.hashCode(this.disabledIconColor) + result;
    }

    @Override
    public final String toString() {
        String background = ColorFormat.toHexString(this.backgroundColor);
        String text = ColorFormat.toHexString(this.textColor);
        String icon = ColorFormat.toHexString(this.iconColor);
        String disabledText = ColorFormat.toHexString(this.disabledTextColor);
        String disabledIcon = ColorFormat.toHexString(this.disabledIconColor);
        // The string is built in three helper calls that alternate field labels with hex values
        // and end with a closing parenthesis.
        StringBuilder builder = HashUtils.startBuilder("ContextMenuColors(backgroundColor=", background, ", textColor=", text, ", iconColor=");
        PointerUtils.appendStrings(builder, icon, ", disabledTextColor=", disabledText, ", disabledIconColor=");
        return MiscUtilsKt.appendToString(builder, disabledIcon, ")");
    }
}
