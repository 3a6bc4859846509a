/*
 * Holds the suspend bodies that individual coroutines run, each working only on the objects passed
 * in as parameters. Most are short: they collect a flow, run an animation, wait briefly and
 * reload, or emit one event. The longest decides whether to offer an app update, records timing
 * preferences on AppUpdateChecker and, for the flexible path, replaces the shared download job
 * with a new one launched in the caller's scope that runs runFlexibleDownload. Apart from
 * runDefault and runInvokeNode, results reach callers through the models these functions change
 * rather than through return values.
 */
package app.coroutine3

import actions.ModelAction
import adapters.StateFlowAdapter
import anim.Animations
import anim.FloatAnimatable
import callbacks.SuspendCallback
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.gallery.TrackPreviewGenerator
import components.BorderModel
import components.CardEventCollector
import components.CardModel
import components.FadeModel
import failures.FailureLogger
import flows.TransformedFlow
import frames.FrameStep
import functions.FrameCallbackAdapter
import geometry.PackedOffset
import handlers.ChannelScopeBlock
import handlers.PageStateCollector
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import lambdas.InstallStateFilter
import loaders.FeatureLoader
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import nodes.InvokeNode
import outcome.Failure
import outcome.Success
import pageflow.PageFlowModel
import pages.PageModel
import pages.StartupPageModel
import positioning.PositionNode
import prefs.PrefWriter
import runtime.FrameClocks
import screens.FadeProgress
import screens.FeatureListModel
import app.form.UiStateHolder
import status.ConnectionStatus
import app.datastore.DataStoreHolder
import trackpreview.TrackPreviewModel
import tree.TreeTraversal
import update.AppUpdateChecker
import update.Coax
import update.DoNothing
import update.Force
import update.InstallStateCollector
import update.UpdateManager
import update.UpdateStarter
import utils.DimensionUtils

/**
 * Suspend bodies run by the app's coroutine lambdas, one function per lambda.
 */
class FixSoundTimer
{
    suspend fun runDefault(c: DataStoreHolder): Any? {
        // Takes only the first value the data store emits, so the function finishes instead of
        // following later changes.
        val stored = c.dataStore.data.firstOrNull()
        // Gives an empty list when the store emits nothing or its first value is null.
        return stored?.entries() ?: emptyList<Any>()
    }
    suspend fun runStartup(c1: TraversableNode) {
        TreeTraversal.visitAncestors(c1, null)
    }

    suspend fun runSoundTimer(c1: FrameDriverNode) {
        // Waits for one wakeup before the loop, so no frame work happens until something signals
        // it.
        c1.wakeups?.receive()

        while (true) {
            // Each wakeup leads to at most one frame callback, and only while a frame task is set.
            if (c1.frameTask != null) {
                FrameClocks.fromContext(coroutineContext).withFrame(FrameCallbackAdapter(1, FrameStep(5)))
                // The task is read again with a safe call because it may have been cleared while
                // waiting for the frame.
                c1.frameTask?.onFrame()
            }
            c1.wakeups?.receive()
        }
    }

    suspend fun runPlayerPolling(c1: PositionNode, key: PackedOffset) {
        // Returns quietly when there is no layout and size pair to report, so the listener is not
        // called.
        val tss = c1.layoutAndSize() ?: return
        val location = tss.first
        val sats = tss.second

        val listener = c1.positionListener
        if (listener != null) {
            listener.onPositioned(location, sats)
        }
    }

