package app.synclog

import app.context.FormatUtils
import com.dradenia.locusworld.server.api.v2.sync.dto.ChangedItem
import com.dradenia.locusworld.server.api.v2.sync.enums.EntityType

/**
 * Text of the sync log that lists the changed [items] of one entity [type]: a line with the type
 * and the count, then one line per item with its uid, its time of change and, for a deletion, the
 * word "deleted". No items give an empty text.
 */
fun describeChanges(items: List<ChangedItem>, type: EntityType): String {
    if (items.isEmpty()) {
        return ""
    }
    val builder = StringBuilder()
    builder.append('\n').append(type).append(": ").append(items.size)
    for (item in items) {
        builder.append("\n  ").append(item.uid)
            .append(", ").append(FormatUtils.formatDateTimeSpanned(item.updatedAt, showSeconds = true).toString())
        if (item.deleted) {
            builder.append(", deleted")
        }
    }
    return builder.toString()
}
