package json;

import bradanix.CoordinateGridItem;

import app.geotagged.GeotaggedMediaModule;

import app.maps.MapFeatures;

import app.map.util.AppDelegate;
import app.map.util.GeoHelper;

public abstract class JsonCharacters {

    public static final GeoHelper stringPool;

    public static final GeotaggedMediaModule identityKeys;

    public static final AppDelegate charPool;

    public static final MapFeatures bufferPool;

    public static final CoordinateGridItem numberPool;

    public static final boolean isStructural(char c) {
        return c == '{' || c == '[' || c == ',' || c == '}' || c == ']' || c == ':' || c == '\'' || c == '\"';
    }

    public static final boolean needsEscape(char c) {
        // Covers both control ranges and the whole 0x2000 to 0x20FF block.
        return (c >= 0 && c <= 31) || (c >= 0x7F && c <= 0x9F) || (c >= 0x2000 && c <= 0x20FF);
    }

    public static final boolean isLiteral(String str) {
        // Strings under three characters are never literals, since NaN is the shortest one.
        if (str.length() < 3) {
            return false;
        }
        char first = str.charAt(0);
        // Matching is case-sensitive, so "Null" or "TRUE" is not a literal.
        if (first == 'n') {
            return str.equals("null");
        } else if (first == 't') {
            return str.equals("true");
        } else if (first == 'f') {
            return str.equals("false");
        } else if (first == 'N') {
            return str.equals("NaN");
        }
        return false;
    }

    static {
        stringPool = new GeoHelper(16);
        identityKeys = new GeotaggedMediaModule();
        charPool = new AppDelegate();
        bufferPool = new MapFeatures(16);
        numberPool = new CoordinateGridItem(16);
    }
}
