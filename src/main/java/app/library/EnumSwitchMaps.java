/*
 * Builds two lookup arrays when the class loads, one for ActionLevel and one for SortMode, each
 * turning an enum's ordinal into a small case number so that a switch on those enums can switch on
 * plain ints. Each array is sized from values().length, so every ordinal is a valid index.
 * Ordinals left unassigned read 0, a value that no mapped entry uses.
 */
package app.library;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;

import app.browse.ActionLevel;

// Maps enum ordinals to the case numbers of the switches that use them.
public abstract class EnumSwitchMaps {
    /**
     * Indexed by ActionLevel ordinal: ordinal 0 maps to 1 and ordinal 1 maps to 2; any further
     * ordinal maps to 0.
     */
    public static final int[] $SwitchMap$browse$ActionLevel;
    /**
     * Indexed by SortMode ordinal, giving 1 for UPDATED_TIME through 16 for CREATED_TIME; for
     * example the ordinal of NAME reads 10.
     */
    public static final int[] $SwitchMap$com$dradenia$android$library$dbData$domain$model$SortMode;

    static {
        int[] actionLevels = new int[ActionLevel.values().length];
        try {
            // These two slots are written at fixed indices rather than through ordinal(), so they
            // hold whichever ActionLevel constants sit first and second.
            actionLevels[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            actionLevels[1] = 2;
        } catch (NoSuchFieldError e) {}
        int[] listStyles = new int[UiListStyle.values().length];
        try {
            listStyles[UiListStyle.SLIM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            listStyles[UiListStyle.FULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$browse$ActionLevel = actionLevels;
        int[] sortModes = new int[SortMode.values().length];
        // Each entry sits in its own try so that a constant absent from SortMode at run time
        // raises NoSuchFieldError for that entry alone. Its slot stays 0, the remaining entries
        // are still filled, and class loading goes on.
        try {
            sortModes[SortMode.UPDATED_TIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_HIDDEN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_VOTE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_SIZE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.DISTANCE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_DISTANCE_TO_START.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_DISTANCE_TO_END.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_AVERAGE_SPEED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_ELEVATION_UP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.NAME.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_DURATION.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_LENGTH.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_DIFF.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_TERR.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_FAV.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.CREATED_TIME.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$dbData$domain$model$SortMode = sortModes;
    }
}
