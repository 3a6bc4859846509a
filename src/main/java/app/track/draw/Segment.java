/*
 * Base type for track pieces: each adds its locations to a shared list, and index records where
 * they begin in that list.
 */
package app.track.draw;

import android.graphics.Path;

import java.util.ArrayList;

public abstract class Segment {
    public int index;

    public abstract void collectPoints(ArrayList arrayList);

    /**
     * The default leaves the path unchanged, so segments that do not override it add nothing to
     * the outline.
     */
    public Path appendToPath(Path path, float[] fArr) {
        return path;
    }
}
