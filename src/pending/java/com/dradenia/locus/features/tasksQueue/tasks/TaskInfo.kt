/*
 * Holds an informational task message (subtitle, body, app name, priority, hidden flag, read-more
 * label) and stores it in a versioned big-endian layout. The init block fills defaults from string
 * resources, falling back to "App" when the app-name resource can't be read, then sets priority 3
 * and INFO level through setup. readObject reads fields in a fixed order and reads later fields
 * only for newer versions. writeObject always writes the full version-5 layout, so the two methods
 * must change together.
 */
package com.dradenia.locus.features.tasksQueue.tasks

import locus.api.utils.DataReaderBigEndian as ObjectReader
import locus.api.utils.DataWriterBigEndian as ObjectWriter
import logconfig.LogSettings
import logutils.LogHelper
import logging.LogWriter
import weltatra.android.locus.R
import taskmessages.MessageLevel
import taskmessages.MessageType
import app.context.ResourceUtils

class TaskInfo @JvmOverloads constructor() : Task() {

    companion object {
        /**
         * Maps stored icon names to drawables; readObject checks this table before asking
         * ResourceUtils to resolve the name.
         */
        private val ICONS = hashMapOf(
            "ic_locus" to R.drawable.ic_launcher_simple,
            "ic_download" to R.drawable.ic_download,
            "ic_export" to R.drawable.ic_export,
            "ic_news" to R.drawable.ic_news,
            "ic_update" to R.drawable.ic_update
        )
    }

    /**
     * Reported as the current layout version; bump it together with new read branches and
     * writeObject.
     */
    override fun getVersion(): Int = 5

    var subtitle: String = ""
    var readMoreLabel: String = ResourceUtils.getStringRes(R.string.read_more)
    var message: String = ""
    var appName: String
    var priority: Int
    var hidden: Boolean = false

    init {
        try {
            appName = ResourceUtils.getStringRes(R.string._app_name)
        } catch (e: Exception) {
            val logSettings = LogSettings.current
            // The error is logged only when the configured log level passes this threshold check.
            if (LogHelper.levelOrdinal(logSettings.level) <= 6) {
                LogWriter.error(e, LogHelper.createTag(0, logSettings.tag, StringBuilder()), "appName")
            }
            appName = "App"
        }

        priority = 3
        setup(MessageLevel.INFO)
    }

    override fun isAlwaysVisible(): Boolean {
        return true
    }

    /**
     * Reads fields in exactly the order writeObject wrote them. For example, version-3 data is
     * read through kind, and extra, hidden and readMoreLabel keep their defaults.
     */
    override fun readObject(version: Int, ois: ObjectReader) {
        id = ois.readString()
        createdAt = ois.readLong()
        title = ois.readString()
        summary = ois.readString()

        // handle resources and icons
        val iconName = ois.readString()
        // A name missing from ICONS is resolved as a drawable resource name, and 0 means nothing
        // was found.
        iconRes = ICONS[iconName] ?: ResourceUtils.getDrawableId(iconName)
        if (iconRes == 0) {
            iconRes = R.drawable.ic_info_outline
        }

        subtitle = ois.readString()
        message = ois.readString()
        appName = ois.readString()
        // Version-0 data has no priority field, so the value 3 set in init stays.
        if (version >= 1) {
            priority = ois.readInt()
        }

        // read unused data
        if (version >= 2) {
            ois.readInt()
        }

        if (version >= 3) {
            updatedAt = ois.readLong()

            // find type by its name, keep the current one if not found
            val kindName = ois.readString()
            // The name is trimmed and compared ignoring case, so extra spaces or a different case
            // still match. If nothing matches, a warning is logged and the existing kind is kept.
            var newKind = kind
            val trimmedName = kindName.trim()
            val found = MessageType.values().firstOrNull {
                it.name.equals(trimmedName, ignoreCase = true)
            }
            if (found == null) {
                val logSettings = LogSettings.current
                if (LogHelper.levelOrdinal(logSettings.level) <= 5) {
                    LogWriter.warning(
                        null,
                        LogHelper.createTag(0, logSettings.tag, StringBuilder()),
                        "valueOfEnum<${MessageType::class.simpleName}>(\"$kindName\"), unable to find item, returning default: $newKind"
                    )
                }
            } else {
                newKind = found
            }
            kind = newKind
        }

        // read new data
        if (version >= 4) {
            extra = ois.readString()
            hidden = ois.readFlag()
        }

        if (version >= 5) {
            readMoreLabel = ois.readString()
        }
    }

    override fun writeObject(oos: ObjectWriter) {
        oos.writeString(id)
        oos.writeLong(createdAt)
        oos.writeString(title)
        oos.writeString(summary)
        oos.writeString(ResourceUtils.getResourceName(iconRes))
        oos.writeString(subtitle)
        oos.writeString(message)
        oos.writeString(appName)
        oos.writeInt(priority)
        oos.writeInt(version)

        oos.writeLong(updatedAt)
        oos.writeString(kind.name)

        oos.writeString(extra)
        oos.write(if (hidden) 1 else 0)

        oos.writeString(readMoreLabel)
    }
}
