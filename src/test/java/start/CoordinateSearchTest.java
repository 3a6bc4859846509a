package start;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import animation.ActionState;
import animation.FitLocationsAction;
import app.compose4.CoordinateInputKt;
import app.coordinate.CoordinateFormat2;
import app.map.action.MapContent;
import app.map.action.QueueMode;
import com.dradenia.locus.maps.MapScreenView;
import java.time.Duration;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class CoordinateSearchTest {

    @Test
    public void aSearchForCoordinatesMovesTheMapThere() throws Exception {
        Activity activity = Launcher.start();
        MapContent map = ((MapScreenView) activity.findViewById(R.id.ma_map_screen)).getMapContent();

        // another app's search (a geo link whose query is the text typed there): decimal degrees
        assertMovesMapTo(map, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=50.1 14.2")), 50.1, 14.2);

        // a link to a marked place on OpenStreetMap, handed to the app by another app, with a one-digit zoom
        assertMovesMapTo(map, new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.openstreetmap.org/?mlat=49.5&mlon=15.5&zoom=9"))
                .setClassName(activity, activity.getClass().getName()), 49.5, 15.5);

        // a Google Maps link to coordinates: the point is added and the map centred on it
        assertMovesMapTo(map, new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?q=49.6,15.6"))
                .setClassName(activity, activity.getClass().getName()), 49.6, 15.6);
    }

    /** Opens another app's intent and checks that the map's centre moves to the given place. */
    private static void assertMovesMapTo(MapContent map, Intent intent, double latitude, double longitude) throws Exception {
        Launcher.open(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Launcher.run(Duration.ofSeconds(10));
        // the map's move runs on the app's own coroutine delays (real time): wait until it arrives
        for (int i = 0; i < 100 && Math.abs(map.cameraState.latitude - latitude) + Math.abs(map.cameraState.longitude - longitude) > 1e-6; i++) {
            Thread.sleep(50);
            Launcher.run(Duration.ofMillis(100));
        }
        assertEquals(latitude, map.cameraState.latitude, 1e-6);
        assertEquals(longitude, map.cameraState.longitude, 1e-6);
    }

    @Test
    public void degreesMinutesSecondsFieldsShowWholeMinutes() {
        // the coordinate input's three fields for N 30.2: 30 degrees, 12 minutes, 0 seconds
        assertArrayEquals(new String[] {"30", "12", "00.000"}, CoordinateInputKt.formatCoordinate(CoordinateFormat2.DMS, 30.2, false));
    }

    @Test
    public void aFitWithNoLocationsFailsAndLeavesTheQueue() throws Exception {
        Activity activity = Launcher.start();
        MapContent map = ((MapScreenView) activity.findViewById(R.id.ma_map_screen)).getMapContent();
        FitLocationsAction fit = new FitLocationsAction(new ArrayList<>(), null);
        map.enqueueAction(fit, QueueMode.FORCE_CLEAR_QUEUE);
        assertEquals(ActionState.FINISHED_FAILED, fit.state);
        assertFalse(map.actionQueue.contains(fit));
    }
}
