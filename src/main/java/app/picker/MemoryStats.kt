package app.picker

import android.os.Debug

/**
 * State of the memory prints (BackgroundWorker step 18): the figures of the last print, so that
 * each print shows the change since the one before, and when the prints started.
 */
object MemoryStats {

    /** Filled anew by every print. */
    @JvmField
    val memoryInfo = Debug.MemoryInfo()

    /** When the prints started (this holder was first used), in milliseconds. */
    @JvmField
    val startTime = System.currentTimeMillis()

    @JvmField
    var lastDalvikPrivateDirty = 0

    @JvmField
    var lastDalvikPss = 0

    @JvmField
    var lastDalvikSharedDirty = 0

    @JvmField
    var lastNativePrivateDirty = 0

    @JvmField
    var lastNativePss = 0

    @JvmField
    var lastNativeSharedDirty = 0
}
