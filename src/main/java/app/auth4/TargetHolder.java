package app.auth4;

/**
 * Base of classes built around one object they work on: the opened spatialite database of the
 * offline address and POI readers (OfflineGeocoder, Directories) or the sign-in activity of
 * FirebaseAuthPresenter. Subclasses read it back from {@link #a} and cast it to its real type.
 */
public abstract class TargetHolder {
    /** The object passed to the constructor; it is never replaced. */
    public final Object a;

    public TargetHolder(Object target) {
        this.a = target;
    }
}
