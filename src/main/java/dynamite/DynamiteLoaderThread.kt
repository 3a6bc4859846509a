package dynamite

import android.os.Process

/**
 * The idle "GmsDynamite" thread whose context class loader is shared by dynamically loaded
 * modules: it runs at the lowest priority and only waits, so it stays alive for the process.
 */
class DynamiteLoaderThread(group: ThreadGroup, name: String) : Thread(group, name) {

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST)
        synchronized(this) {
            try {
                while (true) {
                    (this as Object).wait()
                }
            } catch (e: InterruptedException) {
                // interrupted: the thread ends
            }
        }
    }
}
