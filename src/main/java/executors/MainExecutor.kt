package executors

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import java.util.concurrent.Executor

/** Runs tasks on the main thread. */
object MainExecutor {
    @JvmStatic
    fun get(): Executor = CameraXExecutors.mainThreadExecutor()
}
