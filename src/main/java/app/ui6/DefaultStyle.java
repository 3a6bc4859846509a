/*
 * Stateless ComponentsKt singleton, created once at class load as INSTANCE.
 */
package app.ui6;

public final class DefaultStyle extends ComponentsKt {
    public static final DefaultStyle INSTANCE;

    public DefaultStyle() {
    }

    static {
        INSTANCE = new DefaultStyle();
    }
}
