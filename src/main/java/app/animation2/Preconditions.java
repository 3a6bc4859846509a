package app.animation2;

/**
 * State checks of the dependency providers.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /**
     * Reports a call made in the wrong state (a delegate set twice, or read before it is set).
     */
    public static void illegalState() {
        throw new IllegalStateException();
    }
}
