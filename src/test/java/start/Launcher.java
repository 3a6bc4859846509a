package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import app.compass.calibration.DeviceUtils;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ActivityReflector;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Reflector;

/**
 * Starts the program as Android does, with Robolectric as the host: the Application from the
 * manifest (Robolectric creates it), then the launcher activity from its launcher intent, and each
 * activity that the running one starts, until the launcher activity stays resumed.
 */
final class Launcher {

    /** The task's activities, the top one last. */
    static final List<ActivityController<? extends Activity>> task = new ArrayList<>();

    /** The request of each activity started for a result. */
    private static final Map<Activity, IntentForResult> requests = new HashMap<>();

    private Launcher() {
    }

    /** The resumed launcher activity, after the start screen (if any) has handed over to it. */
    static Activity start() throws Exception {
        // frames come only as the clock runs (the start screen's busy indicator animates for ever)
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        Application app = RuntimeEnvironment.getApplication();
        // the app's own (main) process, named after its package as Android names it: WorkManager runs its work
        // in that process only (the Glance widget's session is such work)
        app.getApplicationInfo().processName = app.getPackageName();
        org.robolectric.shadows.ShadowProcess.setProcessName(app.getPackageName());
        // the id that every device has (the settings backup records it first)
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f1c2a9d8e7b6a55");
        // the motion sensors that a phone has (the compass reads them; the steps' sensor: gives their values)
        for (int type : new int[] {android.hardware.Sensor.TYPE_ACCELEROMETER, android.hardware.Sensor.TYPE_MAGNETIC_FIELD,
                android.hardware.Sensor.TYPE_GYROSCOPE, android.hardware.Sensor.TYPE_ROTATION_VECTOR}) {
            shadowOf(app.getSystemService(android.hardware.SensorManager.class)).addSensor(org.robolectric.shadows.ShadowSensor.newInstance(type));
        }
        // the text-to-speech engine's languages (English)
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.US);
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        // the phone's battery, charged and not charging (WorkManager's battery constraint reads it)
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(android.os.BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(android.os.BatteryManager.EXTRA_SCALE, 100).putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_DISCHARGING));
        // the app looked for them while the host created it, before they were there: it looks again
        DeviceUtils.sensorsAvailable = null;
        // a device that has been up for a while: the app waits out the first minute after boot
        // before it chooses its root directory
        run(Duration.ofMinutes(1));
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String launcher = intent.getComponent().getClassName();
        for (int hop = 0; hop < 6 && intent != null && intent.getComponent() != null; hop++) {
            Activity activity = open(intent);
            // the activity's work (the start screen's loading) runs until it starts the next one
            for (int i = 0; i < 100 && shadowOf(app).peekNextStartedActivity() == null && !activity.isFinishing(); i++) {
                run(Duration.ofMillis(100));
                Thread.sleep(50);
            }
            if (!activity.isFinishing() && activity.getClass().getName().equals(launcher)) {
                run(Duration.ofSeconds(2));
                return activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        throw new IllegalStateException("the launcher activity did not stay resumed, last intent: " + intent);
    }

    /**
     * Starts the intent's activity above the task's top one, as Android does: the top one pauses,
     * the new one is created, started and resumed (an activity that finishes in onCreate is
     * destroyed without starting), then the one below stops, or is destroyed if it finished. An
     * intent for an activity already in the task that is to be brought forward (clear top, single
     * task or single top on the top one) goes to that activity as a new intent.
     */
    static Activity open(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : resolved != null ? resolved.activityInfo.name : null;
        if (name == null) {
            throw new IllegalArgumentException("no activity of the app takes " + intent);
        }
        int mode = resolved != null ? resolved.activityInfo.launchMode : ActivityInfo.LAUNCH_MULTIPLE;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!task.isEmpty()) {
                close(task.get(task.size() - 1), false);
            }
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> old = task.get(i);
            boolean top = i == task.size() - 1;
            if (old.get().getClass().getName().equals(name) && !old.get().isFinishing()
                    && ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || mode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || mode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || top && (mode == ActivityInfo.LAUNCH_SINGLE_TOP
                    || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0))) {
                while (task.get(task.size() - 1) != old) {
                    close(task.get(task.size() - 1), false);
                }
                old.newIntent(intent);
                if (!top) {
                    old.restart().resume().topActivityResumed(true);
                }
                return old.get();
            }
        }
        ActivityController<? extends Activity> below = task.isEmpty() ? null : task.get(task.size() - 1);
        // the request that this start answers (those before it went to activities of other apps)
        IntentForResult request = null;
        while (below != null && (request = shadowOf(below.get()).peekNextStartedActivityForResult()) != null
                && !request.intent.filterEquals(intent)) {
            shadowOf(below.get()).getNextStartedActivityForResult();
        }
        if (below != null && at(below.get(), Lifecycle.State.RESUMED)) {
            below.pause().topActivityResumed(false);
        }
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).create();
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible().topActivityResumed(true);
            }
        } catch (Exception | Error e) {
            // the one below comes back (on Android the app's process would end)
            if (below != null && !below.get().isFinishing()) {
                below.resume().topActivityResumed(true);
            }
            throw e;
        }
        Activity activity = controller.get();
        // as on Android, an activity that finishes in onCreate is destroyed without starting
        if (activity.isFinishing()) {
            controller.destroy();
            if (below != null && !below.get().isFinishing()) {
                below.resume().topActivityResumed(true);
            }
        } else {
            task.add(controller);
            if (request != null) {
                shadowOf(below.get()).getNextStartedActivityForResult();
                if (request.requestCode >= 0) {
                    requests.put(activity, request);
                }
            }
        }
        if (below != null) {
            if (below.get().isFinishing()) {
                close(below, false);
            } else if (!activity.isFinishing()) {
                below.stop();
            }
        }
        return activity;
    }

    /**
     * Ends an activity of the task that finished (or is closed with its task): it pauses, the one
     * below (if it was on top) comes back with the result that it asked for, and it is destroyed.
     */
    static void close(ActivityController<? extends Activity> controller, boolean resumeBelow) {
        Activity activity = controller.get();
        int at = task.indexOf(controller);
        task.remove(controller);
        if (at(activity, Lifecycle.State.RESUMED)) {
            controller.pause().topActivityResumed(false);
        }
        IntentForResult request = requests.remove(activity);
        if (resumeBelow && at == task.size() && !task.isEmpty()) {
            ActivityController<? extends Activity> below = task.get(task.size() - 1);
            if (!at(below.get(), Lifecycle.State.STARTED)) {
                below.restart();
            }
            if (request != null) {
                shadowOf(below.get()).receiveResult(request.intent, shadowOf(activity).getResultCode(),
                        shadowOf(activity).getResultIntent());
            }
            below.resume().topActivityResumed(true);
        }
        if (at(activity, Lifecycle.State.STARTED)) {
            controller.stop();
        }
        if (!activity.isDestroyed()) {
            controller.destroy();
        }
    }

    /**
     * Recreates an activity of the task as Android does (Activity.recreate): it stops, its state
     * and what it keeps over a configuration change (its view models) are kept, it is destroyed,
     * and a new instance is made from them and brought only to the old one's state: the top one
     * resumed, one below stopped.
     */
    static void recreate(Activity activity) {
        int at = task.size() - 1;
        while (at >= 0 && task.get(at).get() != activity) {
            at--;
        }
        if (at < 0 || activity.isFinishing()) {
            return;
        }
        ActivityController<? extends Activity> old = task.get(at);
        boolean resumed = at(activity, Lifecycle.State.RESUMED);
        ActivityReflector reflector = Reflector.reflector(ActivityReflector.class, activity);
        reflector.setChangingConfigurations(true);
        if (resumed) {
            old.pause().topActivityResumed(false);
        }
        if (at(activity, Lifecycle.State.STARTED)) {
            old.stop();
        }
        Bundle state = new Bundle();
        old.saveInstanceState(state);
        Object kept = reflector.retainNonConfigurationInstances();
        Configuration config = activity.getResources().getConfiguration();
        old.destroy();
        ActivityController<? extends Activity> made = Robolectric.buildActivity(activity.getClass(), activity.getIntent());
        // the kept instances go to the new one's attach, as ActivityController.recreate hands them
        ReflectionHelpers.callInstanceMethod(made, "attach", ClassParameter.from(Bundle.class, state),
                ClassParameter.from(Object.class, kept), ClassParameter.from(Configuration.class, config));
        made.create(state).start().restoreInstanceState(state).postCreate(state);
        task.set(at, made);
        if (requests.containsKey(activity)) {
            requests.put(made.get(), requests.remove(activity));
        }
        if (resumed) {
            made.resume().visible().topActivityResumed(true);
        } else {
            // its window is there as the old one's was, below the top one's
            made.visible().stop();
        }
    }

    /** Activity.recreate, handed to the host's {@link #recreate} on the main looper as Android posts it. */
    @Implements(Activity.class)
    public static class Recreation extends ShadowActivity {
        @RealObject
        private Activity activity;

        @Implementation
        @Override
        protected void recreate() {
            new Handler(Looper.getMainLooper()).post(() -> Launcher.recreate(activity));
        }
    }

    /** The Compose view (its root for tests) in the given view, or null. */
    static ViewRootForTest compose(View view) {
        for (int i = 0; !(view instanceof ViewRootForTest) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewRootForTest found = compose(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof ViewRootForTest ? (ViewRootForTest) view : null;
    }

    /** Taps the dialog's (Compose) button with the given text. */
    static void tap(DialogFragment dialog, String text) {
        ViewRootForTest root = compose(dialog.getDialog().getWindow().getDecorView());
        for (SemanticsNode node : SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true)) {
            if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && String.valueOf(node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null)).equals("[" + text + "]")) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** Whether the activity is at least in the given state (a plain activity: taken as so). */
    private static boolean at(Activity activity, Lifecycle.State state) {
        return !(activity instanceof LifecycleOwner) || ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(state);
    }

    /** Since when (System.nanoTime) the main looper runs in {@link #run}, 0 while it doesn't. */
    static volatile long running;

    /** Runs the main looper for the given time of the host's clock. */
    static void run(Duration time) {
        running = System.nanoTime();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(time);
        } finally {
            running = 0;
        }
    }
}
