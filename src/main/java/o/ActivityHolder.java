package o;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * The activity of the app that is currently on screen (the last one resumed and not yet
 * destroyed). Activities are tracked through the application's lifecycle callbacks, registered on
 * first use; until the first lifecycle change after that, the running activity is looked up once
 * from the process.
 */
public final class ActivityHolder {

    private static WeakReference<FragmentActivity> current = new WeakReference<>(null);
    private static boolean registered;

    private ActivityHolder() {
    }

    private static synchronized void ensureRegistered() {
        if (registered) {
            return;
        }
        registered = true;
        Application app = (Application) StringResolver.context().getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                set(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                set(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                set(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ActivityHolder.class) {
                    if (current.get() == activity) {
                        current = new WeakReference<>(null);
                    }
                }
            }
        });
        if (current.get() == null) {
            FragmentActivity running = findRunning();
            if (running != null) {
                current = new WeakReference<>(running);
            }
        }
    }

    private static synchronized void set(Activity activity) {
        if (activity instanceof FragmentActivity) {
            current = new WeakReference<>((FragmentActivity) activity);
        }
    }

    /** Resumed (else any living) activity of the process, read from the activity thread. */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    private static FragmentActivity findRunning() {
        try {
            Class<?> atClass = Class.forName("android.app.ActivityThread");
            Object at = atClass.getMethod("currentActivityThread").invoke(null);
            Field f = atClass.getDeclaredField("mActivities");
            f.setAccessible(true);
            Object map = f.get(at);
            if (!(map instanceof Map)) {
                return null;
            }
            FragmentActivity any = null;
            for (Object record : ((Map<?, ?>) map).values()) {
                Class<?> rc = record.getClass();
                Field af = rc.getDeclaredField("activity");
                af.setAccessible(true);
                Object a = af.get(record);
                if (!(a instanceof FragmentActivity)) {
                    continue;
                }
                Field pf = rc.getDeclaredField("paused");
                pf.setAccessible(true);
                if (!pf.getBoolean(record)) {
                    return (FragmentActivity) a;
                }
                any = (FragmentActivity) a;
            }
            return any;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Activity on screen, or null when the app shows none. */
    public static FragmentActivity getCurrentActivity() {
        ensureRegistered();
        FragmentActivity a = current.get();
        return a != null && !a.isFinishing() && !a.isDestroyed() ? a : null;
    }

    /** Activity on screen, or the application context when none is. */
    public static android.content.Context getLastValidContext() {
        FragmentActivity a = getCurrentActivity();
        return a != null ? a : StringResolver.context();
    }

    /** True when an activity of the app is on screen. */
    public static boolean isAvailable() {
        return getCurrentActivity() != null;
    }
}
