package notify;

/**
 * EventBus event about the device's screen, built with the case it reports:
 *
 * <ul>
 *     <li>6: the screen came on again (posted by device.ScreenLockManager when it receives
 *     ACTION_SCREEN_ON, after it reset the screen turn-off timer; the screen going off is posted as
 *     events.ShowMessageEvent).</li>
 * </ul>
 */
public final class TouchHandler {

    /** The screen came on again. */
    public static final int SCREEN_ON = 6;

    /** Which case this event reports. */
    public final int kind;

    public TouchHandler(int kind) {
        if (kind != SCREEN_ON) {
            throw new IllegalArgumentException("unknown kind " + kind);
        }
        this.kind = kind;
    }

    /** Whether this event reports that the screen came on. */
    public boolean isScreenOn() {
        return kind == SCREEN_ON;
    }

    @Override
    public String toString() {
        return "TouchHandler(kind=" + kind + ")";
    }
}
