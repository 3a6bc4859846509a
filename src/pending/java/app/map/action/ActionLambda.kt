/*
 * Bundles nine unrelated callbacks into one function object, where caseId picks the branch and
 * payload and flag are captured for it, while the call argument p1 is cast to the type that branch
 * expects. Most branches return Unit. Cases 2 and 3 return a new CallbackDispatcher, and case 6
 * returns true. Any caseId outside 0 to 8, including negatives, runs the radar drawing branch.
 */
package app.map.action

import android.os.Bundle
import app.backhandler.CallbackDispatcher
import app.backhandler.CoroutineBackHandler
import app.backhandler.InvokingBackCallback
import app.bluetooth3.RadarThreats
import app.dialog.BackPressCallback
import app.flow.emit.EventEmitter
import app.geo2.MapEventListener as GeoMapEventListener
import app.map.layers.OnlineMapLayer
import app.map.layers.Visibility
import app.navigation.BackCallbackAdapter
import app.overlay.LabelPosition
import app.overlay.TrackLabelLayer
import app.util.MapToolkit
import app.ui8.ActionCallback
import app.ui8.ProgressModel
import com.dradenia.android.library.dbData.sync.ui.DbSyncActivity
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.settings.PrefsExpert
import graphics.color.ColorFormat
import graphics.stroke.StrokeCanvas
import graphics.stroke.StrokeStyle
import locus.api.objects.extra.Location
import ui.semantics.AccessibilityAction
import ui.semantics.ImageTint
import ui.semantics.SemanticsBuilder
import ui.semantics.SemanticsKeys
import kotlin.math.roundToInt

class ActionLambdaUnbuiltCases(val payload: Any?, val flag: Boolean, val caseId: Int) : Function1<Any?, Any?> {
    /**
     * Takes the flag first and forwards to the primary constructor, so both argument orders build
     * the same object.
     */
    constructor(flag: Boolean, payload: Any?, caseId: Int) : this(payload, flag, caseId)

    override fun invoke(p1: Any?): Any? = when (caseId) {
        0 -> {
            val location = payload as Location
            val listener = p1 as MapEventListener
            listener.onLocationChanged(location, flag)
            kotlin.Unit
        }
        1 -> {
            val sink = payload as ArrayList<OnlineMapLayer>
            val item = p1 as OnlineMapLayer
            // An item is kept only if it is visible, it is either not dirty or still available in
            // the store, and flag is false or the item is simple; with flag true, a visible
            // non-simple item is skipped.
            if (!item.dirty || MapToolkit.isStoreItemAvailable(item)) {
                if (item.status2 == Visibility.VISIBLE) {
                    if (!flag || item.isSimple()) sink.add(item)
                }
            }
            kotlin.Unit
        }
        2 -> {
            val updatable = payload as InvokingBackCallback
            val observer = p1 as EventEmitter
            (updatable.b as BackPressCallback).setEnabled(flag)
            (updatable.c as BackCallbackAdapter).setEnabled(flag)
            // Returns a dispatcher tagged 0, while case 3 builds the same type tagged 1.
            CallbackDispatcher(observer, updatable, 0)
        }
        3 -> {
            val dispatcher = payload as CoroutineBackHandler
            val observer = p1 as EventEmitter
            dispatcher.setEnabled(flag)
            CallbackDispatcher(observer, dispatcher, 1)
        }
        4 -> {
            val listener = payload as GeoMapEventListener
            val target = p1 as MapScreenView
            target.setEnabled(flag)
            target.setClickable(flag)
            target.setBasicComponents(false)
            target.mapActionHandler = listener
            kotlin.Unit
        }
        5 -> {
            val rootPath = payload as String
            val output = p1 as Bundle
            output.putString("mergeRootFromPath", rootPath)
            output.putBoolean("copyActionAllowed", flag)
            // Move is always allowed, and only copy follows flag.
            output.putBoolean("moveActionAllowed", true)
            kotlin.Unit
        }
        6 -> {
            val activity = payload as DbSyncActivity
            // Passes null as the second argument when flag is true and 0L otherwise.
            activity.model.startDbSync(flag, if (flag) null else 0L)
            true
        }
        7 -> {
            val mode = payload as LabelPosition
            val layer = p1 as TrackLabelLayer
            layer.lineColor = 0
            layer.outlineColor = 0
            layer.mode = mode
            layer.setPolylineEnabled(flag)
            layer.startLabelMode = PrefsExpert.startLabelPref.value.selectedValue
            // Reset runs after each label mode is assigned, so each change is applied separately.
            layer.reset(false)
            layer.endLabelMode = PrefsExpert.endLabelPref.value.selectedValue
            layer.reset(false)
            kotlin.Unit
        }
        8 -> {
            val state = payload as ProgressModel
            val scope = p1 as SemanticsBuilder
            if (!flag) {
                // This key is written only when flag is false.
                scope.set(SemanticsKeys.Enabled, kotlin.Unit)
            }
            // Rounds to two decimals: a fraction of 0.456 becomes 45.6, rounds to 46 and then to
            // 0.46, giving the text "0.46".
            val percent = ((state.progress.getFraction() * 100.0F).roundToInt() / 100.0F).toString()
            scope.set(SemanticsKeys.Text, percent)
            scope.set(ImageTint.Action, AccessibilityAction(null, ActionCallback(state, 1)))
            kotlin.Unit
        }
        else -> {
            val threats = payload as RadarThreats
            val canvas = p1 as StrokeCanvas
            if (flag) {
                // the size packs width in the high 32 bits and height in the low 32 bits
                val range = Float.fromBits((canvas.size and 0xffffffffL).toInt()) / 140.0F
                for (threat in threats.items) {
                    val distance = threat.distance * range
                    val x = Float.fromBits((canvas.size shr 32).toInt()) - canvas.dpToPx(4.0F)
                    val y = Float.fromBits((canvas.size shr 32).toInt()) * 2.0F
                    // Packs the two floats' raw bits into one Long in the same layout as the size,
                    // with x in the high half and y in the low half.
                    val end = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
                    val start = (canvas.dpToPx(2.0F).toRawBits().toLong() shl 32) or (distance.toRawBits().toLong() and 0xffffffffL)
                    canvas.drawStroke(ColorFormat.SOLID, 0.0F, -180.0F, true, start, end)
                    canvas.drawStroke(ColorFormat.OUTLINE, 0.0F, -180.0F, true, start, end, style = StrokeStyle(canvas.dpToPx(2.0F)))
                }
            }
            kotlin.Unit
        }
    }
}
