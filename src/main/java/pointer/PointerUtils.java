/*
 * Static helpers with no shared state: two lookups that map codes 1 to 5 onto names and levels,
 * small int and float arithmetic, string assembly through StringBuilder or +, null checks done
 * with getClass(), and bulk inserts into a Map or HashSet. Several helpers return the builder
 * instead of its text so callers can keep appending.
 */
package pointer;

import java.util.Map;

import app.storeitems.ButtonsBarButton;

import androidx.compose.foundation.layout.PaddingValues;

import java.util.Map.Entry;

import app.context.ResourceUtils;

import androidx.compose.foundation.ScrollState;

import java.io.File;
import java.util.HashSet;

public abstract class PointerUtils {
    /**
     * Codes 1 to 5 map to SMOOTH, ROLLING, VARIED, TECHNICAL and RUGGED; any other code reaches
     * throw null, which throws NullPointerException.
     */
    public static String surfaceName(int valve) {
        if (valve != 1) {
            if (valve != 2) {
                if (valve != 3) {
                    if (valve != 4) {
                        if (valve != 5) {
                            throw null;
                        }
                        return "RUGGED";
                    }
                    return "TECHNICAL";
                }
                return "VARIED";
            }
            return "ROLLING";
        }
        return "SMOOTH";
    }

    /**
     * Same codes as surfaceName, mapped to 2 through 6, so the level is code plus one (3 gives 4);
     * any other code throws NullPointerException.
     */
    public static int surfaceLevel(int valve) {
        if (valve != 1) {
            if (valve != 2) {
                if (valve != 3) {
                    if (valve != 4) {
                        if (valve != 5) {
                            throw null;
                        }
                        return 6;
                    }
                    return 5;
                }
                return 4;
            }
            return 3;
        }
        return 2;
    }

    /**
     * Example: f = 2, f2 = 3, f3 = 1, f4 = 4 gives (6 + 1) * 4 = 28.
     */
    public static float mulAddMul(float f, float f2, float f3, float f4) {
        return (f * f2 + f3) * f4;
    }

    /**
     * int addition wraps on overflow: Integer.MAX_VALUE, 1, 0, 0 gives Integer.MIN_VALUE.
     */
    public static int sum4(int i, int i2, int i3, int i4) {
        return i + i2 + i3 + i4;
    }

    /**
     * Unboxing a null num throws NullPointerException, as does a null in any of the other three
     * arguments through getClass().
     */
    public static int unboxChecked(Integer num, ScrollState themeColors, PaddingValues composeSettingsScope, PaddingValues composeSettingsScope2) {
        int intValue = num;
        themeColors.getClass();
        composeSettingsScope.getClass();
        composeSettingsScope2.getClass();
        return intValue;
    }

