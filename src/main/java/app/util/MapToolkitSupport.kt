package app.util

import app.color.tables.ColorTable
import app.files2.FileUtils
import app.location2.RouteRequest
import app.track4.TrackUtils
import app.track4.revalidateTrack
import collections.DoubleList
import java.io.File
import locus.api.objects.geoData.Track

// Members that MapToolkit's functions call on the project's classes under other names.

/** The file's bytes, at most [maxBytes] of them (-1: all), or null when it is missing or unreadable. */
fun FileUtils.readFile(maxBytes: Int, file: File): ByteArray? = loadBytes3(maxBytes, file)

/** Whether a file stands at [path]. */
fun FileUtils.existsAtPath(path: String): Boolean = exists5(File(path))

/** The palette's stop positions ([ColorTable.values]), parallel to its colours. */
val ColorTable.positions: DoubleList
    get() = values

/** Reads the palette's stops from its definition ([ColorTable.load]). */
fun ColorTable.initialize() = load()

/** Recomputes the palette's count and value range after its stops changed ([ColorTable.computeRange]). */
fun ColorTable.rebuild() = computeRange()

/** The list's backing array; only indices below [DoubleList.size] hold values. */
val DoubleList.values: DoubleArray
    get() = data

/** Throws when [index] is not one of the list's values. */
fun DoubleList.checkIndex(index: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("Index $index, size $size")
    }
}

/**
 * Re-attaches the waypoints of [track] to its points after their route indices or actions
 * changed ([revalidateTrack]); [routeRequest] as the route was computed with, or null.
 */
fun TrackUtils.refresh(track: Track, routeRequest: RouteRequest?) = revalidateTrack(track, routeRequest)
