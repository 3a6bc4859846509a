package app.geoid

import app.event.PrefChangeEvent as PreferenceChangedEvent
import app.file.StorageFile
import elevation.ElevationFile
import elevation.ElevationSource
import app.toast.Toaster
import elevation.MntGeoidFile
import app.files2.FileUtils
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Single cached ElevationSource; every read, swap and destroy goes through lock, so a caller never
 * receives an instance that another thread has already destroyed.
 */
object GeoidHelper {

    /** geoid container */
    @JvmField
    var geoid: ElevationSource? = null

    /** object for sync */
    @JvmField
    val lock = Object()

    init {
        EventBus.getDefault().register(this)
    }


    /**
     * Provide current Geoid model.
     * @return required geoid model
     */
    @JvmStatic
    fun getGeoid(): ElevationSource = synchronized(lock) {
        // get setting with required Geoid model
        val prefList = Prefs.settingsHolder27.value as PrefList
        val geoidName = prefList.currentValue as String

        // if we have already loaded geoid, make sure it's correct
        geoid?.also {
            // A blank name accepts whatever is cached; otherwise names compare case-insensitively,
            // so "egm96.mnt" matches "EGM96.MNT".
            if (geoidName.isBlank() || geoidName.equals(it.file.name, ignoreCase = true)) {
                return it
            } else {
                val category = LogCategory.CORE
                if (category.level.priority <= 5) {
                    val logger: ILogger = Logger.logger ?: LoggerDefault
                    logger.warn(
                        Logger.getTag(category, null),
                        "getGeoid(), existing geoid ${it.file.name} does not match required $geoidName",
                        null
                    )
                }
            }
        }

        // start from current geoid
        var geoid: ElevationSource? = this.geoid
        // try to parse geoid model from file
        if (!geoidName.isBlank()) {
            // If the file cannot be resolved or loadGeoid returns null, geoid keeps the cached
            // value.
            StorageFile.resolveFile(Prefs.getDirectoryS().directory2, geoidName, 6)?.also {
                geoid = loadGeoid(File(it.getPath2()!!))
            }
        }
        // fallback to embedded Geoid model
        if (geoid == null) {
            // The embedded model is the fallback, so this method always returns a non-null source.
            geoid = ElevationFile()
        }

        // final check
        val geoidErrCode = geoid!!.initialize()
        // A loading error is only reported; the faulty source is still cached and returned.
        if (!geoidErrCode.isOk) {
            Toaster.showError(geoidErrCode)
        }

        // return valid object
        if (this.geoid != geoid) {
            // The previous source is destroyed only when it is replaced, so returning the same
            // instance again never destroys the one still in use.
            this.geoid?.destroy()
        }
        this.geoid = geoid
        return geoid!!
    }

    /** [getGeoid], under the name the altitude manager and the geoid download call it by. */
    @JvmStatic
    fun getGeoid2(): ElevationSource = getGeoid()

    /**
     * Try to load Geoid model from specified file.
     * @param file file to load
     */
    @JvmStatic
    fun loadGeoid(file: File): ElevationSource? {
        var res: ElevationSource? = null

        // check for known files that are not needed to handle
        if (file.name.equals("WW15MGH.DAC", ignoreCase = true)) {
            // This name is served by the embedded model and its content is not parsed.
            return ElevationFile()
        }

        // parse extension to handle
        when (FileUtils.getExtension(file.name).lowercase()) {
            "mnt" -> {
                MntGeoidFile(file).also {
                    // A holder without a secondary part yields null, as does any extension other
                    // than "mnt".
                    res = if (it.secondary != null) {
                        it
                    } else {
                        null
                    }
                }
            }
        }

        // return valid geoid or null if not known or error
        return res
    }

    /**
     * Clear existing Geoid.
     */
    @JvmStatic
    fun clearGeoid() = synchronized(lock) {
        geoid?.destroy()
        geoid = null
    }

    /**
     * Runs on a background thread, which is why clearGeoid takes the lock.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onEvent(event: PreferenceChangedEvent) {
        // Only the directory preference resets the model, because geoid files resolve against its
        // root.
        if (event.pref != Prefs.getDirectoryS()) {
            return
        }

        val category = LogCategory.CORE
        if (category.level.priority <= 3) {
            val logger: ILogger = Logger.logger ?: LoggerDefault
            logger.debug(Logger.getTag(category, null), "onEvent($event), resetting 'GeoidHelper'", null)
        }
        clearGeoid()
    }
}
