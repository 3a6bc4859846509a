/*
 * Resolves a font request whose URI uses the "systemfont" scheme by treating the URI authority as
 * a system font family name. The family becomes a typeface, which Directories.fontFromTypeface
 * turns into a Font, and any variation settings from the request are then applied to a copy. Null
 * comes back when the scheme differs, the family is unknown, the conversion yields null, or
 * applying the variation settings throws, so the caller can fall back to another source.
 */
package app.font;

import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.Objects;

import fonts.FontRequest;

public final class SystemFontResolver extends AuthActivity2 {
    @Override
    public final Font resolveFont(FontRequest request) {
        Uri uri = request.uri;
        String systemFontFamilyName = Objects.equals(uri.getScheme(), "systemfont") ? uri.getAuthority() : null;
        if (systemFontFamilyName != null) {
            Typeface typefaceWithSystemFamilyName = Typeface.create(systemFontFamilyName, 0);
            // Style 0 is the normal style, so both lookups match and an unknown family compares
            // equal to this default.
            Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
            // An unknown family name resolves to the default typeface; treat that as no match
            if (typefaceWithSystemFamilyName == null || typefaceWithSystemFamilyName.equals(defaultTypeface)) {
                typefaceWithSystemFamilyName = null;
            }
            if (typefaceWithSystemFamilyName != null) {
                Font font = Directories.fontFromTypeface(typefaceWithSystemFamilyName);
                if (font != null) {
                    String variationSettings = request.fontVariationSettings;
                    // Null or empty settings need no copy, so the converted font is returned as it
                    // is.
                    if (TextUtils.isEmpty(variationSettings)) {
                        return font;
                    }
                    try {
                        // The builder starts from the resolved font and applies the settings
                        // string; build can throw IOException, handled below.
                        return new Font.Builder(font).setFontVariationSettings(variationSettings).build();
                    } catch (IOException e) {
                        // After logging, control falls through to the null return.
                        Log.e("TypefaceCompatApi31Impl", "Failed to clone Font instance. Fall back to provider font.");
                    }
                }
            }
        }
        return null;
    }
}
