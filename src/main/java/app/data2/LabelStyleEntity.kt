package app.data2

/**
 * Row of the `style_label` table: label color and scale of one folder.
 */
data class LabelStyleEntity(
    val id: Long,
    val color: Int,
    val folderId: Long,
    val scale: Float
)
