package app.fragment;

/**
 * Route (screen state) of an item page: {@link EmptyRoute} while nothing is loaded,
 * {@link HomeRoute} for the start page.
 */
public abstract class AlertOwner {
}
