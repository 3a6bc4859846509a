/*
 * Interface whose default isEnabled2 reports true unless an implementer overrides it.
 */
package app.map.action;

public interface Enableable {
    default boolean isEnabled2() {
        return true;
    }
}
