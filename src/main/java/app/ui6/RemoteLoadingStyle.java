/*
 * Value-style ComponentsKt subclass wrapping one LoadingOverlayType; two instances are equal when
 * they hold the same type reference, and hashCode and toString follow from that type alone.
 */
package app.ui6;

public final class RemoteLoadingStyle extends ComponentsKt {
    public final LoadingOverlayType loadingStyle;

    public RemoteLoadingStyle(LoadingOverlayType loadingOverlayType) {
        // A null argument throws NullPointerException here, so loadingStyle is never null and
        // hashCode cannot fail.
        loadingOverlayType.getClass();
        this.loadingStyle = loadingOverlayType;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof RemoteLoadingStyle) && this.loadingStyle == ((RemoteLoadingStyle) obj).loadingStyle;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.loadingStyle.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Remote(loadingStyle=" + this.loadingStyle + ")";
    }
}
