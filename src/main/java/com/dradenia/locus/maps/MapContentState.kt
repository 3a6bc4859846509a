/*
 * Captures part of a MapContent camera (location, zoom scale, rotate mode, and shift mode with its
 * two offsets), stores it as a Storable, and later pushes it back onto a map. The secondary
 * constructor reads the camera and skips parts whose bit is set in the flags. writeObject and
 * readObject share one layout in which each part is preceded by a presence boolean. apply restores
 * only the parts that are non-null.
 */
package com.dradenia.locus.maps

import app.map.action.MapContent
import app.map.camera.RotationMode
import app.map.camera.ShiftMode
import app.map.camera.ZoomValue
import locus.api.objects.Storable
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.extra.Location

/**
 * Basic class to store only relevant part of [MapContent].
 *
 * @constructor Create map content state.
 * @param mc source map content.
 * @param settingsFlags flags of the parts that should not be stored.
 */
class MapContentState() : Storable() {

    companion object {
        private const val MAP_CONTENT_VERSION = 2
    }

    constructor(
        mc: MapContent,
        settingsFlags: Int
    ) : this() {

        // flags
        val storeAirspace = (settingsFlags and 0x10) == 0
        // A set bit excludes a part. For example, settingsFlags 6 (bits 2 and 4) skips position
        // and zoom: 6 and 4 gives 4, and 6 and 2 gives 2. Rotate and shift stay, because 6 and 8
        // and 6 and 0x10 both give 0.
        val storeZoom = (settingsFlags and 4) == 0
        val storeCompass = (settingsFlags and 8) == 0
        val storePosition = (settingsFlags and 2) == 0

        val mi = mc.cameraState
        val am = mc.cameraState

        // store location
        if (storePosition) {
            location = am.getLocation()
        }

        // camera scale
        if (storeZoom) {
            scale = ZoomValue(mi.scale, -1)
        }

        // rotation mode
        if (storeCompass) {
            visibility = am.rotateMode
        }

        // shift settings
        if (storeAirspace) {
            val camSettings = am.shiftMode

            // The shift mode goes into compassMode, shiftX into zoom and shiftY into rotation.
            // writeObject and apply keep the same pairing.
            compassMode = camSettings
            zoom = am.shiftX
            rotation = am.shiftY
        }
    }

    /** Current location.  */
    @JvmField
    var location: Location? = null

    /** Current map scale.  */
    @JvmField
    var scale: ZoomValue? = null

    /** Rotate mode.  */
    var visibility: RotationMode? = null

    /** Shift mode.  */
    var compassMode: ShiftMode? = null

    /** Shift on Y axis.  */
    var rotation: Float = 0.toFloat()

    /** Shift on X axis.  */
    var zoom: Float = 0.toFloat()

    override fun getVersion(): Int = MAP_CONTENT_VERSION

    /**
     * Data with a version below 2 is ignored completely, so every field keeps its default. The
     * reads that follow must keep the exact order of writeObject, because each section is only a
     * presence boolean followed by its values.
     */
    override fun readObject(version: Int, input: ObjectReader) {
        // we need at least version 2 here
        if (version < 2) {
            return
        }

        // location
        if (input.readBoolean()) {
            val tmpLoc = Location()
            tmpLoc.read(input)
            location = tmpLoc
        }

        // scale
        if (input.readBoolean()) {
            scale = ZoomValue(input.readDouble(), -1)
        }

        // rotate mode
        if (input.readBoolean()) {
            // The rotate mode is stored by enum name. It is trimmed and matched ignoring case, so
            // stray spaces or a different letter case still resolve. A name that matches no
            // constant falls back to DISABLED, and a warning is logged when the CORE level
            // priority is at most 5.
            val value = input.readString()
            var mode = RotationMode.DISABLED
            val trimmed = value.trim()
            val found = RotationMode.values().firstOrNull {
                it.name.equals(trimmed, ignoreCase = true)
            }
            if (found == null) {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault.instance).logW(
                        Logger.getTag(category, null),
                        "valueOfEnum<${RotationMode::class.simpleName}>(\"$value\"), " +
                            "unable to find item, returning default: $mode",
                        null,
                    )
                }
            } else {
                mode = found
            }
            visibility = mode
        }

        // shift settings
        if (input.readBoolean()) {
            // The shift mode is resolved the same way as the rotate mode. Its two floats follow
            // only when the presence flag was true.
            val value = input.readString()
            var mode = ShiftMode.DISABLED
            val trimmed = value.trim()
            val found = ShiftMode.values().firstOrNull {
                it.name.equals(trimmed, ignoreCase = true)
            }
            if (found == null) {
                val category = LogCategory.CORE
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault.instance).logW(
                        Logger.getTag(category, null),
                        "valueOfEnum<${ShiftMode::class.simpleName}>(\"$value\"), " +
                            "unable to find item, returning default: $mode",
                        null,
                    )
                }
            } else {
                mode = found
            }
            compassMode = mode
            // The first float goes to zoom and the second to rotation, matching the order in which
            // writeObject writes them.
            zoom = input.readFloat()
            rotation = input.readFloat()
        }
    }

    override fun writeObject(output: ObjectWriter) {

        // location
        val tmpLoc = location
        // A null field writes only false. readObject then skips that section and the field stays
        // null.
        if (tmpLoc != null) {
            output.writeBoolean(true)
            tmpLoc.write(output)
        } else {
            output.writeBoolean(false)
        }

        // scale
        val cs = scale
        if (cs != null) {
            output.writeBoolean(true)
            // Only cameraScale is persisted, and readObject supplies -1 again as the second
            // ZoomValue argument.
            output.writeDouble(cs.cameraScale)
        } else {
            output.writeBoolean(false)
        }

        // rotate mode
        val rm = visibility
        if (rm != null) {
            output.writeBoolean(true)
            output.writeString(rm.name)
        } else {
            output.writeBoolean(false)
        }

        // shift settings
        val acm = compassMode
        // Both offsets are written only together with a non-null shift mode, so they are dropped
        // whenever compassMode is null.
        if (acm != null) {
            output.writeBoolean(true)
            output.writeString(acm.name)
            output.writeFloat(zoom)
            output.writeFloat(rotation)
        } else {
            output.writeBoolean(false)
        }
    }

    /**
     * Each part is applied only when it is non-null. The location is queued as a move action with
     * QueueMode.FORCE_CLEAR_QUEUE, while the scale and the modes are set directly on the camera
     * state.
     */
    fun apply(mc: MapContent) {
        val mi = mc
        val am = mc.cameraState

        // set updated location
        location?.let {
            mi.enqueueAction(animation.MoveToLocationAction(it, null, null, 6), app.map.action.QueueMode.FORCE_CLEAR_QUEUE)
        }

        // set zoom scale
        scale?.let {
            am.setScale(it.cameraScale)
        }

        // set rotate mode
        visibility?.let {
            am.setRotateMode(it)
        }

        // shift settings
        compassMode?.let {
            // The offsets are assigned before setShiftMode is called, and only when a shift mode
            // was captured, just as they are stored.
            am.shiftX = zoom
            am.shiftY = rotation
            am.setShiftMode(it)
        }
    }
}
