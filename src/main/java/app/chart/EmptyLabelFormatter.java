/*
 * Marker value formatter that returns an empty string for every list of points, so the marker
 * shows no value text.
 */
package app.chart;

import com.patrykandpatrick.vico.core.cartesian.CartesianDrawingContext;
import com.patrykandpatrick.vico.core.cartesian.marker.DefaultCartesianMarker;

import java.util.List;

public final class EmptyLabelFormatter implements DefaultCartesianMarker.ValueFormatter {
    @Override
    public CharSequence format(CartesianDrawingContext context, List points) {
        return "";
    }
}
