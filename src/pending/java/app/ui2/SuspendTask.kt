/*
 * Runs one of many unrelated suspend jobs chosen by an integer task code. The constructor fixes
 * the code, the object to work on and an optional page number. Each call to invoke casts that
 * object to the type its branch expects and then does that branch's work. The branches cover
 * scrolling and paging, permission and intro screens, starting, opening and stopping a camera,
 * loading likes and lists, animations, and collecting flows. Apart from the three constructor
 * values, no state is kept between calls. Only branch 10 reads the input passed to invoke.
 */
package app.ui2

import adapters.CollectorAdapter
import android.util.Log
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.spring
import camera.CameraSession
import camerastate.CameraController
import camerastate.CameraOpener
import camerastate.CameraStarter
import app.map.camera.CameraState
import camerastate.ClosedState
import app.review.ErrorState
import camerastate.OpenResult
import camerastate.OpenedState
import camerastate.PendingState
import camerastate.SuspendBlocks
import com.dradenia.android.library.geotaggedMedia.domain.model.GeotaggedMediaFolder
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedMediaSettings
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.routePlanner.generateTrip.TripGeneratorDirectionSelector
import com.google.android.gms.internal.ads.ry_2
import com.google.android.gms.internal.measurement.z6_2
import connection.ConnectionWatcher
import app.context.AppContextHolder as AppContext
import app.context.Texts
import dagger.hilt.EntryPoints
import detection.Detection
import detection.Detector
import details.DetailTarget
import display.DisplaySetup
import drag.DragBlocks
import entrypoints.LookupEntryPoint
import app.layout.compose.ErrorReporter
import org.greenrobot.eventbus.EventBus as AppEvents
import feeds.FeedLoader
import flows.ConsumerBlocks
import flows.ProducerBlocks
import foundation.DragPriority
import foundation.ScrollPosition
import importing.ImportScreen
import importing.MainThreadBlocks
import intro.IntroViewModel
import keys.CacheKeys
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import likedata.LikeRequest
import likedata.LikeResult
import likes.LikeChangedEvent
import likes.LikeViewModel
import app.loading.LoadState
import lists.ListError
import lists.ListLoaded
import lists.ListLoading
import lists.ListViewModel
import logging.CameraLog
import markers.MarkerLayer
import material.PanelState
import material.PanelValue
import weltatra.android.locus.R
import motion.FloatAnimator
import motion.ValueCollector
import navigation.CloseScreen
import overlays.OverlayPanel
import pager.PagerController
import pages.PagedFragment
import parsing.FeedFilters
import permissions.PermissionsFragment
import permissions.PermissionsViewModel
import permissions.ShowProgress
import planner.PlannerViewModel
import planner.ShowMessage
import predicates.StatePredicates
import progress.ProgressViews
import refresh.Refresher
import requests.PermissionAnswer
import requests.PermissionItem
import results.Failure
import results.Success
import state.SharedState
import tasks.BackgroundJob
import updates.UpdateSource
import views.ViewHelper
import widgets.NewsWidget
import widgets.SlideState
import work.WorkBlocks
import zoom.ZoomBlocks
import zoom.ZoomView

/**
 * Suspend task selected by [task] and run on [taskState]; [arg] carries the page to show for task 24.
 */
