/*
 * Immutable event carrying a progress percent and a text, with equality, hashing and a string form
 * based on both fields.
 */
package app.mapdownload3;

import app.ui4.ElmeVioEvent;

public final class SetLoadingProgressEvent implements ElmeVioEvent {
    public final int percent;
    public final String text;

    public SetLoadingProgressEvent(int percent, String text) {
        this.percent = percent;
        this.text = text;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SetLoadingProgressEvent) {
                SetLoadingProgressEvent other = (SetLoadingProgressEvent) obj;
                // Equal only when both percent and text match; the same reference returns true
                // before any field is compared.
                if (this.percent == other.percent && this.text.equals(other.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The result is 31 times the percent's hash plus the text's hash, e.g. percent 50 gives
        // 1550 plus text.hashCode(). Equal events therefore hash alike.
        int result = Integer.hashCode(this.percent) * 31;
        return this.text.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "SetLoadingProgress(percent=" + this.percent + ", text=" + this.text + ")";
    }
}
