/*
 * Minimal supplier contract: get returns a value.
 */
package app.support;

public interface Supplier2 {
    Object get();
}
