/*
 * Stateless singleton implementation of AppContext, used through INSTANCE.
 */
package app.holder2;

public final class DefaultCallback implements AppContext {
    public static final DefaultCallback INSTANCE = new DefaultCallback();
}
