/*
 * Declares the steps a measuring routine relies on: a placeable's min and max intrinsic width,
 * constraints packed into a long, sizes spread into positions, and a MeasureResult built for a
 * range of children.
 */
package app.layout.compose;

import layout.measure.MeasureProvider;
import androidx.compose.ui.layout.MeasureResult;
import androidx.compose.ui.layout.Placeable;

public interface MeasureHelper {
    int minIntrinsicWidth(Placeable placeable);

    long createConstraints(int mainMin, int crossMin, int mainMax, boolean fill);

    MeasureResult measureChildren(Placeable[] placeables, MeasureProvider scope, int[] positions, int mainSize, int crossSize, int[] crossOffsets, int lineIndex, int startIndex, int endIndex);

    void arrange(int totalSize, int[] sizes, int[] positions, MeasureProvider scope);

    int maxIntrinsicWidth(Placeable placeable);
}
