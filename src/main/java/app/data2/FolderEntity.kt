/*
 * Describes one folder: its identity, an optional parent given by parentId, creation and update
 * times, and display settings for labels, point circles and sort order.
 */
package app.data2

import com.dradenia.android.library.dbData.domain.model.SortMode
import java.util.UUID

/**
 * All fields are read-only, so edits go through the generated copy.
 */
data class FolderEntity(
    val id: Long,
    val uuid: UUID,
    val name: String,
    val icon: String,
    val parentId: Long?,
    val timeCreated: Long,
    val timeUpdated: Long,

    val useParentLineStyle: Boolean,
    val labelsModePoints: Int,
    val labelsModeTracks: Int,

    val drawPointCircles: Boolean,
    val pointCirclesColor: Int,
    val pointCirclesRadius: Float,
    val pointCirclesUnits: UnitsEntity,

    val sortIndex: Int,

    val uiSortMode: SortMode,
    val uiSortModeInvert: Boolean
)
