/*
 * Saves settings through MainMenuSettings.saveToSettings2 whenever a dialog it is attached to is
 * dismissed; the dialog argument itself is ignored.
 */
package app.settings.ui2;

import android.content.DialogInterface;

import java.util.ArrayList;

import main.menu.MainMenuSettings;

public final class ClearOnDismissListener implements DialogInterface.OnDismissListener {

    public ClearOnDismissListener() {
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        MainMenuSettings.saveToSettings2();
    }
}
