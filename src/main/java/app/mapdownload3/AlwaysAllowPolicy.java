package app.mapdownload3;

import bradanix.CoordinateGridItem;
import app.overlay.ItemFilter;
import app.overlay.MapItem;
import app.overlay.RenderMode;

/**
 * Accepts every map item but reports itself as not supported.
 */
public final class AlwaysAllowPolicy extends CoordinateGridItem implements ItemFilter {
    public final boolean hasValue(MapItem mapItem) {
        return true;
    }

    public final boolean isSupported() {
        return false;
    }

    public AlwaysAllowPolicy(int value) {
        super(value);
    }

    /**
     * As the item filter of a map content: every item is shown ({@link #hasValue}).
     */
    @Override
    public final boolean matches(MapItem mapItem) {
        return hasValue(mapItem);
    }

    /**
     * As the item filter of a map content: never the alternative mode ({@link #isSupported}).
     */
    @Override
    public final boolean modeOfOperation() {
        return isSupported();
    }

    /**
     * Drawn items need nothing further from this filter.
     */
    @Override
    public final void onItemRendered(MapItem item, RenderMode renderMode) {
    }
}
