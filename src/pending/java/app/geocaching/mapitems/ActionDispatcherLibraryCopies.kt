package app.geocaching.mapitems

import com.google.firebase.installations.InstallationTokenResult as InstallationToken
import camera.FixSoundTimer
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import config.ConfigFetcher
import errors.FetchException
import errors.ThrottleException
import java.util.Date
import java.util.HashMap

/**
 * The task continuation of [ActionDispatcher] built by a copy of Firebase Remote Config's fetch
 * handler (installation id and token, then fetch from the backend and save the configs). The
 * remote config client is not in this build (see the README), so nothing builds it; the lines
 * stand here unchanged and stay out of the build.
 */
class ActionDispatcherLibraryCopies(
    val holder: Any?,
    val item: Any?,
    val target: Any?,
    val extra: Any?,
    val callback: Any?,
    val kind: Int
) : Continuation<Any?, Any?> {

    /**
     * The installation ID is checked before the token, so when both fail only the ID failure is
     * reported.
     */
    override fun then(task: Task<Any?>): Any? {
        val fetcher = holder as ConfigFetcher
        val installationIdTask = item as Task<String>
        val tokenTask = target as Task<InstallationToken>
        val date = extra as Date
        val headers = callback as HashMap<String, String>
        if (!installationIdTask.isSuccessful) {
            return Tasks.forException<Any>(
                FetchException(
                    "Firebase Installations failed to get installation ID for fetch.",
                    installationIdTask.exception
                )
            )
        }
        if (!tokenTask.isSuccessful) {
            return Tasks.forException<Any>(
                FetchException(
                    "Firebase Installations failed to get installation auth token for fetch.",
                    tokenTask.exception
                )
            )
        }
        val installationId = installationIdTask.result
        val token = tokenTask.result.token
        try {
            val response = fetcher.fetchFromBackend(installationId, token, date, headers)
            // A non-zero status returns the response unsaved. Status 0 first saves the configs,
            // then continues on the fetcher's executor.
            return if (response.status != 0) Tasks.forResult(response)
            else fetcher.cache.save(response.configs).onSuccessTask(fetcher.executor, FixSoundTimer(response, 1))
        } catch (e: ThrottleException) {
            return Tasks.forException<Any>(e)
        }
    }
}
