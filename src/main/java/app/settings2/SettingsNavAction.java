/*
 * Zero-argument actions for the settings app bar. classId 0 opens SettingsSearchFragment through
 * DialogHelper with a query argument, and any other id finishes the activity.
 */
package app.settings2;

import android.os.Bundle;

import dialogs.DialogHelper;

import com.dradenia.locus.settings.ui.SettingsActivity;

import kotlin.Unit;

public final class SettingsNavAction implements kotlin.jvm.functions.Function0 {

    public final int classId;
    public final SettingsActivity activity;

    public SettingsNavAction(SettingsActivity activity, int i) {
        this.classId = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.classId) {
            case 0: {
                // A new fragment and a new Bundle are built on every call. The argument key the
                // fragment receives is "query".
                SettingsSearchFragment fragment = new SettingsSearchFragment();
                Bundle arguments = new Bundle();
                arguments.putString("query", "");
                fragment.setArguments(arguments);
                DialogHelper.showDialogForClass(fragment, this.activity);
                return unit;
            }
            default: {
                this.activity.finish();
                return unit;
            }
        }
    }
}
