package forms

import download.DownloadEvent

/**
 * The details of an error report (a [DownloadEvent]): named values that a report's callback
 * adds, kept in the order they were added. A value put again under the same key replaces the
 * earlier one.
 */
open class FormBase : DownloadEvent {

    private val values = LinkedHashMap<String, String>()

    /**
     * Adds [value] under [key].
     */
    fun putValue(key: String, value: String) {
        values[key] = value
    }

    /**
     * Adds the number [value] under [key] (value first, the order its callers use).
     */
    fun putInt(value: Int, key: String) {
        values[key] = value.toString()
    }

    override fun details(): String = values.entries.joinToString("\n") { it.key + ": " + it.value }

    override fun toString(): String = details()
}
