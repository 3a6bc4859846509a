package addmaps

import app.actionlist.TrackActions

/**
 * The data store's map actions (opening points, tracks and maps on the map screen). In this
 * version they are members of the data store itself (TrackActions.openPoint, openTrack,
 * showTrack), so the data store is its own map-actions object; the map manager asks for it
 * before it opens a map's detail.
 */
internal fun TrackActions.getMapActions(): TrackActions = this

/**
 * The data store's file actions. Like [getMapActions], they are members of the data store itself
 * in this version (its track, point and map-file openers), so the data store is its own
 * file-actions object; the map manager asks for it when it is created.
 */
internal fun TrackActions.getFileActions(): TrackActions = this
