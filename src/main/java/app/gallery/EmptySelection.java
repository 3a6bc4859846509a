/*
 * Stateless CustomBackgroundState singleton, reached through INSTANCE, with no fields.
 */
package app.gallery;

/**
 * Empty selection
 */
public final class EmptySelection extends CustomBackgroundState {
    public static final EmptySelection INSTANCE = new EmptySelection();
}
