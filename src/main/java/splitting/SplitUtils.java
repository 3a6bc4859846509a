package splitting;

import java.util.ArrayList;

import app.camera8.LocusUtilKt;

/**
 * String splitting as FileImportSource calls it; the split stands in app.camera8's
 * {@code String.splitTrimmed(Char)}.
 */
public final class SplitUtils {

    private SplitUtils() {
    }

    /**
     * Splits on delimiter and trims each part: "7, 50.1, 14.4" gives ["7", "50.1", "14.4"].
     */
    public static ArrayList<String> splitTrimmed(String text, char delimiter) {
        return LocusUtilKt.splitTrimmed(text, delimiter);
    }
}
