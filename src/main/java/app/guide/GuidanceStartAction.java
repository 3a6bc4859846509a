package app.guide;

import app.dialog.AppDialog;
import app.dialog.OnDialogButtonClick;
import app.location.guidance.LocationTracker;

/**
 * The "start" button of GuidanceManager's question whether a running guide is to be replaced:
 * the user has confirmed, so the new guide starts without asking again (a silent start), and the
 * dialog closes.
 */
public final class GuidanceStartAction implements OnDialogButtonClick {
    public final GuidanceManager manager;
    public final LocationTracker tracker;
    public final GuidanceTickListener listener;

    public GuidanceStartAction(GuidanceManager manager, LocationTracker tracker, GuidanceTickListener listener) {
        this.manager = manager;
        this.tracker = tracker;
        this.listener = listener;
    }

    @Override
    public final boolean onClick(AppDialog dialog, int which) {
        manager.startGuidance(tracker, listener, true);
        return true;
    }
}
