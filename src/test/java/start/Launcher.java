package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Starts the program as Android does, with Robolectric as the host: the Application from the
 * manifest (Robolectric creates it), then the launcher activity from its launcher intent, and each
 * activity that the running one starts, until the launcher activity stays resumed.
 */
final class Launcher {

    private Launcher() {
    }

    /** The resumed launcher activity, after the start screen (if any) has handed over to it. */
    static Activity start() throws Exception {
        // frames come only as the clock runs (the start screen's busy indicator animates for ever)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        // a device that has been up for a while: the app waits out the first minute after boot
        // before it chooses its root directory
        run(Duration.ofMinutes(1));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = intent.getComponent().getClassName();
        for (int hop = 0; hop < 6 && intent != null && intent.getComponent() != null; hop++) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).create();
            Activity activity = controller.get();
            // as on Android, an activity that finishes in onCreate is destroyed without starting
            if (activity.isFinishing()) {
                controller.destroy();
            } else {
                controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
            // the activity's work (the start screen's loading) runs until it starts the next one
            for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
                run(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            if (!activity.isFinishing() && activity.getClass().getName().equals(launcher)) {
                run(Duration.ofSeconds(2));
                return activity;
            }
            if (activity.isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        throw new IllegalStateException("the launcher activity did not stay resumed, last intent: " + intent);
    }

    /** Runs the main looper for the given time of the host's clock. */
    static void run(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
