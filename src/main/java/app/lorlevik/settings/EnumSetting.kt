/*
 * Holds a selection setting whose current value is a string preference in PaidStorage.prim, stored
 * under the key from buildPrefKey(). Construction reads the stored value once. If that read
 * throws, it logs a warning and removes the key. The PrefString is created lazily, so
 * encodeValue() and preference share one instance, built on whichever is used first.
 */
package app.lorlevik.settings

import app.locus.background.PaidStorage
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Internal enum (selection) setting.
 */
class EnumSetting(
    paramName: String,
    title: String,
    desc: String,
    group: String,
    defaultValue: String,
    val values: Array<EnumValue>
) : LorlevikSetting(paramName, title, desc, group, defaultValue) {

    /**
     * Actual value in setting.
     */
    private val prefValue: Lazy<PrefString>

    /**
     * The preference of the actual value (created on its first use), for the parameter editor.
     */
    val preference: Lazy<PrefString>
        get() = prefValue

    init {
        try {
            // read stored value to validate the key
            PaidStorage.prim.getPref(
                defaultValue,
                buildPrefKey()
            )
        } catch (e: Exception) {
            val category = LogCategory.DEFAULT
            if (category.minLevel.priority <= 5) {
                (Logger.logger ?: LoggerDefault).warn(
                    Logger.createTag(category, null),
                    "init($paramName, $title, $desc, $group, $defaultValue, ${values.size}), " +
                            "invalid key, clearing",
                    e
                )
            }
            // Drops the entry whose read failed, before any PrefString for this key exists.
            PaidStorage.prim.remove(buildPrefKey())
        }
        prefValue = lazy {
            PrefString(buildPrefKey(), defaultValue)
        }
    }

    /**
     * The first call here creates the shared PrefString; the result is its current value read as a
     * String.
     */
    override fun encodeValue(): String = prefValue.value.get() as String
}
