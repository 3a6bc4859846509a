/*
 * Boolean setting backed by a PrefBoolean stored under the key that buildPrefKey returns.
 */
package app.lorlevik.settings;

import com.dradenia.android.library.androidCore.settings.values.PrefBoolean;

import org.jetbrains.annotations.NotNull;

public final class BooleanLorlevikSetting extends LorlevikSetting {

    public final PrefBoolean pref;

    public BooleanLorlevikSetting(@NotNull String paramName, @NotNull String title, @NotNull String group, @NotNull String keySuffix, boolean defaultValue) {
        super(paramName, title, group, keySuffix, defaultValue);

        // The key uses fields the super constructor has already set.
        pref = new PrefBoolean(this.buildPrefKey(), defaultValue);
    }

    @Override
    public final String encodeValue() {
        // Encodes true as "1" and false as "0".
        return (Boolean) pref.getValue() ? "1" : "0";
    }
}
