/*
 * Shows a dashboard chart item by copying the item's chart settings into a Chart and letting the
 * chart's drawer paint it. setItem replaces the item, sets the title and paid flag from the item's
 * id, then calls updateChartView. onDraw paints the item's background when the view is enabled,
 * then delegates to the drawer. setDefaults must create chartView before updateChartView or onDraw
 * run, since both dereference it.
 */
package com.dradenia.locus.features.dashboard.items;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import callbacks.ViewTask;

import charts.Chart;

import common.PaidFeatures;

import utils.ToolbarHelper;

import values.NameContext;
import values.ValueTypes;

public class DashboardItemChartView extends ADashboardItemView<DashboardItemChart> {

    public final int chartMargin = 4;
    public int chartStep = 3;

    // chart of the current item
    public Chart chartView;

    public DashboardItemChartView(Context context) {
        this(context, null);
    }

    public DashboardItemChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setItem(ADashboardItem item, boolean create, boolean keepId) {
        DashboardItemChart item2 = (DashboardItemChart) item;
        try {
            // The old item's id is read before the item is replaced, so keepId can put it back on
            // the new copy. For example, an old id of 7 with a new id of 3 leaves 7 when keepId is
            // true.
            int id = ((DashboardItemChart) this.item).id;
            this.item = (DashboardItemChart) item2.getCopy();
            if (keepId) {
                ((DashboardItemChart) this.item).id = id;
            }
            setTitle(ValueTypes.getName(((DashboardItemChart) this.item).id, true, NameContext.DASHBOARD));
            setPaidVersionOnly(PaidFeatures.isPaidOnly(((DashboardItemChart) this.item).id));
            updateChartView();
        } catch (Exception e) {
            ToolbarHelper.logError("DashboardItemChartView", "setItem(" + item + ", " +
                    create + ", " + keepId + ")", e);
        }
    }

    public final void updateChartView() {
        chartView.showLabels = ((DashboardItemChart) item).showLabels;
        chartView.showMarkers = ((DashboardItemChart) item).showMarkers;
        chartView.xAxisType = ((DashboardItemChart) item).xAxisType;
        chartView.yAxisType = ((DashboardItemChart) item).yAxisType;
        chartView.dataType = ((DashboardItemChart) item).dataType;
        float range = ((DashboardItemChart) item).visibleRange;
        // Ranges below 200 are logged and ignored, which keeps the chart's previous range. A value
        // of 150 is dropped, while 200 is accepted.
        if(range < 200) {
            ToolbarHelper.logWarning("setVisibleRange(" + range + "), value too low");
        } else {
            chartView.visibleRange = range;
        }

        // The update request is queued while holding the shared Chart lock.
        synchronized (Chart.LOCK) {
            chartView.requestUpdate(new ViewTask(this, 5));
        }
        refresh();
        this.chartView.drawer.refresh();
    }

    public Chart getChartView() {
        return chartView;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isEnabled()) {
            canvas.drawColor(((DashboardItemChart) item).backgroundColor);
        }

        chartView.drawer.draw(canvas);
    }

    @Override
    public void setDefaults(AttributeSet attrs) {
        item = new DashboardItemChart();

        // chartView is created here because the updateChartView call below dereferences it.
        chartView = new Chart(null, null);
        updateChartView();
    }

}
