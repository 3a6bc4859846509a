/*
 * Runs a track recording command when a view on the custom screen is clicked. Screen code 0 starts
 * recording, 1 stops it with the profile stop mode, and any other value pauses it. Each call uses
 * the activity of the owning ValueUpdater and is tagged with the custom-screen action source.
 */
package app.backup3;

import android.view.View;

import app.actions5.ActionSource;
import app.track5.RecordingActions;
import app.track5.StopMode;

/**
 * Click listener which runs track recording actions from custom screen.
 */
public final class ScreenOpenListener implements View.OnClickListener {

    public final ValueUpdater owner;
    public final int screen;

    public ScreenOpenListener(ValueUpdater owner, int screen) {
        this.screen = screen;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final ActionSource source = ActionSource.CUSTOM_SCREEN;
        // Codes above 1 and negative codes all fall through to the pause branch.
        switch (screen) {
            case 0:
                RecordingActions.start(owner.activity, source);
                break;
            case 1:
                RecordingActions.stop(owner.activity, StopMode.PROFILE, source);
                break;
            default:
                RecordingActions.pause(owner.activity, false, null, source);
                break;
        }
    }
}
