/*
 * Configures and runs a map point's guide button. Type 0 receives a ButtonsBarButton, sets its
 * title from R.string.guide_on and installs a type 1 copy of this action as its onClick. Type 1
 * ignores its argument, logs an analytics event with the item name and passes the holder's primary
 * Point to PointUtils.updatePointInMap. It then starts navigation to that point. Because the copy
 * carries the same name and holder, the click acts on the point the button was set up for.
 */
package app.about;

import app.storeitems.ButtonsBarButton;
import app.util3.AppUtilsKt;
import app.wrapper.MultiTypeHolder;
import app.geo.intent.PointUtils;
import locus.api.objects.geoData.Point;
import weltatra.android.locus.R;
import parse.lexer.Analytics;
import pointer.PointerUtils;

public final class MapPointAction implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final String name;
    public final MultiTypeHolder holder;

    public MapPointAction(String str, MultiTypeHolder multiTypeHolder, int i) {
        this.type = i;
        this.name = str;
        this.holder = multiTypeHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = this.name;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MultiTypeHolder multiTypeHolder = this.holder;
        switch (this.type) {
            case 0:
                ButtonsBarButton buttonsBarButton = (ButtonsBarButton) obj;
                buttonsBarButton.title = PointerUtils.toText(buttonsBarButton, R.string.guide_on);
                buttonsBarButton.onClick = new MapPointAction(str, multiTypeHolder, 1);
                return unit;
            default:
                String str2 = str;
                Analytics.logEvent("item_name", str2, "map_point_bottom");
                // holder.primary must be a Point, or this cast throws ClassCastException.
                Point point = (Point) multiTypeHolder.primary;
                PointUtils.updatePointInMap(point, false);
                // from its callers: once guidance starts, the point panel's "action done" step runs, as after guide-off (PointMenuAction).
                AppUtilsKt.navigateToPoint(point, () -> multiTypeHolder.runAndPostUpdate(false), false);
                return unit;
        }
    }
}
