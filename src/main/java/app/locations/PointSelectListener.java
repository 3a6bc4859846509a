/*
 * Turns list interactions into calls of one callback. A return-to-map event passes
 * ActionResult.RETURN_TO_MAP, and an item click passes the item's Point payload. The callback
 * therefore receives values of two different types and must tell them apart.
 */
package app.locations;

import app.data.ConfigFactory;

import app.dispatch2.AuthActivity2;

import app.dispatch2.ClickAction;

import app.geo.intent.PointUtils;

import app.listing.ItemClickListener;

import app.listing.ListItemAdapter;

import app.listing.ListItemParams;

import app.tasks3.ActionResult;

import locus.api.objects.geoData.Point;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;

public final class PointSelectListener implements ItemClickListener, AuthActivity2 {
    public final Function1 callback;

    public PointSelectListener(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public void onReturnToMap(@NotNull ClickAction event) {
        this.callback.invoke(ActionResult.RETURN_TO_MAP);
    }

    @Override
    public void onItemClick(@NotNull ListItemAdapter adapter, @NotNull ListItemParams item, int position) {
        Object payload = item.payload;
        // The cast requires every item handled here to carry a Point payload.
        Point p = (Point) payload;

        // incomplete points are replaced by the stored version, when one exists
        if (PointUtils.isIncomplete(p)) {
            Point trackPoint = (Point) ConfigFactory.getInstance().loadItem(p.a);
            // If nothing is stored under that key, the incomplete point is passed on as it is.
            if (trackPoint != null) {
                p = trackPoint;
            }
        }

        this.callback.invoke(p);
    }
}
