package app.callbacks2

import app.compass.calibration.OrientationSensor
import app.filebrowser.model.FileEntry
import app.filebrowser.model.StorageProvider
import app.filebrowser2.FileBrowserViewModel
import app.map.util.AppDelegate
import app.map.util.GeoHelper
import app.maps.MapFeatures
import app.ui4.DialogBuilder
import com.dradenia.android.library.ntrip.service.model.MsgFormat

/*
 * Members that ActionDispatcher's cases read under the names of its own version, each the
 * project's member that does that work.
 */

/** Case 0: the stored mount point (JSON) of a caster row, as [AppDelegate.parseMountPoint] reads it. */
internal fun String.parseMountPoint() = AppDelegate.parseMountPoint(this)

/** Case 1: the store's insert statements, its [MountPointStore.queries]. */
internal val MountPointStore.insertAdapter
    get() = queries

/** Case 2: a mount point's message format, as [GeoHelper.parseMsgFormat] reads it. */
internal fun MapFeatures.parseMsgFormat(text: String): MsgFormat = GeoHelper.parseMsgFormat(text)

/** Case 7: the sensor's last pitch before calibration. */
internal val OrientationSensor.currentPitch: Float
    get() = rawPitch

/** Case 7: the sensor's last roll before calibration. */
internal val OrientationSensor.currentRoll: Float
    get() = rawRoll

/** Case 7: the pitch calibration the sensor subtracts from each reading. */
internal var OrientationSensor.pitchOffset: Float
    get() = calibPitch
    set(value) {
        calibPitch = value
    }

/** Case 7: the roll calibration the sensor subtracts from each reading. */
internal var OrientationSensor.rollOffset: Float
    get() = calibRoll
    set(value) {
        calibRoll = value
    }

/** Case 14: the name the delete dialog's message names. */
internal fun DialogBuilder.setItemName(name: CharSequence) {
    setMessageItemName(name)
}

/** Case 14: shows the dialog, as [DialogBuilder.show] does. */
internal fun DialogBuilder.show() {
    DialogBuilder.show(this)
}

/** Case 26: opens the storage's start entry, or [entry] when given. */
internal fun FileBrowserViewModel.openStorage(provider: StorageProvider, entry: FileEntry?) {
    browseTo(provider, entry)
}
