@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.notify

import androidx.compose.ui.viewinterop.AndroidViewHolder
import app.ads.createSaveTrackNotification
import app.ads.isTrackNavigable
import app.animation.AnimatedValue
import app.animation.springSpec
import app.context.ResourceUtils
import app.flow.FlowState
import app.flowstatus.FlowStatus
import app.geometry.PackedOffset
import app.error.ErrorInfo
import app.input.EventTimeoutException
import app.input.InputEventHandler
import app.map.util.LocusUtils
import app.motion.AnimationDefaults
import app.navigation2.GuidanceViewModel
import app.navigation2.PresetItem
import app.navigation2.ReadyState
import app.navigation2.TrackLoadError
import app.ntrip.NtripClient
import app.overlay.FlowState2
import app.pointdetail.PointDetailViewModel
import app.points.PointUtils
import app.prefs.AppPrefs
import app.preset.PresetManager
import app.preview.TrackPreview
import app.ui4.StateProvider
import app.refresh.StateProviders
import app.report.CrashReporter as ErrorReporter
import androidx.compose.runtime.MutableState
import app.state.MutableStateImpl
import app.track4.TrackUtils
import com.dradenia.android.library.logger.Logger
import java.security.InvalidParameterException
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Suspend task whose work is picked by [stage]; [trackId] is the id or delay the stage works with.
 */
/**
 * The stages of [SuspendTask] that no site of the program builds (all but stage 2, the NTRIP
 * client's delayed reconnect, which stands in SuspendTask.kt). Their holders (FlowState,
 * GuidanceViewModel's state, InputEventHandler, TrackPreview and the like) stand nowhere in this
 * version. Kept here with their lines unchanged; this file stays out of the build.
 */
