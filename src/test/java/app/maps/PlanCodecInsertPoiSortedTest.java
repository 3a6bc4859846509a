package app.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import routing.model.RoutingPoint;

public class PlanCodecInsertPoiSortedTest {

    @Test
    public void sortedInsertLeavesTheAddedRoutePointsAndNoGoPointsUntouched() {
        PlanCodec codec = new PlanCodec(0);
        codec.addPoi(new RoutingPoint(14.0, 50.0, null, null, null, true,
                false, false, true, "z-ico02.png", 100, "START"));

        codec.insertPoiSorted(1.0, 2.0, "a");

        assertEquals(1, codec.getNogos().size());
        assertTrue(codec.getPois().isEmpty());
        assertTrue(codec.getSegments().isEmpty());
    }
}
