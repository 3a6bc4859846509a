/*
 * A Kotlin Function1 that sets up a ListBuilder for the cell context menu. It builds the adapter
 * over items, adds icon dividers and card padding, and then installs a click listener. The fields
 * only carry the state that RowMenuClickListener captured when it built the menu.
 */
package app.dashboard4;

import android.view.View;

import com.dradenia.locus.features.dashboard.DashboardView;
import com.dradenia.locus.features.dashboard.rows.DashboardRowView;
import com.google.android.gms.internal.ads.ll0_2;

import app.dialog.AppDialog;
import app.listing.ListBuilder;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class RowMenuCallback implements Function1 {

    public final ArrayList items;
    public final DashboardView dashboard;
    public final DashboardRowView row;
    public final View itemView;
    public final boolean isBasicItem;
    public final boolean isChartItem;
    public final AppDialog dialog;

    public RowMenuCallback(ArrayList items, DashboardView dashboard, DashboardRowView row, View itemView, boolean isBasicItem, boolean isChartItem, AppDialog dialog) {
        this.items = items;
        this.dashboard = dashboard;
        this.row = row;
        this.itemView = itemView;

        this.isBasicItem = isBasicItem;
        this.isChartItem = isChartItem;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object p1) {
        ListBuilder listBuilder = (ListBuilder) p1;
        // The adapter is set up first, over the same items list the caller filled, before the
        // decoration and click handling are added.
        ListBuilder.createAdapter$default(listBuilder, this.items, 0, null, 6);
        listBuilder.useListIconDivider();
        listBuilder.applyCardPadding();
        // A new listener is built on each invoke from the captured dashboard, row, item view, the
        // two type flags and the dialog.
        listBuilder.clickListener = new ll0_2(this.dashboard, this.row, this.itemView, isBasicItem, isChartItem, this.dialog);
        return Unit2.INSTANCE;
    }
}
