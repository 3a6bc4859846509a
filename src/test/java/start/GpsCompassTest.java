package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class GpsCompassTest {

    @Test
    public void fixesFromTheGpsAreShownOnTheGpsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        BaseDrawerActivity main = (BaseDrawerActivity) Launcher.start();

        // the main menu's screen_gps opens the GPS & compass screen on its satellites page
        ActionItem.performAction(ActionRegistry2.findAction("screen_gps"), main, null, ActionSource.MAIN_MENU, null, 10);
        Launcher.run(Duration.ofSeconds(1));
        Activity screen = Launcher.open(shadowOf(app).getNextStartedActivity());
        assertTrue(screen instanceof GpsCompassActivity);
        Launcher.run(Duration.ofSeconds(2));
        TextView onOff = screen.findViewById(R.id.btn_gps_on_off);
        if (onOff.getText().toString().equals(screen.getString(R.string.turn_on_getting_locations))) {
            onOff.performClick();
        }
        // a fix a second, as the GPS sends them (the screen's values are refreshed at most twice a second)
        for (int i = 0; i < 5; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(50.1);
            fix.setLongitude(14.2);
            fix.setAltitude(321);
            fix.setAccuracy(4);
            fix.setSpeed(2.5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
            Launcher.run(Duration.ofSeconds(1));
            Thread.sleep(600);
        }

        assertEquals("N 50° 06.000'", ((TextView) screen.findViewById(R.id.text_view_latitude)).getText().toString());
        assertEquals("E 014° 12.000'", ((TextView) screen.findViewById(R.id.text_view_longitude)).getText().toString());
        // 321 m above the ellipsoid less the geoid's 45.3 m there: 275.7 m, in the host locale's feet
        assertEquals("905", ((DashboardItemBasicView) screen.findViewById(R.id.dashboard_item_view_altitude)).valueText);
        assertEquals("13.1", ((DashboardItemBasicView) screen.findViewById(R.id.dashboard_item_view_acc_hor)).valueText);
    }
}
