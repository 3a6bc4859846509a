/*
 * Holds an owner, a min/max scale pair and an age in years from a millisecond timestamp, then
 * passes itself to an ActionRunner wrapped in a LazyValue.
 */
package app.mapitems;

import app.saveable.ActionRunner;
import app.values.LazyValue;

public final class FileAgeInfo {
    public final Sex owner;
    public final float minScale;
    public final float maxScale;
    public final double ageYears;

    public FileAgeInfo(Sex owner, long age, float minScale, float maxScale) {
        this.owner = owner;
        this.minScale = minScale;
        this.maxScale = maxScale;
        long millisPerYear = 31536000000L;
        // Long division truncates before the cast, so 1.9 elapsed years gives 1.0.
        this.ageYears = (double) ((System.currentTimeMillis() - age) / millisPerYear);

        ActionRunner action = new ActionRunner(this, 15);

        new LazyValue(action);
    }
}
