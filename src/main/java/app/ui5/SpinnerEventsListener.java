package app.ui5;

/**
 * Listener type accepted by SpinnerEx.setSpinnerEventsListener for the spinner's popup opening
 * and closing. SpinnerEx does not keep or call it, so no callbacks are declared.
 */
public interface SpinnerEventsListener {
}
