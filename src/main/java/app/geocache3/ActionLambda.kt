/*
 * Dispatches one of many small one-argument actions chosen by caseIndex, most of which run or read
 * the stored callback. Some cases only invoke the callback and yield Unit, others return its
 * value, convert it to Float, or wrap it in a DisposeCallback. The range cases fetch a TrackItem
 * from the callback, set or clear its PathLabelLayer, and repaint the shared MapItem.mapView. The
 * remaining cases fill Compose semantics, push text into a FormFieldState, or pass an activity and
 * callback-supplied JSON to TaskHandler.
 */
package app.geocache3

import app.dialog.BaseDrawerActivity
import app.effects.DisposeCallback
import app.form.FormFieldState
import app.list.ListItemParams
import app.listing.ListLambda
import app.tasks2.TaskHandler
import app.overlay.MapItem
import app.overlay.TrackItem
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import kotlin.ranges.IntRange as IndexRange
import app.track.overlay.PathLabelLayer
import json.JsonObject as JsonData
import androidx.compose.ui.semantics.ProgressBarRangeInfo as ProgressRange
import androidx.compose.ui.semantics.SemanticsPropertyReceiver as SemanticsBuilder
import ui.semantics.SemanticsProps

/**
 * caseIndex is fixed at construction and picks the branch on every call, while callback is invoked
 * again each time. Only cases 4, 6 and 21 avoid the !! on callback, so every other case throws
 * NullPointerException when it is null.
 */
