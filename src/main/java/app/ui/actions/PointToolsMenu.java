/*
 * Configures point-detail toolbar buttons and handles their clicks, chosen by id. Ids 0 and 1 give
 * a ButtonsBarButton the launcher's badge title, and id 1 also passes that title through
 * AppSettings.decorateTitle. Each then installs a new instance with id 2 or 3 as the click
 * handler, sharing the same launcher and holder. The click ids log an analytics event, wrap the
 * holder's point in a fresh Bundle and dispatch the launcher with the point-detail screen as
 * source.
 */
package app.ui.actions;

import android.os.Bundle;
import android.view.View;

import locus.api.objects.geoData.Point;

import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.dialog.BaseDrawerActivity;
import app.geo.intent.PointUtils;
import app.storeitems.ButtonsBarButton;
import app.values.Unit2;
import app.wrapper.MultiTypeHolder;
import kotlin.jvm.functions.Function1;
import parse.lexer.Analytics;
import app.settings.AppSettings;

public final class PointToolsMenu implements Function1 {
    public final int id;
    public final ActionItem launcher;
    public final MultiTypeHolder state;

    public PointToolsMenu(ActionItem actionItem, MultiTypeHolder multiTypeHolder, int i) {
        this.id = i;
        this.launcher = actionItem;
        this.state = multiTypeHolder;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        ActionSource actionSource = ActionSource.SCREEN_POINT_DETAIL;
        Unit2 unit = Unit2.INSTANCE;
        ActionItem actionItem = this.launcher;
        MultiTypeHolder holder = this.state;
        switch (this.id) {
            case 0:
                ButtonsBarButton button = (ButtonsBarButton) obj;
                button.title = actionItem.getTitleWithBadge();
                button.onClick = new PointToolsMenu(actionItem, holder, 2);
                return unit;
            case 1:
                ButtonsBarButton button2 = (ButtonsBarButton) obj;
                button2.title = AppSettings.instance.decorateTitle(actionItem.getTitleWithBadge());
                button2.onClick = new PointToolsMenu(actionItem, holder, 3);
                return unit;
            case 2:
                View v = (View) obj;
                Analytics.logEvent("item_name", "tools|showInAr", "map_point_bottom");
                // The holder must carry the activity in secondary and the Point in primary; any
                // other types fail these casts.
                BaseDrawerActivity baseDrawerActivity = (BaseDrawerActivity) holder.secondary;
                Bundle bundle = new Bundle();
                // This handler stores the point under the key "point", while the default handler
                // uses "place".
                PointUtils.putPointInBundle(bundle, "point", (Point) holder.primary);
                actionItem.dispatchClick(baseDrawerActivity, null, actionSource, bundle);
                // Only this handler asks the holder to run and post an update after dispatching;
                // the default handler does not.
                holder.runAndPostUpdate(false);
                return unit;
            default:
                View v2 = (View) obj;
                Analytics.logEvent("item_name", "tools|weather", "map_point_bottom");
                BaseDrawerActivity baseDrawerActivity2 = (BaseDrawerActivity) holder.secondary;
                Bundle bundle2 = new Bundle();
                PointUtils.putPointInBundle(bundle2, "place", (Point) holder.primary);
                actionItem.dispatchClick(baseDrawerActivity2, null, actionSource, bundle2);
                return unit;
        }
    }
}
