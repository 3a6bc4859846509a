/*
 * Supplies a value of type T on each call to get.
 */
package app.util.supplier;

public interface ValueSupplier<T> {
    T get();
}