internal class SuspendTaskUnbuiltCases(
    private val stage: Int,
    private val trackId: Long,
    private val payload: Any?,
    private val arg: Int = 0,
    // delay used by stage 4
    private val delayDuration: Duration = Duration.ZERO
) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run(scope: CoroutineScope): Any? = when (stage) {
        0 -> stage0()
        1 -> stage1()
        2 -> stage2()
        3 -> stage3()
        4 -> stage4()
        5 -> stage5()
        6 -> stage6()
        7 -> stage7()
        8 -> stage8()
        9 -> stage9()
        10 -> stage10()
        11 -> stage11()
        else -> stageDefault(scope as ProducerScope<Unit>)
    }

    private suspend fun stage0(): Any? {
        val screen = payload as DebugScreen
        val pending = screen.state
        val message = createSaveTrackNotification(trackId)
        pending.show(message)
        return Unit
    }

    private suspend fun stage1(): Any? {
        // Here trackId is a delay in milliseconds, not an id.
        delay(trackId)
        val fs = payload as FlowState
        // The check and the handler both run under the lock, so the state cannot be released
        // between them. The handler always runs before close and finish.
        synchronized(fs.lock) {
            if (!fs.closed && fs.state != FlowStatus.RELEASING && fs.state != FlowStatus.RELEASED) {
                fs.toString()
                fs.handler.run()
                fs.close()
                fs.finish()
            }
        }
        return Unit
    }


    private suspend fun stage3(): Any? {
        val vm = payload as GuidanceViewModel
        val state = vm.mutableState
        val track = TrackUtils.getTrack(trackId)
        // A missing track yields a TrackLoadError state instead of ReadyState, and vm.track stays
        // unset.
        if (track == null) {
            ErrorReporter.get().report(InvalidParameterException("Track is not ready")) { "Track id: $trackId" }
            val ref = ErrorInfo(10602, com.dradenia.kmp.logger.LogTagGenerator.getTag(null))
            ref.title = ""
            ref.description = ""
            ref.extra = null
            val err = TrackLoadError(ref)
            state.value = err
            return Unit
        }
        vm.track = track
        val presets = buildList {
            // Id -1 is the "disable" entry and matches the default preselection.
            add(PresetItem(-1L, ResourceUtils.getStringRes(R.string.disable)))
            for (p2 in PresetManager.listPresets()) {
                add(PresetItem(p2.id, p2.presetName))
            }
        }
        val chosen = AppPrefs.navigationPresets.getPresetForType(LocusUtils.getTrackWidth(track))
        var preselected = -1L
        if (chosen != null) {
            preselected = chosen.id
        } else {
            // fall back to the preset set for the track's activity type
            val navPresets = AppPrefs.navigationPresets
            val type = track.activityType
            // The activity fallback applies only when activity defaults are enabled. Otherwise
            // preselected stays -1.
            val fallback = if (navPresets.useActivityDefaults().isEnabled()) {
                when (type) {
                    20, 22, 33, 34 -> PresetManager.getPreset(navPresets.primaryPreset)
                    29, 37, 39, 40, 12, 13, 14 -> PresetManager.getPreset(navPresets.secondaryPreset)
                    3, 15, 25, 18, 19 -> PresetManager.getPreset(navPresets.tertiaryPreset)
                    else -> null
                }
            } else {
                null
            }
            if (fallback != null) preselected = fallback.id
        }
        var hasValid = false
        val pts = track.waypoints
        if (pts.isNotEmpty()) {
            for (pt in pts) {
                val idx = LocusUtils.getNavIndex(pt)
                // One waypoint with a non-negative nav index that passes validation is enough.
                if (idx >= 0 && LocusUtils.isValidNavPoint(pt, false)) {
                    hasValid = true
                    break
                }
            }
        }
        val navigable = isTrackNavigable(track)
        state.value = ReadyState(hasValid, navigable, arg, false, false, false, preselected, presets, false)
        return Unit
    }

    private suspend fun stage4(): Any? {
        delay(delayDuration)
        val flag = payload as MutableState<Boolean>
        flag.value = true
        return Unit
    }

    private suspend fun stage5(): Any? {
        val owner = payload as FlowState2
        owner.animation.snapTo(PackedOffset(trackId))
        // both halves of the packed threshold hold 1.0F
        val one = 1.0F.toRawBits().toLong()
        val threshold = (one and 0xffffffffL) or (one shl 32)
        owner.animation.animateTo(
            PackedOffset(0L),
            springSpec(stiffness = 400.0F, visibilityThreshold = PackedOffset(threshold))
        )
        (owner.state as MutableStateImpl).value = null
        return Unit
    }

    private suspend fun stage6(): Any? {
        // The total wait is trackId ms. With trackId below 8 the first delay is non-positive and
        // returns at once. A null continuation means nothing is resumed.
        delay(trackId - 8L)
        delay(8L)
        val holder = payload as InputEventHandler
        holder.continuation?.resumeWithException(EventTimeoutException(trackId))
        return Unit
    }

    private suspend fun stage7(): Any? {
        val holder = payload as AndroidViewHolder
        holder.a.dispatchFling(trackId)
        return Unit
    }

    private suspend fun stage8(): Any? {
        delay(trackId.milliseconds)
        val tasks = payload as ArrayList<*>
        for (item in tasks) {
            val task = item as StateProvider
            task.source.owner().refreshAction().invoke()
            task.lastUpdate = System.currentTimeMillis()
        }
        // Listeners are notified once, after every provider has refreshed.
        StateProviders.notifyUpdated()
        return Unit
    }

    private suspend fun stage9(): Any? {
        val sampled = ArrayList<Any>()
        val track = TrackUtils.getTrack(trackId)
        val pts = track?.points
        // A missing or empty track still shows an empty list.
        if (pts != null && pts.isNotEmpty()) {
            val total = pts.size
            // For example, 100 points give a step of 4.1667 and indices 0, 4, 8 … 95, then 99.
            // With fewer than 24 points every index is taken, so the last point appears twice.
            var step = total.toFloat() / SAMPLE_COUNT
            if (step < 1f) { step = 1f }
            val take = if (total < SAMPLE_COUNT) total else SAMPLE_COUNT
            var i = 0
            while (i < take) {
                sampled += (pts[(i * step).toInt()])
                i++
            }
            sampled += pts[total - 1]
        }
        val preview = payload as TrackPreview
        withContext(Dispatchers.Main) { preview.showPoints(sampled) }
        return Unit
    }

    private suspend fun stage10(): Any? {
        val animation = payload as AnimatedValue
        animation.animateTo(PackedOffset(trackId), AnimationDefaults.defaultSpec)
        return Unit
    }

    private suspend fun stage11(): Any? {
        val holder = payload as PointDetailViewModel
        // The cache wins. A miss loads the point, and a null result shows nothing.
        val point = holder.cache.points[trackId] as Point? ?: PointUtils.getPoint(trackId)
        if (point != null) {
            withContext(Dispatchers.Main) { holder.showPoint(point) }
        }
        return Unit
    }

    private suspend fun stageDefault(scope: ProducerScope<Unit>): Any? {
        delay(trackId)
        // This never returns normally. It emits every trackId ms until the producer is cancelled
        // or closed.
        while (true) {
            scope.send(Unit)
            delay(trackId)
        }
    }

    private companion object {
        /** Number of evenly spaced track points sampled before the last one. */
        const val SAMPLE_COUNT = 24
    }
}
