/*
 * Turns each unpushable item into one pipe-separated text entry and back, so the list preference
 * can store it; entries that fail to parse are logged as warnings and returned as null instead of
 * throwing.
 */
package com.dradenia.android.library.dbData.sync

import androidx.annotation.StringRes
import app.locus.background.PaidStorage
import app.sync4.UnpushableItem
import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.UUID

/**
 * Preferences for storing information about local updates, that could not
 * be pushed again to the cloud.
 */
class UnpushableItemsPref(
        @StringRes titleRes: Int,
        @StringRes summaryRes: Int,
        key: String,
        defaultValues: List<UnpushableItem>,
        storage: PaidStorage
) : PrefListItem<UnpushableItem>(titleRes, summaryRes, key, defaultValues, storage) {

    override fun serialize(value: UnpushableItem): String {
        // Fields go out as uuid|timeUpdated|attempts|description; every ';' in the description
        // becomes a space, but a '|' inside it is kept.
        return with(value) {
            "$uuid|$timeUpdated|$attempts|${description.replace(";", " ", false)}"
        }
    }

    override fun deserialize(value: String): UnpushableItem? {
        // The limit of 4 stops splitting after the third '|', so a description containing '|'
        // stays whole in the last part and there are never more than four parts.
        val components = value.split(*charArrayOf('|'), limit = 4)
        if (components.size >= 4) {
            // UUID.fromString and the number parsers all report bad text as
            // IllegalArgumentException (NumberFormatException is a subclass), so this one catch
            // covers all three fields.
            try {
                return UnpushableItem(
                    uuid = UUID.fromString(components[0]),
                    timeUpdated = components[1].toLong(),
                    attempts = components[2].toInt(),
                    description = components[3]
                )
            } catch (e: IllegalArgumentException) {
                // log only if allowed by minimal log level of the category
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault).warn(
                        Logger.getTag(category, null),
                        "mapFromString($value), malformed entry",
                        null
                    )
                }
                return null
            }
        }

        // if we are here, something went wrong
        val category = LogCategory.CORE
        // Reached when the split gives fewer than four parts; for example, "abc|5" splits into
        // two.
        if (category.minLevel.priority <= 5) {
            (Logger.logger ?: LoggerDefault).warn(
                Logger.getTag(category, null),
                "mapFromString($value), malformed entry",
                null
            )
        }
        return null
    }
}
