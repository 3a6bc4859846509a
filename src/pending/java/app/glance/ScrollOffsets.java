/*
 * Turns a page size and a Compose Orientation into packed offsets along the cross and main axes.
 * Each getter picks which slot of AppHelpers.packIntPair receives the size, leaving the other slot
 * 0.
 */
package app.glance;

import androidx.compose.foundation.gestures.Orientation;
import app.layout.compose.ErrorReporter;
import app.searchpager.PageSize;
import app.util9.AppHelpers;

public final class ScrollOffsets {
    public final PageSize size;
    public final Orientation direction;

    public ScrollOffsets(PageSize pageSize, Orientation flowValue) {
        this.size = pageSize;
        this.direction = flowValue;
    }

    /**
     * Example with cross = 40: ordinal 0 gives packIntPair(0, 40), and ordinal 1 gives
     * packIntPair(40, 0). Any other ordinal calls ErrorReporter.report() and returns 0.
     */
    public final long getCrossAxisOffset() {
        int cross = this.size.cross;
        int ordinal = this.direction.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return AppHelpers.packIntPair(cross, 0);
            }
            ErrorReporter.report();
            return 0;
        }
        return AppHelpers.packIntPair(0, cross);
    }

    /**
     * Same slot rule as the cross offset, but applied to the main size and packed the same
     * way.
     */
    public final long getMainAxisOffset() {
        int main = this.size.main;
        int ordinal = this.direction.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return AppHelpers.packIntPair(main, 0);
            }
            ErrorReporter.report();
            return 0;
        }
        return AppHelpers.packIntPair(0, main);
    }
}
