/*
 * Immutable event carrying a single onlyValues flag, with value semantics: its equality, hash and
 * text form all depend only on that flag.
 */
package routeplanner;

import app.ui4.ElmeVioEvent;

public final class OnTrackChanged implements ElmeVioEvent {
    public final boolean onlyValues;

    public OnTrackChanged(boolean onlyValues) {
        this.onlyValues = onlyValues;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two distinct instances are equal exactly when both are OnTrackChanged with the same
        // flag; null fails the instanceof test and so gives false.
        if (this != obj) {
            if (obj instanceof OnTrackChanged) {
                OnTrackChanged onTrackChanged = (OnTrackChanged) obj;
                if (this.onlyValues == onTrackChanged.onlyValues) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.onlyValues);
    }

    @Override
    public final String toString() {
        return "OnTrackChanged(onlyValues=" + this.onlyValues + ")";
    }
}
