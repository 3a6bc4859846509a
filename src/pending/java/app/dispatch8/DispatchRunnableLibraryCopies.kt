package app.dispatch8

import android.os.Trace
import android.util.Log
import com.google.android.gms.internal.ads.ry_2
import com.google.android.material.sidesheet.SideSheetBehavior
import app.messaging.PresentationEvent
import app.camera.CameraEntry
import app.camera.CameraKey
import app.camera.CameraRepository
import java.util.HashSet

/**
 * Library internals that the first commit merges into [DispatchRunnable]: CameraX's unbinding of
 * a lifecycle camera (kind 2), Firebase Messaging's service timeout (kind 24) and Material's side
 * sheet settling (kind 26). Nothing in the program builds these kinds; they stay here, out of the
 * build, with their lines unchanged.
 */
internal abstract class DispatchRunnableLibraryCopies(val target: Any?, val kind: Int) {

    fun run() {
        when (kind) {
            2 -> {
                val w = target as ry_2
                if (w.e != null) {
                    Trace.beginSection("CX:unbindAll")
                    try {
                        androidx.camera.core.impl.utils.Threads.checkMainThread()
                        w.j(0)
                        val f = w.f as CameraRepository
                        // The trace section is closed in finally even if unbinding throws. Entries
                        // are removed afterwards under f.lock, and keys without an entry are
                        // skipped.
                        f.unbindAll(w.Y as HashSet<CameraKey>)
                    } finally {
                        Trace.endSection()
                    }
                    val f = w.f as CameraRepository
                    val keys = w.Y as Set<CameraKey>
                    synchronized(f.lock) {
                        for (key in keys) {
                            if (f.entries.containsKey(key)) {
                                f.removeEntry(f.entries[key] as CameraEntry)
                            }
                        }
                    }
                }
            }
            24 -> {
                val x = target as PresentationEvent
                Log.w(
                    "FirebaseMessaging",
                    "Service took too long to process intent: " + x.intent.action +
                            " finishing."
                )
                // trySetResult does not throw if the task already completed, so a late timeout is
                // harmless.
                x.taskCompletionSource.trySetResult(null)
            }
            26 -> {
                val x = target as com.google.android.gms.common.api.internal.c0_2
                x.b = false
                val sideSheetBehavior = x.e as SideSheetBehavior<*>
                val dragHelper = sideSheetBehavior.Z
                // Settling continues while the drag helper reports more movement.
                if (dragHelper != null && dragHelper.continueSettling()) {
                    x.e(x.c)
                } else if (sideSheetBehavior.Y == 2) {
                    sideSheetBehavior.x(x.c)
                }
            }
        }
    }
}
