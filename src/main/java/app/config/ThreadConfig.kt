package app.config

import java.util.concurrent.Executor

/**
 * Holds custom executors; only the camera executor can be set, all others stay null.
 */
data class ThreadConfig(
    val defaultCameraExecutor: Executor? = null
) {
    // the remaining executors and handlers are always null, so only the camera executor contributes to the hash
    override fun hashCode(): Int = (defaultCameraExecutor?.hashCode() ?: 0) * 29791

    /**
     * Prints the other executors and handlers as null, since only the camera executor can be set.
     */
    override fun toString(): String =
        "ThreadConfig(defaultLightweightExecutor=null, defaultBackgroundExecutor=null, defaultBlockingExecutor=null, defaultCameraExecutor=" +
            defaultCameraExecutor + ", defaultCameraHandler=null, defaultCameraHandlerFn=null, testOnlyScope=null)"
}
