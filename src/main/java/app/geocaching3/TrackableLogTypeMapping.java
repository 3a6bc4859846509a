/*
 * Maps each GcaTrackableLogType ordinal to a switch case number: DROPPED_OFF maps to 1, VISITED to
 * 2 and every other constant to 0.
 */
package app.geocaching3;

import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType;

public abstract class TrackableLogTypeMapping {
    public static final int[] $SwitchMap$com$dradenia$android$library$geocaching$view$model$GcaTrackableLogType;

    static {
        int[] mapping = new int[GcaTrackableLogType.values().length];
        try {
            mapping[GcaTrackableLogType.DROPPED_OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[GcaTrackableLogType.VISITED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dradenia$android$library$geocaching$view$model$GcaTrackableLogType = mapping;
    }
}
