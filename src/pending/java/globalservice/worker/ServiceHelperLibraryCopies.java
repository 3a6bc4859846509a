package globalservice.worker;

import android.os.Build;
import androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk;
import kotlin.text.StringsKt;
import java.util.Locale;
import java.util.Set;

/** CameraX device quirks (ExtraSupportedSurfaceCombinationsQuirk) that ServiceHelper held; nothing calls them (lines as the first commit wrote them). */
final class ServiceHelperLibraryCopies {
    /**
     * True only when manufacturer or brand is Google and the upper-cased model is an exact member
     * of ExtraSupportedSurfaceCombinationsQuirk.c.
     */
    public static boolean isGoogleDevice() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Google")
                || Build.BRAND.equalsIgnoreCase("Google")) {
            // Locale.ROOT keeps upper-casing independent of the device language, so set lookups
            // are not changed by locale-specific case rules.
            String upperCase = Build.MODEL.toUpperCase(Locale.ROOT);

            Set set = ExtraSupportedSurfaceCombinationsQuirk.c;
            return set.contains(upperCase);
        }

        return false;
    }

    public static boolean isSamsungDevice() {
        if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")
                || Build.BRAND.equalsIgnoreCase("Samsung")) {
            String upperCase = Build.MODEL.toUpperCase(Locale.ROOT);

            // Passes on the first entry of d for which v_2.H0 accepts the model, not on exact set
            // membership.
            for (String contains : (Set<String>) ExtraSupportedSurfaceCombinationsQuirk.d) {
                if (StringsKt.startsWith(upperCase, contains, false)) {
                    return true;
                }
            }
        }

        return false;
    }
}
