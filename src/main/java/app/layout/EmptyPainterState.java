/*
 * Stateless singleton PainterState with no painter: getPainter returns null, any two instances are
 * equal, and all share one fixed hash code and the text Empty.
 */
package app.layout;

public final class EmptyPainterState implements PainterState {
    public static final EmptyPainterState INSTANCE = new EmptyPainterState();

    @Override
    public final androidx.compose.ui.graphics.painter.Painter getPainter() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EmptyPainterState)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -1625786264;
    }

    @Override
    public final String toString() {
        return "Empty";
    }
}