    suspend fun runUpdateCheck(c: androidx.lifecycle.u_2) {
        val defaultLogger: ILogger = LoggerDefault.instance
        try {
            val manager = AppUpdateChecker.managerLazy.value
            val decision = manager.fetchUpdateState()

            // The check time is stored before any decision, so it is recorded even when the
            // launcher turns out to be missing.
            PrefWriter.set(AppUpdateChecker.lastCheckTime, System.currentTimeMillis())

            val stalenessDays = decision.stalenessDays
            // 14 days when the update is at least 28 days stale, 28 days otherwise
            val effectiveCooldownMs = if (stalenessDays != null && stalenessDays >= 28) {
                1_209_600_000L
            } else {
                2_419_200_000L
            }

            // True when the last flexible prompt falls inside the cooldown; for example, 30 days
            // of staleness gives 14 days, so a prompt 20 days ago no longer blocks Coax.
            val recentlyAttempted = System.currentTimeMillis() -
                    AppUpdateChecker.lastFlexiblePromptTime.read() < effectiveCooldownMs

            // Force needs an available update with priority of at least 4 that allows an immediate
            // update. Coax needs a flexible update outside the cooldown. Every other case is
            // DoNothing.
            val flow = when {
                decision.updateAvailable ->
                    when {
                        decision.priority >= 4 && decision.immediateAllowed ->
                            Force
                        decision.flexibleAllowed && !recentlyAttempted ->
                            Coax
                        else ->
                            DoNothing
                    }
                else -> DoNothing
            }

            val category = LogCategory.APP
            // The debug line is written only when the category's minimum priority is 3 or lower.
            // The cooldown is shown in hours, so 1_209_600_000 ms appears as 336h.
            if (category.minLevel.priority <= 3) {
                val logger = Logger.instance ?: defaultLogger
                logger.debug(
                    Logger.tagFor(category, null),
                    "checkForUpdate(), decision: $flow, staleness: $stalenessDays, effectiveCooldown: ${effectiveCooldownMs / 1000L / 3_600L}h",
                    null
                )
            }
            val launcher = AppUpdateChecker.launcher
            // Without a registered launcher no update can start, so the function logs a warning
            // and stops after the decision has been made.
            if (launcher == null) {
                if (category.minLevel.priority <= 5) {
                    (Logger.instance ?: defaultLogger)
                        .warn(Logger.tagFor(category, null), "checkForUpdate(), launcher not registered", null)
                }
                return
            }
            when (flow) {
                is Coax -> {
                    val mgr = AppUpdateChecker.managerLazy.value
                    val task = mgr.appUpdateManager.requestUpdateInfo()
                    task.addOnSuccessListener(UpdateStarter(mgr, launcher, 0)::invoke)
                        .addOnFailureListener(FailureLogger(2))
                    val flexibleManager = AppUpdateChecker.managerLazy.value
                    // Cancels any earlier download job first, so only one collector of install
                    // states runs at a time.
                    AppUpdateChecker.flexibleUpdateJob?.cancel()
                    AppUpdateChecker.flexibleUpdateJob = c.launch { runFlexibleDownload(flexibleManager) }
                }
                is Force -> {
                    // The immediate request is saved before the update info is fetched.
                    PrefWriter.set(AppUpdateChecker.immediateUpdateRequested, true)
                    val mgr = AppUpdateChecker.managerLazy.value
                    val task = mgr.appUpdateManager.requestUpdateInfo()
                    task.addOnSuccessListener(UpdateStarter(mgr, launcher, 1)::invoke)
                        .addOnFailureListener(FailureLogger(3))
                }
                is DoNothing -> {
                    // Noop
                }
            }
        }
        catch (e: Exception)
        {
            val category = LogCategory.APP
            if (category.minLevel.priority <= 6) {
                (Logger.instance ?: defaultLogger)
                    .error(Logger.tagFor(category, null), "checkForUpdate(), failed", e)
            }
        }
    }

    suspend fun runFlexibleDownload(c: UpdateManager) {
        val states = TransformedFlow(StateFlowAdapter(c.installStates, 14), InstallStateFilter(3, 3, null), 1)
        // Suspends for as long as the filtered install state flow keeps emitting.
        states.collect(InstallStateCollector)
    }

    suspend fun runStateValue(c1: Flow<*>) {
        // Collects with no action and suspends until the flow completes.
        c1.collect()
    }

