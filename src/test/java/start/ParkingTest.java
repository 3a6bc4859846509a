package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import app.actions5.ActionSource;
import app.actions7.ActionItem;
import app.actions7.ActionRegistry2;
import app.dialog.BaseDrawerActivity;
import app.init.ParkingRestore;
import com.dradenia.locus.basic.features.parking.ParkingActivity;
import com.dradenia.locus.basic.features.parking.ParkingService;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParkingTest {

    @Test
    public void aParkingPlaceIsSetAtTheMapCentre() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseDrawerActivity main = (BaseDrawerActivity) Launcher.start();
        shadowOf(app).clearNextStartedActivities();
        ActionItem.performAction(ActionRegistry2.findAction("parking"), main, null, ActionSource.MAIN_MENU, null, 10);
        ParkingActivity parking = (ParkingActivity) Launcher.open(shadowOf(app).getNextStartedActivity());
        Launcher.run(Duration.ofSeconds(1));

        // the screen's "set" button: the parking place is stored and its service started
        parking.getDescription().setText("Blue car");
        fab(parking.getWindow().getDecorView()).performClick();
        assertTrue(parking.isFinishing());
        assertTrue(ParkingRestore.getParkingFile().isFile());
        assertEquals("Blue car", ParkingService.parkingDescription);
        assertEquals(50.08, ParkingService.location.getLatitude(), 1e-6);
        assertEquals(14.42, ParkingService.location.getLongitude(), 1e-6);
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.getComponent().getClassName().equals(ParkingService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
    }

    /** The screen's shown floating button (the loading switcher's own one is hidden). */
    private static FloatingActionButton fab(View view) {
        if (view instanceof FloatingActionButton && view.isShown()) {
            return (FloatingActionButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FloatingActionButton found = fab(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
