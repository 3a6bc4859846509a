/*
 * An AlertOwner subclass with no members of its own, shared as INSTANCE.
 */
package app.fragment;

public final class EmptyRoute extends AlertOwner {

    public static final EmptyRoute INSTANCE = new EmptyRoute() ;

}
