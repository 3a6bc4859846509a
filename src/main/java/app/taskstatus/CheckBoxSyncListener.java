/*
 * Reacts to a checkbox toggle by enabling or disabling three related boxes and, in one case,
 * starting background work. Unchecking disables the primary and secondary boxes. Checking enables
 * them when the error handler's shared scope value is set. Otherwise it turns the retry box off
 * and launches a suspend block that gets the fragment and the retry box.
 */
package app.taskstatus;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.coroutine2.SuspendBlock;
import kotlinx.coroutines.Dispatchers;
import app.form.CoroutineLaunchers;
import geocaching.auth.GeocachingErrorHandler;

public final class CheckBoxSyncListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox primaryBox;
    public final CheckBox secondaryBox;
    public final CheckBox retryBox;
    public final GcOfflinizerStartFragment syncListener;

    public CheckBoxSyncListener(CheckBox primaryBox, CheckBox secondaryBox, CheckBox retryBox, GcOfflinizerStartFragment syncListener) {
        this.primaryBox = primaryBox;
        this.secondaryBox = secondaryBox;
        this.retryBox = retryBox;
        this.syncListener = syncListener;
    }

    @Override
    public final void onCheckedChanged(CompoundButton view, boolean checked) {
        // Dereferences view, so a null argument throws NullPointerException here.
        view.getClass();
        if (!checked) {
            this.primaryBox.setEnabled(false);
            this.secondaryBox.setEnabled(false);
        } else if (GeocachingErrorHandler.scope.getValue() != null) {
            this.primaryBox.setEnabled(true);
            this.secondaryBox.setEnabled(true);
        } else {
            this.retryBox.setChecked(false);
            this.retryBox.setEnabled(false);
            CoroutineLaunchers.launchInScope(
                CoroutineLaunchers.scope,
                Dispatchers.getDefault(),
                new SuspendBlock(this.syncListener, this.retryBox, null, 6)
            );
        }
    }
}
