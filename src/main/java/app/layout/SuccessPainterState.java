/*
 * Immutable PainterState holding a painter together with a coil3 SuccessResult; getPainter hands
 * back the stored painter, and equality, hashing and toString are all built from both fields.
 */
package app.layout;

public final class SuccessPainterState implements PainterState {
    public final androidx.compose.ui.graphics.painter.Painter painter;
    public final coil3.request.SuccessResult result;

    public SuccessPainterState(androidx.compose.ui.graphics.painter.Painter painter, coil3.request.SuccessResult result) {
        this.painter = painter;
        this.result = result;
    }

    @Override
    public final androidx.compose.ui.graphics.painter.Painter getPainter() {
        return this.painter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof SuccessPainterState) {
                SuccessPainterState other = (SuccessPainterState) obj;
                // Both fields are dereferenced directly, so a null painter or result throws here
                // instead of comparing.
                if (this.painter.equals(other.painter) && this.result.equals(other.result)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the hashes as painterHash * 31 + resultHash; for example, hashes 2 and 5 give
        // 67.
        int hash = this.painter.hashCode() * 31;
        return this.result.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Success(painter=" + this.painter + ", result=" + this.result + ")";
    }
}
