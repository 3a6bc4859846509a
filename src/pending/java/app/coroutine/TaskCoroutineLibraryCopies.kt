package app.coroutine

// Cases of TaskCoroutine that R8 merged in from library code (Glance's widget sessions and provider list, Compose's external surface and layout internals, and others)
// and that nothing in the program builds; kept out of the build.

import android.content.Context
import android.util.Log
import app.fragment.FlowHandler as ChangeCollector
import asyncwork.EntryTask
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.coroutineScope
import scoped.ScopedTask
import java.util.concurrent.CancellationException

@Suppress("UNCHECKED_CAST")
private suspend fun libraryCases(caseIndex: Int, state: Any?): Any? {
        when (caseIndex) {
            8 -> {
                val pair = state as j0.l_2
                pair.a?.e0()
                pair.b?.e0()
                return Unit
            }
            16 -> {
                (state as k5.d_2).c()
                return Unit
            }
            17 -> {
                val factory = state as k8.s0_2
                val widgetId = k8.c_2(factory.b)
                // A closed channel is logged and not rethrown.
                return try {
                    factory.b(widgetId)
                    Unit
                } catch (e: ClosedSendChannelException) {
                    Log.e("GlanceRemoteViewService", "Error when trying to start session for list items", e)
                }
            }
            18 -> {
                val context = state as Context
                val manager = k8.o0_2(context)
                val packageName = context.packageName
                // Only widget providers from this app's own package are kept. Their class names
                // are collected into a set, so duplicates collapse.
                val providers = manager.b.installedProviders
                    .filter { it.provider.packageName == packageName }
                val classNames = providers
                    .map { it.provider.className }
                    .toSet()
                (manager.c.value as t7.h_2).a(k8.l0_2(classNames, null, 0))
                return Unit
            }
            26 -> {
                // Suspends until the coroutine is cancelled. Cleanup runs only when the
                // cancellation message contains "Surface replaced"; every other cancellation is
                // caught here too, and the branch returns Unit.
                try {
                    awaitCancellation()
                } catch (e: CancellationException) {
                    val message = e.message
                    if (message != null && message.contains("Surface replaced", false)) {
                        val surface = state as n0.d1_2
                        surface.c()
                        surface.i.b(null)
                    }
                }
                return Unit
            }
            27 -> {
                // coroutineScope returns only after every child started by the scoped task
                // completes.
                coroutineScope(ScopedTask(state as v2.h_2, null, 8))
                return Unit
            }
            28 -> {
                val layout = state as m2.v0_2
                val marker = androidx.collection.MutableObjectList<Any?>()
                layout.a.a.collect(ChangeCollector(12, marker, layout))
            }
            14 -> {
                val holder = state as k0.a_2
                val entries = holder.c
                val jobs = ArrayList<Deferred<*>>(entries.size)
                for (entry in entries.entries) {
                    val value = entry.value as g0.w_2
                    // Each entry's previous job is cancelled before its replacement is started
                    // with async.
                    value.b.e.cancel(null)
                    jobs.add(value.a.a.async(block = EntryTask(value, null, 17)))
                }
                // Waits for every replacement job. awaitAll fails as soon as any one of them
                // fails.
                jobs.awaitAll()
                return Unit
            }
        }
        return Unit
}
