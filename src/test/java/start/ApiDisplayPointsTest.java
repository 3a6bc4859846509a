package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import app.mapitems.MapItemCache;
import app.overlay.MapItem;
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap;
import java.time.Duration;
import locus.api.android.objects.PackPoints;
import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Point;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Another app sends points through the add-on API, and the map shows them. */
@RunWith(RobolectricTestRunner.class)
public class ApiDisplayPointsTest {

    @Test
    public void pointsSentByAnotherAppAreShownOnTheMap() throws Exception {
        Launcher.start();
        PackPoints pack = new PackPoints("api-test");
        pack.d.add(new Point("Spring", new Location(50.10, 14.20)));
        pack.d.add(new Point("Hut", new Location(50.12, 14.25)));
        Intent intent = new Intent("locus.api.android.ACTION_DISPLAY_DATA")
                .setClass(RuntimeEnvironment.getApplication(), MainActivityMap.class)
                .putExtra("INTENT_EXTRA_POINTS_DATA", pack.getAsBytes())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Launcher.open(intent);
        Launcher.run(Duration.ofSeconds(5));

        MapItem shown = MapItemCache.getItem("LOCUS_API_PACK_WAYPOINTS_api-test", false);
        assertNotNull("the pack is not on the map", shown);
        System.out.println("[api] pack api-test on the map with " + MapItemCache.countPoints(shown) + " points");
        assertEquals(2, MapItemCache.countPoints(shown));
    }

    @Test
    public void aLiveTrackingStartForAnUnknownNameIsToldSo() throws Exception {
        Launcher.start();
        // another app's task for each live tracking service, naming a setting that does not exist
        for (String service : new String[] {"live_tracking_custom", "live_tracking_dradenia"}) {
            Steps.run("broadcast:com.dradenia.locus.ACTION_TASK|tasks={\"" + service + "\":{\"action\":\"start\",\"name\":\"Nowhere\"}}");
            assertTrue(service, ShadowToast.showedToast("Live tracking 'Nowhere' does not exists"));
            ShadowToast.reset();
        }
    }
}
