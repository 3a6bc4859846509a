package app.progress;

/**
 * State of one running progress: its current value and whether it is shown.
 */
public final class ProgressState {

    /**
     * Current progress value.
     */
    public int value;

    /**
     * True while the progress runs and is shown.
     */
    public boolean active;
}
