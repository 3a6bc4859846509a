/*
 * Packs nine two-argument suspending bodies into one continuation class: caseIndex chooses which
 * body runs, and label records where a suspended body resumes. A caller invokes it with a receiver
 * and a completion. invoke calls create to build a fresh copy carrying the same captured fields,
 * then starts that copy's invokeSuspend with a successful Unit result. Each body checks the
 * incoming result and sets label before its suspending call. If that call suspends, the body
 * returns the suspension marker, so the later resume re-enters the same body at the matching
 * branch. The primary field doubles as the slot where values survive across a suspension.
 */
package app.file

import actions.ScrollStepAction
import android.view.textclassifier.TextClassifier
import animation.AnimatedValue
import animation.Animations
import animation.ElasticSpec
import animation.MotionSpec
import app.coroutines3.ArityContinuation
import app.values.Unit2
import kotlin.collections.joinToString
import callbacks.OffsetUpdate
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.Continuation as Completion
import coroutines.blocks.SuspendMarkers
import org.greenrobot.eventbus.EventBus as EventDispatcher
import durations.Durations
import events.TimeEvent
import kotlin.jvm.functions.Function2 as BinaryFunction
import geometry.SettingsValue
import gestures.DragHandlerNode
import gestures.QueuedEvent
import interaction.CancelledEvent
import interaction.InteractionSink
import interaction.MapManagerViewModel
import interaction.ReleasedEvent
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref.LongRef as a0_2
import kotlin.jvm.internal.Ref.FloatRef as y_2
import util.ThrowHelpers
import app.coroutines7.PageState
import placement.PlacementDefaults
import positions.PositionValue
import queues.EventQueue
import refresh.RefreshHandle
import results.ResultChecks
import runners.RefreshTask
import scroll.ScrollController
import scroll.ScrollReceiver
import selection.SelectionClassifier
import state.ObservableValue
import state.StateHolder
import tasks.Delays
import tasks.Scopes
import tasks.Task
import tasks.TaskScope
import text.TextBuilders
import timeunits.TimeScale
import app.session.JobHolder

