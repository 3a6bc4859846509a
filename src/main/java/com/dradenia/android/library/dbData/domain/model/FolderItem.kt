package com.dradenia.android.library.dbData.domain.model

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import app.track6.GeocachePointItem
import app.track6.TrackItem
import app.track4.TrackUtils
import app.geo.intent.WaypointActions
import java.util.UUID

/**
 * Represent common entity in folder view.
 * @param itemId ID of item
 * @param itemUuid reference on non-null UUID
 * @param _visible reference on non-null visible that can be changed in app
 * @param shared indicates whether item is shared
 */
sealed class FolderItem(
    val itemId: Long,
    val itemUuid: UUID,
    val _visible: MutableState<Boolean>,
    val shared: Boolean
) {

    /**
     * Visible flag.
     */
    val visible: State<Boolean> = _visible

    /**
     * Represent unique item id for lazy list.
     */
    abstract val listItemId: String

    /**
     * Set visibility on map.
     */
    abstract fun setVisible(visible: Boolean)

    /**
     * Representation of one folder with main params.
     * @param folder reference on folder
     * @param numOfSubFolders inner sub-folders
     * @param numOfItemsVisible inner visible item count
     * @param numOfItemsAll all inner item count
     */
    data class Folder(
        val folder: com.dradenia.android.library.dbData.domain.model.Folder,
        val numOfSubFolders: Int,
        val numOfItemsVisible: Int,
        val numOfItemsAll: Int,
    ) : FolderItem(
        itemId = folder.id,
        itemUuid = folder.uuid,
        _visible = mutableStateOf(
            numOfItemsVisible == numOfItemsAll && numOfItemsAll > 0
        ),
        shared = false
    ) {

        /**
         * Represent unique item id for lazy list.
         */
        override val listItemId: String
            get() = "folder_$itemId"

        /**
         * Set visibility on map.
         */
        override fun setVisible(visible: Boolean) {}
    }

    /**
     * Representation of data point.
     * @param point reference on parent point
     */
    class Point(
        val point: GeocachePointItem,
        visible: MutableState<Boolean>,
        shared: Boolean
    ) : FolderItem(
        itemId = point.timestamp,
        itemUuid = point.uuid,
        _visible = visible,
        shared = shared
    ) {

        /**
         * Represent unique item id for lazy list.
         */
        override val listItemId: String
            get() = "point_$itemId"

        /**
         * Set visibility on map.
         */
        override fun setVisible(visible: Boolean) {
            // The timestamp serves as the point ID both for the map actions and in itemId, which
            // gives listItemId "point_" plus the same value.
            point.run {
                if (visible) {
                    WaypointActions.movePointToGroup(
                        null, timestamp, 0L, 5
                    )
                } else {
                    WaypointActions.removePoint(
                        null, timestamp, 1
                    )
                }
            }
            // Set only after the map call returns. If the call throws, the state keeps its old
            // value, so observers never see a change the map did not get.
            _visible.value = visible
        }
    }

    /**
     * Representation of track.
     * @param track reference on parent track with main data about it
     */
    class Track(
        val track: TrackItem,
        visible: MutableState<Boolean>,
        shared: Boolean
    ) : FolderItem(
        itemId = track.timestamp,
        itemUuid = track.uuid,
        _visible = visible,
        shared = shared
    ) {

        /**
         * Reference on time when this track was created.
         */
        val timeCreated = mutableLongStateOf(System.currentTimeMillis())

        /**
         * Represent unique item id for lazy list.
         */
        override val listItemId: String
            get() = "track_$itemId"

        /**
         * Set visibility on map.
         */
        override fun setVisible(visible: Boolean) {
            // The timestamp serves as the track ID here and as itemId. The "track_" prefix in
            // listItemId keeps it distinct from a point with the same timestamp.
            track.run {
                if (visible) {
                    TrackUtils.loadTrackToMap(
                        0, timestamp
                    )
                } else {
                    TrackUtils.stopGuideTrackDefault(
                        timestamp, null, 2
                    )
                }
            }
            // Updated after the map call for the same reason as for points: a throwing call leaves
            // the old value.
            _visible.value = visible
        }
    }
}
