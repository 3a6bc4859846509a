package app.strings;

import app.context.ResourceUtils;

/**
 * Texts built from a given text and a string resource.
 */
public final class StringResHelper {

    private StringResHelper() {
    }

    /**
     * The text with the string of resource [resId] after it, e.g. a task title and "Download
     * complete" give "Hgt download - Download complete".
     */
    public static String appendRes(String text, int resId) {
        return text + " - " + ResourceUtils.getStringRes(resId);
    }
}
