/*
 * Icon look for one folder, linked by folderId; iconHref may be null.
 */
package app.data2

data class IconStyleEntity(
    val id: Long,
    val folderId: Long,
    val color: Int,
    val scale: Float,
    val heading: Float,
    val iconHref: String?,
    val hotSpot: HotSpotEntity
)
