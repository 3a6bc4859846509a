/*
 * Holds three bodies, and the constructor used fixes which one runs. Variant 0 replays
 * DrawCompassRose, and variant 1 replays CrashReportScreen.ShowUploadProgress; both use a stored
 * float and the composer they are given. Variant 2 takes a measured size and a second value and
 * builds a map of sheet anchors from the stored float and two flags on z2.u7. It then returns a
 * Pair of the anchor set and the state to settle on, or null for an unknown current ordinal.
 */
package app.ar.compass;

import runtime.ComposerUtils;
import app.crashreport2.CrashReportScreen;

import java.util.LinkedHashMap;

/**
 * Two-argument function shared by several call sites; {@code variant} selects the body.
 */
public final class SheetAnchorResolver implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Object subject;
    public final float value;

    /**
     * Builds variant 1, which keeps the crash report screen and the progress value to pass to
     * ShowUploadProgress.
     */
    public SheetAnchorResolver(CrashReportScreen crashReportScreen, float value, int flags) {
        this.variant = 1;
        this.subject = crashReportScreen;
        this.value = value;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int i = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        float f = this.value;
        Object subject = this.subject;
        switch (i) {
            case 0: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) subject;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                ((Integer) second).getClass();
                // Re-runs the compass rose with the heading and modifier captured when its restart
                // group ended.
                CompassRose.DrawCompassRose(f, modifier, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            case 1: {
                CrashReportScreen crashReportScreen = (CrashReportScreen) subject;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                ((Integer) second).getClass();
                crashReportScreen.ShowUploadProgress(f, composer, ComposerUtils.updateChangedFlags(1));
                return unit;
            }
            default: {
                z2.u7 sheetState = (z2.u7) subject;
                s5.l_2 layoutSize = (s5.l_2) first;
                float maxHeight = s5.a_2.h(((s5.a_2) second).a);
                // The measured sheet height is the low 32 bits of the size, read as an int and
                // then widened to float.
                float sheetHeight = (int) (layoutSize.a & 4294967295L);
                LinkedHashMap linkedHashMap = new LinkedHashMap();
                z2.v7_2 partiallyExpanded = z2.v7_2.PartiallyExpanded;
                z2.v7_2 expanded = z2.v7_2.Expanded;
                z2.v7_2 hidden = z2.v7_2.Hidden;
                // The partially expanded anchor exists only when sheetState.a is false, placed at
                // maxHeight - f. For example, maxHeight 1000 and f 300 give 700.
                if (!sheetState.a) {
                    linkedHashMap.put(partiallyExpanded, maxHeight - f);
                }
                // The expanded anchor is added only when the measured height differs from f, at
                // maxHeight minus that height but never below 0. For example, height 1200 in 1000
                // gives 0, and height 400 gives 600.
                if (sheetHeight != f) {
                    linkedHashMap.put(expanded, Math.max(maxHeight - sheetHeight, 0.0f));
                }
                // The hidden anchor at maxHeight is left out when sheetState.c is true.
                if (!sheetState.c) {
                    linkedHashMap.put(hidden, maxHeight);
                }
                e3.b1_2 anchors = new e3.b1_2(linkedHashMap);
                z2.v7_2 current = (z2.v7_2) ((g3.y_2) sheetState.e.h).getValue();
                z2.v7_2 targetValue;
                // The current ordinal picks a preference order among the anchors present. Ordinal
                // 0 takes hidden. Ordinal 1 takes expanded, then partially expanded, then hidden.
                // Ordinal 2 takes partially expanded, then expanded, then hidden. If no anchor in
                // the order is present, the current value is kept.
                int ordinal = current.ordinal();
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 2) {
                            // Ordinals above 2 end here, and the function yields null instead of a
                            // Pair.
                            d2.b_2.b();
                            return null;
                        }
                        if (linkedHashMap.containsKey(partiallyExpanded)) {
                            targetValue = partiallyExpanded;
                        } else if (linkedHashMap.containsKey(expanded)) {
                            targetValue = expanded;
                        } else if (linkedHashMap.containsKey(hidden)) {
                            targetValue = hidden;
                        } else {
                            targetValue = current;
                        }
                    } else if (linkedHashMap.containsKey(expanded)) {
                        targetValue = expanded;
                    } else if (linkedHashMap.containsKey(partiallyExpanded)) {
                        targetValue = partiallyExpanded;
                    } else if (linkedHashMap.containsKey(hidden)) {
                        targetValue = hidden;
                    } else {
                        targetValue = current;
                    }
                } else if (linkedHashMap.containsKey(hidden)) {
                    targetValue = hidden;
                } else {
                    targetValue = current;
                }
                // For example, with current ordinal 1, a 400-high sheet, maxHeight 1000, f 300 and
                // both flags false, the anchors are 700, 600 and 1000 and the target is expanded.
                return new kotlin.Pair(anchors, targetValue);
            }
        }
    }

    /**
     * Builds variant 0, which DrawCompassRose registers as its restart scope.
     */
    public SheetAnchorResolver(float value, int flags, androidx.compose.ui.Modifier modifier) {
        this.variant = 0;
        this.value = value;
        this.subject = modifier;
    }

    /**
     * Builds variant 2, where the float sets the partially expanded anchor as an offset below the
     * maximum height.
     */
    public SheetAnchorResolver(z2.u7 sheetState, float value) {
        this.variant = 2;
        this.subject = sheetState;
        this.value = value;
    }
}
