/*
 * A DataFilter that rejects every point, and throws NullPointerException first if the list is
 * null.
 */
package app.chart;

import app.chart2.DataFilter;
import app.chart2.DataPoint;

import java.util.List;

public final class AcceptAllFilter implements DataFilter {
    @Override
    public boolean accept(DataPoint dataPoint, List allData) {
        allData.getClass();
        return false;
    }
}
