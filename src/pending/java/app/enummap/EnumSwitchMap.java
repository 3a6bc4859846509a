/*
 * Builds fixed tables that turn enum ordinals into small case numbers, one each for
 * MeasuredLineEndId, PointRteAction and the enum behind EnumOrdinals.values(54). Each table is an
 * int array as long as its enum's value list, filled once in the static initializer, and an
 * ordinal given no entry keeps 0. The MeasuredLineEndId table is assigned to its field only after
 * every entry is written.
 */
package app.enummap;

import app.measuredlineend.MeasuredLineEndId;
import app.util10.EnumOrdinals;

import locus.api.objects.extra.PointRteAction;

/**
 * Abstract, so it cannot be instantiated directly; its static block runs once, when the class is
 * first initialised, such as on the first read of its field.
 */
public abstract class EnumSwitchMap {
    /**
     * Indexed by MeasuredLineEndId ordinal; holds case numbers 1 to 51, or 0 for an ordinal given
     * no case.
     */
    public static final int[] $SwitchMap$app$measuredlineend$MeasuredLineEndId;

    static {
        // Sized from values().length so every ordinal of the enum is a valid index; a new int
        // array starts as all zeros.
        int[] switchMap = new int[MeasuredLineEndId.values().length];
        // Each write has its own try, so a NoSuchFieldError in one entry would leave that slot at
        // 0 and let the later entries still be written.
        try {
            // Ordinal 13 maps to case 1 and ordinal 12 to case 2; case numbers rise by one with
            // each write, in write order rather than ordinal order.
            switchMap[13] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[12] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[24] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[0] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[21] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[17] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[27] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[30] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[41] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[22] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[1] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[15] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[32] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[14] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[36] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[35] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[5] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[10] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[11] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[3] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[4] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[6] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[7] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[8] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[9] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[16] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[18] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[19] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[20] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[23] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[25] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[26] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[28] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[29] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[31] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[33] = 37;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[34] = 38;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[37] = 39;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[38] = 40;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[39] = 41;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[40] = 42;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[42] = 43;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[43] = 44;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[44] = 45;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[45] = 46;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[46] = 47;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[47] = 48;
        } catch (NoSuchFieldError e) {}
        try {
            // With this write, every ordinal from 0 to 48 has been set exactly once, so cases 1 to
            // 49 are all used.
            switchMap[48] = 49;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 68 and 69 take cases 50 and 51, and ordinals 49 to 67 stay 0. The enum
            // needs at least 70 constants here, because an index past the array end raises
            // ArrayIndexOutOfBoundsException, which these catches do not cover.
            switchMap[68] = 50;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[69] = 51;
        } catch (NoSuchFieldError e) {}
        // The field is set only once the array is fully written.
        $SwitchMap$app$measuredlineend$MeasuredLineEndId = switchMap;
        // Second table, sized by PointRteAction.values(); ordinals 0 to 36 are filled, so that
        // enum needs at least 37 constants.
        int[] extraSwitchMap = new int[PointRteAction.values().length];
        try {
            // Mostly case equals ordinal plus one; e.g. ordinal 0 gives case 1 and ordinal 1 gives
            // case 2.
            extraSwitchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 2 and 3 break that rule: ordinal 3 gets case 3 and ordinal 2 gets case 4.
            extraSwitchMap[3] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            // From ordinal 4 to 36 case equals ordinal plus one again, ending with ordinal 36 at
            // case 37.
            extraSwitchMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[6] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[8] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[9] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[11] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[12] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[13] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[14] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[15] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[16] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[17] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[18] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[19] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[20] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[21] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[22] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[23] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[24] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[25] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[26] = 27;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[27] = 28;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[28] = 29;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[29] = 30;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[30] = 31;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[31] = 32;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[32] = 33;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[33] = 34;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[34] = 35;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[35] = 36;
        } catch (NoSuchFieldError e) {}
        try {
            extraSwitchMap[36] = 37;
        } catch (NoSuchFieldError e) {}
        // Third table, its length taken from the array EnumOrdinals.values(54) returns; index 53
        // is written, so that array needs at least 54 entries.
        int[] ordinalSwitchMap = new int[EnumOrdinals.values(54).length];
        try {
            // Ordinals 0 to 5 map straight to cases 1 to 6.
            ordinalSwitchMap[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[3] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[4] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[5] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            // Next, ordinal 9 takes case 7, and ordinals 13, 12, 11 and 10 take cases 8 to 11, in
            // falling ordinal order.
            ordinalSwitchMap[9] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[13] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[12] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[11] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[10] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 14 and 15 follow as cases 12 and 13.
            ordinalSwitchMap[14] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[15] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 6, 7 and 8, passed over above, come in here as cases 14 to 16.
            ordinalSwitchMap[6] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[7] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[8] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinals 16 to 25 map in order to cases 17 to 26, so case equals ordinal plus one
            // again.
            ordinalSwitchMap[16] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[17] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[18] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[19] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[20] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[21] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[22] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[23] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[24] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            ordinalSwitchMap[25] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // Ordinal 53 takes the last case, 27, and ordinals 26 to 52 keep 0.
            ordinalSwitchMap[53] = 27;
        } catch (NoSuchFieldError e) {}
    }
}
