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
import androidx.fragment.app.DialogFragment;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.db2.DbTracksProvider;
import app.dialog.BaseDrawerActivity;
import app.dispatch4.TrackRecordFragment;
import app.track5.RecordingController;
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;
import java.time.Duration;
import locus.api.objects.geoData.Track;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import weltatra.android.locus.R;

@RunWith(RobolectricTestRunner.class)
public class TrackRecordTest {

    @Test
    public void aWalkOfFixesIsRecordedAndSavedAsATrack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        BaseDrawerActivity activity = (BaseDrawerActivity) Launcher.start();

        // the main menu's track_record opens the panel; its start starts the recording service
        ActionItem.performAction(ActionRegistry2.findAction("track_record"), activity, null, ActionSource.MAIN_MENU, null, 10);
        Launcher.run(Duration.ofSeconds(1));
        DialogFragment panel = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TrackRecordFragment");
        Launcher.tap(panel, activity.getString(R.string.start));
        Launcher.run(Duration.ofSeconds(1));
        ServiceController<TrackRecordingService> service = Robolectric.buildService(TrackRecordingService.class, startedRecording(app)).create();
        service.startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        // 30 fixes: the recorder skips the first ones while the GPS settles, then keeps each
        long start = System.currentTimeMillis();
        walk(gps, start, 0, 30);
        assertEquals(20, TrackRecordingService.currentTrack.G0.size());
        assertEquals(19 * 12, RecordingController.threshold, 1);
        assertEquals(190_000L, RecordingController.startTime);

        // paused, the walk adds no points; the panel follows the recorder once a second on a coroutine delay,
        // which runs on the real clock
        for (int i = 0; i < 30 && ((TrackRecordFragment) panel).getRecordingState().getIntValue() != TrackRecordFragment.STATE_RECORDING; i++) {
            Thread.sleep(100);
            Launcher.run(Duration.ofMillis(100));
        }
        // (its next frames draw the recording's buttons)
        Launcher.run(Duration.ofSeconds(1));
        Launcher.tap(panel, activity.getString(R.string.pause));
        deliver(app, service);
        walk(gps, start, 30, 35);
        assertEquals(20, TrackRecordingService.currentTrack.G0.size());

        // stop opens the editor, whose save stores the track
        Launcher.tap(panel, activity.getString(R.string.stop));
        Launcher.run(Duration.ofSeconds(1));
        Intent editor = shadowOf(app).getNextStartedActivity();
        TrackScreenEditActivity edit = Robolectric.buildActivity(TrackScreenEditActivity.class, editor).setup().get();
        // the recording keeps its profile's activity: the editor hides the activity chooser
        Launcher.run(Duration.ofSeconds(1));
        assertEquals(View.GONE, edit.findViewById(R.id.spinner_choose_activity).getVisibility());
        assertTrue(click(edit.getWindow().getDecorView(), edit.getString(R.string.save)));
        for (int i = 0; i < 20 && TrackRecordingService.currentTrack != null; i++) {
            Thread.sleep(100);
            Launcher.run(Duration.ofMillis(500));
            deliver(app, service);
        }
        // the library's track with its stored locations
        Track saved = DbTracksProvider.getInstance().queryItem("_id==" + DbTracksProvider.getInstance().getTrackByQuery(null, false).a);
        assertEquals(20, saved.G0.size());
        assertEquals(19 * 12, saved.L0.d, 1);
        // named by the default pattern: the time of its first point
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", java.util.Locale.US).format(saved.G0.get(0).Y), saved.getName());
    }

    /** The app's next start of the recording service, skipping the other services that it started before. */
    static Intent startedRecording(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(TrackRecordingService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        return started;
    }

    /** A walk north as the GPS sends it: a fix every 10 s, 12 m apart. */
    static void walk(ShadowLocationManager gps, long start, int from, int to) {
        for (int i = from; i < to; i++) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(50.0 + i * 12 / 111_195.0);
            fix.setLongitude(14.4);
            fix.setAltitude(300);
            fix.setAccuracy(4);
            fix.setSpeed(1.2f);
            fix.setTime(start + i * 10_000L);
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            gps.simulateLocation(fix);
            Launcher.run(Duration.ofSeconds(10));
        }
    }

    /** Hands the service the commands that the app starts it with, as Android does. */
    private static void deliver(Application app, ServiceController<TrackRecordingService> service) {
        Launcher.run(Duration.ofSeconds(1));
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (next.getComponent().getClassName().equals(TrackRecordingService.class.getName())) {
                service.withIntent(next).startCommand(0, 2);
            }
        }
    }



    /** Clicks the (View) button with the given text. */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && view.isClickable() && text.contentEquals(((TextView) view).getText())) {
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
