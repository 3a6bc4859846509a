/*
 * Supplies the close dialog's row for active navigation, shown while NavigationState reports it
 * running. Both the stop button and an app close stop navigation through AppContext, and the
 * button path also hides the row through the base class.
 */
package com.dradenia.locus.gui.fragments;

import android.view.View;

import com.dradenia.locus.core.R;
import com.dradenia.locus.gui.fragments.MainCloseDialog.DialogSection;

import o.NavigationState;
import app.activity2.BaseActivity;
import o.AppContext;

public final class NavigationSection extends DialogSection {

    @Override
    protected View createView(BaseActivity activity) {
        View navigationSection = View.inflate(activity, R.layout.main_close_dialog_navigation, null);

        // set-up buttons
        setupStopButton(navigationSection, v -> openNavigation(v));

        return navigationSection;
    }

    @Override
    protected boolean isActive() {
        return NavigationState.isRunning();
    }

    @Override
    protected void onCloseRequested(BaseActivity activity) {
        // Checked first so that a close with no navigation running makes no stop call.
        if (isActive()) {
            AppContext.getNavigation().stop();
        }
    }

    private static void openNavigation(View v) {
        AppContext.getNavigation().stop();
    }
}
