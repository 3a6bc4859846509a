/*
 * Stateless ComponentsKt subclass shared through the single INSTANCE field.
 */
package app.ui6;

public final class EmptyContent extends ComponentsKt {
    public static final EmptyContent INSTANCE = new EmptyContent();
}
