/*
 * Singleton callback that receives a Throwable and logs it under the CXCP tag as a surface setup
 * error, unless it is null, a CancellationException, or error logging is off; every call returns
 * the Unit2 instance.
 */
package app.camera;

import android.util.Log;

import kotlin.jvm.functions.Function1;
import app.listeners2.Utils;
import app.values.Unit2;

import java.util.concurrent.CancellationException;

public final class SurfaceErrorHandler implements Function1 {
    public static final SurfaceErrorHandler INSTANCE = new SurfaceErrorHandler();

    @Override
    public final Object invoke(Object o) {
        Throwable error = (Throwable) o;
        if (error != null && !(error instanceof CancellationException) && Utils.isErrorLoggable()) {
            Log.e("CXCP", "Surface setup error!", error);
        }
        return Unit2.INSTANCE;
    }
}
