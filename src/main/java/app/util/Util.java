package app.util;

import android.content.Context;

import app.actions5.ActionSource;
import app.maps.MapFeatures;

/**
 * The settings screen's way in under the name the guidance screens call it
 * (ChooseGuidanceFragment's GuideActionCallback, TrackGuideActions): the same as
 * {@link MapFeatures#openWithType(Context, long, ActionSource, int)}.
 */
public final class Util {

    private Util() {
    }

    /**
     * Opens the settings screen on the page {@code type} (50 navigation, 60 guidance).
     *
     * @param source   where the request comes from, or null
     * @param defaults mask of the arguments left at their defaults (bit 3: no source)
     */
    public static void openWithType(Context context, long type, ActionSource source, int defaults) {
        MapFeatures.openWithType(context, type, source, defaults);
    }
}