// Suspend lambda with two arguments; caseIndex selects the body that invokeSuspend resumes at label.
class SuspendTask private constructor(
    val caseIndex: Int,
    val startTime: Long,
    var primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    completion: Completion<*>?
) : ArityContinuation(2, completion as Completion<Any?>?), BinaryFunction<Any?, Any?, Any?> {

    /**
     * Resume point of the state machine. It is 0 on first entry and is set by each body just
     * before a suspending call; any value a body does not expect makes it raise an illegal-state
     * error and return null.
     */
    var label: Int = 0

    /**
     * Builds a caseIndex 0 task, storing the file in primary, the paths in secondary and the size
     * list in tertiary.
     */
    constructor(
        storageFile: StorageFile?,
        paths: Array<String>?,
        startTime: Long,
        sizes: ArrayList<*>?,
        completion: Completion<*>?
    ) : this(0, startTime, storageFile, paths, sizes, completion)

    /**
     * Used for caseIndex 2, 4, 6 and 8. primary starts null and, for 4 and 8, is filled later by
     * create from the invoke argument.
     */
    constructor(
        secondary: Any?,
        startTime: Long,
        tertiary: Any?,
        completion: Completion<*>?,
        caseIndex: Int
    ) : this(caseIndex, startTime, null, secondary, tertiary, completion)

    /**
     * Same field layout as the constructor above, but startTime comes after tertiary, so the two
     * overloads differ only by parameter order; used for caseIndex 1 and 7.
     */
    constructor(
        secondary: Any?,
        tertiary: Any?,
        startTime: Long,
        completion: Completion<*>?,
        caseIndex: Int
    ) : this(caseIndex, startTime, null, secondary, tertiary, completion)

    /**
     * Fixes caseIndex 3, keeping both time references and the holder so the elapsed-time body can
     * compare them.
     */
    constructor(
        from: a0_2?,
        to: a0_2?,
        holder: JobHolder?,
        startTime: Long,
        completion: Completion<*>?
    ) : this(3, startTime, from, to, holder, completion)

    /**
     * Fixes caseIndex 5, with the drag node in primary, the queue in secondary and the event in
     * tertiary.
     */
    constructor(
        node: DragHandlerNode?,
        startTime: Long,
        queue: EventQueue?,
        event: QueuedEvent?,
        completion: Completion<*>?
    ) : this(5, startTime, node, queue, event, completion)

    /**
     * Copies this task's captured fields into a new instance bound to the given completion, so
     * each invoke starts at label 0. Only cases 4, 7 and 8 take the value argument, storing it in
     * primary; the others keep the primary captured here.
     */
    override fun create(value: Any?, completion: Completion<*>): Completion<Unit> =
        when (caseIndex) {
            0 -> SuspendTask(
                primary as StorageFile?,
                secondary as Array<String>?,
                startTime,
                tertiary as ArrayList<*>?,
                completion
            )
            1 -> SuspendTask(secondary as PageState?, tertiary as MotionSpec?, startTime, completion, 1)
            2 -> SuspendTask(secondary as StateHolder?, startTime, tertiary as InteractionSink?, completion, 2)
            3 -> SuspendTask(primary as a0_2?, secondary as a0_2?, tertiary as JobHolder?, startTime, completion)
            4 -> SuspendTask(secondary as RefreshHandle?, startTime, tertiary as LongArray?, completion, 4)
                .also { it.primary = value }
            5 -> SuspendTask(
                primary as DragHandlerNode?,
                startTime,
                secondary as EventQueue?,
                tertiary as QueuedEvent?,
                completion
            )
            6 -> SuspendTask(secondary as Task?, startTime, tertiary as InteractionSink?, completion, 6)
            7 -> SuspendTask(secondary as SelectionClassifier?, tertiary as CharSequence?, startTime, completion, 7)
                .also { it.primary = value }
            else -> SuspendTask(secondary as ScrollController?, startTime, tertiary as y_2?, completion, 8)
                .also { it.primary = value }
        }

    /**
     * p1 becomes the value passed to create and p2 must be the completion. The fresh copy starts
     * with a successful Unit result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Completion<*>) as SuspendTask)
            .invokeSuspend(Result.success(Unit2.INSTANCE))

    /**
     * Dispatches on caseIndex only. Each body keeps its own label meaning, so the same label
     * number means different resume points in different cases.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? =
        when (caseIndex) {
            0 -> runCollectFileSize(result)
            1 -> runObserveBoolean(result)
            2 -> runMutableState(result)
            3 -> runElapsedTime(result)
            4 -> runRefreshLoop(result)
            5 -> runLongCallback(result)
            6 -> runJoin(result)
            7 -> runClassifier(result)
            else -> runHeight(result)
        }

    /**
     * Delegates the whole job to FileUtils.collectFileSize with this task as continuation; label 1
     * only rechecks the result after that call resumes.
     */
    private fun runCollectFileSize(result: Any?): Any? {
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                @Suppress("UNCHECKED_CAST")
                val paths = secondary as Array<String>
                val start = startTime
                val sizes = tertiary as ArrayList<*>
                val storageFile = primary as StorageFile
                label = 1
                if (FileUtils.collectFileSize(paths, start, sizes, storageFile, this) === suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwIfError(result)
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit2.INSTANCE
    }

    private fun runObserveBoolean(result: Any?): Any? {
        val start = startTime
        val state = secondary as PageState
        val animated = state.flowState
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        // Captured before the when block because a resume at label 2 has already finished the
        // animateTo step below and must skip it.
        val animationFinished = label == 2
        if (label == 0) ResultChecks.throwIfError(result)
        try {
            var spec: MotionSpec? = null
            when (label) {
                0 -> {
                    val running = (animated.isRunning as ObservableValue).value as Boolean
                    // While the value is running, a spec that is not elastic, including null, is
                    // replaced by the placement default; when it is not running, the given spec is
                    // kept as is.
                    spec = tertiary as MotionSpec?
                    if (running) {
                        if (spec !is ElasticSpec) {
                            spec = PlacementDefaults.defaultSpec
                        }
                    }
                    // Rereads the running flag. Only when it is false does the body first collect
                    // from the value and then invalidate the state.
                    if (!((animated.isRunning as ObservableValue).value as Boolean)) {
                        val next = SettingsValue(start)
                        // The spec is parked in primary so the label 1 branch can get it back
                        // after the collect suspends.
                        primary = spec
                        label = 1
                        if (animated.collectWith(this, next) === suspended) {
                            return suspended
                        }
                        state.invalidate.invoke()
                    }
                }
                1 -> {
                    spec = primary as MotionSpec?
                    ResultChecks.throwIfError(result)
                    state.invalidate.invoke()
                }
                2 -> ResultChecks.throwIfError(result)
                else -> {
                    ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
            if (!animationFinished) {
                // The animation target is the current packed value with startTime subtracted
                // through SettingsValue.minus; the same offset goes into the OffsetUpdate
                // callback.
                val offset = SettingsValue.minus((animated.currentValue() as SettingsValue).packed, start)
                val target = SettingsValue(offset)
                val update = OffsetUpdate(state, offset, 1)
                // primary is cleared because the spec is not needed past this point. Label 2 makes
                // the resume go straight to resetting the animating flags.
                primary = null
                label = 2
                if (AnimatedValue.animateTo(animated, target, spec, update, this, 4) === suspended) {
                    return suspended
                }
            }
            (state.isAnimatingState as ObservableValue).value = false
            // Both the observable flag and the plain flag are reset, and only on normal
            // completion.
            state.isAnimating = false
        } catch (cancelled: CancellationException) {
            // a cancelled animation leaves the animating flags untouched
        }
        return Unit2.INSTANCE
    }

    /**
     * Replaces the holder's current view model. A non-null one is first announced as cancelled and
     * cleared; then a new one built from startTime is emitted and stored. With a null handler
     * nothing is emitted and the holder is updated directly.
     */
    private fun runMutableState(result: Any?): Any? {
        val handler = tertiary as InteractionSink?
        val state = secondary as StateHolder
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                val current = state.value as MapManagerViewModel?
                if (current != null) {
                    val cancel = CancelledEvent(current)
                    if (handler != null) {
                        // The holder is kept in primary so the label 1 branch can clear it after
                        // emit resumes, then fall through to creating the new view model.
                        primary = state
                        label = 1
                        if (handler.emit(cancel, this) === suspended) {
                            return suspended
                        }
                    }
                    state.value = null
                }
            }
            1 -> {
                val pending = primary as StateHolder
                ResultChecks.throwIfError(result)
                pending.value = null
            }
            2 -> {
                val parent = primary as MapManagerViewModel?
                ResultChecks.throwIfError(result)
                state.value = parent
                return Unit2.INSTANCE
            }
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val parent = MapManagerViewModel(startTime)
        if (handler != null) {
            // The new view model waits in primary until emit resumes at label 2, which stores it
            // and returns.
            primary = parent
            label = 2
            if (handler.emit(parent, this) === suspended) {
                return suspended
            }
        }
        state.value = parent
        return Unit2.INSTANCE
    }

    /**
     * Posts a TimeEvent and records lastUpdate, after either waiting out the gap between the two
     * references or just yielding.
     */
    private fun runElapsedTime(result: Any?): Any? {
        val state = tertiary as JobHolder
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        val useNow: Boolean
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                val from = (primary as a0_2).element
                val to = (secondary as a0_2).element
                if (from < to) {
                    // Integer division by 1,000,000: a from of 2,000,000 and a to of 7,500,000
                    // give a wait of 5, and the remainder is dropped.
                    val waitMillis = (to - from) / 1000000L
                    label = 2
                    if (Delays.sleepMillis(waitMillis, this) === suspended) {
                        return suspended
                    }
                    useNow = true
                } else {
                    label = 1
                    if (Scopes.yieldNow(this) === suspended) {
                        return suspended
                    }
                    useNow = false
                }
            }
            1 -> {
                ResultChecks.throwIfError(result)
                useNow = false
            }
            2 -> {
                ResultChecks.throwIfError(result)
                useNow = true
            }
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        // After the wait, the current System.nanoTime is used. After a yield, which happens when
        // from is not below to (for example from 9 and to 9), startTime is kept.
        val time = if (useNow) System.nanoTime() else startTime
        (state.host.dispatcher as EventDispatcher).post(TimeEvent(time, 10))
        // lastUpdate is written under the holder's lock, after the event has been posted.
        synchronized(state.lock) {
            state.lastUpdate = time
        }
        return Unit2.INSTANCE
    }

    /**
     * Repeats the refresh callback while the scope is active, pausing 15000 milliseconds between
     * runs. Labels 0 and 1 both re-enter the loop, since the only suspension point is the sleep at
     * its end.
     */
    private fun runRefreshLoop(result: Any?): Any? {
        val scope = primary as TaskScope
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        if (label != 0 && label != 1) {
            ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultChecks.throwIfError(result)
        while (Scopes.isActive(scope)) {
            try {
                ((secondary as RefreshHandle).callback as RefreshTask).run()
            } catch (thrown: Exception) {
                val start = startTime
                val ids = tertiary as LongArray
                val category = LogCategory.CORE
                // The warning is built and written only when the core category's priority is 5 or
                // lower; either way, an Exception from the callback is caught and the loop goes
                // on.
                if (category.level.priority <= 5) {
                    // Falls back to the default logger when no instance is set.
                    val impl: ILogger = Logger.instance ?: LoggerDefault.INSTANCE
                    impl.warn(
                        Logger.buildTag(category, null),
                        TextBuilders.startBuilder(start, "start(", ", ", ids.joinToString())
                            .append("), refresh callback failed").toString(),
                        thrown
                    )
                }
            }
            val interval = Durations.durationOfLongUnit(15000L, TimeScale.MILLISECONDS)
            // The scope is stored in primary again before suspending, so the resumed loop test
            // reads the same scope.
            primary = scope
            label = 1
            if (Delays.sleepFor(interval, this) === suspended) {
                return suspended
            }
        }
        return Unit2.INSTANCE
    }

    /**
     * Runs the node's onStart callback, if one is set, with a position built from startTime, then
     * sends the queued event. A null callback skips straight to the send.
     */
    private fun runLongCallback(result: Any?): Any? {
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                val callback = (primary as DragHandlerNode).onStart
                if (callback != null) {
                    val position = PositionValue(startTime)
                    label = 1
                    if (callback.invoke(position, this) === suspended) {
                        return suspended
                    }
                }
            }
            1 -> ResultChecks.throwIfError(result)
            2 -> {
                ResultChecks.throwIfError(result)
                return Unit2.INSTANCE
            }
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        val queue = secondary as EventQueue
        val event = tertiary as QueuedEvent
        // Label 2 makes the resume after send return at once.
        label = 2
        if (queue.send(event, this) === suspended) {
            return suspended
        }
        return Unit2.INSTANCE
    }

    /**
     * Waits for the target task to finish, then emits a new view model built from startTime,
     * followed by a release event wrapping it, in that order.
     */
    private fun runJoin(result: Any?): Any? {
        val handler = tertiary as InteractionSink
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        var release: ReleasedEvent? = null
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                val target = secondary as Task
                label = 1
                if (target.join(this) === suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwIfError(result)
            2 -> {
                release = primary as ReleasedEvent
                ResultChecks.throwIfError(result)
            }
            3 -> {
                ResultChecks.throwIfError(result)
                return Unit2.INSTANCE
            }
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (release == null) {
            val press = MapManagerViewModel(startTime)
            release = ReleasedEvent(press)
            // The release event is kept in primary so a resume at label 2 has it. Because release
            // is then non-null, that resume skips rebuilding and re-emitting the press.
            primary = release
            label = 2
            if (handler.emit(press, this) === suspended) {
                return suspended
            }
        }
        // primary is cleared before the final emit, since nothing is needed after it.
        primary = null
        label = 3
        if (handler.emit(release, this) === suspended) {
            return suspended
        }
        return Unit2.INSTANCE
    }

    /**
     * Hands the text, startTime and the classifier that create stored in primary to the runner's
     * classify call, and finishes when that call does.
     */
    private fun runClassifier(result: Any?): Any? {
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                val view = primary as TextClassifier
                val runner = secondary as SelectionClassifier
                val text = tertiary as CharSequence
                val start = startTime
                label = 1
                if (runner.classify(text, start, view, this) === suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwIfError(result)
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit2.INSTANCE
    }

    /**
     * Animates a float from 0 to the controller's delta for startTime. A ScrollStepAction built
     * from the target reference, the controller and the receiver in primary handles the steps;
     * that receiver comes from the invoke argument via create.
     */
    private fun runHeight(result: Any?): Any? {
        val controller = secondary as ScrollController
        val suspended = SuspendMarkers.COROUTINE_SUSPENDED
        when (label) {
            0 -> {
                ResultChecks.throwIfError(result)
                val current = primary as ScrollReceiver
                val delta = controller.deltaOf(startTime)
                val target = tertiary as y_2
                val step = ScrollStepAction(25, target, controller, current)
                label = 1
                if (Animations.animateFloat(0.0f, delta, null, step, this, 12) === suspended) {
                    return suspended
                }
            }
            1 -> ResultChecks.throwIfError(result)
            else -> {
                ThrowHelpers.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        return Unit2.INSTANCE
    }
}
