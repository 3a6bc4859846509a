package app.events;

import app.ui4.ElmeVioEvent;

/**
 * One-off screen event: the work of the screen is done (for example the edited location was
 * saved) and the screen should close. Carries no data, so the single {@link #INSTANCE} is used.
 */
public final class CloseEvent implements ElmeVioEvent {

    public static final CloseEvent INSTANCE = new CloseEvent();

    private CloseEvent() {
    }

    @Override
    public String toString() {
        return "CloseEvent";
    }
}
