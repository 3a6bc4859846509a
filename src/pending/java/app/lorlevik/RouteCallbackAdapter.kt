/*
 * Bundles many unrelated two-argument callbacks into one function class that picks its behaviour
 * from the variant number given at construction. Each branch casts the two arguments, and where
 * needed the bound receiver, to the types it expects, so a caller must pair each variant with
 * matching arguments or a ClassCastException follows. Branches cover turn-action mapping, Kotlin
 * type comparisons, geocache filter toggles, one step of a command queue, schedule range updates,
 * live-tracking message sending and focus handling for UI nodes. Suspending branches pass
 * COROUTINE_SUSPENDED back unchanged so the caller's continuation resumes later; the rest return
 * Unit, a Boolean or a PointRteAction.
 */
package app.lorlevik

import app.flow.collect.FocusEvent
import app.flow.collect.UnfocusEvent
import b4.FocusState
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.api.livetracking.messaging.jsonDto.content.LtWsStorable
import app.layout.compose.ErrorReporter
import dn0.KotlinType
import en0.TypeChecker
import en0.TypeCheckers
import app.locus.core.q_2
import app.schedule.DaysRule
import app.schedule.WeeksRule
import app.schedule.YearRange
import app.camera4.Controller
import app.filter.FilterViewModel
import app.ui.scroll.Pinnable
import j0.AsyncCommand
import j0.BindCommand
import j0.Command
import j0.CommandProcessor
import j0.ConfigCommand
import j0.DeferredCommand
import j0.QueuedCommand
import j0.SimpleCommand
import j0.UpdateCommand
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.k_2
import locus.api.objects.extra.PointRteAction
import app.livetracking.LiveChatSocketListener
import app.livetracking.LiveTrackingManager
import chat.content.StorableType
import un0.CoroutineLauncher
import un0.StartMode
import app.dispatch17.NodeUtils
import app.dispatch17.ObserveReadsBlock
import app.compose.dispatch.FocusableNode
import app.util13.AppUtils
import app.util13.GeocacheLogsScreen
import app.coroutine3.FocusTrackingNode
import app.coroutine3.MultiStepSuspendTask
import zo0.StyleCopy

/**
 * The constructor values are handed to the superclass; only variant is kept here, and it alone
 * decides which branch of invoke runs on every call.
 */
