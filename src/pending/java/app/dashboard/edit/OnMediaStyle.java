/*
 * Immutable style value with text size, icon id and icon size. The constructor resolves defaults
 * from a bitmask, and equals, hashCode and toString cover all three fields.
 */
package app.dashboard.edit;

import com.google.android.gms.internal.measurement.z6_2;

import v1.HashUtils;

import app.holder.AppUtils;

public final class OnMediaStyle extends AppUtils {
    public final float textSize;
    public final int icon;
    public final float iconSize;

    // bits of defaultsMask select the default value for the matching argument
    public OnMediaStyle(int icon, float textSize, int defaultsMask) {
        // For example, mask 5 (bits 1 and 4) gives textSize 18, the passed icon and iconSize 20,
        // while mask 0 keeps both arguments and gives iconSize 32. iconSize has no argument, so it
        // is only ever 20 or 32.
        float resolvedTextSize = (defaultsMask & 1) != 0 ? 18.0F : textSize;
        int resolvedIcon = (defaultsMask & 2) != 0 ? 0 : icon;
        float resolvedIconSize = (defaultsMask & 4) != 0 ? 20.0F : 32.0F;
        this.textSize = resolvedTextSize;
        this.icon = resolvedIcon;
        this.iconSize = resolvedIconSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OnMediaStyle)) {
            return false;
        }
        OnMediaStyle other = (OnMediaStyle) o;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
        // matches Float.hashCode.
        if (Float.compare(textSize, other.textSize) != 0) {
            return false;
        }
        if (icon != other.icon) {
            return false;
        }
        return Float.compare(iconSize, other.iconSize) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = Float.hashCode(textSize) * 31;
        int combined = HashUtils.mix(icon, hash, 31);
        return Float.hashCode(iconSize) + combined;
    }

    @Override
    public final String toString() {
        return z6_2.p(new StringBuilder("OnMedia(textSize=").append(textSize).append(", icon=").append(icon).append(", iconSize="),
                iconSize, ")");
    }
}
