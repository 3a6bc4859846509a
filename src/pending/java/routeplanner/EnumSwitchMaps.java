/*
 * Builds lookup tables for four enums once, at class load, each sized to its enum's constant count
 * with slot i holding i + 1. Only the PairOption table is kept, in the public static field; the
 * other three stay local to the initializer.
 */
package routeplanner;

import modes.TwoWayMode;
import options.TriOption;
import switches.PairOption;

public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$lq$g_2;

    static {
        // Example: slots 0, 1 and 2 of the TriOption table get 1, 2 and 3; each write sits in its
        // own try, so a caught NoSuchFieldError on one does not stop the rest.
        int[] triOptions = new int[TriOption.values().length];
        try {
            triOptions[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            triOptions[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            triOptions[2] = 3;
        } catch (NoSuchFieldError e) {}
        int[] pairOptions = new int[PairOption.values().length];
        try {
            pairOptions[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            pairOptions[1] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$lq$g_2 = pairOptions;
        int[] referenceTimeModes = new int[ReferenceTimeMode.values().length];
        try {
            referenceTimeModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            referenceTimeModes[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] twoWayModes = new int[TwoWayMode.values().length];
        try {
            twoWayModes[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            twoWayModes[1] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
