package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import com.dradenia.locus.features.trackRecord.TrackRecordingService;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/** Track recording as another app's task asks for it (a class of its own: the recorder's state is static). */
@RunWith(RobolectricTestRunner.class)
public class TrackRecordTaskTest {

    /** Another app's task toggles the recorder: with allow_start, a recorder that isn't running starts. */
    @Test
    public void aToggleTaskFromAnotherAppStartsTheRecording() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        ShadowLocationManager gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Launcher.start();

        app.sendBroadcast(new Intent("com.dradenia.locus.ACTION_TASK").setPackage(app.getPackageName())
                .putExtra("tasks", "{\"track_record\":{\"action\":\"toggle\",\"allow_start\":true}}"));
        Launcher.run(Duration.ofSeconds(1));
        ServiceController<TrackRecordingService> service =
                Robolectric.buildService(TrackRecordingService.class, TrackRecordTest.startedRecording(app)).create();
        service.startCommand(0, 1);

        // recording, not paused: the walk's fixes are kept
        TrackRecordTest.walk(gps, System.currentTimeMillis(), 0, 30);
        assertEquals(20, TrackRecordingService.currentTrack.G0.size());
    }
}
