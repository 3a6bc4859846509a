package start;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import app.geo.intent.PointUtils;
import app.mapitems.MapItemCache;
import app.overlay.PointLayer;
import app.search.SearchParams;
import app.tools.listeners.MiddlePointListener;
import com.dradenia.locus.basic.gui.activities.MiddlePointActivity;
import com.dradenia.locus.features.getLocation.GetLocationValue;
import java.time.Duration;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiddlePointTest {

    @Test
    public void theMiddleOfTwoPointsIsComputedAndShownOnTheMap() throws Exception {
        Launcher.start();
        // the middle point tool as the geocaching tools menu opens it, with two points picked
        MiddlePointActivity tool = (MiddlePointActivity) Launcher.open(new Intent(RuntimeEnvironment.getApplication(), MiddlePointActivity.class));
        Launcher.run(Duration.ofSeconds(1));
        tool.startPanel.setResultAndState(new GetLocationValue("", new Point("A", new Location(50.0, 14.0))), new SearchParams());
        tool.destinationPanel.setResultAndState(new GetLocationValue("", new Point("B", new Location(50.2, 14.4))), new SearchParams());

        // its OK button
        assertEquals(true, new MiddlePointListener(tool, 0).invoke(null));
        Launcher.run(Duration.ofSeconds(1));
        Point middle = ((PointLayer) MapItemCache.getItem(PointUtils.TEMP_POINTS_ITEM, false)).pointArray[0];
        assertEquals(50.1, middle.G0.getLatitude(), 1e-9);
        assertEquals(14.2, middle.G0.getLongitude(), 1e-9);
    }
}
