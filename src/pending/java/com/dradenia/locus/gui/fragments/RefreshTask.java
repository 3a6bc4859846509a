/*
 * Timer task that, while the dialog is added, posts the section and button refresh to the dialog's
 * UI-thread handler.
 */
package com.dradenia.locus.gui.fragments;

import java.util.TimerTask;

public class RefreshTask extends TimerTask {

    final MainCloseDialog dialog;

    RefreshTask(MainCloseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run()
    {
        if (dialog.isAdded()) {
            dialog.handler.post(() -> dialog.updateSections());
        }
    }
}
