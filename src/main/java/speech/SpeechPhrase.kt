package speech

import app.periodic.PeriodicUpdatesSystem
import globalservice.worker.Worker

/**
 * The service worker that [app.files2.FileTypes] takes out of the worker registry while an outside
 * app (camera, picker) is in front, and registers again when its result arrives: the periodic
 * updates system, which sends the app's periodic data to other applications. It is the one
 * shared worker that may be registered at any time, as its start removes it again when no
 * application listens or the user turned periodic updates off.
 */
object SpeechPhrase {

    @JvmStatic
    val worker: Worker
        get() = PeriodicUpdatesSystem.INSTANCE
}
