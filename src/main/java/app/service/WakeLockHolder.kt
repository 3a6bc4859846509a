package app.service

import android.content.Context
import android.os.PowerManager
import app.context.AppContextHolder
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * A partial wake lock (the CPU keeps running while the screen is off) under a [tag]: services
 * that must not sleep (a foreground service that needs it, the GPS connection) take it when they
 * start and give it back when they stop. The lock is created on first [acquire]; [acquire] and
 * [release] may be called more than once, the lock is held at most once.
 */
class WakeLockHolder(private val tag: String) {

    private var wakeLock: PowerManager.WakeLock? = null

    /** True while the lock is held. */
    val isHeld: Boolean
        get() = wakeLock?.isHeld == true

    /** Takes the lock unless it is held already. */
    @Synchronized
    fun acquire() {
        try {
            val lock = wakeLock ?: run {
                val power = AppContextHolder.app.getSystemService(Context.POWER_SERVICE) as PowerManager?
                power?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag)?.also {
                    it.setReferenceCounted(false)
                    wakeLock = it
                }
            }
            if (lock == null) {
                log("acquire(), no power manager", null)
                return
            }
            if (!lock.isHeld) {
                lock.acquire()
            }
        } catch (e: RuntimeException) {
            // e.g. a SecurityException where the app may not hold wake locks
            log("acquire(), failed", e)
        }
    }

    /** Gives the lock back if it is held. */
    @Synchronized
    fun release() {
        val lock = wakeLock ?: return
        try {
            if (lock.isHeld) {
                lock.release()
            }
        } catch (e: RuntimeException) {
            log("release(), failed", e)
        }
    }

    /** [acquire], under the name the services' first-commit code calls. */
    fun R() = acquire()

    /** [release], under the name the services' first-commit code calls. */
    fun W() = release()

    private fun log(message: String, e: Throwable?) {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 5) {
            (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, "WakeLock:$tag"), message, e)
        }
    }
}
