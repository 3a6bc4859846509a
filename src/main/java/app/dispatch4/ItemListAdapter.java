/*
 * List adapter with checkable rows whose checked state stands for map visibility. Kind 0 rows are
 * map items whose visible flag follows the check. Every other kind treats rows as points: checking
 * one puts it into the map, and unchecking removes it from the points database. Each change
 * repaints the map, and only kind 1 gets the point-specific row layout and edit guard.
 */
package app.dispatch4;

import android.content.Context;

import com.dradenia.android.library.androidCore.ui.listTools.ListItemView;
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable;

import java.util.List;

import locus.api.objects.geoData.Point;

import weltatra.android.locus.R;

import app.locations.CheckableLocationAdapter;

import app.listing.ListItemParams;

import app.mapitems.MapItem;

import app.geo.intent.PointUtils;
import app.geo.intent.WaypointActions;

import app.locus.intents.IntentApiHelper;

import app.map.action.MapContent;

import app.locus.util2.LocusUtils;

import config.ConfigFactory;

import kotlin.jvm.functions.Function1;

public final class ItemListAdapter extends CheckableLocationAdapter {
    public final int kind;

    public ItemListAdapter(int kind, Context ctx, List data, Function1 listener) {
        super(ctx, data, listener);
        this.kind = kind;
    }

    @Override
    public final boolean isChecked(Object obj) {
        switch (this.kind) {
            case 0:
                MapItem it = (MapItem) obj;
                // getClass serves as a null check, so a null row object throws
                // NullPointerException.
                it.getClass();
                return it.isVisible();
            default:
                Point pt = (Point) obj;
                pt.getClass();
                return PointUtils.isPointVisible(pt);
        }
    }

    @Override
    public final boolean setChecked(Object obj, boolean z) {
        switch (this.kind) {
            case 0:
                MapItem mapItem = (MapItem) obj;
                mapItem.getClass();
                mapItem.setVisible(z);
                // Repaints so the visibility change shows, preferring the current instance and
                // falling back to LocusUtils when none is set.
                MapContent mapContent = MapContent.currentInstance;
                if (mapContent == null) {
                    mapContent = LocusUtils.getMapContent();
                }
                mapContent.repaintView();
                return true;
            default:
                Point pt = (Point) obj;
                pt.getClass();
                // Checking passes the point to updatePointInMap with false. Unchecking removes it
                // from the points database by its field a, with 4 as the last argument.
                if (z) {
                    PointUtils.updatePointInMap(pt, false);
                } else {
                    WaypointActions.removePoint(ConfigFactory.getPointsDatabase(), pt.a, 4);
                }
                // Unlike kind 0, this branch repaints the map content from LocusUtils directly,
                // without looking at the current instance.
                LocusUtils.getMapContent().repaintView();
                return true;
        }
    }

    @Override
    public void configureItem(ListItemView view, ListItemParams params, int pos) {
        switch (this.kind) {
            case 1:
                view.getClass();
                // Base configuration runs first, so the steps below override whatever it set on
                // the menu button.
                super.configureItem(view, params, pos);
                Object obj = params.payload;
                obj.getClass();
                // A point that cannot be edited loses its menu button: the check listener is
                // cleared so the button stops reacting, the button is hidden, and validateKeyline
                // is called on the row.
                if (!PointUtils.canEditPoint((Point) obj)) {
                    ImageButtonCheckable imageButtonCheckable = view.getMenuItem();
                    imageButtonCheckable.setOnCheckedChangeListener(null);
                    IntentApiHelper.hideViewWithCallback(imageButtonCheckable, null);
                    view.validateKeyline();
                    return;
                }
                return;
            default:
                super.configureItem(view, params, pos);
                return;
        }
    }

    @Override
    public void configureView(ListItemView view) {
        switch (this.kind) {
            case 1:
                view.getClass();
                // Kind 1 rows use the condensed body text style and are set to multiline; the base
                // view setup is not run for them.
                view.setTextPrimStyle(R.style.TextAppearance_MyTheme_Body1_Condensed);
                view.setMultiline(true, 2, 2);
                return;
            default:
                super.configureView(view);
                return;
        }
    }
}
