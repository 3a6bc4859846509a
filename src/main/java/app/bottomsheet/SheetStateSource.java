/*
 * Exposes whether a sheet is visible and an int from getState2.
 */
package app.bottomsheet;

public interface SheetStateSource {
    boolean isVisible();

    int getState2();
}
