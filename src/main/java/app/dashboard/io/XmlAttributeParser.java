/*
 * Static helpers for reading XML attribute values. They locate and open referenced files relative
 * to a base directory, parse hex colors and non-negative numbers, log unknown attributes and
 * enforce required ones. Validation failures surface as XmlPullParserException thrown unchecked
 * through sneakyThrow, so callers need not declare it.
 */
package app.dashboard.io;

import android.graphics.Color;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.logging.Logger;

import app.dispatch20.PathUtils;
import org.mapsforge.core.graphics.GraphicFactory;
import app.util10.ArrayFactory;

import org.xmlpull.v1.XmlPullParserException;

import util.ThrowHelpers;

import hashing.HashUtils;

import credentials.EmailCredentials;

public abstract class XmlAttributeParser {

    private static final Logger logger = Logger.getLogger(XmlAttributeParser.class.getName());

    /**
     * Returns a stream for str, taken as absolute when it starts with the separator and otherwise
     * relative to dashPath. Returns null when no readable regular file is found. The caller owns
     * the returned stream and must close it.
     */
    public static FileInputStream openAttributeFile(String dashPath, String str) throws FileNotFoundException {
        File file;
        if (str.charAt(0) == File.separatorChar) {
            file = new File(str);
        } else {
            file = new File(dashPath, str);
        }

        // try to find the file
        if (!file.exists()) {
            // try a bit differently, without the leading separator
            if (str.length() > 0 && str.charAt(0) == File.separatorChar) {
                // Fallback for a leading separator: drop one separator and resolve again, so
                // "/a.png" that is missing at the root is retried as a.png under dashPath.
                String name = str.substring(1);
                if (name.charAt(0) == File.separatorChar) {
                    file = new File(name);
                } else {
                    file = new File(dashPath, name);
                }
            }
            if (!file.exists() || !file.isFile() || !file.canRead()) file = null;
        }
        // check rights
        else if (!file.isFile()
                || !file.canRead()) file = null;

        // construct stream
        FileInputStream fis = null;
        if (file != null) {
            fis = new FileInputStream(file);
        }
        return fis;
    }

    public static int parseColorDigits(GraphicFactory pErrors, String colorString,
                                       int alpha, int offset, EmailCredentials locator) {
        // Each two-character slice is parsed as hex, so a non-hex digit raises
        // NumberFormatException.
        int red = Integer.parseInt(colorString.substring(offset, offset + 2), 16);
        int green = Integer.parseInt(colorString.substring(offset + 2, offset + 4), 16);
        int blue = Integer.parseInt(colorString.substring(offset + 4, offset + 6), 16);
        pErrors.getClass();
        return Color.argb(alpha, red, green, blue);
    }

    public static int parseColor(GraphicFactory pErrors, String colorString, EmailCredentials locator) {
        if (colorString.isEmpty() || colorString.charAt(0) != '#') {
            ThrowHelpers.illegalArgument("unsupported color format: " + colorString);
            return 0;
        }

        // Only seven or nine characters are accepted. "#FF0000" gives alpha 255 with digits read
        // from offset 1, and "#80FF0000" gives alpha 128 with red 255, green 0 and blue 0 read
        // from offset 3.
        if (colorString.length() == 7) {
            // plain RGB value
            return parseColorDigits(pErrors, colorString, 0xFF, 1, locator);
        } else if (colorString.length() == 9) {
            // RGB plus alpha in front: #AARRGGBB
            int alpha = Integer.parseInt(colorString.substring(1, 3), 16);
            return parseColorDigits(pErrors, colorString, alpha, 3, locator);
        }

        // Any other length reaches ThrowHelpers.illegalArgument; 0 is returned only if that call
        // comes back.
        ThrowHelpers.illegalArgument("unsupported color format: " + colorString);
        return 0;
    }

    public static void logUnknownAttribute(int pLineNumber, String pElement,
                                           String pAttribute, String pAttributeValue) {
        StringBuilder buf = PathUtils.builderWith(pLineNumber, "unknown attribute in element ", pElement, " ", " : ");
        HashUtils.appendThree(buf, pAttribute, " = ", pAttributeValue);
        logger.warning(buf.toString());
    } // end logUnknownAttribute()

    /**
     * A null value means the attribute was absent; the message names both the attribute and the
     * element.
     */
    public static void requireAttribute(String pElement, String pAttribute, Object pValue) {
        if (pValue == null) {
            throw sneakyThrow(new XmlPullParserException(ArrayFactory.concat(
                    "missing attribute '", pAttribute, "' for element: ", pElement)));
        }
    }

    /**
     * Absolute values pass through untouched, and relative ones are joined to pPrefix by
     * PathUtils.concat. An empty value fails at charAt(0).
     */
    public static String resolveFile(String pPrefix, String pValue) {
        if (pValue.charAt(0) == File.separatorChar) {
            return pValue;
        } else {
            return PathUtils.concat(pPrefix, pValue);
        }
    }

    /**
     * The int is widened to float for the check. Zero is allowed, and a malformed number throws
     * NumberFormatException before the check runs.
     */
    public static int parseIntAttribute(String pAttrName, String pAttrValue) {
        int value = Integer.parseInt(pAttrValue);
        checkNonNegative(pAttrName, value);
        return value;
    }

    public static float parseFloatAttribute(String pAttrName, String pAttrValue) {
        float value = Float.parseFloat(pAttrValue);
        checkNonNegative(pAttrName, value);
        return value;
    }

    public static void checkNonNegative(String pAttrName, float pValue) {
        if (pValue < 0) {
            throw sneakyThrow(new XmlPullParserException(
                    "Attribute '" + pAttrName + "' must not be negative: " + pValue));
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original checked exception is thrown as is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees that path end.
        throw (T) thrown;
    }

}
