/*
 * Float setting with a list of RangeValue options, an optional flag, and hint and details texts;
 * its value is stored and encoded the same way as in FloatLorlevikSetting.
 */
package app.lorlevik.settings;

import com.dradenia.android.library.androidCore.settings.values.PrefFloat;

import org.jetbrains.annotations.NotNull;

import app.context.FormatUtils;

public final class OptionLorlevikSetting extends LorlevikSetting {

    public final PrefFloat pref;
    public final RangeValue[] options;
    public final boolean optional;
    public final String hint;
    public final String details;

    public OptionLorlevikSetting(@NotNull String paramName, @NotNull String title, @NotNull String group, @NotNull String keySuffix,
            float defaultValue, @NotNull RangeValue[] options, boolean optional,
            @NotNull String hint, @NotNull String details) {

        super(paramName, title, group, keySuffix, defaultValue);

        this.options = options;
        this.optional = optional;
        this.hint = hint;
        this.details = details;

        // Created after the extra fields, though the key depends only on fields set by the super
        // constructor.
        pref = new PrefFloat(this.buildPrefKey(), defaultValue, 28);
    }

    @Override
    public final String encodeValue() {
        return FormatUtils.INSTANCE.formatDecimalEnglish(1, 2, ((Number) pref.getValue()).floatValue());
    }
}
