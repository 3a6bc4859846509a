package app.layout;

/**
 * The image request failed: the painter is the error image, if any, and result tells why.
 * Value type: two states are equal only when both painter and result are equal.
 */
public final class ErrorPainterState implements PainterState {
    public final androidx.compose.ui.graphics.painter.Painter painter;
    public final coil3.request.ErrorResult result;

    public ErrorPainterState(androidx.compose.ui.graphics.painter.Painter painter, coil3.request.ErrorResult result) {
        this.painter = painter;
        this.result = result;
    }

    @Override
    public final androidx.compose.ui.graphics.painter.Painter getPainter() {
        return this.painter;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorPainterState)) {
            return false;
        }
        ErrorPainterState other = (ErrorPainterState) obj;
        return java.util.Objects.equals(this.painter, other.painter) && this.result.equals(other.result);
    }

    @Override
    public final int hashCode() {
        int hash = (this.painter == null ? 0 : this.painter.hashCode()) * 31;
        return this.result.hashCode() + hash;
    }

    @Override
    public final String toString() {
        return "Error(painter=" + this.painter + ", result=" + this.result + ")";
    }
}
