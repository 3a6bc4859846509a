package app.legend;

import android.content.Context;
import android.view.View;

import app.dashboard5.DashboardBinder;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;

import kotlin.Unit;

/**
 * Legend icons of the track statistics: a dashboard value view for one item type.
 */
public final class ChartLegend {

    private ChartLegend() {
    }

    /**
     * Builds a dashboard value view of the item type itemType, with the dashboard's default layout
     * and its main text at textSize (dp). The view gets its value later through
     * DashboardChartUtils.applyTrackToItems.
     */
    public static View createIcon(float textSize, int itemType, Context context) {
        DashboardItemBasicView view = new DashboardItemBasicView(context);
        DashboardBinder.createItem(view, itemType, item -> {
            ((DashboardItemBasic) item).textSize = textSize;
            return Unit.INSTANCE;
        });
        return view;
    }
}
