/*
 * Contract for a value read on demand through getValue; LazyValue and ImageTint implement it.
 */
package app.values;

public interface Lazy {
    Object getValue();
}
