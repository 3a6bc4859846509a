package app.mapdownload3;

import bradanix.CoordinateGridItem;
import app.overlay.MapItem;

/**
 * Accepts every map item but reports itself as not supported.
 */
public final class AlwaysAllowPolicy extends CoordinateGridItem {
    @Override
    public final boolean hasValue(MapItem mapItem) {
        return true;
    }

    @Override
    public final boolean isSupported() {
        return false;
    }

    public AlwaysAllowPolicy(int value) {
        super(value);
    }
}
