/*
 * Immutable, serializable value describing system bar appearance: a color each for the status bar
 * and the gesture, bottom and side navigation bars, plus dark-icon flags for the status, bottom
 * and side bars. Equality, hashing and toString cover all seven fields, so two instances with the
 * same settings compare equal and can stand in for each other as map keys. copy derives a variant
 * with a new status bar color and carries every navigation bar field over unchanged.
 */
package app.ui4;

import java.io.Serializable;

import v1.HashUtils;

public final class SystemBarsColors implements Serializable {
    public final int bottomNavigationBarColor;
    public final boolean bottomNavigationBarDarkIcons;
    public final int gestureNavigationBarColor;
    public final int sideNavigationBarColor;
    public final boolean sideNavigationBarDarkIcons;
    public final int statusBarColor;
    public final boolean statusBarDarkIcons;

    public SystemBarsColors(int statusBarColor, boolean statusBarDarkIcons, int gestureNavigationBarColor, int bottomNavigationBarColor, boolean bottomNavigationBarDarkIcons, int sideNavigationBarColor, boolean sideNavigationBarDarkIcons) {
        this.statusBarColor = statusBarColor;
        this.statusBarDarkIcons = statusBarDarkIcons;
        this.gestureNavigationBarColor = gestureNavigationBarColor;
        this.bottomNavigationBarColor = bottomNavigationBarColor;
        this.bottomNavigationBarDarkIcons = bottomNavigationBarDarkIcons;
        this.sideNavigationBarColor = sideNavigationBarColor;
        this.sideNavigationBarDarkIcons = sideNavigationBarDarkIcons;
    }

    /**
     * Only bit 0x2 of mask is read, and other bits are ignored. Example: if the original flag is
     * false, mask 2 keeps false and mask 0 yields true; the navigation bar fields are always
     * copied from the source.
     */
    public static SystemBarsColors copy(SystemBarsColors systemBarsColors, int statusBarColor, int mask) {
        // mask bit 0x2 keeps the original status bar icon flag, otherwise dark icons are used
        boolean statusBarDarkIcons = (mask & 2) != 0 ? systemBarsColors.statusBarDarkIcons : true;
        int gestureNavigationBarColor = systemBarsColors.gestureNavigationBarColor;
        int bottomNavigationBarColor = systemBarsColors.bottomNavigationBarColor;
        int sideNavigationBarColor = systemBarsColors.sideNavigationBarColor;
        boolean sideNavigationBarDarkIcons = systemBarsColors.sideNavigationBarDarkIcons;
        return new SystemBarsColors(statusBarColor, statusBarDarkIcons, gestureNavigationBarColor, bottomNavigationBarColor, systemBarsColors.bottomNavigationBarDarkIcons, sideNavigationBarColor, sideNavigationBarDarkIcons);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemBarsColors)) {
            return false;
        }
        SystemBarsColors systemBarsColors = (SystemBarsColors) obj;
        // All fields are primitives, so == compares them by value, and any single difference makes
        // the objects unequal.
        if (this.statusBarColor != systemBarsColors.statusBarColor || this.statusBarDarkIcons != systemBarsColors.statusBarDarkIcons || this.gestureNavigationBarColor != systemBarsColors.gestureNavigationBarColor || this.bottomNavigationBarColor != systemBarsColors.bottomNavigationBarColor || this.bottomNavigationBarDarkIcons != systemBarsColors.bottomNavigationBarDarkIcons || this.sideNavigationBarColor != systemBarsColors.sideNavigationBarColor || this.sideNavigationBarDarkIcons != systemBarsColors.sideNavigationBarDarkIcons) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in a fixed order, with the status color first and the side icon flag
        // added last, passing 31 to each HashUtils step; every field that equals compares takes
        // part.
        int hash = HashUtils.mixBoolean(Integer.hashCode(this.statusBarColor) * 31, 31, this.statusBarDarkIcons);
        return Boolean.hashCode(this.sideNavigationBarDarkIcons) + HashUtils.mixInt(this.sideNavigationBarColor, HashUtils.mixBoolean(HashUtils.mixInt(this.bottomNavigationBarColor, HashUtils.mixInt(this.gestureNavigationBarColor, hash, 31), 31), 31, this.bottomNavigationBarDarkIcons), 31);
    }

    @Override
    public final String toString() {
        // Names each field with its value, in constructor order, for logs.
        return "SystemBarsColors(statusBarColor=" + this.statusBarColor + ", statusBarDarkIcons=" + this.statusBarDarkIcons + ", gestureNavigationBarColor=" + this.gestureNavigationBarColor + ", bottomNavigationBarColor=" + this.bottomNavigationBarColor + ", bottomNavigationBarDarkIcons=" + this.bottomNavigationBarDarkIcons + ", sideNavigationBarColor=" + this.sideNavigationBarColor + ", sideNavigationBarDarkIcons=" + this.sideNavigationBarDarkIcons + ")";
    }
}
