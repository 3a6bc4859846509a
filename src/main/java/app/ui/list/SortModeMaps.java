/*
 * Maps each SortMode and UiListStyle ordinal to a fixed case number from 1 upward. A switch on
 * these ints therefore keeps its meaning even if the enums' declaration order changes. Both arrays
 * are filled once, when the class initializes, and are read-only by convention afterwards.
 */
package app.ui.list;

import com.dradenia.android.library.dbData.domain.model.SortMode;
import com.dradenia.android.library.dbData.domain.model.UiListStyle;

public abstract class SortModeMaps {
    public static final int[] $SwitchMap$com$dradenia$android$library$dbData$domain$model$SortMode;
    public static final int[] $SwitchMap$com$dradenia$android$library$dbData$domain$model$UiListStyle;

    static {
        // Sized by values().length, so every ordinal has a slot; any ordinal not listed below
        // stays 0, which matches no case number.
        int[] sortModes = new int[SortMode.values().length];
        // Each NoSuchFieldError catch skips only that entry when the loaded SortMode lacks the
        // constant, so class initialization still succeeds.
        try {
            sortModes[SortMode.NAME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.DISTANCE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.CREATED_TIME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.UPDATED_TIME.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_DURATION.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_LENGTH.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_DISTANCE_TO_START.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_DISTANCE_TO_END.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_ELEVATION_UP.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.TRACK_AVERAGE_SPEED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_SIZE.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_DIFF.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_TERR.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_VOTE.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_FAV.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            sortModes[SortMode.GEOCACHING_HIDDEN.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // Published only after every entry is written, so readers never see a partly filled array.
        $SwitchMap$com$dradenia$android$library$dbData$domain$model$SortMode = sortModes;
        // Same scheme as above: SLIM maps to 1, FULL maps to 2, and other ordinals stay 0.
        int[] listStyles = new int[UiListStyle.values().length];
        try {
            listStyles[UiListStyle.SLIM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            listStyles[UiListStyle.FULL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$dbData$domain$model$UiListStyle = listStyles;
    }
}