    suspend fun runPremium(c1: FeatureListModel) {
        val mp = FeatureLoader(3)
        val result = mp.execute(Unit)
        when (result) {
            is Success -> {
                c1.items = result.data
            }
            is Failure -> {
                // On failure the error goes to the state and the function returns, so no event is
                // posted.
                UiStateHolder.setError(c1.state, result.error)
                return
            }
        }

        // Posted only after the items have been stored.
        c1.events.post(
            ModelAction(c1, 22)
        )
    }

    suspend fun runTrackOverview(c1: TrackPreviewModel) {
        // cache data
        val data = c1.state

        // remove previous one
        c1.previewFile?.delete()
        // Cleared before rendering, so a failed render leaves no stale preview linked to the
        // model.
        c1.previewFile = null

        // small delay, so data can be loaded correctly
        delay(250.milliseconds)

        // cache file
        val extRecordId: Track = c1.track
        // The file path is read after the delay, so it reflects any change made while waiting.
        val file = c1.targetFile
        // generate track preview
        val generator = TrackPreviewGenerator()
        generator.track = extRecordId
        generator.targetFile = file
        // The map width, panel width and page height come from dimension resources.
        generator.mapWidth = DimensionUtils.getDimension(R.dimen.track_preview_left_width)
        generator.panelWidth = DimensionUtils.getDimension(R.dimen.track_preview_right_width)
        generator.pageHeight = DimensionUtils.getDimension(R.dimen.track_preview_page_height)
        val result = generator.render()

        when (result) {
            is Success -> {
                c1.previewFile = result.data
                // The model and its state receive the same rendered file.
                data.setData(result.data)
            }
            is Failure -> {
                UiStateHolder.setError(data, result.error)
            }
        }
    }

    suspend fun runStartupPage(c1: StartupPageModel) {
        // init state
        val state = c1.connection
        // The state shows loading before any refresh, registration or collection starts.
        c1.state.setLoading()

        // update connection state
        if (state.connectionState.value == ConnectionStatus.NO_STATE)
            // A refresh is requested only while the connection state is still NO_STATE, so
            // existing state is not refreshed again.
            state.refresh()

        // register page for updates
        state.listeners?.register(c1)

        // attach collector
        state.connectionState.collect(PageStateCollector(c1, 1))
    }

    suspend fun runPageDelay(c1: PageModel) {
        delay(100.milliseconds)
        // Reloads after a fixed 100 ms pause.
        c1.reload()
    }

    suspend fun runPageFlow(c1: PageFlowModel) {
        c1.refreshEvents.emit(Unit)
    }
    suspend fun runInvokeNode(c: InvokeNode): Any? {
        // Returns whatever the scope block produces once all of its child coroutines have
        // finished.
        return coroutineScope(ChannelScopeBlock(c.channel, null, 20))
    }

    suspend fun runBorder(c: BorderModel) {
        c.animatable.animateTo(0.0F)
    }

    suspend fun runBorderInit(c1: FloatAnimatable) {
        c1.animateTo(0.0F)
    }

    suspend fun runFade(c1: FadeModel) {
        // Animates offsetX from its current value down to zero and reports progress through
        // FadeProgress.
        Animations.animate(c1.offsetX.getFloat(), 0.0F, block = FadeProgress(c1, 17))
        // Runs only after the animation returns, so the model becomes visible with both offsets
        // reset to zero.
        c1.visible.value = true
        c1.offsetX.setFloat(0.0F)
        c1.offsetY.setFloat(0.0F)
    }

    suspend fun runCardAnimation(c1: CardModel) {
        // A mutable int shared with the collector, so it keeps its value across all card events
        // for the whole collection.
        val metrics = kotlin.jvm.internal.Ref.IntRef()
        c1.events.flow.collect(CardEventCollector(0, metrics, c1))
    }

    suspend fun runInvokeCallback(c1: SuspendCallback) {
        c1.invoke()
    }
}
