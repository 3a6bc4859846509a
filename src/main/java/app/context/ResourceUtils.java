/*
 * Wraps resource lookups made through the context from AppContextHolder. Most lookups turn any
 * failure into a logged error and a fallback value (false, black, 0, null or an empty string)
 * instead of throwing. Boolean resources can be cached by id in booleanCache. Resources for
 * another locale are built from a copy of the app configuration and kept only for the most recent
 * locale, in currentLocale and localizedResources; the localized string getters go through
 * getLocalizedResources.
 */
package app.context;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.SparseBooleanArray;

import androidx.core.content.ContextCompat;
import app.locus.background.AppLanguage;
import app.connectivity.StringUtils;

import com.dradenia.android.library.logger.Logger;

import java.util.Locale;

public abstract class ResourceUtils {

    // boolean resources cache
    public static final SparseBooleanArray booleanCache;

    // current locale
    public static Locale currentLocale;

    // resources for specific locale
    public static Resources localizedResources;

    static {
        booleanCache = new SparseBooleanArray();
    }

    public static boolean getBooleanRes(int resourceId, boolean useCache) {
        SparseBooleanArray sparseBooleanArray = ResourceUtils.booleanCache;
        try {
            // indexOfKey is used rather than get so that a cached false is told apart from a
            // missing key.
            if (useCache) {
                int idx = sparseBooleanArray.indexOfKey(resourceId);
                if (idx >= 0) {
                    return sparseBooleanArray.valueAt(idx);
                }
            }
            Context context = AppContextHolder.getContext();
            boolean bValue = context.getResources().getBoolean(resourceId);
            if (useCache) {
                // Stored only after a successful read, so a failing id is never cached; it is
                // retried and logged on each call.
                sparseBooleanArray.put(resourceId, bValue);
            }
            return bValue;
        } catch (Exception e) {
            // Any failure, including an unknown id, yields false, whether or not the cache is
            // used.
            Logger.logError(e, "getB(" + resourceId + ")");
            return false;
        }
    }

    public static final int getColorRes(int resourceId) {
        Context context = AppContextHolder.getContext();
        try {
            return context.getColor(resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getColor(" + resourceId + ")");
            return Color.BLACK;
        }
    }

    public static int getThemeColor(int themeColorId) {
        return getThemeColor(AppContextHolder.getContext(), themeColorId);
    }

    public static final int getThemeColor(Context context, int colorAttributeId) {
        try {
            // Resolves a theme attribute, not a color id. An unset attribute returns getColor's
            // default 0, while only an exception returns -16777216, the same value as Color.BLACK.
            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[]{colorAttributeId});
            int color = ta.getColor(0, 0);
            ta.recycle();
            return color;
        } catch (Exception e) {
            Logger.logError(e, "getColorAttr(" + colorAttributeId + ")");
            return -16777216;
        }
    }