    /**
     * Appends to the caller's builder, so the result includes whatever sb held before; with sb
     * empty, i = 1, i2 = 2, str = "(" and str2 = ", " it returns "(1, 2".
     */
    public static String appendTwoIntsAndBuild(int i, int i2, String str, String str2, StringBuilder sb) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(i2);
        return sb.toString();
    }

    public static String concatFile(File file, String str) {
        return new StringBuilder(str).append(file).toString();
    }

    public static String concatFloat(String str, float f, String str2) {
        return new StringBuilder(str).append(f).append(str2).toString();
    }

    public static String concatTwoFloats(String str, float f, String str2, float f2, String str3) {
        return new StringBuilder(str).append(f).append(str2).append(f2).append(str3).toString();
    }

    /**
     * The builder of {@link #concatTwoFloats}, left open so the caller can append more text before
     * toString().
     */
    public static StringBuilder concat(String str, float f, String str2, float f2, String str3) {
        return new StringBuilder(str).append(f).append(str2).append(f2).append(str3);
    }

    public static String concatObject(String str, String str2, Object obj) {
        return new StringBuilder(str).append(obj).append(str2).toString();
    }

    public static String concat4(String str, String str2, String str3, String str4) {
        // The + operator turns a null argument into the text null instead of throwing.
        return str + str2 + str3 + str4;
    }

    public static String concatEntry(String str, Entry entry, String str2) {
        return new StringBuilder(str).append(entry).append(str2).toString();
    }

    public static String appendLongAndBuild(StringBuilder sb, String str, long j, String str2) {
        sb.append(str);
        sb.append(j);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendStringsAndBuild(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
        return sb.toString();
    }

    /**
     * Both the button and the looked-up string are null-checked through getClass(), so a null from
     * ResourceUtils.getStringRes throws NullPointerException instead of being returned.
     */
    public static String getButtonString(ButtonsBarButton buttonsBarButton, int i) {
        buttonsBarButton.getClass();
        String stringRes = ResourceUtils.getStringRes(i);
        stringRes.getClass();
        return stringRes;
    }

    /**
     * {@link #getButtonString} under the name that the point and context menus (MapPointAction,
     * ContextMenuAction, PointMenuBuilder, PointMenuAction2) set their buttons' titles with.
     */
    public static String toText(ButtonsBarButton buttonsBarButton, int i) {
        return getButtonString(buttonsBarButton, i);
    }

    public static StringBuilder builderWithTwoInts(int i, int i2, String str, String str2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3);
    }

    /** The text of {@link #builderWithTwoInts}: str + i + str2 + i2 + str3. */
    public static String buildIndexed(int i, int i2, String str, String str2, String str3) {
        return builderWithTwoInts(i, i2, str, str2, str3).toString();
    }

    public static StringBuilder builderWithInt(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static StringBuilder builderWithIntAndStrings(int i, String str, String str2, String str3, String str4) {
        return new StringBuilder(str).append(i).append(str2).append(str3).append(str4);
    }

    public static StringBuilder builderWithLong(long j, String str, String str2) {
        return new StringBuilder(str).append(j).append(str2);
    }

    /**
     * Produces str + j + str2 + str3; HistoricalChange passes an already formatted position as
     * str3.
     */
    public static StringBuilder builderWithLongAndString(long j, String str, String str2, String str3) {
        return new StringBuilder(str).append(j).append(str2).append(str3);
    }

    public static StringBuilder builderWithTwoFloats(String str, float f, String str2, float f2, String str3) {
        return new StringBuilder(str).append(f).append(str2).append(f2).append(str3);
    }

    /**
     * The ints are autoboxed into the raw map; when str and str2 are equal keys, i2 replaces i.
     */
    public static void putTwoInts(int i, Map addMapsBackAction, String str, int i2, String str2) {
        addMapsBackAction.put(str, i);
        addMapsBackAction.put(str2, i2);
    }

    /**
     * Leaves the text in sb and returns nothing, unlike the AndBuild helpers.
     */
    public static void appendIntAndStrings(int i, String str, String str2, String str3, StringBuilder sb) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        sb.append(str3);
    }

    /**
     * A null argument returns at once; any other value leads to a call to
     * util.ThrowHelpers.impossibleCast().
     */
    public static void notifyIfNotNull(Object obj) {
        if (obj == null) {
            return;
        }
        util.ThrowHelpers.impossibleCast();
    }

    public static void appendStrings(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }

    /**
     * HashSet ignores repeats, so the set grows by fewer than four when strings are equal or
     * already present.
     */
    public static void addFour(HashSet hashSet, String str, String str2, String str3, String str4) {
        hashSet.add(str);
        hashSet.add(str2);
        hashSet.add(str3);
        hashSet.add(str4);
    }

    /**
     * Example: 1, 2, 3, 4 gives 1 + 2 - 3 + 4 = 4; as in sum4, overflow wraps.
     */
    public static int addSubAdd(int i, int i2, int i3, int i4) {
        return i + i2 - i3 + i4;
    }
}
