package memory

/**
 * Memory limits of the running process.
 */
object MemoryUtils {

    /**
     * The most memory the VM will try to use for this process's heap, in bytes
     * ([Runtime.maxMemory]): the raw heap limit, used where the ActivityManager's memory class
     * is not available.
     */
    @JvmStatic
    fun getMaxHeap(): Long = Runtime.getRuntime().maxMemory()
}
