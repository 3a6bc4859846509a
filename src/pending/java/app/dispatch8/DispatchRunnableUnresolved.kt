package app.dispatch8

// Kinds 1, 3, 5, 8, 11, 13, 15, 25 and 27 of DispatchRunnable from other versions of the code: no
// site in the program builds them (its sites use 0, 4, 9, 14, 17, 19, 20 and 21), and the types and
// members they use (TypedHolder.notifyVisibility, InsetsHost, app.store.async.BackgroundJob,
// ScopeFactory.cancel of an ActionState, SegmentRepository.taskRunner / TaskRunner, ScheduledAction,
// DelayedAction, LayoutScheduler, ViewActionHolder) exist nowhere in this code; kept out of the
// build with their lines unchanged.

import app.store.async.BackgroundJob
import app.coroutine.TaskCoroutine
import app.util4.TypedHolder
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import app.geocaching.mapitems.ContainerToggle
import app.insets.InsetsHost
import app.textmenu2.ViewActionHolder
import app.coroutines.layout.LayoutScheduler
import app.util10.ScheduledAction
import ant.sensors.SegmentRepository
import app.util.ScopeFactory
import app.tasks.TaskRunner
import app.delayed.DelayedAction
import app.state.ActionState

import java.util.HashMap
import java.util.LinkedList

internal class DispatchRunnableUnresolved(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val h = target as TypedHolder
                h.notifyVisibility(true)
            }
            3 -> {
                val x = target as InsetsHost
                val parent = x.overlay.parent
                if (parent is ViewGroup) {
                    // The overlay is removed only when attached to a ViewGroup. A detached overlay
                    // is left alone.
                    parent.removeView(x.overlay)
                }
            }
            5 -> {
                val job = target as BackgroundJob
                ScopeFactory.launch(TaskCoroutine(job, null, 14))
            }
            8 -> ScopeFactory.cancel(target as ActionState, null)
            11 -> {
                val r1 = target as SegmentRepository
                (r1.taskRunner as TaskRunner).execute(ContainerToggle(r1, 23))
            }
            13 -> {
                val w = target as ScheduledAction
                w.execute()
            }
            15 -> {
                val action = target as DelayedAction
                // This blocks the calling thread for ten seconds before perform(), so it must not
                // run on the main thread.
                Thread.sleep(10000L)
                action.perform()
            }
            25 -> {
                val b = target as LayoutScheduler
                b.processPending()
                // The flag is cleared after processing, so scheduleNext() can schedule again.
                // Another pass is scheduled while a current item, queued items or map entries
                // remain.
                b.isScheduled = false
                if (b.current != null
                    || !(b.queue as LinkedList<*>).isEmpty()
                    || !((b.holder as TaggedHolder).tertiary as HashMap<*, *>).isEmpty()
                ) {
                    b.scheduleNext()
                }
            }
            27 -> {
                val h = target as ViewActionHolder
                h.actionMode?.finish()
            }
        }
    }
}
