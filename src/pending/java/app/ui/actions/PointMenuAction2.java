/*
 * Handles or configures point bottom-bar buttons for the point and activity held in a
 * MultiTypeHolder. Kind 0 runs the plan-to action: it logs an analytics event, opens the route
 * planner with extras built for the point, then calls runAndPostUpdate(false) on the holder. Kinds
 * 1 to 4 and the default each receive a ButtonsBarButton. They give it a title and attach a
 * PointMenuAction whose kind picks the work run on click.
 */
package app.ui.actions;

import android.content.Intent;

import app.analytics.FirebaseUtils;
import app.config.ConfigFactory;
import app.context.BrowserRegistry;
import app.context.IntentHelper;
import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;
import app.routeplanner.RoutePlannerExtras;
import app.storeitems.ButtonsBarButton;
import app.wrapper.MultiTypeHolder;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import locus.api.objects.geoData.Point;
import weltatra.android.locus.R;
import pointer.PointerUtils;

public final class PointMenuAction2 implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final MultiTypeHolder holder;

    public PointMenuAction2(MultiTypeHolder multiTypeHolder, int type) {
        this.type = type;
        this.holder = multiTypeHolder;
    }

    @Override
    public final Object invoke(Object receiver) {
        boolean enabled = false;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MultiTypeHolder multiTypeHolder = this.holder;
        switch (this.type) {
            case 0:
                // The analytics event is logged before the planner starts, so it is recorded even
                // if starting the activity fails.
                FirebaseUtils.logEvent("item_name", "navigateChooser|planTo", "map_point_bottom");
                // The activity comes from the holder's secondary value and the point from its
                // primary one; a holder carrying other types fails here with ClassCastException.
                BaseDrawerActivity context = (BaseDrawerActivity) multiTypeHolder.secondary;
                Point point = (Point) multiTypeHolder.primary;
                BrowserRegistry browserRegistry = IntentHelper.Companion;
                Intent intent = new Intent(context, RoutePlannerActivity.class);
                intent.putExtras(RoutePlannerExtras.forPoint(point));
                BrowserRegistry.startActivity(browserRegistry, context, intent, 8);
                multiTypeHolder.runAndPostUpdate(false);
                break;
            case 1:
                ButtonsBarButton deleteButton = (ButtonsBarButton) receiver;
                deleteButton.title = PointerUtils.toText(deleteButton, R.string.delete);
                // Delete maps to PointMenuAction kind 8; add, export, track and hide below map to
                // kinds 4, 13, 9 and 12.
                deleteButton.onClick = new PointMenuAction(multiTypeHolder, 8);
                break;
            case 2:
                ButtonsBarButton addButton = (ButtonsBarButton) receiver;
                addButton.title = PointerUtils.toText(addButton, R.string.add);
                addButton.onClick = new PointMenuAction(multiTypeHolder, 4);
                break;
            case 3:
                ButtonsBarButton exportButton = (ButtonsBarButton) receiver;
                exportButton.title = PointerUtils.toText(exportButton, R.string.export);
                exportButton.onClick = new PointMenuAction(multiTypeHolder, 13);
                break;
            case 4:
                ButtonsBarButton trackButton = (ButtonsBarButton) receiver;
                trackButton.title = PointerUtils.toText(trackButton, R.string.track);
                trackButton.onClick = new PointMenuAction(multiTypeHolder, 9);
                break;
            default:
                ButtonsBarButton hideButton = (ButtonsBarButton) receiver;
                hideButton.title = PointerUtils.toText(hideButton, R.string.hide);
                hideButton.onClick = new PointMenuAction(multiTypeHolder, 12);
                // The hide button is enabled in two cases: the id is a database point currently
                // visible in the points store, or it is a non-database id that the settings from
                // LocusUtils can find. Every other id leaves it disabled, since enabled starts
                // false.
                long id2 = ((Point) multiTypeHolder.primary).a;
                if (ConfigFactory.isDbPoint(id2)) {
                    enabled = ConfigFactory.getInstance().getPoints().isVisible(id2);
                } else if (LocusUtils.getSettings().find(id2) != null) {
                    enabled = true;
                }
                hideButton.enabled = enabled;
                break;
        }
        return unit;
    }
}
