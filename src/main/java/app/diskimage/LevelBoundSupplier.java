/*
 * A Function0 that scans a TreLevels list for its highest or lowest level number. TreLevels builds
 * two of these, kind 0 for maxLevel and kind 1 for minLevel, and hands each to a LazyValue.
 * RoadTreeReader reads minLevel to decide which level uses the short record layout.
 */
package app.diskimage;

import java.util.Iterator;

// class: LevelBoundSupplier
public final class LevelBoundSupplier implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final TreLevels levels;
    public LevelBoundSupplier(TreLevels levels, int kind) {
        this.kind = kind;
        this.levels = levels;
    }
    // kind 0 yields the highest level (0 when empty), any other kind the lowest (16 when empty)
    @Override
    public final Object invoke() {
        final int kind = this.kind;
        final TreLevels levels = this.levels;
        switch (kind) {
            case 0: {
                final Iterator iterator = levels.levels.iterator();
                if (!iterator.hasNext()) {
                    return 0;
                }
                // Seeded with the first entry rather than a sentinel, so any level numbers work.
                // For example, levels 3, 1, 5 yield 5.
                Integer max = ((TreLevel) iterator.next()).level;
                while (iterator.hasNext()) {
                    Integer current = ((TreLevel) iterator.next()).level;
                    if (max.compareTo(current) < 0) {
                        max = current;
                    }
                }
                return max;
            }
            default: {
                final Iterator iterator = levels.levels.iterator();
                if (!iterator.hasNext()) {
                    return 16;
                }
                // Same scan with the comparison reversed: levels 3, 1, 5 yield 1.
                Integer min = ((TreLevel) iterator.next()).level;
                while (iterator.hasNext()) {
                    Integer current = ((TreLevel) iterator.next()).level;
                    if (min.compareTo(current) > 0) {
                        min = current;
                    }
                }
                return min;
            }
        }
    }
}