class ActionLambda(
    @JvmField val caseIndex: Int,
    @JvmField val callback: Function0<*>?,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            22 -> {
                // A null range clears the selection, so the else branch only removes an existing
                // layer. A non-null range is ordered and clamped, e.g. 10..3 on a five-point track
                // gives i = 3 and i2 = 4, and a PathLabelLayer then covers points 3 to 4.
                val rangeHack = p1 as IndexRange?
                if (rangeHack != null) {
                    val trackItem = callback!!.invoke() as TrackItem?
                    if (trackItem != null) {
                        var i = Math.min(rangeHack.first, rangeHack.last)
                        var i2 = Math.max(rangeHack.first, rangeHack.last)
                        // Clamping requires at least one point: for an empty track the bounds
                        // become 0..-1 and coerceIn throws IllegalArgumentException.
                        i = i.coerceIn(0, trackItem.track.points.size - 1)
                        i2 = i2.coerceIn(0, trackItem.track.points.size - 1)
                        // Ends that meet after clamping, e.g. 7..9 on five points giving 4..4,
                        // label nothing, and the map repaints only if a layer was actually
                        // removed.
                        if (i >= i2) {
                            if (trackItem.extraItem != null) {
                                trackItem.extraItem = null
                                MapItem.mapView?.repaintView()
                            }
                        } else {
                            // The new layer replaces any earlier one, so the repaint here is
                            // unconditional.
                            trackItem.extraItem = PathLabelLayer(trackItem, i, i2)
                            MapItem.mapView?.repaintView()
                        }
                    }
                    return Unit
                } else {
                    val trackItem = callback!!.invoke() as TrackItem?
                    if (trackItem != null && trackItem.extraItem != null) {
                        trackItem.extraItem = null
                        MapItem.mapView?.repaintView()
                    }
                    return Unit
                }
            }

            8 -> {
                callback!!.invoke()
                return Unit
            }

            21 -> {
                // Nothing is invoked now; the callback goes unchanged into a new DisposeCallback
                // built with case 1, which is returned.
                return DisposeCallback(1, callback)
            }

            24 -> {
                return callback!!.invoke()
            }

            26 -> {
                return callback!!.invoke()
            }

            27 -> {
                return callback!!.invoke()
            }

            3 -> {
                callback!!.invoke()
                return Unit
            }

            0 -> {
                // The payload runs first, and only if it is a Function0, then the callback; a null
                // or non-function payload is skipped.
                val item = p1 as ListItemParams
                (item.payload as? Function0<*>)?.invoke()
                callback!!.invoke()
                return Unit
            }

            1 -> {
                callback!!.invoke()
                return Unit
            }

            2 -> {
                callback!!.invoke()
                return Unit
            }

            4 -> {
                val receiver = p1 as SemanticsBuilder
                // The click action wraps the same callback in ListLambda case 16, so the callback
                // is not invoked while the semantics are built.
                receiver.role = Role.Button
                SemanticsProps.onClick(receiver, ListLambda(16, callback))
                return Unit
            }

            5 -> {
                val text = p1 as String
                val state = callback!!.invoke() as FormFieldState<*>
                // The new text is pushed into the state the callback supplies, and that same state
                // object is returned.
                state.onInputChanged(text)
                return state
            }

            6 -> {
                val inputs = p1 as Map<*, *>
                if (!inputs.isEmpty()) {
                    // the callback fires once as soon as any entry is false
                    for (entry in inputs.entries) {
                        // Each value is cast to Boolean, so a null or non-Boolean value throws
                        // before the callback can fire; an empty map never fires it.
                        if (!(entry.value as Boolean)) {
                            callback?.invoke()
                            return Unit
                        }
                    }
                }
                return Unit
            }

            7 -> {
                return callback!!.invoke()
            }

            9 -> {
                // Cases 9 and 10 both pass p1 as the activity, the callback's JsonObject and the
                // flag value 4.
                TaskHandler.handleTasksWithFlags(p1 as BaseDrawerActivity, callback!!.invoke() as JsonData, 4)
                return Unit
            }

            10 -> {
                TaskHandler.handleTasksWithFlags(p1 as BaseDrawerActivity, callback!!.invoke() as JsonData, 4)
                return Unit
            }

            11 -> {
                return callback!!.invoke()
            }

            12 -> {
                return callback!!.invoke()
            }

            13 -> {
                return callback!!.invoke()
            }

            14 -> {
                callback!!.invoke()
                return Unit
            }

            15 -> {
                callback!!.invoke()
                return Unit
            }

            16 -> {
                callback!!.invoke()
                return Unit
            }

            17 -> {
                callback!!.invoke()
                return Unit
            }

            18 -> {
                val track = callback!!.invoke()
                // a NaN progress is reported as 0
                val value = (if ((track as Number).toFloat().isNaN()) null else track) as Float?
                val fi = value ?: 0f
                (p1 as SemanticsBuilder).progressBarRangeInfo = ProgressRange(fi, 0f..1f, 0)
                return Unit
            }

            19 -> {
                val track = callback!!.invoke()
                val value = (if ((track as Number).toFloat().isNaN()) null else track) as Float?
                val fi = value ?: 0f
                (p1 as SemanticsBuilder).progressBarRangeInfo = ProgressRange(fi, 0f..1f, 0)
                return Unit
            }

            20 -> {
                // Any Number the callback returns is converted, e.g. Int 3 becomes 3.0f.
                return (callback!!.invoke() as Number).toFloat()
            }

            25 -> {
                return callback!!.invoke()
            }

            28 -> {
                return callback!!.invoke()
            }

            else -> {
                // Every index not listed above, including 23, gets the same range handling as case
                // 22.
                val rangeHack = p1 as IndexRange?
                if (rangeHack != null) {
                    val trackItem = callback!!.invoke() as TrackItem?
                    if (trackItem != null) {
                        var i = Math.min(rangeHack.first, rangeHack.last)
                        var i2 = Math.max(rangeHack.first, rangeHack.last)
                        i = i.coerceIn(0, trackItem.track.points.size - 1)
                        i2 = i2.coerceIn(0, trackItem.track.points.size - 1)
                        if (i >= i2) {
                            if (trackItem.extraItem != null) {
                                trackItem.extraItem = null
                                MapItem.mapView?.repaintView()
                            }
                        } else {
                            trackItem.extraItem = PathLabelLayer(trackItem, i, i2)
                            MapItem.mapView?.repaintView()
                        }
                    }
                    return Unit
                } else {
                    val trackItem = callback!!.invoke() as TrackItem?
                    if (trackItem != null && trackItem.extraItem != null) {
                        trackItem.extraItem = null
                        MapItem.mapView?.repaintView()
                    }
                    return Unit
                }
            }
        }
    }
}
