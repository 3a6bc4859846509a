package executors

import androidx.camera.core.impl.utils.executor.CameraXExecutors
import java.util.concurrent.Executor

/** The shared executor for file and other blocking work. */
object IoExecutor {
    @JvmStatic
    fun get(): Executor = CameraXExecutors.ioExecutor()
}
