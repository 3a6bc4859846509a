package app.session;

import app.progress.ProgressState;

import java.util.ArrayList;

/**
 * Values kept for the running app session: a text, a list of entries and one progress.
 * BaseActivity resets them all when the app content is destroyed.
 */
public final class SessionValues {

    /**
     * Session text; empty when nothing is set.
     */
    public static String text = "";

    /**
     * Session entries.
     */
    public static final ArrayList<Object> entries = new ArrayList<>();

    /**
     * Progress of the session.
     */
    public static final ProgressState progress = new ProgressState();

    private SessionValues() {
    }
}
