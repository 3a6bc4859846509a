package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.db2.DbTracksProvider;
import guidancestate.GuidanceManager;
import locus.api.objects.geoData.Track;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

    @Test
    public void aRouteFromHereToTheMapCentreIsPlannedAndSaved() throws Exception {
        // the GPS on and a fix; navigate_to's planner starts at the GPS location, the map centre
        // (50.08, 14.42, 511 m to the south) is added as the end, the segment is drawn manually (the
        // offline router has no segment files here), the plan is saved through the track editor and
        // navigated: at each fix the panel's distance is the distance left along the line
        String[] steps = {"allow;broadcast:com.dradenia.locus.ACTION_TASK|tasks={\"gps_on_off\":{\"action\":\"on\"}};allow;"
                + "gps:50.0846,14.42;action:navigate_to;gps:50.0846,14.42;tap:Add point;tap:Customize profile;tap:Draw manually;"
                + "tap:Compute route;tap:Save;tap:Save;tap:Navigate;wait:2;gps:50.0831,14.42;wait:3", "gps:50.0816,14.42;wait:3"};
        double[] left = {344.7, 177.9};
        Launcher.start();
        for (int i = 0; i < steps.length; i++) {
            Steps.run(steps[i]);
            assertEquals(left[i], GuidanceManager.current().state.distanceToSelected, 5.0);
        }

        // the library's track: from the GPS location to the map centre
        Track saved = DbTracksProvider.getInstance().queryItem("_id==" + DbTracksProvider.getInstance().getTrackByQuery(null, false).a);
        assertNotNull(saved);
        assertEquals(50.0846, saved.getPoints().get(0).getLatitude(), 1e-6);
        assertEquals(14.42, saved.getPoints().get(0).getLongitude(), 1e-6);
        assertEquals(50.08, saved.getPoints().get(saved.getPoints().size() - 1).getLatitude(), 1e-6);
        assertEquals(14.42, saved.getPoints().get(saved.getPoints().size() - 1).getLongitude(), 1e-6);
    }
}
