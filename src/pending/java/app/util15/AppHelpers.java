package app.util15;

import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService;

import java.util.Locale;

/**
 * KML color conversion, index checks of the persistent lists and the custom live-tracking state.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /**
     * ARGB color of a KML color text: hex "aabbggrr" (alpha, blue, green, red), optionally with a
     * leading '#'; six digits "bbggrr" are opaque.
     *
     * @throws NumberFormatException for text that is not such a color
     */
    public static int parseHexColor(String text) {
        String hex = text.trim();
        if (hex.startsWith("#")) {
            hex = hex.substring(1);
        }
        long value = Long.parseLong(hex, 16);
        int a;
        if (hex.length() == 8) {
            a = (int) ((value >> 24) & 0xFF);
        } else if (hex.length() == 6) {
            a = 0xFF;
        } else {
            throw new NumberFormatException("Invalid KML color: " + text);
        }
        int b = (int) ((value >> 16) & 0xFF);
        int g = (int) ((value >> 8) & 0xFF);
        int r = (int) (value & 0xFF);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /** KML color text "aabbggrr" (lower-case hex) of an ARGB color. */
    public static String colorToHex(int argb) {
        int a = (argb >>> 24) & 0xFF;
        int r = (argb >> 16) & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = argb & 0xFF;
        return String.format(Locale.US, "%02x%02x%02x%02x", a, b, g, r);
    }

    /** @throws IndexOutOfBoundsException unless 0 <= index < size */
    public static void checkIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /** @throws IndexOutOfBoundsException unless 0 <= index <= size (a position to insert at) */
    public static void checkIndexInclusive(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    /** True while the custom live-tracking service runs (it has a current item until it stops). */
    public static boolean isTrackingServiceRunning() {
        return LiveTrackingCustomService.currentItem != null;
    }
}
