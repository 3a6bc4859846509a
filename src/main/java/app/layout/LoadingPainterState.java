package app.layout;

/**
 * The image request is in progress; the painter is the placeholder shown meanwhile, if any.
 * Value type: two states are equal when their painters are equal.
 */
public final class LoadingPainterState implements PainterState {
    public final androidx.compose.ui.graphics.painter.Painter painter;

    public LoadingPainterState(androidx.compose.ui.graphics.painter.Painter painter) {
        this.painter = painter;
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
        if (!(obj instanceof LoadingPainterState)) {
            return false;
        }
        return java.util.Objects.equals(this.painter, ((LoadingPainterState) obj).painter);
    }

    @Override
    public final int hashCode() {
        return this.painter == null ? 0 : this.painter.hashCode();
    }

    @Override
    public final String toString() {
        return "Loading(painter=" + this.painter + ")";
    }
}
