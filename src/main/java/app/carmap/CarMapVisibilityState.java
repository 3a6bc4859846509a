/*
 * Tracks whether the car host's control UI counts as visible. onAreasChanged2 marks it visible
 * when the effective area equals the last visible area and hidden otherwise, and
 * isControlUiVisible2 adds a 500 ms settle time after the last switch to visible. Both log at
 * debug level.
 */
package app.carmap;

import android.graphics.Rect;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

public final class CarMapVisibilityState {
    public Rect effectiveArea;
    public Rect lastVisibleArea;
    public boolean uiVisible;
    public Rect lastStableArea;
    public long lastChangeTime;

    /**
     * Returns true only when uiVisible is set and more than 500 ms have passed since
     * lastChangeTime. For example, lastChangeTime 10000 at now 10400 gives 9900 > 10000, which is
     * false, while now 10600 gives true. lastStableArea is only logged.
     */
    public static boolean isControlUiVisible2(CarMapVisibilityState state) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 3) {
            ILogger current = Logger.instance;
            ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
            String tag = Logger.buildTag(category, null);
            logger.debug(tag, "isControlUiVisible(), uiVisible: " + state.uiVisible + ", lastStable: "
                    + state.lastStableArea + ", lastVisible: " + state.lastVisibleArea
                    + ", effectiveStable: " + state.effectiveArea, null);
        }
        return state.uiVisible && System.currentTimeMillis() - 500 > state.lastChangeTime;
    }

    public final void onAreasChanged2() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        Rect effective = this.effectiveArea;
        // Rect.equals compares coordinates, and a null effectiveArea always counts as hidden.
        if (effective != null && effective.equals(this.lastVisibleArea)) {
            this.uiVisible = true;
            // The timestamp is refreshed on every matching call, even when the UI is already
            // visible, which restarts the 500 ms window.
            this.lastChangeTime = System.currentTimeMillis();
            LogCategory category = LogCategory.CORE;
            if (category.minLevel.priority <= 3) {
                ILogger current = Logger.instance;
                (current != null ? current : defaultLogger).debug(Logger.buildTag(category, null),
                        "onAreasChanged(), UI now visible", null);
            }
        } else {
            // Hiding leaves lastChangeTime unchanged and logs only on an actual switch from
            // visible.
            if (this.uiVisible) {
                this.uiVisible = false;
                LogCategory category = LogCategory.CORE;
                if (category.minLevel.priority <= 3) {
                    ILogger current = Logger.instance;
                    (current != null ? current : defaultLogger).debug(Logger.buildTag(category, null),
                            "onAreasChanged(), UI now hidden", null);
                }
            }
        }
    }
}
