package app.recreate;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Reflected members of android.app.ActivityThread used to relaunch an activity on SDK below 28.
 * A member that can't be found is null.
 */
public final class RecreateHelper {

	public static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final Class<?> activityThreadClass = findActivityThreadClass();
	public static final Field mainThreadField = findActivityField("mMainThread");
	public static final Field tokenField = findActivityField("mToken");
	public static final Method stopWithReasonMethod =
			findThreadMethod("performStopActivity", IBinder.class, boolean.class, String.class);
	public static final Method stopMethod =
			findThreadMethod("performStopActivity", IBinder.class, boolean.class);
	public static final Method relaunchMethod = needsRelaunchCall()
			? findThreadMethod("requestRelaunchActivity", IBinder.class, List.class, List.class,
					int.class, boolean.class, Configuration.class, Configuration.class,
					boolean.class, boolean.class)
			: null;

	private RecreateHelper() {
	}

	private static boolean needsRelaunchCall() {
		return Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1;
	}

	private static Class<?> findActivityThreadClass() {
		try {
			return Class.forName("android.app.ActivityThread");
		} catch (Throwable e) {
			return null;
		}
	}

	private static Field findActivityField(String name) {
		try {
			Field field = Activity.class.getDeclaredField(name);
			field.setAccessible(true);
			return field;
		} catch (Throwable e) {
			return null;
		}
	}

	private static Method findThreadMethod(String name, Class<?>... parameterTypes) {
		if (activityThreadClass == null) {
			return null;
		}
		try {
			Method method = activityThreadClass.getDeclaredMethod(name, parameterTypes);
			method.setAccessible(true);
			return method;
		} catch (Throwable e) {
			return null;
		}
	}
}
