package weltatra.android.settings;

import android.content.Context;

import com.dradenia.locus.settings.AppSettings2;

/**
 * Localized texts of the old screens, read from the string resources through the context of the
 * activity in front (or the application), so they follow the app's language.
 */
public final class Loc {

    private Loc() {
    }

    /** The text of a string resource; "" while no context is known. */
    public static String get(int resId) {
        Context context = AppSettings2.getContext();
        return context == null ? "" : context.getString(resId);
    }

    /** The text of a string resource with its placeholders filled by args. */
    public static String get(int resId, Object... args) {
        Context context = AppSettings2.getContext();
        return context == null ? "" : context.getString(resId, args);
    }
}
