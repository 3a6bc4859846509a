package com.google.android.gms.internal.ads;

/**
 * Base of classes built around one object they work on: the opened spatialite database of the
 * offline address and POI readers (OfflineGeocoder, Directories) or the sign-in activity of
 * FirebaseAuthPresenter. Subclasses read it back from {@link #a} and cast it to its real type.
 */
public abstract class ok1 {
    /** The object passed to the constructor; it is never replaced. */
    public final Object a;

    public ok1(Object target) {
        this.a = target;
    }
}
