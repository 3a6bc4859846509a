/*
 * A zero-by-zero measure result with no alignment lines whose placeChildren does nothing;
 * SearchConstants.defaultState uses it.
 */
package app.searchpager;

import kotlin.collections.MapsKt;
import androidx.compose.ui.layout.MeasureResult;

import java.util.Map;

public final class EmptyLayoutResult implements MeasureResult {
    @Override
    public Map getAlignmentLines() {
        return MapsKt.emptyMap();
    }

    @Override
    public int getHeight() {
        return 0;
    }

    @Override
    public int getWidth() {
        return 0;
    }

    @Override
    public void placeChildren() {
    }
}
