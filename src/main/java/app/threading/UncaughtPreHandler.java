/*
 * Coroutine exception handler that passes coroutine exceptions to the thread's uncaught-exception
 * pre-handler on Android 8.0 and 8.1 and does nothing on other versions. handleException delegates
 * to uncaughtException, which resolves the Thread method on the first call and then reuses it from
 * preHandler. Reflective invocation errors reach the caller unchecked.
 */
package app.threading;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;


/**
 * On API levels 26 and 27, forwards the exception to the platform's uncaught exception
 * pre-handler, which is looked up reflectively once and cached.
 */
public final class UncaughtPreHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    /**
     * Holding this object itself means the lookup has not run yet; afterwards it holds the Method
     * or null, so a failed lookup is never retried.
     */
    private volatile Object preHandler = this;

    public UncaughtPreHandler() {
        // Registering under CoroutineExceptionHandler.Key lets a coroutine context find this
        // element as its exception handler.
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public final void handleException(CoroutineContext coroutineContext, Throwable th) {
        try {
            uncaughtException(coroutineContext, th);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // The reflective failures reach the coroutine's caller unwrapped, as in Kotlin.
            throw UncaughtPreHandler.<RuntimeException>rethrowUnchecked(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrowUnchecked(Throwable error) throws T {
        throw (T) error;
    }

    public final void uncaughtException(CoroutineContext coroutineContext, Throwable th) throws IllegalAccessException, InvocationTargetException {
        Method method;
        // True for API 26 and 27 only, since P is 28.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            Object obj = preHandler;
            if (obj != this) {
                method = (Method) obj;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // Only a public static method can be used, because it is invoked with a null
                    // receiver.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable unused) {
                    method = null;
                }
                preHandler = method;
            }
            // If no method was found, or the call returns something that is not a handler, nothing
            // is forwarded.
            Object invoke = method != null ? method.invoke(null, new Object[0]) : null;
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = invoke instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) invoke : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
