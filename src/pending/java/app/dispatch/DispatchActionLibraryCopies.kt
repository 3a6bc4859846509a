package app.dispatch

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.os.Trace
import androidx.work.impl.foreground.SystemForegroundService
import com.google.android.gms.internal.ads.b80_2
import java.util.Locale
import java.util.UUID

/**
 * Library internals that the first commit merges into [DispatchAction]: WorkManager's foreground
 * update of a running worker (kind 15) and CameraX camera-pipe's component and pipe creation (kinds
 * 24 and 25). Nothing in the program builds these kinds; they stay here, out of the build, with
 * their lines unchanged.
 */
internal abstract class DispatchActionLibraryCopies(
    val first: Any?, val second: Any?, val third: Any?, val fourth: Any?, val kind: Int
) {

    fun invoke(): Any? {
        when (kind) {
            15 -> {
                val manager = this.first as ob.k_2
                val info = this.second as UUID
                val foregroundInfo = this.fourth as fb.o_2
                val context = this.third as Context
                val s = info.toString()
                val workSpec = manager.c.e(s)
                // Without a matching work spec, or when workSpec.b.a() holds, the message in the
                // else branch is raised and no intent is sent.
                if (workSpec != null && !workSpec.b.a()) {
                    val processor = manager.b
                    // Moving the entry from g to f happens under the processor lock, so the work
                    // is never missing from both maps.
                    synchronized(processor.k) {
                        androidx.work.Logger.get()
                        val prev = processor.g.remove(s) as androidx.work.impl.WorkerWrapper?
                        if (prev != null) {
                            // processor.a is created and acquired only once, when it is still
                            // null.
                            if (processor.a == null) {
                                ob.h_2.a(processor.b).also { processor.a = it }.acquire()
                            }
                            processor.f.put(s, prev)
                            val startIntent = androidx.work.impl.foreground.SystemForegroundDispatcher.createStartForegroundIntent(processor.b, prev.workGenerationalId, foregroundInfo)
                            val processorContext = processor.b
                            // From API 26 the start goes through a helper instead of plain
                            // startService.
                            if (Build.VERSION.SDK_INT >= 26) {
                                androidx.core.content.ContextCompat.startForegroundService(processorContext, startIntent)
                            } else {
                                processorContext.startService(startIntent)
                            }
                        }
                    }
                    val wrapped = gb.u_2.x(workSpec)
                    // This notify intent carries the notification, its service type, and the work
                    // spec id with its generation.
                    val intent = Intent(context, SystemForegroundService::class.java)
                    intent.setAction("ACTION_NOTIFY")
                    intent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a)
                    intent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b)
                    intent.putExtra("KEY_NOTIFICATION", foregroundInfo.c)
                    intent.putExtra("KEY_WORKSPEC_ID", wrapped.a)
                    intent.putExtra("KEY_GENERATION", wrapped.b)
                    context.startService(intent)
                } else {
                    util.ThrowHelpers.illegalState("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.")
                }
                return null
            }
            24 -> {
                val context = this.first as Context
                val executors = this.second as t0.e_2
                val config = this.fourth as b3.s1_2
                val cameraInterop = this.third as v2.l_2
                // The trace section brackets only the component build.
                Trace.beginSection("CameraFactoryAdapter#appComponent")
                val start = SystemClock.elapsedRealtimeNanos()
                val pipe = (config.b as Lazy<*>).value as f0.x_2
                val provider = config.f as x.c_2
                val cameraExecutor = config.e as n0.x_2
                val builder = ya0.n_2(0)
                builder.a = context
                builder.b = executors
                builder.c = pipe
                builder.d = cameraInterop
                builder.e = provider
                builder.f = cameraExecutor
                val component = b0.a_2(builder)
                // Elapsed time is formatted as milliseconds only when the CXCP tag is enabled:
                // 2,500,000 ns gives "2.500 ms".
                if (ze0.b_2.F("CXCP")) {
                    String.format(null as Locale?, "%.3f ms", (SystemClock.elapsedRealtimeNanos() - start) / 1E06)
                }
                Trace.endSection()
                return component
            }
            25 -> {
                val factory = this.first as x.d_2
                val context = this.second as Context
                val executors = this.fourth as t0.e_2
                val metrics = this.third as i0.e_2
                // The finally ends the trace section even if pipe creation throws.
                return try {
                    Trace.beginSection("Create CameraPipe")
                    val start = SystemClock.elapsedRealtimeNanos()
                    val appContext = w0.d_2.a(context)
                    val threadConfig = f0.w_2(x0.f_2(executors.a), 119)
                    val interop = factory.a
                    val interopConfig = f0.t_2(interop.b as c0.m, interop.c as b80_2, metrics)
                    val pipe = f0.y_2.a(f0.u_2(appContext, threadConfig, interopConfig))
                    if (ze0.b_2.F("CXCP")) {
                        String.format(null as Locale?, "%.3f ms", (SystemClock.elapsedRealtimeNanos() - start) / 1E06)
                    }
                    pipe
                } finally {
                    Trace.endSection()
                }
            }
        }
        return null
    }
}
