/*
 * Declares a single callback that receives two boolean flags, dark and invert.
 */
package app.activity2;

public interface BarAppearanceListener {
    void updateBarAppearance(boolean dark, boolean invert);
}
