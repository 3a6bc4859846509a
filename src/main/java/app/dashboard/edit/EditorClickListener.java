/*
 * Click listener whose kind, fixed at construction, picks the action on the dialog's item. Kind 0
 * removes the icon and runs a full updateItem, and kind 1 runs updateItem. Kind 2 sets alignMode
 * from the alignment group, and any other kind sets gravityMode from the unit-position group.
 * Kinds 2 and up redraw the preview without rereading the other controls.
 */
package app.dashboard.edit;

import android.view.View;

import com.dradenia.locus.features.dashboard.items.DashboardItemBasic;

import app.util10.ArrayFactory;

public final class EditorClickListener implements View.OnClickListener {
    public final int kind;
    public final BasicItemEditDialog dialog;

    public EditorClickListener(BasicItemEditDialog basicItemEditDialog, int i) {
        this.kind = i;
        this.dialog = basicItemEditDialog;
    }

    @Override
    public final void onClick(View it) {
        switch (kind) {
            case 0:
                BasicItemEditDialog basicItemEditDialog = dialog;
                DashboardItemBasic dashboardItemBasic = basicItemEditDialog.aliasItem;
                // Cleared before updateItem so that call disables the icon-dependent controls.
                dashboardItemBasic.icon = null;
                basicItemEditDialog.updateItem();
                return;
            case 1:
                dialog.updateItem();
                return;
            case 2:
                BasicItemEditDialog basicItemEditDialog2 = dialog;
                basicItemEditDialog2.aliasItem.alignMode = ArrayFactory.values(3)[basicItemEditDialog2.textStyleSpinner.getSelectedIndex()];
                basicItemEditDialog2.refreshPreview();
                return;
            default:
                BasicItemEditDialog basicItemEditDialog3 = dialog;
                basicItemEditDialog3.aliasItem.gravityMode = ArrayFactory.values(3)[basicItemEditDialog3.linearLayoutUnitPosition.getSelectedIndex()];
                basicItemEditDialog3.refreshPreview();
                return;
        }
    }
}
