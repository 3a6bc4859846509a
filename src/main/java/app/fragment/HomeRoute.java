/*
 * An AlertOwner subclass with no members of its own, shared as INSTANCE.
 */
package app.fragment;

public final class HomeRoute extends AlertOwner {

    public static final HomeRoute INSTANCE = new HomeRoute() ;
}
