/*
 * Placement callback that places its Placeable shifted back by a fixed offset, along one axis
 * chosen by id. Id 0 moves it up by offset and any other id moves it left by offset, always at
 * zIndex 0. placeRelative mirrors the x axis in right-to-left layouts.
 */
package app.calendar;

import kotlin.Unit;

import androidx.compose.ui.layout.Placeable.PlacementScope;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class ScrollOffsetCallback implements Function1 {
    public final int id;
    public final Placeable placeable;
    public final int offset;

    public ScrollOffsetCallback(int offset, int id, Placeable placeable) {
        this.id = id;
        this.placeable = placeable;
        this.offset = offset;
    }

    @Override
    public final Object invoke(Object arg) {
        int id = this.id;
        Unit unit = Unit.INSTANCE;
        int offset = this.offset;
        Placeable placeable = this.placeable;
        PlacementScope scope = (PlacementScope) arg;
        // With offset 30, id 0 places the Placeable at (0, -30) and any other id at (-30, 0). The
        // result is always Unit.
        switch (id) {
            case 0:
                scope.placeRelative(placeable, 0, -offset, 0f);
                return unit;
            default:
                scope.placeRelative(placeable, -offset, 0, 0f);
                return unit;
        }
    }
}
