/*
 * Click handler on a dashboard cell. Mode 0 opens a tools dialog: it inflates the context-menu
 * layout, creates the dialog and wires four grid buttons that insert a cell left or right of
 * itemView, or a row above or below row. It then fills a list of cell and row actions, hands that
 * list to a ListBuilder through a RowMenuCallback, and shows the dialog. Any other mode opens the
 * dashboard's choose-item dialog for the same row and view instead.
 */
package app.dashboard4;

import android.view.View;

import com.dradenia.android.library.androidCore.ui.views.GridButtonView;
import com.dradenia.locus.features.dashboard.DashboardView;
import com.dradenia.locus.basic.features.dashboard.items.DashboardItemChartView;
import com.dradenia.locus.features.dashboard.items.ADashboardItemView;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.features.dashboard.rows.DashboardRowView;

import app.context.ResourceUtils;
import app.compass.calibration.DeviceUtils;
import app.camera4.CameraUtils;
import app.dialog.AppDialog;
import app.dialog.BaseDrawerActivity;
import app.dialog.DialogBuilder;
import app.listing.ListBuilder;
import app.listing.ListItemParams;

import java.util.ArrayList;
import java.util.Objects;

import weltatra.android.locus.R;

public final class RowMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final DashboardView dashboard;
    public final DashboardRowView row;
    public final View itemView;

    public RowMenuClickListener(DashboardView dashboard, DashboardRowView row, View itemView, int mode) {
        this.mode = mode;
        this.dashboard = dashboard;
        this.row = row;
        this.itemView = itemView;

    }

    @Override
    public final void onClick(View view) {
        switch (this.mode){
            case 0: {
                // The copy and paste titles and icons are shared by the cell-style entries and the
                // row entries below.
                Integer pasteIcon = R.drawable.ic_clipboard;
                Integer pasteTitle = R.string.paste_style;
                Integer copyIcon = R.drawable.ic_copy;
                Integer copyTitle = R.string.copy_style;

                BaseDrawerActivity activity = dashboard.activity;
                View v1 = View.inflate(activity, R.layout.dashboard_item_context_menu, null);
                // requireNonNull throws if the dashboard holds no activity.
                DialogBuilder dialogBuilder = new DialogBuilder(Objects.requireNonNull(activity), true);
                Integer editIcon = R.drawable.ic_edit;
                dialogBuilder.setTitle(R.string.tools, editIcon);
                dialogBuilder.contentView = v1;
                dialogBuilder.scrollable = true;
                // The dialog is created before the buttons are wired because every insert listener
                // receives it and dismisses it after acting. It is only shown at the end, once the
                // list is attached.
                AppDialog dialog = dialogBuilder.create(dialogBuilder.size);

                //  LEFT button
                GridButtonView buttonLeft = v1.findViewById(R.id.button_left);
                String leftStringRes = ResourceUtils.getStringRes(R.string.left);
                buttonLeft.setTitle(leftStringRes);
                int leftIconRes = R.drawable.ic_dashboard_add_item_left;
                buttonLeft.setIconResource(leftIconRes);
                // CellInsertClickListener mode 0 inserts at itemView's own position and mode 1 one
                // position past it, which matches left and right.
                buttonLeft.setOnClickListener(new CellInsertClickListener(dashboard, row, itemView, dialog, 0));


                GridButtonView rightButton = v1.findViewById(R.id.button_right);
                String rightStringRes = ResourceUtils.getStringRes(R.string.right);
                rightButton.setTitle(rightStringRes);
                int rightIconRes = R.drawable.ic_dashboard_add_item_right;
                rightButton.setIconResource(rightIconRes);
                rightButton.setOnClickListener(new CellInsertClickListener(dashboard, row, itemView, dialog, 1));


                GridButtonView v5 = v1.findViewById(R.id.button_above);
                String aboveStringRes = ResourceUtils.getStringRes(R.string.above);
                v5.setTitle(aboveStringRes);
                int aboveIconRes = R.drawable.ic_dashboard_add_row_above;
                v5.setIconResource(aboveIconRes);
                // RowInsertClickListener mode 0 creates the row at row's index and mode 1 one
                // position past it, which matches above and below.
                v5.setOnClickListener(new RowInsertClickListener(dashboard, row, dialog, 0));


                GridButtonView v6 = v1.findViewById(R.id.button_below);
                String belowStringRes = ResourceUtils.getStringRes(R.string.below);
                v6.setTitle(belowStringRes);
                int belowIconRes = R.drawable.ic_dashboard_add_row_below;
                v6.setIconResource(belowIconRes);
                v6.setOnClickListener(new RowInsertClickListener(dashboard, row, dialog, 1));

                ArrayList items = new ArrayList();
                // Both flags come only from itemView's type. The chart flag is not used to build
                // this list and is only forwarded to RowMenuCallback.
                boolean isBasicItem = (itemView instanceof DashboardItemBasicView);
                boolean isChartItem = (itemView instanceof DashboardItemChartView);
                // Only a dashboard item view gets the cell section; for any other view the menu
                // holds just the row entries.
                if (itemView instanceof ADashboardItemView) {
                    ListItemParams headerItem = DeviceUtils.textMessage(R.string.dashboard_cell_options);
                    items.add(headerItem);
                    ListItemParams refreshitem = new ListItemParams(0L);
                    refreshitem.title = R.string.dashboard_change_source;
                    refreshitem.setIcon(R.drawable.ic_refresh);
                    // Entries passed into CameraUtils.addAndCreate are not added to items anywhere
                    // else here. Only the last entry of each chain gets an explicit items.add.
                    ListItemParams editItem = CameraUtils.addAndCreate(items, refreshitem, 1L);
                    editItem.title = R.string.edit;
                    editItem.setIcon(editIcon);
                    items.add(editItem);


                    // Style copy and paste appear only when itemView is a DashboardItemBasicView.
                    if (isBasicItem) {
                        ListItemParams copyItem = new ListItemParams(5L);
                        copyItem.title = copyTitle;
                        copyItem.setIcon(copyIcon);
                        ListItemParams pasteItem = CameraUtils.addAndCreate(items, copyItem, 6L);
                        pasteItem.title = pasteTitle;
                        pasteItem.setIcon(pasteIcon);

                        // Paste stays in the list but is disabled while dashboard.basicItem is
                        // null.
                        pasteItem.enabled = dashboard.basicItem != null;
                        items.add(pasteItem);
                    }

                    // Entry ids are fixed, not positional: cell entries use 0, 1, 5, 6 and 12, and
                    // row entries use 20, 21, 22 and 32. Each entry keeps its id whether or not
                    // the optional entries are present.
                    ListItemParams removeItem = new ListItemParams(12L);
                    removeItem.title = R.string.delete;
                    removeItem.setIcon(R.drawable.ic_dashboard_remove_item);
                    items.add(removeItem);
                }
                // row work
                ListItemParams workWithrowsheaderItem = DeviceUtils.textMessage(R.string.work_with_rows);
                items.add(workWithrowsheaderItem);
                // The row section is added for every itemView, so the list is never empty.
                ListItemParams editItem = new ListItemParams(20L);
                editItem.title = R.string.edit_row;
                editItem.setIcon(editIcon);
                ListItemParams copyItem2 = CameraUtils.addAndCreate(items, editItem, 21L);
                copyItem2.title = copyTitle;
                copyItem2.setIcon(copyIcon);
                ListItemParams pasteItem2 = CameraUtils.addAndCreate(items, copyItem2, 22L);
                pasteItem2.title = pasteTitle;
                pasteItem2.setIcon(pasteIcon);

                // Row paste is disabled while dashboard.row is null.
                pasteItem2.enabled = dashboard.row != null;

                ListItemParams removeItem2 = CameraUtils.addAndCreate(items, pasteItem2, 32L);
                removeItem2.title = R.string.delete_row;
                removeItem2.setIcon(R.drawable.ic_dashboard_remove_row);
                items.add(removeItem2);

                int id = R.id.recycler_view_items;
                // The callback carries the list and the cell context. findRecyclerView then binds
                // the builder to the recycler inside the inflated layout before the dialog is
                // shown.
                ListBuilder listBuilder = new ListBuilder(activity, new RowMenuCallback(items, dashboard, row, itemView, isBasicItem, isChartItem, dialog));
                listBuilder.findRecyclerView(id, v1);
                dialog.show();
                return;
            }
            default:
                // Other modes skip the tools menu and open the choose-item dialog for this cell.
                this.dashboard.showChooseItemDialog(this.row, this.itemView);
                return;
        }
    }
}
