/*
 * Builds integer lookup tables when the class loads. SWITCH_MAP is sized from IntEnums.values(4),
 * with indexes 1 to 3 set to 1 to 3 and index 0 left at 0. A second array, sized from
 * IntEnums.values(3), gets 1 to 3 at indexes 0 to 2. Each store is wrapped in its own catch.
 */
package app.poi3;

import enums.IntEnums;

/**
 * Ordinal lookup tables used by switch statements, filled when the class is loaded.
 */
public abstract class PoiEnumMap {

    public static final int[] SWITCH_MAP;

    static {
        int[] values = new int[IntEnums.values(4).length];
        try {
            values[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[2] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            values[3] = 3;
        } catch (NoSuchFieldError e) {
        }
        SWITCH_MAP = values;
        int[] otherValues = new int[IntEnums.values(3).length];
        try {
            otherValues[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            otherValues[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            otherValues[2] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
