package app.action;

import androidx.compose.ui.layout.Placeable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Placement block of a layout that takes exactly its one child's measured size: it places that
 * child at the layout's origin (placeRelative, so it mirrors in right-to-left layouts).
 * The int is the case id its callers pass (one per call site); every case places the same way.
 */
public final class PlaceableLambda implements Function1<Placeable.PlacementScope, Unit> {
    public final Placeable placeable;
    public final int kind;

    public PlaceableLambda(Placeable placeable, int kind) {
        this.placeable = placeable;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Placeable.PlacementScope scope) {
        scope.placeRelative(placeable, 0, 0, 0f);
        return Unit.INSTANCE;
    }
}
