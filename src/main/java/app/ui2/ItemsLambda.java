/*
 * Turns an ArrayList into a one-argument function whose behaviour kind picks. With kind 9 the
 * argument is a Placeable.PlacementScope and each element, cast to Placeable, is placed in list
 * order. With any other kind the argument is a Number used as a list index, and the element read
 * is dropped.
 */
package app.ui2;

import java.util.ArrayList;

import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.Placeable;

public final class ItemsLambda implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final ArrayList items;

    public ItemsLambda(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every kind but 9 runs the same lookup, so an index outside 0..size-1 throws
        // IndexOutOfBoundsException and a valid one returns null.
        switch (this.kind) {
            case 0:
                items.get(((Number) obj).intValue());
                break;
            case 1:
                items.get(((Number) obj).intValue());
                break;
            case 2:
                items.get(((Number) obj).intValue());
                break;
            case 3:
                items.get(((Number) obj).intValue());
                break;
            case 4:
                items.get(((Number) obj).intValue());
                break;
            case 5:
                items.get(((Number) obj).intValue());
                break;
            case 6:
                items.get(((Number) obj).intValue());
                break;
            case 7:
                items.get(((Number) obj).intValue());
                break;
            case 8:
                items.get(((Number) obj).intValue());
                break;
            case 9:
                {
                    Placeable.PlacementScope layout = (Placeable.PlacementScope) obj;
                    // Place every child at offset (0, 0).
                    int last = items.size() - 1;
                    // An empty list gives last -1 and places nothing; three children give last 2
                    // and place indices 0, 1 and 2.
                    if (last >= 0) {
                        int index = 0;
                        while (true) {
                            // The last argument is z-index 0f; placeRelative mirrors the x
                            // position in right-to-left layouts.
                            layout.placeRelative((Placeable) items.get(index), 0, 0, 0f);
                            if (index == last) {
                                break;
                            }
                            index++;
                        }
                    }
                    return kotlin.Unit.INSTANCE;
                }
            default:
                items.get(((Number) obj).intValue());
                break;
        }
        return null;
    }
}
