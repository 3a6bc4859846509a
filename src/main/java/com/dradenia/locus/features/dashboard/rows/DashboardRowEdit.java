package com.dradenia.locus.features.dashboard.rows;

import app.dashboard2.DashboardRowEditDialog;

/**
 * Edit dialog of a dashboard row, as DashboardView opens it: the project's
 * {@link DashboardRowEditDialog}, handed the row view that it edits.
 */
public class DashboardRowEdit extends DashboardRowEditDialog {

    /**
     * Sets the row whose settings this dialog edits (the dialog works on a copy of its item).
     */
    public void setRow(DashboardRowView row) {
        this.sourceRowView = row;
    }
}