class RouteCallbackAdapterUnbuiltCases(
    arity: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val variant: Int
) : k_2(arity, flags, owner, boundReceiver, name, signature), Function2<Any?, Any?, Any?> {
    /**
     * Branches that use receiver read the bound receiver held by the superclass, so the instance
     * must be built with a receiver of the type that variant casts to.
     */
    override operator fun invoke(first: Any?, second: Any?): Any? {
        when (variant) {
            // Maps a LorleVik action code and angle to a PointRteAction. Codes 1 and 16 both mean
            // straight on. Code 12 and every unlisted code fall through to UNDEFINED with a
            // warning.
            0 -> {
                // This initial value is always overwritten, because every code reaches a branch
                // that assigns resultAction.
                var resultAction: PointRteAction = PointRteAction.CONTINUE_STRAIGHT
                val lorleVikAction = (first as Number).toInt()
                val turnAngle = (second as Number).toInt()
                when (lorleVikAction) {
                    1, 16 -> {
                        resultAction = PointRteAction.CONTINUE_STRAIGHT
                    }
                    2 -> {
                        resultAction = PointRteAction.LEFT
                    }
                    3 -> {
                        resultAction = PointRteAction.LEFT_SLIGHT
                    }
                    4 -> {
                        resultAction = PointRteAction.LEFT_SHARP
                    }
                    5 -> {
                        resultAction = PointRteAction.RIGHT
                    }
                    6 -> {
                        resultAction = PointRteAction.RIGHT_SLIGHT
                    }
                    7 -> {
                        resultAction = PointRteAction.RIGHT_SHARP
                    }
                    8 -> {
                        resultAction = PointRteAction.STAY_LEFT
                    }
                    9 -> {
                        resultAction = PointRteAction.STAY_RIGHT
                    }
                    10 -> {
                        resultAction = PointRteAction.U_TURN_LEFT
                    }
                    11 -> {
                        resultAction = PointRteAction.U_TURN_RIGHT
                    }
                    13, 14 -> {
                        // Codes 13 and 14 read the sign-free angle as an exit count: -3 gives abs
                        // 3 and ROUNDABOUT_EXIT_3.
                        when (Math.abs(turnAngle)) {
                            1 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_1
                            }
                            2 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_2
                            }
                            3 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_3
                            }
                            4 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_4
                            }
                            5 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_5
                            }
                            6 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_6
                            }
                            7 -> {
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_7
                            }
                            else -> {
                                // Every other count lands here, so 0, 8 and 9 all give
                                // ROUNDABOUT_EXIT_8.
                                resultAction = PointRteAction.ROUNDABOUT_EXIT_8
                            }
                        }
                    }
                    15 -> {
                        resultAction = PointRteAction.U_TURN
                    }
                    17 -> {
                        resultAction = PointRteAction.EXIT_LEFT
                    }
                    18 -> {
                        resultAction = PointRteAction.EXIT_RIGHT
                    }
                    else -> {
                        val category = LogCategory.CORE
                        // The warning is written only when the category's minimum priority is at
                        // most 5; UNDEFINED is returned either way.
                        if (category.minLevel.priority <= 5) {
                            (Logger.logger ?: LoggerDefault).logW(
                                Logger.createTag(category, null),
                                "mapRteActionLorleVik($lorleVikAction, $turnAngle), unsupported command.",
                                null
                            )
                        }
                        resultAction = PointRteAction.UNDEFINED
                    }
                }

                return resultAction
            }
            1, 2 -> {
                val lorleVikAction = (first as Number).toInt()
                val turnAngle = (second as Number).toInt()
                // Variants 1 and 2 use TurnActionMapper instead of the inline table above, so
                // their results follow that mapper's rules.
                return TurnActionMapper.mapRteAction(lorleVikAction, turnAngle)
            }
            3 -> {
                val subType = first as KotlinType
                val superType = second as KotlinType
                val checker: TypeChecker = TypeCheckers.DEFAULT
                // Strict subtype test: equal types are subtypes of each other, so the second check
                // fails and the result is false.
                return checker.isSubtypeOf(subType, superType) && !checker.isSubtypeOf(superType, subType)
            }
            4 -> {
                val subType = first as KotlinType
                val superType = second as KotlinType
                // Unlike variant 3, this uses the receiver's own checker rather than
                // TypeCheckers.DEFAULT.
                return (receiver as TypeChecker).equalTypes(subType, superType)
            }
            5 -> {
                val gcaSize = first as GcaSize
                val isChecked = second as Boolean
                val viewModel = receiver as FilterViewModel
                val newFilter: SearchFilter = viewModel.getFilter()
                // The list is copied before it is edited, so the old filter's list is never
                // changed in place and setFilter receives a new value.
                val newList = viewModel.getFilter().sizes.toMutableList()
                if (isChecked) {
                    // A size that is already in the list is added again; unchecking removes only
                    // its first occurrence.
                    newList.add(gcaSize)
                } else {
                    newList.remove(gcaSize)
                }
                viewModel.setFilter(newFilter.copy(sizes = newList))
                return Unit
            }
            6 -> {
                val gcaType = first as GcaType
                val isChecked = second as Boolean
                val viewModel = receiver as FilterViewModel
                val newFilter: SearchFilter = viewModel.getFilter()
                val newList = viewModel.getFilter().types.toMutableList()
                if (isChecked) {
                    // Same toggle as variant 5, applied to the types list: add appends even when
                    // already present, and remove drops one match.
                    newList.add(gcaType)
                } else {
                    newList.remove(gcaType)
                }
                viewModel.setFilter(newFilter.copy(types = newList))
                return Unit
            }
            7 -> {
                val difficulty = (first as Number).toFloat()
                val isChecked = second as Boolean
                val viewModel = receiver as FilterViewModel
                val newFilter: SearchFilter = viewModel.getFilter()
                val newList = viewModel.getFilter().difficulty.toMutableList()
                if (isChecked) {
                    // Floats are matched by equality, so unchecking removes an entry only when the
                    // exact same value was added.
                    newList.add(difficulty)
                } else {
                    newList.remove(difficulty)
                }
                // The edited list goes through q_2.l1 before it is copied into the filter; terrain
                // in variant 8 is handled the same way.
                viewModel.setFilter(newFilter.copy(difficulty = q_2.l1(newList)))
                return Unit
            }
            8 -> {
                val terrain = (first as Number).toFloat()
                val isChecked = second as Boolean
                val viewModel = receiver as FilterViewModel
                val newFilter: SearchFilter = viewModel.getFilter()
                val newList = viewModel.getFilter().terrain.toMutableList()
                if (isChecked) {
                    newList.add(terrain)
                } else {
                    newList.remove(terrain)
                }
                viewModel.setFilter(newFilter.copy(terrain = q_2.l1(newList)))
                return Unit
            }
            // Runs one step of the processor's command list: it picks one command by priority,
            // then carries it out, often removing it and some earlier commands from the same list.
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val list = first as MutableList<Command>
                val continuation = second as Continuation<*>
                val processor = receiver as CommandProcessor
                var index: Int = -1

                // picks the command to handle next
                run selection@{
                    // The list must hold at least one command; when empty, index ends at 0 and
                    // list[index] throws.
                    if (list.size == 1) {
                        index = 0
                        return@selection
                    }
                    var lastAsync = -1
                    // Scanning from the end picks the last STOP, NO_OP, ABORT or RUN, so the
                    // latest control command beats everything else; the async index only matters
                    // when no such command exists.
                    for (i in list.size - 1 downTo 0) {
                        val element = list[i]
                        if (element == SimpleCommand.STOP || element == SimpleCommand.NO_OP
                            || element == SimpleCommand.ABORT || element == SimpleCommand.RUN
                        ) {
                            index = i
                            return@selection
                        }
                        // lastAsync is fixed at the first match of the backward scan, which is the
                        // highest-index AsyncCommand.
                        if (element is AsyncCommand && lastAsync < 0) {
                            lastAsync = i
                        }
                    }
                    index = lastAsync
                    if (index >= 0) {
                        return@selection
                    }

                    // scan the leading run of config, deferred and queued commands
                    var lastConfig = -1
                    var lastDeferred = -1
                    // Only the leading run of config, deferred and queued commands counts: in
                    // [Queued, Config, Bind, Config] the Bind stops the scan, so lastConfig is 1.
                    for (i in list.indices) {
                        when (list[i]) {
                            is ConfigCommand -> lastConfig = i
                            is DeferredCommand -> lastDeferred = i
                            is QueuedCommand -> {
                            }
                            else -> break
                        }
                    }
                    // Within that run a config command beats a deferred one, whatever their order.
                    if (lastConfig >= 0) {
                        index = lastConfig
                        return@selection
                    }
                    if (lastDeferred >= 0) {
                        index = lastDeferred
                        return@selection
                    }
                    // Bind and update commands are taken only while a current value exists and the
                    // lifecycle is started; otherwise they wait in the list.
                    if (processor.current != null && processor.lifecycle.isStarted()) {
                        for (i in list.indices) {
                            val element = list[i]
                            if (element is BindCommand || element is UpdateCommand) {
                                index = i
                                return@selection
                            }
                        }
                    }
                    index = -1
                    var i = 0
                    // Picks the last command of the leading queued run; if the list does not start
                    // with a queued command, index falls back to 0.
                    while (i < list.size && list[i] is QueuedCommand) {
                        index = i
                        i++
                    }
                    if (index < 0) {
                        index = 0
                    }
                }

                val command: Command = list[index]
                // NO_OP is simply dropped from the list.
                if (command == SimpleCommand.NO_OP) {
                    list.removeAt(index)
                } else if (command == SimpleCommand.RUN) {
                    // A suspended result is handed back so this step resumes later; otherwise the
                    // step ends with Unit.
                    val result: Any? = processor.runAll(list, continuation)
                    if (result === COROUTINE_SUSPENDED) {
                        return result
                    }
                } else if (command == SimpleCommand.STOP) {
                    // The session is closed before current is cleared, so nothing is left running
                    // for a value that is no longer tracked.
                    val session = processor.session
                    if (session != null) {
                        session.close()
                    }
                    processor.current = null
                    list.removeAt(index)
                    // Commands before the STOP are pruned: ABORT, STOP, queued and update commands
                    // are removed, and a bind command also clears the binding. Each removal lowers
                    // index, so the loop only walks the part before the STOP. Example: [Bind,
                    // Config, STOP] ends as [Config] with the binding set to null.
                    var i = 0
                    while (i < index) {
                        val previous = list[i]
                        if (previous == SimpleCommand.ABORT || previous == SimpleCommand.STOP
                            || previous is QueuedCommand || previous is UpdateCommand
                        ) {
                            list.removeAt(i)
                            index -= 1
                        } else if (previous is BindCommand) {
                            processor.setBinding(null)
                            list.removeAt(i)
                            index -= 1
                        } else {
                            i += 1
                        }
                    }
                } else if (command == SimpleCommand.ABORT) {
                    val session = processor.session
                    if (session != null) {
                        val controller = session.target as Controller
                        // The cancel runs while holding the controller's lock, so it cannot
                        // interleave with other code that takes the same lock.
                        synchronized(controller.lock) {
                            controller.toString()
                            controller.delegate.cancel()
                        }
                    }
                    processor.current = null
                    list.removeAt(index)
                    // ABORT prunes fewer commands than STOP: only earlier ABORT and queued
                    // commands are removed, so earlier bind and update commands stay in the list.
                    var i = 0
                    while (i < index) {
                        val previous = list[i]
                        if (previous == SimpleCommand.ABORT || previous is QueuedCommand) {
                            list.removeAt(i)
                            index -= 1
                        } else {
                            i += 1
                        }
                    }
                } else if (command is AsyncCommand) {
                    // The processor gets the list and the index so it can handle the command in
                    // place; a suspended result is handed straight back.
                    val result: Any? = processor.runAsync(list, index, command, continuation)
                    if (result === COROUTINE_SUSPENDED) {
                        return result
                    }
                } else if (command is BindCommand) {
                    processor.bind(list, index, command, true)
                } else if (command is UpdateCommand) {
                    processor.update(list, index, command)
                } else if (command is ConfigCommand) {
                    // Starts from the default params; when the config brings no extra params,
                    // mergedParams is that same default map.
                    var queryParams = processor.defaultParams
                    processor.currentValue = command.value
                    val extras = command.params
                    processor.currentParams = extras
                    if (!extras.isEmpty()) {
                        // Defaults are put last, so they win on shared keys: extras {a=1} with
                        // defaults {a=2, b=3} gives {a=2, b=3}.
                        queryParams = buildMap {
                            putAll(extras)
                            putAll(queryParams)
                        }
                    }
                    processor.mergedParams = queryParams
                    // This config and every config before it are removed, so only later configs
                    // remain queued; earlier ones are superseded.
                    list.removeAt(index)
                    var i = 0
                    while (i < index) {
                        if (list[i] is ConfigCommand) {
                            list.removeAt(i)
                            index -= 1
                            continue
                        }
                        i += 1
                    }
                    // Called after currentValue, currentParams and mergedParams are all set, so it
                    // sees the new state.
                    processor.applyParams()
                } else {
                    if (command is DeferredCommand) {
                        throw NullPointerException()
                    }
                    // Any command type not handled above is reported and the step returns null
                    // instead of Unit.
                    if (command !is QueuedCommand) {
                        ErrorReporter.report()
                        return null
                    }
                    // Queued commands are passed to the processor with their index for removal and
                    // handling.
                    processor.dequeue(index, list, true)
                }
                return Unit
            }
            10 -> {
                val from = (first as Number).toInt()
                val to = (second as Number).toInt()
                val rule = receiver as DaysRule
                // Variants 10 to 12 pass the receiver's own collection back with the new bounds,
                // so the rule updates its stored range.
                rule.updateRange(rule.days, from, to)
                return Unit
            }
            11 -> {
                val from = (first as Number).toInt()
                val to = (second as Number).toInt()
                val rule = receiver as WeeksRule
                rule.updateRange(rule.weeks, from, to)
                // Only the weeks rule is switched on by a range change; the days and years
                // variants leave any enabled state as it was.
                rule.enabled = true
                return Unit
            }
            12 -> {
                val from = (first as Number).toInt()
                val to = (second as Number).toInt()
                val range = receiver as YearRange
                range.updateRange(range.years, from, to)
                return Unit
            }
            13 -> {
                val message = first as StyleCopy
                val type = second as StorableType
                val manager = receiver as LiveTrackingManager
                // Messages of any other storable type are ignored.
                if (type == StorableType.LT_WS_STORABLE) {
                    // With no active session the message is dropped without error; the cast to
                    // LtWsStorable needs the message to be that type.
                    val session = manager.sessionProvider.invoke() as LiveChatSocketListener?
                    if (session != null) {
                        session.sendStorable(message as LtWsStorable)
                    }
                }
                return Unit
            }
            14 -> {
                val previousState = first as FocusState
                val newState = second as FocusState
                val focusableNode = receiver as FocusableNode
                // Detached nodes and calls where the focused flag did not change do nothing, so
                // each pin below is matched by exactly one later release.
                if (focusableNode.isAttached) {
                    val focused = newState.isFocused()
                    if (focused != previousState.isFocused()) {
                        if (focused) {
                            var pinned: Pinnable? = null
                            val containerRef = Ref.ObjectRef<Any?>()
                            // observeReads fills containerRef with the nearest pinnable container,
                            // if there is one; the container is pinned while the node holds focus.
                            NodeUtils.observeReads(focusableNode, ObserveReadsBlock(containerRef, focusableNode, 1))
                            val container = containerRef.element as Pinnable?
                            if (container != null) {
                                container.pin()
                                pinned = container
                            }
                            // Stored even when null, so a later focus loss knows whether there is
                            // a handle to release.
                            focusableNode.pinnedHandle = pinned
                        } else {
                            // On focus loss the held pin is released and the handle cleared, so a
                            // repeated loss cannot release it twice.
                            val handle = focusableNode.pinnedHandle
                            if (handle != null) {
                                handle.release()
                            }
                            focusableNode.pinnedHandle = null
                        }
                    }
                }
                return Unit
            }
            16, 15 -> {
                val screen = receiver as GeocacheLogsScreen
                @Suppress("UNCHECKED_CAST")
                val block = first as Function1<Any?, Any?>
                val continuation = second as Continuation<*>
                // Variants 15 and 16 return whatever execute returns, including
                // COROUTINE_SUSPENDED, so the caller's coroutine can suspend here.
                return AppUtils.execute(screen, block, continuation)
            }
            else -> {
                val previousState = first as FocusState
                val newState = second as FocusState
                val node = receiver as FocusTrackingNode
                if (node.isAttached) {
                    val focused: Boolean = newState.isFocused()
                    if (focused != previousState.isFocused()) {
                        // The listener hears the new flag before pinning, bounds and event updates
                        // run.
                        val listener = node.onFocusChange
                        if (listener != null) {
                            listener.invoke(focused)
                        }

                        if (focused) {
                            // A task for this node is started in the node's scope on every gain of
                            // focus; nothing here cancels it on focus loss.
                            CoroutineLauncher.launch(
                                node.requireScope(),
                                null,
                                StartMode.UNDISPATCHED,
                                MultiStepSuspendTask(node, null, 0),
                                1
                            )
                            val containerRef = Ref.ObjectRef<Any?>()
                            NodeUtils.observeReads(node, ObserveReadsBlock(containerRef, node, 22))
                            val container = containerRef.element as Pinnable?
                            if (container != null) {
                                container.pin()
                            }
                            // The handle is stored even when null, which the focus-loss branch
                            // relies on before releasing it.
                            node.pinnedHandle = container

                            val boundsNode = node.boundsNode
                            // On gain, bounds are refreshed only when the bounds node exists and
                            // is attached; on loss they are refreshed every time.
                            if (boundsNode != null && boundsNode.node().isAttached) {
                                node.updateFocusedBounds()
                            }
                        } else {
                            val handle = node.pinnedHandle
                            if (handle != null) {
                                handle.release()
                            }

                            node.pinnedHandle = null
                            node.updateFocusedBounds()
                        }

                        // Semantics are invalidated on every focus transition, gain or loss.
                        NodeUtils.requireLayoutNode(node).invalidateSemantics()

                        val interactionSource = node.interactionSource
                        if (interactionSource != null) {
                            val focusEvent = node.focusEvent
                            if (focused) {
                                // A focus event still open is closed with an UnfocusEvent before a
                                // new one starts, so at most one focus event is open at a time.
                                if (focusEvent != null) {
                                    node.emitEvent(interactionSource, UnfocusEvent(focusEvent))
                                    node.focusEvent = null
                                }

                                val newEvent = FocusEvent()
                                node.emitEvent(interactionSource, newEvent)
                                // Kept so the matching UnfocusEvent can name it when focus is
                                // lost.
                                node.focusEvent = newEvent
                            } else if (focusEvent != null) {
                                node.emitEvent(interactionSource, UnfocusEvent(focusEvent))
                                node.focusEvent = null
                            }
                        }
                    }
                }

                return Unit
            }
        }
    }
}
