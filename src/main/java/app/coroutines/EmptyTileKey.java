/*
 * Singleton TintState with no fields, used only through its shared INSTANCE.
 */
package app.coroutines;

public final class EmptyTileKey implements TintState {
    public static final EmptyTileKey INSTANCE = new EmptyTileKey();
}
