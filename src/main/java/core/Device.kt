package core

import android.app.ActivityManager
import android.content.Context
import app.context.AppContextHolder

/**
 * Facts about the device the program runs on.
 */
object Device {

    /** Rough class of the device's power, from the weakest to the strongest. */
    enum class PerformanceClass {
        VERY_LOW,
        LOW,
        MEDIUM,
        HIGH,
        VERY_HIGH
    }

    @Volatile
    private var performanceClass: PerformanceClass? = null

    /**
     * Class of the device, from the memory that the system gives an application and the number of
     * processors; a device the system marks as low on memory is always [PerformanceClass.VERY_LOW].
     * Computed once.
     */
    @JvmStatic
    fun getPerformanceClass(): PerformanceClass {
        performanceClass?.let { return it }
        val manager = AppContextHolder.app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryClass = manager.memoryClass
        val cores = Runtime.getRuntime().availableProcessors()
        val result = when {
            manager.isLowRamDevice || memoryClass <= 32 -> PerformanceClass.VERY_LOW
            memoryClass <= 64 || cores <= 2 -> PerformanceClass.LOW
            memoryClass <= 128 || cores <= 4 -> PerformanceClass.MEDIUM
            memoryClass <= 256 -> PerformanceClass.HIGH
            else -> PerformanceClass.VERY_HIGH
        }
        performanceClass = result
        return result
    }
}
