/*
 * Pairs a folder with its icon, line and label styles, each of which may be null.
 */
package app.data2

data class FolderWithStylesDto(
    val folder: FolderEntity,
    val styleIcon: IconStyleEntity?,
    val styleLine: LineStyleEntity?,
    val styleLabel: LabelStyleEntity?
)
