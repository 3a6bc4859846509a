/*
 * A Function1 that, called with a PlacementScope, places one stored placeable and returns Unit;
 * kind picks between placing at the stored x and y and centering the placeable in an area whose
 * width and height are x and y.
 */
package app.layout.compose;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import math.MathUtils;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable.PlacementScope;

public final class PlaceableDrawer implements Function1 {
    public final int kind;

    /**
     * Builds kind 3, which falls to the default branch and centers with rounding.
     */
    public PlaceableDrawer(int x, int y, Placeable placeable) {
        this.kind = 3;
        this.x = x;
        this.placeable = placeable;
        this.y = y;
    }

    public PlaceableDrawer(Placeable placeable, int x, int y, int kind) {
        this.kind = kind;
        this.placeable = placeable;
        this.x = x;
        this.y = y;
    }

    public final int x;
    public final int y;
    public final Placeable placeable;

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        int y = this.y;
        Placeable placeable = this.placeable;
        int x = this.x;
        PlacementScope scope = (PlacementScope) obj;
        switch (kind) {
            case 0:
                scope.placeRelative(placeable, x, y, 0f);
                return unit;
            case 1:
                scope.placeRelative(placeable, x, y, 0f);
                return unit;
            case 2:
                scope.getClass();
                // Places without right-to-left mirroring and halves with integer division, which
                // truncates toward zero: area 101 and width 50 give 25, area 40 and width 51 give
                // -5.
                scope.place(placeable, (x - placeable.getWidth()) / 2, (y - placeable.getHeight()) / 2, 0.0f);
                return unit;
            default:
                // Centers the placeable in the given area.
                scope.placeRelative(placeable, MathUtils.roundToInt(((float) (x - placeable.getWidth())) / 2.0f), MathUtils.roundToInt(((float) (y - placeable.getHeight())) / 2.0f), 0f);
                return unit;
        }
    }
}
