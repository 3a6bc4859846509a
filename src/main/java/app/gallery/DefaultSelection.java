/*
 * Stateless CustomBackgroundState singleton; share INSTANCE instead of constructing new ones.
 */
package app.gallery;

public final class DefaultSelection extends CustomBackgroundState {
    public static final DefaultSelection INSTANCE = new DefaultSelection();
}