    public static final ColorStateList getColorStateListRes(int resourceId) {
        try {
            // Returns null on failure, so callers must check the result.
            return ContextCompat.getColorStateList(AppContextHolder.getContext(), resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getColorStateList(" + resourceId + ")");
            return null;
        }
    }

    public static final int getDimenPixels(int resourceId) {
        try {
            Context context = AppContextHolder.getContext();
            // getDimensionPixelSize rounds to whole pixels, and any nonzero dimension becomes at
            // least one pixel.
            return context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getDim(" + resourceId + ")");
            return 0;
        }
    }

    public static final int getIntRes(int resourceId) {
        try {
            Context context = AppContextHolder.getContext();
            return context.getResources().getInteger(resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getI(" + resourceId + ")");
            return 0;
        }
    }

    public static String getQuantityStringRes(int resourceId, int quantity, Object... formatArgs) {
        // Id 0 counts as no resource: it returns an empty string with no lookup and no log.
        if (resourceId == 0) {
            return "";
        }
        try {
            Context context = AppContextHolder.getContext();
            return context.getResources().getQuantityString(resourceId, quantity, formatArgs);
        } catch (Exception e) {
            Logger.logError(e, "getS(" + resourceId + ")");
            return "";
        }
    }

    public static final int getDrawableId(String resourceName) {
        try {
            Context context = AppContextHolder.getContext();
            // Looks the name up in this app's package; getIdentifier returns 0 for an unknown
            // name, the same value as the failure path.
            return context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        } catch (Exception e) {
            Logger.logError(e, "getResImage(" + resourceName + ")");
            return 0;
        }
    }

    public static final String getResourceName(int resourceId) {
        try {
            Context context = AppContextHolder.getContext();
            return context.getResources().getResourceEntryName(resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getResName(" + resourceId + ")");
            return "";
        }
    }

    /**
     * Address of the drawable {@code resourceId} as icons of styles take it:
     * "android.resource://<package>/<resource id>" (the form of the app's DefaultImages).
     */
    public static String getIconUri(int resourceId) {
        Context context = AppContextHolder.getContext();
        return "android.resource://" + context.getPackageName() + "/" + resourceId;
    }

    public static Resources getLocalizedResources(Locale locale) {
        // The cached Resources are reused only when the locale equals the last one. Asking for a
        // different locale replaces the cache, so alternating between two locales rebuilds it each
        // time.
        if (ResourceUtils.currentLocale != null && ResourceUtils.currentLocale.equals(locale)) {
            return ResourceUtils.localizedResources;
        }
        ResourceUtils.currentLocale = locale;
        // Works on a copy of the app configuration so the app's own resources keep their locale;
        // only the copy gets the new one.
        Configuration config = new Configuration(AppContextHolder.getApp().getResources().getConfiguration());
        config.locale = locale;
        return ResourceUtils.localizedResources = AppContextHolder.getApp().createConfigurationContext(config).getResources();
    }

    /** The string of the resource, as getStringRes. */
    public static String getString(int resourceId) {
        return getStringRes(resourceId);
    }

    public static String getStringRes(int resourceId) {
        if (resourceId == 0) {
            return "";
        }
        try {
            return AppContextHolder.getContext().getString(resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getS(" + resourceId + ")");
            return "";
        }
    }

    public static final String getLocalizedString(int resourceId, Locale locale) {
        try {
            // This is a reference comparison: only the very Locale object returned as the current
            // locale takes the direct path. An equal but distinct object goes through
            // getLocalizedResources instead.
            if (locale == AppLanguage.getCurrentLocale()) {
                return getStringRes(resourceId);
            }
            return getLocalizedResources(locale).getString(resourceId);
        } catch (Exception e) {
            Logger.logError(e, "getS(" + resourceId + ")");
            return "";
        }
    }

    public static String getLocalizedStringFormat(int stringResId, Locale locale, Object... formatArgs) {
        try {
            // Unlike getLocalizedString, this always uses the per-locale resources, even for the
            // current locale.
            return getLocalizedResources(locale).getString(stringResId, formatArgs);
        } catch (Exception e) {
            Logger.logError(e, "getS(" + stringResId + ")");
            return "";
        }
    }

    public static String getStringByName(String resourceName, String resourceValueDefault) {
        int resourceId = 0;
        try {
            Context context = AppContextHolder.getContext();
            // An unknown name (id 0), an empty value or any exception all fall back to
            // resourceValueDefault.
            resourceId = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
            String resourceValue;
            if (resourceId != 0) {
                resourceValue = getStringRes(resourceId);
                if (StringUtils.isNotEmpty(resourceValue)) {
                    return resourceValue;
                }
            }
            return resourceValueDefault;
        } catch (Exception e) {
            Logger.logError(e, "getS(" + resourceName + ", " + resourceValueDefault + ")");
            return resourceValueDefault;
        }
    }

    public static String getStringFormat(Object[] args, int resId) {
        try {
            // Arguments come before the id here, the reverse of the other format getters.
            return AppContextHolder.getContext().getResources().getString(resId, args);
        } catch (Exception e) {
            Logger.logError(e, "getS(" + resId + ")");
            return "";
        }
    }

    /**
     * getStringFormat with a single format argument, as the Kotlin info sections call it.
     */
    public static String getStringFormat(Object arg, int resId) {
        // A single argument is wrapped in a one-element array. An argument whose static type is
        // Object[] binds to the other overload instead.
        return getStringFormat(new Object[]{arg}, resId);
    }
}
