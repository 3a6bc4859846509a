package scheduling;

import app.form.CoroutineLaunchers;

import kotlin.jvm.functions.Function2;

/**
 * Starts fire-and-forget work that belongs to no screen: the compiled suspend block runs in the
 * app-wide scope of {@link CoroutineLaunchers}, off the main thread.
 */
public final class ScopeFactory {

    private ScopeFactory() {
    }

    /**
     * Launches {@code block} (a compiled suspend lambda) on the default dispatcher. TrackLoadTask
     * renders and stores a track preview this way.
     */
    public static void launch(Function2 block) {
        CoroutineLaunchers.launchDefault(block);
    }
}
