package app.coroutines;

/**
 * Common type of the states {@link IdleState}, {@link ReadyState} (with its url) and
 * {@link EmptyTileKey}; a holder of the current state tells them apart by type (the stateless ones
 * are singletons compared by identity).
 */
public interface TintState {
}
