/*
 * Provides an abstract base for `ActionHandler` implementations, with no state of its own.
 */
package app.remote;

public abstract class BasePane implements ActionHandler {
    public BasePane() {
    }
}
