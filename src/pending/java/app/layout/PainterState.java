package app.layout;

/**
 * The painter may be null, as it always is for EmptyPainterState.
 */
public interface PainterState {
    h4.b_2 getPainter();
}
