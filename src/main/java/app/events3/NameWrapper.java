/*
 * Holds one String name, stored as passed, including null.
 */
package app.events3;

public final class NameWrapper {
    public final String name;

    public NameWrapper(String name) {
        this.name = name;
    }
}
