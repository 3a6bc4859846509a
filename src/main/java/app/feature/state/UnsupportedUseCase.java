/*
 * Wraps a use case as a feature group state, comparing, hashing and printing it through that use
 * case.
 */
package app.feature.state;

import androidx.camera.core.UseCase;

/** State holding the use case that is not supported. */
public final class UnsupportedUseCase implements FeatureGroup {

    public final UseCase unsupportedUseCase;

    public UnsupportedUseCase(UseCase unsupportedUseCase) {
        this.unsupportedUseCase = unsupportedUseCase;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof UnsupportedUseCase)) return false;
        UnsupportedUseCase that = (UnsupportedUseCase) obj;
        // Unlike Supported, equality calls the use case's own equals, so distinct but equal use
        // cases match.
        return this.unsupportedUseCase.equals(that.unsupportedUseCase);
    }

    @Override public int hashCode() {
        return this.unsupportedUseCase.hashCode();
    }

    @Override public String toString() {
        return "UnsupportedUseCase(unsupportedUseCase=" + this.unsupportedUseCase + ')';
    }
}
