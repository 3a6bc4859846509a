/*
 * Receives selection content changes; geometry-type and reset callbacks are optional and do
 * nothing by default.
 */
package app.draw2;

public interface SelectionListener {
    void onContentChanged2(ContentChange change);

    default void onGeometryTypeChanged(GeometryType type) {
    }

    default void onReset() {
    }
}
