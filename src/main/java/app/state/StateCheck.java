package app.state;

/**
 * Something that can tell whether it is currently active. The one implementor in the project,
 * app.actions7.CompositeCallback (a merged handler of several small callbacks), is never active.
 */
public interface StateCheck {

    /** True while this object is active. */
    boolean isActive();
}
