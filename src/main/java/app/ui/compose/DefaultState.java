/*
 * Holds the single shared instance of a ProfileState subtype that adds no fields or methods of its
 * own.
 */
package app.ui.compose;

public final class DefaultState extends ProfileState {

    public static final DefaultState INSTANCE = new DefaultState();

}
