/*
 * Float setting backed by a PrefFloat under the key from buildPrefKey, encoded through the shared
 * English decimal formatter.
 */
package app.lorlevik.settings;

import com.dradenia.android.library.androidCore.settings.values.PrefFloat;

import org.jetbrains.annotations.NotNull;

import app.context.FormatUtils;

public final class FloatLorlevikSetting extends LorlevikSetting {

    public final PrefFloat pref;

    public FloatLorlevikSetting(@NotNull String paramName, @NotNull String title, @NotNull String group, @NotNull String keySuffix, float defaultValue) {
        super(paramName, title, group, keySuffix, defaultValue);

        // buildPrefKey works here because the super constructor has already stored paramName and
        // keySuffix.
        pref = new PrefFloat(this.buildPrefKey(), defaultValue, 28);
    }

    @Override
    public final String encodeValue() {
        return FormatUtils.INSTANCE.formatDecimalEnglish(1, 2, ((Number) pref.getValue()).floatValue());
    }
}
