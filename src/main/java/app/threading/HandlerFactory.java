/*
 * Builds Handlers whose messages are asynchronous, so they are not held back by sync barriers on
 * the looper, and makes one for the main looper when the class loads. From API 28 it calls
 * Handler.createAsync; below that it uses the three-argument Handler constructor with async set to
 * true. If that constructor is not found, it falls back to an ordinary Handler.
 */
package app.threading;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import app.values.Failure;
import kotlinx.coroutines.android.HandlerDispatcher;
import kotlinx.coroutines.android.HandlerDispatcherKt;

import java.lang.reflect.Constructor;

public abstract class HandlerFactory {
    private static volatile Choreographer choreographer;


    /** Creates an asynchronous Handler for the given looper. */
    public static Handler createHandler(Looper looper) {
        try {
            Handler mainAsyncHandler;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Object create = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
                mainAsyncHandler = (Handler) create;
            } else {
                Constructor<Handler> c;
                try {
                    c = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
                } catch (NoSuchMethodException e2) {
                    // Ordinary synchronous handler: messages still run, but they wait behind sync
                    // barriers.
                    return new Handler(looper);
                }
                mainAsyncHandler = c.newInstance(looper, null, true);
            }

            return mainAsyncHandler;
        } catch (Throwable th) {
            // Reflection and construction failures are rethrown unchanged, undeclared.
            throw sneakyThrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final int ZERO = 0;

    static {
        // eagerly creates the main-thread dispatcher; a failure is swallowed
        Object result;
        try {
            Looper mainLooper = Looper.getMainLooper();
            result = HandlerDispatcherKt.from(createHandler(mainLooper));
        } catch (Throwable th) {
            result = new Failure(th);
        }
        // A captured Failure becomes null, and a successful result is cast to the dispatcher type.
        HandlerDispatcher mainThreadExecutor = (HandlerDispatcher) (result instanceof Failure ? null : result);
    }
}
