package app.events2

// Kinds 4, 5, 6, 7, 8, 10, 15, 16, 17, 18, 20, 22, 23, 24 and 25 of ActionTask from other versions of
// the code: no site in the program builds them (its sites build kinds 0, 1, 3, 9, 11, 12, 13, 14, 19,
// 21, 26, 27, 28 and 29, the fling), and names they use (library internals under obfuscated names,
// support.*, metadata.*, workers.*, queries.* and the like) exist nowhere in this code; kept out of
// the build with their lines unchanged. The imports they share with ActionTask stand there.

import auth.EmailAuthTasks
import com.google.android.gms.internal.ads.af_2
import com.google.android.gms.internal.ads.eh0_2
import consumers.BackupActivityTask
import crash.CrashReporter
import database.DbUtils
import failures.ErrorFactory
import frames.FrameQueue
import futures.AddressBook
import installations.InstallationIdSource
import metadata.KeyValueSanitizer
import metadata.MetadataWriter
import providers.InstanceProvider
import queries.QueryBlock
import receivers.IntentHandler
import release.Releasable
import resources.ResourceHolder
import support.BackupTaskSource
import support.LockedExecutor
import support.PlayUrlSet
import support.ProgressDialog
import support.ProgressValue
import workers.WorkerQueues

internal class ActionTaskUnresolved(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val extra: Any?,
) : Runnable {

    override fun run() {
        when (kind) {
            4 -> {
                val activity = target as af_2
                val task = extra as BackupActivityTask
                task.accept(activity)
            }
            5 -> {
                val source = target as PlayUrlSet
                val dialog = extra as AddressBook
                val state = source.state
                // getAndSet makes the teardown below run at most once, even if this task runs
                // repeatedly; the thread shutdown and dialog reset below still run on every call.
                if (!(state.closed as AtomicBoolean).getAndSet(true)) {
                    val queue = state.frameQueue as FrameQueue
                    // Marked inactive before the lock is taken, then the queue is emptied under
                    // the same lock its users hold.
                    queue.isActive = false
                    synchronized(queue.lock) {
                        queue.current = null
                        queue.size = 0
                        queue.items.clear()
                    }
                    val monitor = state.monitor as eh0_2
                    // compareAndSet lets only one caller cancel the job and clear the reference.
                    if ((monitor.Y as AtomicBoolean).compareAndSet(true, false)) {
                        val job = monitor.Z as CoroutineTask?
                        job?.cancel(null)
                        monitor.Z = null
                    }
                    // Checked first so that closing never creates the resource only to release it.
                    if ((state.lazyResource as LazyValue).isInitialized()) {
                        val holder = (state.lazyResource as LazyValue).value as ResourceHolder
                        synchronized(holder.lock) {
                            // A second release is treated as a broken state and throws.
                            if (holder.released) {
                                throw IllegalStateException("Check failed.")
                            }
                            ((holder.components.provider as InstanceProvider).get() as Releasable).release()
                            holder.released = true
                        }
                    }
                }
                val handlerThread = source.handlerThread
                if (handlerThread != null) {
                    val workerThread = source.executor
                    if (workerThread is LockedExecutor) {
                        // Shutdown is done under the executor's own lock and skipped when it has
                        // already been shut down.
                        synchronized(workerThread.lock) {
                            if (!workerThread.delegate.isShutdown) {
                                workerThread.delegate.shutdown()
                            }
                        }
                    }
                    // The handler thread quits only after its executor has been asked to shut
                    // down.
                    handlerThread.quit()
                }
                dialog.set(null)
            }
            6 -> {
                val activity = target as BackupTaskSource
                val task = extra as BackupActivityTask
                task.accept(activity)
            }
            7 -> {
                val dialog = target as ProgressDialog
                val value = extra as ProgressValue
                dialog.update(value)
            }
            8 -> {
                // get source button
                val btn = target as MaterialButton
                val runs = extra as Runnable

                // The callback runs before the old layout params are restored.
                runs.run()

                // restore original values
                btn.b1?.let { oldLp ->
                    // restore old LayoutParams
                    btn.setLayoutParams(oldLp)
                    // Clearing the saved params makes the restore happen only once.
                    btn.b1 = null
                    btn.Y0 = -2.1474836E9f
                }

                // propagate change
                btn.requestLayout()
            }
            10 -> {
                val db = target as WorkDatabase
                val photoStore = extra as PhotoStore
                val queries = db.y()
                @Suppress("UNCHECKED_CAST")
                val ids = DbUtils.runQuery(queries.database, true, false, QueryBlock(28)) as List<String>
                // An empty query result processes nothing.
                for (id in ids) {
                    ImageWriter.process(photoStore, id)
                }
            }
            15 -> {
                val viewModel = (target as EmailAuthTasks).viewModel as EmailAuthViewModel
                val email = extra as String
                // toHttpUrl throws on a malformed string; null sends the flow to the invalid uri
                // branch.
                val url = try {
                    "https://www.googleapis.com/identitytoolkit/v3/relyingparty/getOobConfirmationCode".toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (url != null) {
                    val urlBuilder = url.newBuilder()
                    // The API key is sent as the key query parameter.
                    urlBuilder.addQueryParameter("key", ResourceUtils.getStringRes(R.string.google_api_key))
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(urlBuilder.build())
                    val body = JsonMap()
                    body.put("requestType", "PASSWORD_RESET")
                    body.put("email", email)
                    RequestUtils.setJsonBody(requestBuilder, body, "application/json")
                    val response = HttpClient.executeRequest(requestBuilder.build(), null, null)
                    if (response.isSuccessful) {
                        // Only the password reset shows a toast on success; the verify-email path
                        // reports to the view model alone.
                        Toaster.show(R.string.auth_email_reset_pass_send, ToastDuration.MEDIUM)
                        viewModel.onRequestSuccess()
                    } else {
                        val message = ResourceUtils.getStringRes(R.string.auth_problem_send_email_reset_pass)
                        viewModel.onRequestFailed(message, response)
                    }
                } else {
                    util.ThrowHelpers.illegalArgument("Invalid uri")
                }
            }
            16 -> {
                val tasks = target as EmailAuthTasks
                val user = extra as LocusWorldUser
                val url = try {
                    "https://www.googleapis.com/identitytoolkit/v3/relyingparty/getOobConfirmationCode".toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (url != null) {
                    val urlBuilder = url.newBuilder()
                    urlBuilder.addQueryParameter("key", ResourceUtils.getStringRes(R.string.google_api_key))
                    val requestBuilder = Request.Builder()
                    requestBuilder.url(urlBuilder.build())
                    val body = JsonMap()
                    body.put("requestType", "VERIFY_EMAIL")
                    // The verification mail is requested for the signed-in user's id token.
                    body.put("idToken", user.idToken)
                    RequestUtils.setJsonBody(requestBuilder, body, "application/json")
                    val response = HttpClient.executeRequest(requestBuilder.build(), null, null)
                    val success = response.isSuccessful
                    val viewModel = tasks.viewModel as EmailAuthViewModel
                    if (success) {
                        viewModel.onRequestSuccess()
                    } else {
                        val message = ResourceUtils.getStringRes(R.string.auth_problem_send_email_verify)
                        viewModel.onRequestFailed(message, response)
                    }
                } else {
                    util.ThrowHelpers.illegalArgument("Invalid uri")
                }
            }
            17 -> {
                val user = target as LocusWorldUser
                val result = extra as AuthCallback
                val url = try {
                    "https://securetoken.googleapis.com/v1/token".toHttpUrl()
                } catch (e: IllegalArgumentException) {
                    null
                }
                if (url != null) {
                    val urlBuilder = url.newBuilder()
                    urlBuilder.addQueryParameter("key", ResourceUtils.getStringRes(R.string.google_api_key))
                    val requestBuilder = HttpClient.newRequestBuilderFor(urlBuilder.build())
                    val formBuilder = FormBody.Builder()
                    // Exchanges the stored refresh token for new tokens.
                    formBuilder.add("grant_type", "refresh_token")
                    formBuilder.add("refresh_token", user.refreshToken)
                    requestBuilder.method("POST", formBuilder.build())
                    val response = HttpExecutor.execute(requestBuilder, null, null)
                    if (response.isSuccessful) {
                        // An unparsable body becomes an empty map, so updateFrom still runs with
                        // no fields.
                        val json = JsonUtils.parse(-8193, response.body!!.string()) ?: JsonMap()
                        // A response with a users list updates the user from its first entry; a
                        // null entry throws.
                        if (json.containsKey("users")) {
                            val users = json.get("users")!!
                            val first = (users as JsonList).get(0)!!
                            user.updateFrom(first as JsonMap)
                        } else {
                            user.updateFrom(json)
                        }
                        result.onSuccess(user)
                    } else {
                        // The failure text is the status code and message, e.g. "400: Bad
                        // Request".
                        result.onFailure(ErrorFactory.create(0, "${response.code}: ${response.message}", null))
                    }
                } else {
                    util.ThrowHelpers.illegalArgument("Invalid uri")
                }
            }
            18 -> {
                AnalyticsParser.a(target as AnalyticsCallback, extra as Bundle)
            }
            20 -> {
                val reporter = target as CrashReporter
                reporter.setKeyValue(extra as String, false)
            }
            22 -> {
                val core = target as CrashReporterCore
                val value = extra as String
                val reportStore = core.controller.userMetadata
                // Keeps at most 1024 characters of the value.
                val sanitized = KeyValueSanitizer.sanitize(1024, value)
                @Suppress("UNCHECKED_CAST")
                val userIdRef = reportStore.userId as AtomicMarkableReference<String?>
                // Compare and set happen under one lock, so concurrent callers with the same value
                // never mark it dirty twice; the return leaves run() and releases the lock.
                synchronized(userIdRef) {
                    // nothing to write when the value did not change
                    if (sanitized == userIdRef.reference) return
                    // The true mark flags the value as not yet written to disk.
                    userIdRef.set(sanitized, true)
                }
                (reportStore.queues as WorkerQueues).diskWrite.submit(MetadataWriter(reportStore, 0))
            }
            23 -> {
                (extra as IntentHandler).handleIntent(target as Intent)
            }
            24 -> {
                val messaging = target as FirebaseMessaging
                @Suppress("UNCHECKED_CAST")
                val completion = extra as TaskCompletionSource<Any?>
                try {
                    // Any failure from the call completes the source with that exception instead
                    // of leaving it pending.
                    completion.setResult(messaging.a())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            25 -> {
                val idSource = target as InstallationIdSource
                @Suppress("UNCHECKED_CAST")
                val completion = extra as TaskCompletionSource<Any?>
                try {
                    // The source is completed with either the id or the failure, so a waiting
                    // listener is always released.
                    completion.setResult(idSource.fetchId())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
        }
    }
}
