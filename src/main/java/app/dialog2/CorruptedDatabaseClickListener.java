/*
 * Runs the three buttons of the corrupted-database dialog, chosen by mode: 0 dismisses and closes
 * the host with type 2, 1 dismisses and runs action 10031 from an inner button, and any other mode
 * opens settings with code 200 and then closes with type 2 without dismissing first.
 */
package app.dialog2;

import android.view.View;

import app.adapter.DelegatingAdapter;
import app.actions5.ActionSource;
import app.actions7.ActionRegistry2;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import app.locus.util2.LocusUtils;

import base.config.ConfigHolder;

public final class CorruptedDatabaseClickListener implements View.OnClickListener {
    public final int mode;
    public final CorruptedDatabaseDialog dialog;

    public CorruptedDatabaseClickListener(CorruptedDatabaseDialog corruptedDatabaseDialog, int i) {
        this.mode = i;
        this.dialog = corruptedDatabaseDialog;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;
        CorruptedDatabaseDialog dialog = this.dialog;
        switch (mode) {
            case 0:
                dialog.dismiss();
                ConfigHolder diagnostics = AppContextHolder.getApp().getDiagnostics();
                // The host activity must be a BaseDrawerActivity and the diagnostics object a
                // DelegatingAdapter, or these casts throw ClassCastException; getClass() on it
                // throws NullPointerException when it is null.
                BaseDrawerActivity hostActivity = (BaseDrawerActivity) dialog.getHostActivity();
                DelegatingAdapter delegatingAdapter = (DelegatingAdapter) diagnostics;
                delegatingAdapter.getClass();
                MainCloseDialog.closeWithType(hostActivity, 2);
                return;
            case 1:
                dialog.dismiss();
                BaseDrawerActivity activity = (BaseDrawerActivity) dialog.getHostActivity();
                ActionRegistry2.executeActionWithDefaults(10031L, activity, null, ActionSource.INNER_BUTTON, null, 16);
                return;
            default:
                // Settings are launched before closeWithType is called, while the dialog is still
                // showing.
                LocusUtils.getDataStore().getSettings().launchSettings(dialog.getHostActivity(), 200);
                ConfigHolder diagnostics2 = AppContextHolder.getApp().getDiagnostics();
                BaseDrawerActivity hostActivity3 = (BaseDrawerActivity) dialog.getHostActivity();
                DelegatingAdapter delegatingAdapter2 = (DelegatingAdapter) diagnostics2;
                delegatingAdapter2.getClass();
                MainCloseDialog.closeWithType(hostActivity3, 2);
                return;
        }
    }
}
