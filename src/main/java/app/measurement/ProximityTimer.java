package app.measurement;

import android.os.Handler;
import android.os.Looper;

import app.compass.calibration.CallbackTask;
import app.compass.calibration.ProximityMonitor;
import app.compass.calibration.ProximityState;
import app.compass.calibration.ProximityZone;
import app.context.AppContextHolder;
import app.dialog.BaseDrawerActivity;
import com.dradenia.locus.settings.Prefs;
import device.NavigationMode;
import device.ScreenLockManager;
import zc.ListFactory;

import java.util.ArrayList;
import java.util.Timer;

/**
 * One wave-gesture window over the proximity sensor. The zones reported while the window is
 * open are collected; a wave is the sensor being covered (CLOSE) and then uncovered (FAR). Once
 * the number of waves reaches the count chosen in the screen on/off settings (wave once / wave
 * twice), the screen is toggled: turned off when it is on, turned on when it is off.
 * <p>
 * The window is closed by {@link CallbackTask} (task 0), which cancels {@link #timer} and clears
 * it; ProximityListener then starts a new window on the next reading.
 */
public final class ProximityTimer {

    /**
     * Length of one gesture window, in milliseconds. ProximityListener also replaces a window
     * that is this old.
     */
    public static final long WINDOW_MILLIS = 2000L;

    /**
     * The window expires this much before its full length, so a reading at the very end starts
     * a new gesture instead of extending this one.
     */
    public static final long EXPIRY_MARGIN_MILLIS = 500L;

    public final ProximityMonitor monitor;

    /**
     * Creation time of this window (System.currentTimeMillis()).
     */
    public final long startTime;

    /**
     * The java.util.Timer that closes this window; null once it fired, was cancelled or the
     * gesture was handled.
     */
    public Object timer;

    /**
     * Zones in arrival order, repeats of the same zone dropped.
     */
    public final ArrayList<ProximityState> states = new ArrayList<>();

    public ProximityTimer(ProximityMonitor monitor) {
        this.monitor = monitor;
        this.startTime = System.currentTimeMillis();
        Timer t = new Timer();
        this.timer = t;
        t.schedule(new CallbackTask(this, 0), WINDOW_MILLIS - EXPIRY_MARGIN_MILLIS);
    }

    /**
     * Adds a new reading of the sensor. Readings after the window closed are ignored.
     */
    public void applyZone(ProximityZone zone) {
        if (timer == null) {
            return;
        }
        int size = states.size();
        // a repeated zone is no change of the sensor's state
        if (size > 0 && states.get(size - 1).state == zone) {
            return;
        }
        states.add(new ProximityState(this, zone));

        int waveMode = Prefs.screenOnOff.getWaveMode();
        if (waveMode == 0 || zone != ProximityZone.FAR || countWaves() != waveMode) {
            return;
        }

        // gesture complete: close the window, so no further reading of it counts
        Timer t = (Timer) timer;
        if (t != null) {
            t.cancel();
        }
        timer = null;

        // the screen is switched on the main thread
        new Handler(Looper.getMainLooper()).post(ProximityTimer::toggleScreen);
    }

    /**
     * Number of waves collected so far: each CLOSE followed by FAR.
     */
    public int countWaves() {
        int waves = 0;
        boolean covered = false;
        for (ProximityState s : states) {
            if (s.state == ProximityZone.CLOSE) {
                covered = true;
            } else if (covered) {
                waves++;
                covered = false;
            }
        }
        return waves;
    }

    /**
     * Turns the screen off when it is on, and on when it is off. Needs a current activity.
     */
    static void toggleScreen() {
        BaseDrawerActivity activity = AppContextHolder.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ScreenLockManager manager = ListFactory.getScreenManager();
        // screenOn is set when the system reports the screen turned off (see its onReceive)
        if (manager.screenOn) {
            manager.turnScreenOn2(activity, NavigationMode.PROXIMITY_SENSOR);
        } else {
            manager.requestDeviceAdmin(activity);
        }
    }
}
