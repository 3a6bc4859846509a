/*
 * Handles an intent that carries an updated waypoint ID. If an ID can be read, it is converted
 * using the identifier of the view model's current item. When conversion succeeds, the converted
 * point is posted to the model, a follow-up call is made with the item's id, and the method
 * returns. Every other path reaches a warning that includes the ID, or null.
 */
package com.dradenia.locus.basic.features.pointScreen

import android.content.Intent
import o.RemoveTagErrorException
import o.floorKey
import o.getScalePpm
import o.Logger
import o.LogLevel
import o.zzaxa
import o.zzedm
import o.zzedn

/**
 * Handle update of selected waypoint.
 */
internal fun updatePoint(
    intent: Intent,
    model: PointScreenViewModel,
    data: getScalePpm.AudioAttributesImplApi26Parcelizer
) {
    val fetchId = floorKey.IconCompatParcelizer_5.buf_(intent)
    // A null ID means the intent carried none, so control goes straight to the warning.
    if (fetchId != null) {
        val gpxId = model.MediaBrowserCompatItemReceiver().AudioAttributesImplApi26Parcelizer()
        // Both ids are read from the current item before the converted point is posted below.
        val pgsId = zzaxa.read(model.MediaBrowserCompatItemReceiver())
        val converted = zzedn.AudioAttributesCompatParcelizer(pgsId, fetchId, true)
        if (converted != null) {
            model.MediaBrowserCompatCustomActionResultReceiver().RemoteActionCompatParcelizer(converted)
            zzedm.RemoteActionCompatParcelizer(null, gpxId, null)
            return
        } else {
            // No return follows here, so a failed conversion also falls through to the warning.
            RemoveTagErrorException.AudioAttributesCompatParcelizer("Problem while updating point")
        }
    }

    // if we do not have waypoint at this point, it's probably disaster...
    val pair = Logger.get()
    if (pair.minLevel.priority() <= LogLevel.WARN.priority()) {
        val tagGlobal = Logger.get()
        val message = Logger.tagFor(pair, null)
        // This is null when no ID was read, so the message then ends in "null".
        val idValue = fetchId?.AudioAttributesImplApi26Parcelizer()
        Logger.warn(null, message, "onEvent($data), unable to find waypoint with used ID: $idValue")
    }
}
