package com.dradenia.locus.features.dashboard.items;

import app.dashboard.edit.BasicItemEditDialog;

/**
 * Edit dialog of a dashboard text cell, as DashboardView opens it: the project's
 * {@link BasicItemEditDialog}, handed the cell view that it edits.
 */
public class DashboardItemBasicEdit extends BasicItemEditDialog {

    /**
     * Sets the cell whose item this dialog edits (its preview starts from the cell's item and
     * values).
     */
    public void setItemView(DashboardItemBasicView view) {
        this.sourceView = view;
    }
}