class SuspendTaskUnbuiltCases(
    private val task: Int,
    private val taskState: Any?,
    private val arg: Int = 0
) {

    /**
     * Picks the branch by task. Any code that is not listed, including a negative one, falls to
     * the background-job branch at the end. A taskState of the wrong type fails with a
     * ClassCastException at the cast. Most branches return Unit. Branches 6, 23 and 28 return the
     * result of their last call, and branches 12, 14 and 19 return whatever collect yields.
     */
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(input: Any?): Any? {
        return when (task) {
            0 -> {
                val scrollPosition = taskState as ScrollPosition
                // Int.MAX_VALUE is passed as the target, so the position goes as far as scrollTo
                // allows.
                ScrollPosition.scrollTo(scrollPosition, Int.MAX_VALUE)
                Unit
            }

            1 -> {
                val viewModel = taskState as MediaFolderViewModel
                // drop(1) skips the value the flow already holds, so this suspends until the
                // folder list is emitted at least once more.
                val list = viewModel.folders.drop(1).first() as List<GeotaggedMediaFolder>
                val string = GeotaggedMediaSettings.lastFolder.value as String
                // restore the saved folder only while one of the loaded folders matches it
                if (string.length > 0 && list.any { it.absolutePath.startsWith(string, false) }) {
                    viewModel.selectedFolder.value = string
                }
                Unit
            }

            2 -> {
                val panelState = (taskState as Ref.ObjectRef<*>).element as PanelState
                panelState.dragState.anchoredDrag(PanelValue.Settled, DragPriority.Default, DragBlocks(4, 4, null))
                Unit
            }

            3 -> {
                val fragment = taskState as PermissionsFragment
                // The done signal is sent before complete, so a receiver of doneSignal hears about
                // it before the fragment finishes. send suspends if the channel cannot take the
                // value yet.
                fragment.viewModel.doneSignal.send(Unit)
                PermissionsFragment.complete(fragment)
                Unit
            }

            4 -> {
                val viewModel = taskState as PermissionsViewModel
                viewModel.sendEvent(ShowProgress)
                // The progress event goes out first, then there is a 400 ms pause before the ready
                // signal.
                delay(400.milliseconds)
                viewModel.readySignal.send(Unit)
                val requests = (viewModel.uiState.items.value as Iterable<*>)
                    .filterIsInstance<PermissionItem>()
                    .map { it.request }
                // Only requests whose answer is ALLOW get their onGranted callback. For example,
                // with three requests and two allowed, both callbacks run but the screen stays
                // open.
                val allowed = requests.filter { it.status.answer == PermissionAnswer.ALLOW }
                for (request in allowed) {
                    request.onGranted.invoke()
                }
                // The screen closes only when every request was allowed. An empty item list also
                // gives 0 == 0, so it closes too.
                if (requests.size == allowed.size) {
                    viewModel.sendEvent(CloseScreen)
                }
                Unit
            }

            5 -> {
                if (CameraLog.isDebugEnabled("CXCP")) {
                    (taskState as CameraSession).toString()
                }
                val session = taskState as CameraSession
                val threads = session.threads
                // The executor is closed only by the caller for which tryClose succeeds.
                if (threads.closeGuard.tryClose()) {
                    threads.executor().close()
                }
                val surfaceManager = session.surfaceManager
                // Under the manager's lock, only the first caller clears the surfaces and creates
                // the deferred. Any later caller only logs a warning and gets back the same
                // deferred. Either way, every caller then waits on one shared stop.
                val stopDeferred = synchronized(surfaceManager.lock) {
                    var deferred = surfaceManager.stopDeferred
                    if (deferred != null) {
                        if (CameraLog.isWarnEnabled()) {
                            Log.w("CXCP", "UseCaseSurfaceManager is already stopping!")
                        }
                    } else {
                        // The setup job is cancelled before the surfaces are released and the
                        // config is cleared.
                        surfaceManager.setupJob?.cancel(null)
                        surfaceManager.surfaces.release()
                        surfaceManager.activeConfig = null
                        deferred = CompletableDeferred()
                        surfaceManager.stopDeferred = deferred
                        surfaceManager.finishStop()
                    }
                    deferred
                }
                // join suspends until whoever completes stopDeferred does so. This branch never
                // completes it itself.
                stopDeferred.join()
                Unit
            }

            6 -> {
                // The lookup service is fetched through the Hilt entry point on each call, and its
                // result is returned as is.
                val lookupService = EntryPoints.get(AppContext.app, LookupEntryPoint::class.java).lookupService()
                lookupService.lookup((taskState as DetailTarget).key)
            }

            7 -> {
                val source = taskState as UpdateSource
                // The CONFLATED buffer keeps only the newest value, so a slow consumer skips
                // values that arrive in between.
                callbackFlow(ProducerBlocks(source, null, 28))
                    .buffer(Channel.CONFLATED)
                    .collect(ConsumerBlocks(source, 4))
                Unit
            }

            8 -> {
                val viewModel = taskState as LikeViewModel
                val mutableStateFlow = viewModel.liked
                val loadState = viewModel.loadState
                loadState.value = LoadState.LOADING
                // The request asks for the opposite of the current liked value. If liked is true,
                // it sends false.
                val request = LikeRequest(viewModel.itemId, !mutableStateFlow.value)
                when (val result = viewModel.toggleLike(request)) {
                    is Success -> {
                        val data = result.data as LikeResult
                        // On success, the count and liked flag come from the server result rather
                        // than the requested value, and a LikeChangedEvent is posted on the
                        // default event bus.
                        viewModel.likeCount.value = data.count
                        mutableStateFlow.value = data.liked
                        AppEvents.getDefault().post(LikeChangedEvent(data.id, data.count, data.liked))
                    }

                    is Failure -> ErrorReporter.show(result.error)
                }
                // Loading goes back to IDLE after both the success and the failure outcome.
                loadState.value = LoadState.IDLE
                Unit
            }

            9 -> {
                val viewModel = taskState as IntroViewModel
                // Same order as the permission screen: progress event, a 400 ms pause, the ready
                // signal, then the close event.
                viewModel.sendEvent(ShowProgress)
                delay(400.milliseconds)
                viewModel.readySignal.send(Unit)
                viewModel.sendEvent(CloseScreen)
                Unit
            }

            10 -> {
                // The input must be a Number. A fractional value such as 2.7 is truncated to 2 by
                // toInt.
                val i = (input as Number).toInt()
                val category = LogCategory.GENERAL
                // The message is logged only when the category's level priority is 3 or lower. The
                // child is switched either way.
                if (category.level.priority <= 3) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault
                    z6_2.u("displayChild: ", i, logger, Logger.tag(category, null), null)
                }
                (taskState as PagedFragment).vfContainer.setDisplayedChild(i)
                Unit
            }

            11 -> {
                (taskState as FloatAnimator).animateTo(0.0F)
                Unit
            }

            12 -> {
                val collector = ValueCollector(taskState as OverlayPanel, 1)
                // collect returns only when the flow completes or the coroutine is cancelled, so
                // this branch runs as long as the updates keep coming.
                SharedState.updates.collect(CollectorAdapter(collector, 4))
            }

            13 -> {
                (taskState as Refresher).refresh()
                Unit
            }

            14 -> {
                SharedState.updates.collect(ValueCollector(taskState as MarkerLayer, 3))
            }

            15 -> {
                // The cache key combines the fixed prefix with the current time through
                // CacheKeys.dated.
                FeedLoader(
                    "news.example",
                    CacheKeys.dated(System.currentTimeMillis(), "KEY_FEED_NEWS_LOCUSMAP_EU_"),
                    "https://news.example/feed/",
                    FeedFilters(13)
                ).load(taskState as NewsWidget)
                Unit
            }

            16 -> {
                val viewModel = taskState as PlannerViewModel
                // Waits 100 ms, then sets the selection step to 1 and shows the
                // destination-selection message.
                delay(100.milliseconds)
                viewModel.selectionStep.value = 1
                viewModel.sendEvent(ShowMessage(Texts.getString(R.string.select_destination)))
                Unit
            }

            17 -> {
                val viewModel = taskState as ListViewModel
                val uiState = viewModel.uiState
                // The state is set to ListLoading before the load. It then becomes ListLoaded with
                // the data, or ListError with the failure's error.
                uiState.value = ListLoading
                when (val result = viewModel.loadList(viewModel.listId)) {
                    is Success -> uiState.value = ListLoaded(result.data as List<*>)
                    is Failure -> uiState.value = ListError(result.error)
                }
                Unit
            }

            18 -> {
                val screen = taskState as ImportScreen
                ProgressViews.show(screen.progressView)
                ViewHelper.reset(screen.inputView)
                // The rest of the import work runs on the main dispatcher, after the progress view
                // is shown and the input view is reset.
                withContext(Dispatchers.Main, MainThreadBlocks(screen, null, 0))
                Unit
            }

            19 -> {
                val selector = taskState as TripGeneratorDirectionSelector
                selector.lastAngle.collect(ValueCollector(selector, 4))
            }

            20 -> {
                val starter = taskState as CameraStarter
                // Suspends until the session state matches the predicate. Only then is the
                // listener told that the camera has started.
                starter.session.state.first(StatePredicates(2, 1, null))
                starter.listener.onStarted()
                Unit
            }

            21 -> {
                val controller = taskState as CameraController
                controller.events.collect(ValueCollector(controller, 5))
                Unit
            }

            22 -> {
                (taskState as ry_2).Y.join()
                delay(2000L)
                Unit
            }

            23 -> {
                val opener = taskState as CameraOpener
                // Takes the first state that matches the predicate. Only an opened state returns
                // the opener. Error and closed states release the opener and return the error or
                // cause instead.
                when (val cameraState = opener.state.first(StatePredicates(2, 3, null)) as CameraState) {
                    is OpenedState -> OpenResult(opener, null, 2)

                    is ErrorState -> {
                        opener.release()
                        OpenResult(null, cameraState.error, 1)
                    }

                    is ClosedState -> {
                        opener.release()
                        OpenResult(null, cameraState.cause, 1)
                    }

                    is PendingState -> {
                        opener.release()
                        // A pending state also releases the opener first. error then throws
                        // IllegalStateException, so no OpenResult is returned.
                        error("Unexpected CameraState: $cameraState")
                    }
                }
            }

            24 -> {
                val pager = taskState as PagerController
                val page = arg
                val position = pager.position
                // The prefetch is reset only when the pager is not already at the target. With arg
                // 3, a pager on page 3 at offset 0 keeps its prefetch, while a pager on page 2, or
                // on page 3 at offset 5, has it cancelled and cleared.
                if (position.pageState.intValue != page || position.offsetState.intValue != 0) {
                    val prefetch = pager.prefetch
                    prefetch.cancel()
                    prefetch.request = null
                    prefetch.index = -1
                }
                // The position is set to the page with offset 0 in every case. The pending key is
                // cleared, and a remeasure is requested if a remeasure handle exists.
                position.update(page, 0)
                position.pendingKey = null
                pager.remeasure?.requestRemeasure()
                Unit
            }

            25 -> {
                // Detection runs before the cast and before the log, and its result must be a
                // Detection.
                val detected = Detector.shared.detect(Detector()) as Detection
                val setup = taskState as DisplaySetup
                val category = LogCategory.GENERAL
                if (category.level.priority <= 3) {
                    val logger: ILogger = Logger.instance ?: LoggerDefault
                    logger.debug(Logger.tag(category, null), "load(), detected: $detected", null)
                }
                // Only the primary and secondary parts of the detection are passed to the setup.
                setup.applyDetection(detected.primary, detected.secondary)
                Unit
            }

            26 -> {
                val zoomView = taskState as ZoomView
                try {
                    val zoomState = zoomView.zoomState
                    // A scale below 1, such as 0.8, springs back to 1.0. Any other scale runs the
                    // SuspendBlocks path.
                    if (zoomState.scale() < 1.0F) {
                        coroutineScope(ZoomBlocks(1.0F, zoomState, 0L, spring<Float>(), null))
                    } else {
                        coroutineScope(SuspendBlocks(zoomState, null, 4))
                    }
                } finally {
                    // Because this runs in finally, the animating flag is cleared even when the
                    // animation is cancelled or throws.
                    zoomView.zoomState.animating.value = false
                }
                Unit
            }

            27 -> {
                val offset = (taskState as SlideState).offset as AnimationState<Float, AnimationVector1D>
                // Stiffness 400 with a visibility threshold of 0.5 means the spring settles once
                // it is within half a unit of 0.
                val animationSpec = spring(stiffness = 400.0F, visibilityThreshold = 0.5F)
                offset.animateTo(0.0F, animationSpec, true)
                Unit
            }

            28 -> {
                (taskState as ConnectionWatcher).watch()
            }

            else -> {
                // Inside supervisorScope, a failing child does not cancel its siblings. The scope
                // still waits for all of them before this branch returns.
                supervisorScope(WorkBlocks(taskState as BackgroundJob, null, 28))
                Unit
            }
        }
    }
}
