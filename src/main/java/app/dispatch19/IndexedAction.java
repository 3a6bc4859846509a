package app.dispatch19;

import lambda.function.Action;

/**
 * The stop callbacks that GpsActionRunnable hands to a location provider's onSearchResult (the
 * provider runs the callback once its location updates are removed). The case is given at
 * construction:
 * <ul>
 * <li>22: teardown (GpsActionRunnable type 1): the runnable itself goes on to release the wake lock
 * and unregister the check-state receiver after the stop, so the callback has nothing left;</li>
 * <li>23: restart (type 0): the runnable runs the start step itself right after the stop;</li>
 * <li>24: sleep (type 3): the provider only stops, the alarm set by setToSleepMode wakes it.</li>
 * </ul>
 * In all three cases the stop is the whole action, and the callback completes it as is.
 */
public final class IndexedAction implements Action {
    public final int index;

    public IndexedAction(int index) {
        if (index < 22 || index > 24) {
            throw new IllegalArgumentException("IndexedAction case " + index + " is not built");
        }
        this.index = index;
    }

    @Override
    public void invoke() {
        // cases 22, 23 and 24: the stop is complete once the provider has removed its updates
    }
}
