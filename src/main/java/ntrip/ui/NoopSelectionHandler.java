/*
 * Stateless event with one shared INSTANCE created in the static initializer; equals is not
 * overridden, so instances compare by identity.
 */
package ntrip.ui;

import app.ui4.ElmeVioEvent;

public final class NoopSelectionHandler implements ElmeVioEvent {
    public static final NoopSelectionHandler INSTANCE;

    static {
        INSTANCE = new NoopSelectionHandler();
    }
}
