package app.chart;

import app.chart2.LabelFormatter;
import app.map.state.DelegatingContext;

import java.util.List;

/**
 * Returns an empty label for any point list, including an empty one.
 */
public final class EmptyLabelFormatter implements LabelFormatter {
    @Override
    public CharSequence format(DelegatingContext context, List points) {
        return "";
    }
}
