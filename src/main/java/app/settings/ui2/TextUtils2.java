package app.settings.ui2;

import android.view.KeyEvent;

import app.camera4.CameraUtils;
import app.dispatch4.ComposeSwitchLambda;
import app.files2.FileUtils;
import app.sensor.ActionDispatcher;
import kotlin.text.StringsKt;

import com.dradenia.locus.settings.values.PrefKeyCapture;

import java.io.File;
import java.util.ArrayList;

/**
 * Helpers for parsing the first line of a text file and for labelling key codes.
 */
public abstract class TextUtils2 {
    public static final androidx.compose.runtime.internal.ComposableLambda lookupCache;

    static {
        // Built once, when the class is loaded.
        ComposeSwitchLambda switchLambda = new ComposeSwitchLambda(23, (byte) 0);
        lookupCache = app.persistent3.ComposableLambdaFactory.instance(switchLambda, false, -120316609);
    }
    /**
     * Parses a file's content to extract name components.
     *
     * Reads the file as text and splits the content by newlines.
     * Takes the first line. If it contains "-", the part after the
     * delimiter is used, otherwise the whole line. Trims whitespace from the result.
     *
     * The secondary component is the part before the "-" delimiter,
     * or empty if there is none.
     *
     * @param file source file to read
     * @return array of two strings: [trimmed primary component, trimmed secondary component],
     *         or null if no content was read or it has no lines
     */
    public static String[] readFileNameParts(File file) {
        FileUtils fileUtils = FileUtils.INSTANCE;
        byte[] data = fileUtils.loadBytes3(-1, file);
        // A missing or empty file yields null.
        if (data == null || data.length == 0) {
            return null;
        }

        String content = new String(data, kotlin.text.Charsets.UTF_8);
        ArrayList parts = (ArrayList) StringsKt.split(content, new char[]{'\n'}, false, 0);
        // Content that splits into no lines also yields null.
        if (parts.size() == 0) {
            return null;
        }

        String line = (String) parts.get(0);
        String tail = line;
        // Example: "Alps - Hiking" gives ["Hiking", "Alps"], while "Alps" gives ["Alps", ""].
        if (line.contains("-")) {
            int idx = line.indexOf("-");
            tail = line.substring(idx + 1);
        }

        String primary = trim(tail);

        String secondary;
        if (line.contains("-")) {
            int idx = line.indexOf("-");
            secondary = line.substring(0, idx);
        } else {
            secondary = "";
        }

        return new String[]{primary, trim(secondary)};
    }

    /**
     * Strips leading and trailing characters up to U+0020, the same set String.trim removes. For
     * an empty string end starts at -1, so the loop never runs.
     */
    private static String trim(String s) {
        int start = 0;
        int end = s.length() - 1;
        boolean endFound = false;

        // First start advances to the first kept character. Then end moves back until it finds a
        // kept one, stopping at start at the latest.
        while (start <= end) {
            char c = endFound ? s.charAt(end) : s.charAt(start);
            boolean isWhitespaceOrControl = (c <= '\u0020');

            if (!endFound) {
                if (!isWhitespaceOrControl) {
                    endFound = true;
                } else {
                    start++;
                }
            } else {
                if (!isWhitespaceOrControl) {
                    break;
                }
                end--;
            }
        }

        return CameraUtils.substring(end, s, 1, start);
    }

    /**
     * Returns a human-readable label for a key code.
     *
     * @param keyCode    the KeyEvent key code
     * @param withPrefix if true, prefixes the label with "Shift + "
     * @return display label
     */
    public static String keyCodeLabel(int keyCode, boolean withPrefix) {
        String label = (String) PrefKeyCapture.keyNames.get(keyCode);
        // Names from PrefKeyCapture.keyNames win. Otherwise the KeyEvent name is used, for example
        // "KEYCODE_VOLUME_UP" becomes "VOLUME UP" before each word is transformed and the words
        // are rejoined with spaces.
        if (label == null) {
            String codeStr = KeyEvent.keyCodeToString(keyCode);
            String stripped = kotlin.text.StringsKt.removePrefix(codeStr, "KEYCODE_");
            String spaced = stripped.replace('_', ' ');
            label = kotlin.collections.CollectionsKt.joinToString(kotlin.text.StringsKt.split(spaced, new char[]{' '}, false, 0), " ", "", "", -1, "...", new ActionDispatcher(22));
        }
        return withPrefix ? "Shift + " + label : label;
    }
}
