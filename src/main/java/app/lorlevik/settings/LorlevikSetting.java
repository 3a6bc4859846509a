/*
 * Base for Lorlevik parameter settings: stores the name, title, group, key suffix and default, and
 * derives the preference key under which each subclass stores its value. Subclasses supply
 * encodeValue to turn the stored value into a string.
 */
package app.lorlevik.settings;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import app.util10.ArrayFactory;

public abstract class LorlevikSetting {

    public final String paramName;
    public final String title;
    public final String group;
    public final String keySuffix;
    public final Object defaultValue;

    public LorlevikSetting(@NotNull String paramName, @NotNull String title, @NotNull String group, @NotNull String keySuffix, Object defaultValue) {
        this.paramName = paramName;
        this.title = title;
        this.group = group;
        this.keySuffix = keySuffix;
        this.defaultValue = defaultValue;
    }

    public abstract String encodeValue();

    @NotNull
    public final String buildPrefKey() {
        // Locale.ROOT keeps upper-casing independent of the device locale, so a name like "tilt"
        // becomes "TILT" even under Turkish rules.
        String upperCase = this.paramName.toUpperCase(Locale.ROOT);
        return ArrayFactory.concat("KEY_B_DIRECTIONS_LORLEVIK_PARAM_", upperCase, "_", this.keySuffix);
    }
}
