package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import app.locus.background.PaidStorage;
import app.sensor.SensorManager2;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.locus.basic.features.customScreen.CustomUserActivity;
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView;
import com.dradenia.locus.features.skyplotScreen.GpsCompassActivity;
import java.time.Duration;
import java.util.List;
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
        // two sensors set up before, Alpha first
        for (String name : new String[] {"Alpha belt", "Beta belt"}) {
            SensorInfo sensor = new SensorInfo();
            sensor.createdAt = name.startsWith("A") ? 1000 : 2000;
            sensor.setParameter("name", name);
            SensorManager2.sensors.add(sensor);
        }
        // the first use answers "Premium only" (a trial feature), the next opens the sensors manager
        openSensorsManager(main);
        View list = openSensorsManager(main);
        // Alpha's row is dragged below Beta's
        Rect alpha = row(list, "Alpha belt"), beta = row(list, "Beta belt");
        float x = alpha.getLeft(), from = (alpha.getTop() + alpha.getBottom()) / 2, y = from;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            Launcher.run(Duration.ofMillis(50));
            y = from + (beta.getBottom() - from) * i / 20;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            ((ViewRootForTest) list).measureAndLayoutForTest();
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Launcher.run(Duration.ofSeconds(1));
        assertEquals(List.of("2000", "1000"), PaidStorage.prim.getStringList("KEY_LS_SENSORS_ORDER_LIST"));

        // closed and opened again, it lists Beta first
        View window = list.getRootView();
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Launcher.run(Duration.ofSeconds(1));
        list = openSensorsManager(main);
        assertTrue(row(list, "Beta belt").getTop() < row(list, "Alpha belt").getTop());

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

        // the custom screen's first visit asks to install the default themes: Yes installs the default skin, which shows
        // the fix's altitude (its fourth line), and the screen opened again shows it at once
        Steps.run("back;action:custom_screen;tap:Yes;tap:Basic;back;action:custom_screen");
        CustomUserActivity custom = (CustomUserActivity) Launcher.task.get(Launcher.task.size() - 1).get();
        assertEquals("905 ft", ((TextView) custom.skinHolder.rootGroup.getChildAt(3)).getText().toString());
    }

    @Test
    public void theCompassPageOpenedAloneIsShownAgainAfterRecreation() throws Exception {
        Activity main = Launcher.start();
        // as the parking and the point menu open it: the compass page alone (restoring pages is on by default)
        Activity screen = Launcher.open(new Intent(main, GpsCompassActivity.class).putExtra("tab", (long) GpsCompassActivity.TAB_COMPASS));
        Launcher.recreate(screen);
        Launcher.run(Duration.ofSeconds(1));
        GpsCompassActivity made = (GpsCompassActivity) Launcher.task.get(Launcher.task.size() - 1).get();
        assertTrue(made != screen);
        assertEquals(GpsCompassActivity.TAB_COMPASS, made.initialTab);
    }

    /** Runs the sensors manager action; the Compose view of the top window. */
    private static View openSensorsManager(BaseDrawerActivity main) {
        ActionItem.performAction(ActionRegistry2.findAction("sensors_manager"), main, null, ActionSource.MAIN_MENU, null, 0);
        Launcher.run(Duration.ofSeconds(2));
        List<View> windows = Steps.windows();
        return (View) Launcher.compose(windows.get(windows.size() - 1));
    }


    /** The bounds of the sensor row's name. */
    private static Rect row(View compose, String name) {
        SemanticsNode root = ((ViewRootForTest) compose).getSemanticsOwner().getUnmergedRootSemanticsNode();
        return find(root, name).getBoundsInRoot();
    }

    private static SemanticsNode find(SemanticsNode node, String name) {
        if (String.valueOf(node.getConfig().getOrElseNullable(androidx.compose.ui.semantics.SemanticsProperties.INSTANCE.getText(), () -> null)).equals("[" + name + "]")) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
