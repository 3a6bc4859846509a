package app.preset

import app.binary.ByteArrayReader
import app.binary.ByteArrayWriter
import app.preset.PresetPrefs
import app.dispatch3.AbstractPreference
import app.files2.FileUtils
import app.locus.background.PaidStorage
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.values.PrefIconSelection
import app.context.ResourceUtils
import weltatra.android.locus.R
import util.ThrowHelpers
import java.io.File
import java.io.IOException

class Preset(
    private var file: File
    ) {

    var timestamp = System.currentTimeMillis()
    var name: String = ""
        private set

    /** The preset's name under the name the presets list sets it by. */
    var presetName: String
        get() = name
        set(value) {
            name = value
        }
    @JvmField
    var profileName: String = PrefsExpert.getIconSelectionPref().getProfileName()

    private val prefKeys = ArrayList<String>()

    /** The file this preset is stored in (DashboardActionListener deletes it). */
    fun getFile(): File = file
    private val extraValues = ArrayList<String>()

    init {

        // load data
        load(null)
    }

    fun activate(showInfo: Boolean) {

        // activate preferences
        val container = getContainer()
        for (prefKey in prefKeys) {

            // find preference
            val pref = PresetManager.getPref(prefKey)
            if (pref != null) {
                pref.initialized = false
                // Resetting the initialized flag makes onInit read the value again from the
                // container instead of keeping its earlier state.
                pref.onInit(container, true)
                pref.onPrefsChanged(pref.prefs)
            } else {
                logw("activate(), preference for key '" +
                        prefKey + "', not supported")
            }
        }

        // add message
        if (showInfo) {
            val msg = ResourceUtils.getStringFormat(arrayOf(name), R.string.preset_X_loaded)
            val toast = ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
            toast.text = msg
            toast.show(0L)
        }
    }

    fun addPref(pref: String) {
        val check = PresetManager.getPref(pref)
        if (check == null) {
            logw("addPref($pref), preference not supported")
            return
        }
        if (!prefKeys.contains(pref)) {
            prefKeys.add(pref)
        }
    }

    fun getPrefKeys(): Array<String> {
        return prefKeys.toTypedArray()
    }

    /** Keys of the preferences this preset holds, in the order they were added. */
    val keys: List<String>
        get() = prefKeys

    fun getContainer(): PaidStorage {
        val container = PaidStorage.test
        // PaidStorage.test is one shared instance. It is cleared and refilled here, so a later
        // call replaces what an earlier caller was given.
        container.clear()
        load(container)
        return container
    }

    fun load(container: PaidStorage?) {
        try {
            // A missing or empty file leaves the defaults: the current time, an empty name and the
            // profile from the current icon selection.
            val data = FileUtils.loadBytes(file) ?: return
            if (data.isEmpty()) {
                return
            }
            val reader = ByteArrayReader(data)

            // read data version
            reader.readInt()

            // read timestamp
            reader.readLong().also { if (container == null) timestamp = it }

            // read name
            reader.readString().also { if (container == null) name = it }

            // read profile name
            reader.readString().also { if (container == null) profileName = it }

            // read pref keys
            var count = reader.readInt()
            for (i in 0 until count) {
                // addPref drops duplicate keys and keys with no known preference, so such keys are
                // gone after the next save.
                addPref(reader.readString())
            }

            // read extra values
            count = reader.readInt()
            extraValues.clear()
            for (i in 0 until count) {
                extraValues.add(reader.readString())
            }

            // read container content
            if (container != null) {
                PresetPrefs.readPrefs(container, reader)
            }
        } catch (e: IOException) {
            // On a read error, any fields already read keep their new values.
            logw("load($container)", e)
        }
    }

    fun save(container: PaidStorage) {
        try {
            // prepare writer
            val writer = ByteArrayWriter()

            // write data version
            writer.writeInt(1)

            // store timestamp
            writer.writeLong(timestamp)

            // store name
            writer.writeString(name)

            // store profile name
            writer.writeString(profileName)

            // store pref keys
            writer.writeInt(prefKeys.size)
            for (key in prefKeys) {
                writer.writeString(key)
            }

            // store extra values
            writer.writeInt(extraValues.size)
            for (value in extraValues) {
                writer.writeString(value)
            }

            // prepare proper write data
            applyPrefs(container)

            // write data
            PresetPrefs.writePrefs(container, writer)

            // flush to file
            FileUtils.saveBytes(writer.toByteArray(), file, false)
        } catch (e: IOException) {
            loge("save()", e)
        }
    }

    fun setName(name: String, rename: Boolean) {
        // save name
        this.name = name

        // check if file rename is desired
        if (!rename || file.name.equals("$name.lb", true)) {
            return
        }

        // prepare new file
        val parentDir = file.parentFile
        if (parentDir == null) {
            logw("setName(), no parent dir for $file, rename skipped")
            return
        }
        val path = FileUtils.createUniqueFilePath(
            rootPath = parentDir.absolutePath,
            fileName = name,
            fileSuffix = ".lb",
            maxLength = 16,
            useRandom = false
        )

        // rename file
        if (file.renameTo(File(path))) {
            file = File(path)
        }
    }

    fun applyPrefs(container: PaidStorage) {
        // check type of container
        if (container !== PaidStorage.test) {
            ThrowHelpers.illegalArgument("Invalid container")
            return
        }

        // create list of initialized preferences
        val prefs = ArrayList<AbstractPreference>()
        // Each preference reads its value out of the container before the clear below would lose
        // it. Keys with no matching preference are skipped.
        for (prefKey in prefKeys) {

            // find preference
            val pref = PresetManager.getPref(prefKey) ?: continue
            prefs.add(pref.initialize(container))
        }

        // completely clear container
        container.clear()

        // apply preferences
        for (pref in prefs) {
            pref.onPrefsChanged(container)
        }
    }

    // log warning, if enabled for the category
    private fun logw(msg: String, e: Throwable? = null) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 5) {
            val logger: ILogger = Logger.logger ?: LoggerDefault
            logger.logW(Logger.createTag(category, null), msg, e)
        }
    }

    // log error, if enabled for the category
    private fun loge(msg: String, e: Throwable?) {
        val category = LogCategory.DEFAULT
        if (category.minLevel.priority <= 6) {
            val logger: ILogger = Logger.logger ?: LoggerDefault
            logger.logE(Logger.createTag(category, null), msg, e)
        }
    }
}

/** Icon name of the selected profile icon, the profile a new preset starts with. */
private fun PrefIconSelection.getProfileName(): String = resolveIcon()

/** A copy of the preference that reads and writes [container] (see cloneWithPrefs). */
private fun AbstractPreference.initialize(container: PaidStorage): AbstractPreference = cloneWithPrefs(container)

/** The whole content of [file], or null when it can't be read. */
private fun FileUtils.loadBytes(file: File): ByteArray? = loadBytes3(0, file)

/** Writes [data] to [file], appended or replacing its content. */
private fun FileUtils.saveBytes(data: ByteArray, file: File, append: Boolean): Boolean = saveBytes3(data, file, append)

/**
 * A free path in [rootPath] for a file named after the first [maxLength] characters of
 * [fileName] (with a random number added when [useRandom] is set) and ending in [fileSuffix].
 */
private fun FileUtils.createUniqueFilePath(
    rootPath: String,
    fileName: String,
    fileSuffix: String,
    maxLength: Int,
    useRandom: Boolean
): String? {
    val base = fileName.take(maxLength)
    val name = if (useRandom) base + "_" + (1000..9999).random() else base
    return createUniqueFilePath(rootPath, name, fileSuffix)
}
