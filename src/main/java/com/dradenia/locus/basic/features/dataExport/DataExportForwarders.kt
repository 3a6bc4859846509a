package com.dradenia.locus.basic.features.dataExport

import androidx.compose.runtime.MutableIntState
import app.camera4.MultiHandler
import app.collections.LongList
import export.ExportSettings

/**
 * Names the data export screen uses for members that stand elsewhere under other names.
 */

/** Reads the settings from their JSON form ([ExportSettings.load]). */
internal fun ExportSettings.load2(json: String?) = load(json)

/**
 * The recording profile of an automatic export: DataExportAction builds the state as
 * MultiHandler(6, profile, onDone).
 */
internal val MultiHandler.target: Any?
    get() = first

/** The MutableIntState that the profile screen watches (the second value of MultiHandler(6, ...)). */
internal val MultiHandler.holder: Any?
    get() = second

/** Number of ids in the list: ExportContent keeps the point ids (pointIds) and track ids (trackIds) as LongLists. */
internal val LongList.value: Int
    get() = size

/** The counter the profile screen watches; raising it tells the screen the export settings changed. */
internal var MutableIntState.count: Int
    get() = intValue
    set(value) {
        intValue = value
    }
