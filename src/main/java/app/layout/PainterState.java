/*
 * Contract for painter state holders: each exposes its current painter, which may be null.
 */
package app.layout;

public interface PainterState {
    androidx.compose.ui.graphics.painter.Painter getPainter();
}
