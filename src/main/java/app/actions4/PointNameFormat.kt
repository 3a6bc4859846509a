package app.actions4

import app.context.FormatUtils

/**
 * The current time written with the time format [text] (a pattern such as "yyyy-MM-dd HH:mm:ss",
 * as the new point name preference holds), in the device's locale and zone, the same way
 * FormatUtils.formatDateTimeUtc names a new track. Null when [text] is null or no valid pattern.
 */
fun FormatUtils.getLocalizedString(text: Any?): String? {
    val pattern = text?.toString() ?: return null
    return FormatUtils.formatDateTimeUtc(timeFormat = pattern)
}
