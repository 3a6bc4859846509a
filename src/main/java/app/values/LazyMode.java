/*
 * Enum of three modes, SYNCHRONIZED, PUBLICATION and NONE, with no behavior.
 */
package app.values;

public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
