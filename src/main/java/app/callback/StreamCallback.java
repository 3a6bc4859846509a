package app.callback;

/**
 * Listener of a stream copy (app.streams.StreamUtils.copy): told about every chunk written and
 * asked after each chunk whether the copy should stop. Subclasses override only what they need.
 */
public abstract class StreamCallback {

    /**
     * Asked after each chunk; {@code true} stops the copy (e.g. the task was cancelled or enough
     * bytes were read). The default never stops.
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * Called after each chunk written to the output.
     *
     * @param length bytes of this chunk
     * @param total  bytes written so far, this chunk included
     */
    public void trimCache(int length, long total) {
    }

    /**
     * Called once the copy is over.
     *
     * @param stopped {@code true} when the copy was stopped by {@link #isEnabled()} before the end
     *                of the input, {@code false} when the whole input was copied
     */
    public void onStateChanged(boolean stopped) {
    }
}
