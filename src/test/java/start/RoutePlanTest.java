package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.db2.DbTracksProvider;
import app.dialog.BaseDrawerActivity;
import app.directions.ComputeTypeRegistry;
import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;
import java.time.Duration;
import locus.api.objects.geoData.Track;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanTest {

    @Test
    public void aRouteFromHereToTheMapCentreIsPlannedAndSaved() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BaseDrawerActivity main = (BaseDrawerActivity) Launcher.start();
        app.sendBroadcast(new Intent("com.dradenia.locus.ACTION_TASK").putExtra("tasks", "{\"gps_on_off\":{\"action\":\"on\"}}"));
        Launcher.run(Duration.ofSeconds(2));
        fix(gps);

        // navigate_to opens the planner, whose start waits for the GPS location; the map centre is the end
        shadowOf(app).clearNextStartedActivities();
        ActionItem.performAction(ActionRegistry2.findAction("navigate_to"), main, null, ActionSource.MAIN_MENU, null, 10);
        RoutePlannerActivity planner = (RoutePlannerActivity) Launcher.open(shadowOf(app).getNextStartedActivity());
        Launcher.run(Duration.ofSeconds(1));
        fix(gps);
        assertTrue(click(planner.getWindow().getDecorView(), planner.getString(R.string.add_point)));
        Launcher.run(Duration.ofSeconds(2));

        // drawn manually (a straight line; the offline router has no segment files here), then saved
        planner.getViewModel().setComputeType(ComputeTypeRegistry.createComputeType(100));
        assertTrue(click(planner.getWindow().getDecorView(), planner.getString(R.string.compute_route)));
        Launcher.run(Duration.ofSeconds(2));
        assertNotNull(planner.getViewModel().getTrackFlow().getValue());
        planner.openElmeVio();
        Launcher.run(Duration.ofSeconds(1));
        TrackScreenEditActivity edit = Robolectric.buildActivity(TrackScreenEditActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(click(edit.getWindow().getDecorView(), edit.getString(R.string.save)));
        Launcher.run(Duration.ofSeconds(2));

        long id = planner.getViewModel().getRouteId().getValue();
        Track saved = DbTracksProvider.getInstance().getItemMeta2(id, true);
        assertNotNull(saved);
        assertEquals(50.1, saved.getPoints().get(0).getLatitude(), 1e-6);
        assertEquals(50.08, saved.getPoints().get(saved.getPoints().size() - 1).getLatitude(), 1e-6);
    }

    private static void fix(ShadowLocationManager gps) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.1);
        fix.setLongitude(14.3);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(fix);
        Launcher.run(Duration.ofSeconds(2));
    }

    /** Clicks the shown view whose text or content description is the text. */
    private static boolean click(View view, String text) {
        if (view.isShown() && view.isClickable() && (text.contentEquals(view.getContentDescription() == null ? "" : view.getContentDescription())
                || view instanceof TextView && text.contentEquals(((TextView) view).getText()))) {
            return view.performClick();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
