package helpers

import android.os.Handler
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import java.util.concurrent.ScheduledExecutorService

/** A scheduled executor that runs its tasks on one Handler's thread (AppHelpers.getScheduler: the main thread). */
typealias MainThreadScheduler = ScheduledExecutorService

/** The scheduled executor posting to [handler] (CameraX's handler executor). */
fun MainThreadScheduler(handler: Handler): MainThreadScheduler = CameraXExecutors.newHandlerExecutor(handler)
