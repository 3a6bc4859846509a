package app.events2

// Kinds 11 and 21 of ActionTask, with the constructor that builds kind 21: copies of library
// internals (kind 21 is Crashlytics' "write a non-fatal exception" step, "FirebaseCrashlytics" log
// tag and all; kind 11 is the image-writing step of a WorkManager-internal copy). Their only sites,
// app.store.DispatchTask case 13 and app.actions7.DispatchLambda case 1, are copies of the same
// library internals that no site builds; crash.CrashReporterCore, imaging.ImageWriter and
// app.common.PhotoStore exist nowhere in this code. Kept out of the build with their lines
// unchanged. The imports they share with ActionTask stand there.

import crash.CrashReporterCore
import imaging.ImageWriter
import app.common.PhotoStore

internal class ActionTaskLibraryCopies(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : Runnable {

    /**
     * Always builds kind 21, which persists the exception as a non-fatal event for the current
     * session.
     */
    constructor(core: CrashReporterCore, exception: Exception) : this(21, core, exception)

    override fun run() {
        when (kind) {
            11 -> {
                val photoStore = target as PhotoStore
                val id = (extra as UUID).toString()
                ImageWriter.process(photoStore, id)
            }
            21 -> {
                val core = target as CrashReporterCore
                val exception = extra as Exception
                val map = Collections.emptyMap<String, String>()
                val controller = core.controller
                val thread = Thread.currentThread()
                val currentTimeMillis = System.currentTimeMillis()
                val handler = controller.exceptionHandler
                // Nothing is written while the exception handler reports it is busy handling an
                // exception.
                if (handler == null || !handler.isHandling.get()) {
                    // Whole seconds, e.g. 1234567 ms becomes 1234 s.
                    val timestampSeconds = currentTimeMillis / 1000L
                    val sessionId = controller.getCurrentSessionId()
                    // Without an open session the event has nowhere to go and is only logged.
                    if (sessionId == null) {
                        Log.w(
                            "FirebaseCrashlytics",
                            "Tried to write a non-fatal exception while no session was open.", null
                        )
                    } else {
                        val eventMetadata = EventMetadata(sessionId, timestampSeconds, map)
                        val reportStore = controller.sessionReport
                        Log.isLoggable("FirebaseCrashlytics", 2)
                        // Persisted with the "error" type as a non-fatal event.
                        reportStore.persistEvent(exception, thread, "error", eventMetadata, false)
                    }
                }
            }
        }
    }
}
