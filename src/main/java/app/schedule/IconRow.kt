package app.schedule

/**
 * Simple data model of a single icon row.
 *
 * @constructor Icon constructor.
 */
data class IconRow(val categoryId: Int, val categoryReadableId: String,
                        val icon: String, val highlightedIcon: String)
