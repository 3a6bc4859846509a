/*
 * Empty marker interface; the Hilt dialog base casts its generated component to it.
 */
package app.actions6;

public interface FragmentComponentEntryPoint {
}
