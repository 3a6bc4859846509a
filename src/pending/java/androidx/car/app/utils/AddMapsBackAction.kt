/*
 * Holds a kind code and three untyped references and, when run, casts them to the types the chosen
 * branch expects and performs one deferred action. The actions include launching an auth intent,
 * forwarding host, analytics and UI calls, completing callbacks, sending live-tracking and
 * account-info HTTP requests, showing views and dialogs, and logging personalization choices.
 * Construction only stores values, and nothing happens until run() is called. Branch 15 starts a
 * work run and registers another instance with kind 14 on the resulting future, so those two
 * branches are the start and completion halves of one execution, sharing processor.k as their
 * lock.
 */
package androidx.car.app.utils

import app.persistent3.setContent
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.car.app.IOnDoneCallback
import androidx.car.app.mediaextensions.analytics.client.AnalyticsCallback
import androidx.car.app.mediaextensions.analytics.client.AnalyticsParser
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.m0_2
import androidx.lifecycle.Lifecycle as t_2
import androidx.work.impl.WorkDatabase
import b8.m
import b8.n_2
import app.measurement.w0_2
import app.camera.j_2
import app.map.util.r_2
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.api.livetracking.client.LtEvent
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.maps.MapScreenView
import com.dradenia.locus.maps.items.utils.MapItemAction
import com.dropbox.core.android.AuthActivity
import com.google.android.gms.internal.ads.ry_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessagingService
import app.config.e1_2
import fb.x_2
import app.camera4.k0_2
import app.dispatch6.u0
import app.common.d0_2
import app.common.f0_2
import app.common.i_2
import app.context.ResourceUtils
import wildcards.q0_2
import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.ThreadPoolExecutor
import app.input.a0_2
import locus.api.objects.extra.Location
import weltatra.android.locus.R
import app.util10.z_2
import app.sync.work.p_2
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import app.camera7.f1_2
import app.camera7.o_2
import kotlinx.coroutines.Job
import un0.k1_2
import un0.y_2
import app.util13.u_2
import app.dispatch20.s_2
import x5.h_2
import x5.k_2

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on the objects it was created with.
 */
class AddMapsBackAction : Runnable {

    /**
     * Selects the branch of run(). Values 0 to 28 have their own branch, and every other value,
     * negative ones included, reaches the else branch.
     */
    val kind: Int
    /**
     * Untyped payloads that each branch casts to the types it needs. A payload of the wrong type
     * fails with ClassCastException only when run() executes, not at construction.
     */
    val primary : Any?
    val secondary : Any?
    val tertiary : Any?

    constructor(kind: Int, primary: Any?, secondary: Any?, tertiary: Any?) {
        // Stores the values as given without checks, so kind and payload types must already match
        // one of the branches of run().
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Same storage as the general constructor, with a String? third argument. This matches
     * branches such as 0, 1, 10 and 23, which cast tertiary to String?.
     */
    constructor(kind: Int, primary: Any?, secondary: Any?, tertiary: String?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Fixes kind to 6, whose branch casts primary to d1.d_2, secondary to z_2? and tertiary to
     * h_2.
     */
    constructor(primary: d1.d_2?, secondary: z_2?, tertiary: h_2?) {
        kind = 6
        val map = java.util.Collections.EMPTY_MAP
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Fixes kind to 8, whose branch casts primary to e1.e_2, secondary to z_2? and tertiary to
     * h_2.
     */
    constructor(primary: e1.e_2?, secondary: z_2?, tertiary: h_2?) {
        kind = 8
        val map = java.util.Collections.EMPTY_MAP
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Takes kind as the last argument. Branches 3 and 4 pass the stored e1_2 through j_2.c and
     * forward tertiary as their second argument.
     */
    constructor(primary: o_2?, ignored: j_2?, secondary: e1_2?, tertiary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * Runs the action for kind synchronously on the calling thread. Exceptions that a branch does
     * not catch propagate to whoever runs this Runnable.
     */
    override fun run() {
        when (kind) {
            // Kind 10 expects an AuthActivity, an Intent and a String. The intent is started only
            // when d30.s_2.w returns non-null for it; otherwise the string goes to authActivity.b.
            10 -> {
                val authActivity = primary as AuthActivity
                val intent = secondary as Intent?
                val str = tertiary as String?
                val lock = AuthActivity.b
                try {
                    val permissions = e80.b_2.a
                    val applicationContext = authActivity.applicationContext
                    if (d30.s_2.w(
                            applicationContext,
                            intent
                        ) != null
                    ) {
                        authActivity.startActivity(intent)
                    } else {
                        authActivity.b(str)
                    }
                } catch (e: ActivityNotFoundException) {
                    Log.e(
                        "com.dropbox.core.android.AuthActivity",
                        "Could not launch intent. User may have restricted profile",
                        e
                    )
                    authActivity.finish()
                    return
                }
                // Reached after either path above succeeds, so the string is recorded whether the
                // intent was started or passed to b.
                f80.c_2.a.c = str
                return
            }

            11 -> {
                (primary as ft.o_2).v(secondary as gt.a_2?, tertiary as ft.k_2?)
                return
            }

            // Uses the third array element as the label only when the array has at least three
            // entries. For example, ["x", "y", "Cafe"] gives Cafe, while null or a two-element
            // array falls back to the unknown string resource.
            12 -> {
                val strArr = primary as Array<String?>?
                val mapHolder = secondary as w0_2
                val location = tertiary as Location?
                val label: String?
                if (strArr != null && strArr.size > 2) {
                    label = strArr[2]
                } else {
                    label = ResourceUtils.getStringRes(R.string.unknown)
                }
                val itemHandler = g30.h_2(0, strArr)
                val action = MapItemAction(itemHandler, label)
                val mapView: MapScreenView? = (mapHolder.c as e30.m).f
                // With no map view, the action is built but dropped.
                if (mapView != null) {
                    mapView.c(action, location)
                }
                return
            }

            13 -> {
                val viewGroup = primary as ViewGroup
                val view = secondary as View?
                val operation = tertiary as g8.d_2
                // Ends the ViewGroup's transition for the view first, then passes the operation to
                // c on the u0 read from operation.c.a.
                viewGroup.endViewTransition(view)
                (operation.c.a as u0).c(operation)
                return
            }

            // Kind 14 is the completion half of processWorkSpec. It is registered there on the
            // work future and runs on processor.d.d once that future finishes.
            14 -> {
                val processor = primary as gb.d_2
                val future = secondary as k_2
                val wrapper = tertiary as f0_2
                // Defaults to true, so an interrupted get() or an ExecutionException from the work
                // leaves needsReschedule reported as true.
                var needsReschedule = true
                try {
                    needsReschedule = future.b.get() as Boolean
                } catch (e: InterruptedException) {
                } catch (e: ExecutionException) {
                }
                // Takes processor.k, the same lock processWorkSpec holds while registering the
                // run, so the start and completion steps for one workSpecId never interleave.
                synchronized(processor.k) {
                    val id = gb.u_2.x(wrapper.a)
                    val workSpecId = id.a
                    // Compared with === rather than equals, so b is skipped whenever c returns any
                    // other object for the id, even an equal one.
                    if (processor.c(workSpecId) === wrapper) {
                        processor.b(workSpecId)
                    }
                    x_2.c()
                    // Every entry in processor.j receives the id and needsReschedule, still inside
                    // the lock and after the check above.
                    for (listener in processor.j as ArrayList<gb.a_2>) {
                        listener.b(id, needsReschedule)
                    }
                }
                return
            }

            // Kind 15 starts work for a token. See processWorkSpec, which schedules a kind 14
            // instance for completion.
            15 -> {
                this.processWorkSpec()
                return
            }

            16 -> {
                // Kind 16 places a new ComposeView on the container returned by on0.f_2.O for the
                // activity.
                val activity = primary as Activity
                val content = secondary as androidx.compose.runtime.internal.ComposableLambda?
                val modifier = tertiary as kotlin.jvm.functions.Function0<Any?>?
                val container = on0.f_2.O(activity)

                val composeView = ComposeView(activity)
                // -1 is MATCH_PARENT for both width and height, and gravity 17 is Gravity.CENTER.
                val layout = FrameLayout.LayoutParams(-1, -1)
                layout.gravity = 17
                composeView.layoutParams = layout
                composeView.addOnAttachStateChangeListener(
                    d4.e_2(
                        composeView,
                        2
                    )
                )
                // Content is set before the view is added to the container. Content, modifier,
                // container and the view itself are wrapped in one composable lambda, and the
                // numeric argument is passed through unchanged.
                composeView.setContent(
                    app.persistent3.ComposableLambdaFactory.instance(
                        ie.b_2(content, modifier, container, composeView, 1),
                        true,
                        -2117955754
                    )
                )
                container.addView(composeView)
                return
            }

            // Kinds 0 and 1 forward to RemoteUtils. Kind 1 passes tertiary before secondary to
            // match the parameter order of RemoteUtils.d.
            0 -> {
                RemoteUtils.c(
                    primary as t_2?,
                    secondary as RemoteUtils.HostCall?,
                    tertiary as String?
                )
                return
            }

            1 -> {
                RemoteUtils.d(
                    primary as IOnDoneCallback?,
                    tertiary as String?,
                    secondary as RemoteUtils.HostCall?
                )
                return
            }

            // In kind 2, a null config throws inside the try and reaches the same catch as any
            // other failure. There, callback.F gets the exception and the executor is shut down.
            2 -> {
                val helper = primary as n_2
                val callback = secondary as w40.b_2
                val executor = tertiary as ThreadPoolExecutor
                try {
                    val config: b8.g_2? = w0.f_2.j(helper.a)
                    if (config == null) {
                        throw RuntimeException("EmojiCompat font provider not available on this device.")
                    }
                    val loader = config.b as b8.t_2
                    // The executor is stored under loader.c before config.b.a receives the
                    // callback, so it is already set when that call starts.
                    synchronized(loader.c) {
                        loader.e = executor
                    }
                    (config.b as b8.j_2).a(m(callback, executor))
                } catch (e: Throwable) {
                    callback.F(e)
                    executor.shutdown()
                }
                return
            }

            // Kinds 3 and 4 convert secondary with j_2.c and pass it, with tertiary, to o_2.b or
            // o_2.c respectively.
            3 -> {
                (primary as o_2).b(
                    j_2.c(secondary as e1_2?),
                    tertiary as s_2?
                )
                return
            }

            4 -> {
                (primary as o_2).c(
                    j_2.c(secondary as e1_2?),
                    tertiary as r7.a_2?
                )
                return
            }

            // Kinds 5 and 9 run exactly one of the two runnables, chosen by owner.E0 or owner.f;
            // the other is not run.
            5 -> {
                val owner = primary as d1.d_2
                val onEnabled = secondary as Runnable
                val onDisabled = tertiary as Runnable
                if (owner.E0) {
                    onEnabled.run()
                } else {
                    onDisabled.run()
                }
                return
            }

            // Kinds 6 and 8 hand value to owner.a.r and then call completer.b(null). A
            // RuntimeException from r goes to completer.d instead, while other Throwables
            // propagate out of run.
            6 -> {
                val owner = primary as d1.d_2
                val value = secondary as z_2?
                val map = Collections.EMPTY_MAP
                val completer = tertiary as h_2
                try {
                    owner.a.r(value)
                    completer.b(null)
                } catch (e: RuntimeException) {
                    completer.d(e)
                }
                return
            }

            7 -> {
                (primary as nc0.e_2).l(
                    secondary as d1.l_2?,
                    tertiary as kotlin.collections.Map.Entry<*, *>?
                )
                return
            }

            8 -> {
                val owner = primary as e1.e_2
                val value = secondary as z_2?
                val map = Collections.EMPTY_MAP
                val completer = tertiary as h_2
                try {
                    owner.a.r(value)
                    completer.b(null)
                } catch (e: RuntimeException) {
                    completer.d(e)
                }
                return
            }

            9 -> {
                val owner = primary as e1.e_2
                val onEnabled = secondary as Runnable
                val onDisabled = tertiary as Runnable
                if (owner.f) {
                    onEnabled.run()
                } else {
                    onDisabled.run()
                }
                return
            }

            // In kind 17, when realCall.b.h() is true the response is discarded and callback.A
            // receives an IOException with the message Canceled; otherwise callback.t receives the
            // response.
            17 -> {
                val call = primary as gr0.b_2
                val callback = secondary as is0.h_2
                val response = tertiary as q0_2?
                val realCall = call.c as is0.m
                if (realCall.b.h()) {
                    callback.A(realCall, IOException("Canceled"))
                } else {
                    callback.t(realCall, response)
                }
                return
            }

            // Kind 18 passes the error straight to callback.A, using the same call.c object that
            // kind 17 uses.
            18 -> {
                val call = primary as gr0.b_2
                val callback = secondary as is0.h_2
                val error = tertiary as Throwable?
                callback.A(call.c as is0.m, error)
                return
            }

            // Kind 19 builds a dialog for the given track item and hands it to de.p_2.o. The edit
            // entry carries trackItem, activity and onEdit through an OpcodeCallback with opcode
            // 18.
            19 -> {
                val activity = primary as de.g_2
                val trackItem = secondary as nv.e_2?
                val onEdit = tertiary as r_2?
                val dialog = de.p_2(activity, true)
                dialog.k(R.string.export, null)
                dialog.e(R.string.process_successful)
                dialog.i()
                dialog.j(R.string.edit, app.callbacks.OpcodeCallback(18, trackItem, activity, onEdit))
                val iconBuilder = rf.h_2()
                // a is set to -1 and then overwritten with the info icon before e() builds the
                // drawable.
                iconBuilder.a = -1
                val icon: Int? = R.drawable.ic_info_outline
                iconBuilder.a = icon ?: R.drawable.var_empty
                val drawable = iconBuilder.e()
                val title = ResourceUtils.getStringRes(R.string.tip)
                val message = ResourceUtils.getStringRes(R.string.you_may_edit_uploaded_track)
                val style = de.o_2.H0
                // The drawable, the tip title and the edit hint message are combined by n0.c_2.j
                // into dialog.n. o is then cleared and z wraps onEdit, all before the dialog is
                // passed on.
                dialog.n = n0.c_2.j(activity, drawable, title, message)
                dialog.o = false
                dialog.z = f50.h_2(onEdit, 4)
                de.p_2.o(dialog)
                return
            }

            // Each id returned by the query is passed with workManager to ob.e_2.a; an empty
            // result does nothing.
            20 -> {
                val database = primary as WorkDatabase
                val name = tertiary as String?
                val workManager = secondary as gb.s_2?
                val dao = database.y()
                // cancels every work found for the given name
                for (s in hp0.f_2.W(dao.a, true, false, at.a_2(name, 26)) as List<String>) {
                    ob.e_2.a(workManager, s)
                }
                return
            }

            // Kind 21 sends one live-tracking event request and then updates the counters or error
            // state of the current tracked item.
            21 -> {
                val service = primary as LiveTrackingDradeniaService
                val request = secondary as Request?
                val event = tertiary as LtEvent
                val tracked: LiveTrackingItem? = LiveTrackingDradeniaService.U0
                val pending: ArrayList<*> = service.L0
                try {
                    val client = com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils.sharedClient()
                    val response: Response =
                        com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils.executeRequestDefaults(request!!, null, 6)
                    // use closes the response on every path out of the block, including the early
                    // return.
                    response.use {
                        val code = response.d
                        val current: LiveTrackingItem? = LiveTrackingDradeniaService.U0
                        // When U0 is null, N0 is cleared and run returns at once, so service.n()
                        // below is not called on this path.
                        if (current == null) {
                            service.N0 = false
                            return
                        }
                        // When response.L0 is true, O0 and M0 on the current item are incremented
                        // and the event's a value is reported through y before the queue is
                        // trimmed.
                        if (response.L0) {
                            current.O0++
                            current.M0++
                            LiveTrackingDradeniaService.y(nf.d_2.m.v(), event.a, current)
                            // drop the sent event and everything queued before it
                            var found = false
                            // Walks from the end so removeAt does not shift entries not yet
                            // visited. For example, pending [a, b, event, c] ends as [c]: c is
                            // kept, then event, b and a are removed.
                            for (i in pending.size - 1 downTo 0) {
                                if (pending[i] === event) {
                                    found = true
                                }
                                if (found) {
                                    pending.removeAt(i)
                                }
                            }
                            // The response is handed to ts.i_2.h with a callback built from the
                            // service.
                            val onResult = a0_2(service, 14)
                            ts.i_2.h(response, f1_2(onResult, 4))
                            Logger.logError("executeRequest($request), code:$code")
                        } else {
                            // When L0 is false, current.p() is called and an error carrying the
                            // response code and the c message is reported through y, with no event
                            // value.
                            current.p()
                            val message = response.c
                            val tag = com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                            val error = nf.d_2(code, tag, null, 4)
                            error.f = ""
                            error.g = message
                            error.i = null
                            LiveTrackingDradeniaService.y(error, null, current)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a null or failed request, calls p() on the current
                    // item if one exists and reports an error with code 0 and the exception
                    // message.
                    Logger.logWarning(e, "executeRequest()")
                    val current: LiveTrackingItem? = LiveTrackingDradeniaService.U0
                    if (current != null) {
                        current.p()
                    }
                    val message = e.message
                    val tag = com.dradenia.kmp.logger.LogTagGenerator.getTag(null)
                    val error = nf.d_2(0, tag, null, 4)
                    error.f = ""
                    error.g = message
                    error.i = null
                    LiveTrackingDradeniaService.y(error, null, LiveTrackingDradeniaService.U0)
                }
                // Reached after both L0 paths and after the catch; only the null-item return above
                // skips clearing N0 and calling n().
                service.N0 = false
                service.n()
                return
            }

            // Kind 22 requests account info for the token in account.c and applies the returned
            // user data to account.
            22 -> {
                val owner = primary as oz.q_2
                val listener = secondary as oz.l_2?
                val account = tertiary as oz.l_2
                val authenticator = owner.a as oz.j_2
                // Called before the request is built, with listener among its arguments.
                ud.c_2.m(authenticator.Z, 0, null, null, listener, 7)
                var url: HttpUrl? = null
                // A URL that fails to parse leaves url null and ends in the illegal-argument throw
                // below, so nothing is sent.
                try {
                    url = HttpUrl.Companion.b("https://www.googleapis.com/identitytoolkit/v3/relyingparty/getAccountInfo")
                } catch (e: IllegalArgumentException) {
                }
                if (url != null) {
                    val builder = url.g()
                    // The key query parameter is read from a string resource.
                    builder.c("key", ResourceUtils.getStringRes(R.string.google_api_key))
                    val client = com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils.sharedClient()
                    val requestBuilder = Request.Builder()
                    requestBuilder.a = builder.d()
                    val body = ip0.d_2()
                    body.put("idToken", account.c)
                    com.dradenia.android.library.androidCore.utils.http.okhttp.ResponseUtils.setJsonBody(requestBuilder, body, "application/json")
                    // executeRequest returns the Response directly, so the request blocks the
                    // thread running this branch.
                    val response: Response = com.dradenia.android.library.androidCore.utils.http.okhttp.HttpUtils.executeRequest(
                        requestBuilder.build(),
                        null,
                        null
                    )
                    if (response.L0) {
                        // A null result from parsing the body becomes an empty object, which has
                        // no users key and is therefore passed to account.c as is.
                        var json: ip0.d_2? = a80.a_2.c(-8193, response.X.w())
                        if (json == null) {
                            json = ip0.d_2()
                        }
                        // With a users array, only its first element is applied; a response
                        // without users is applied whole. Either way, authenticator.u(listener)
                        // follows.
                        if (json.containsKey("users")) {
                            val users = json.get("users")
                            val user = (users as ip0.a_2).get(0)
                            account.c(user as ip0.d_2)
                        } else {
                            account.c(json)
                        }
                        authenticator.u(listener)
                    } else {
                        // When response.L0 is false, the response goes to authenticator.r with a
                        // fixed message and account is left unchanged.
                        authenticator.r("T:Problem with getting users data", response)
                    }
                } else {
                    util.ThrowHelpers.illegalArgument("Invalid uri")
                }
                return
            }

            // Kind 23 forwards to AnalyticsParser.b, passing tertiary before secondary.
            23 -> {
                AnalyticsParser.b(
                    primary as AnalyticsCallback?,
                    tertiary as String?,
                    secondary as Bundle?
                )
                return
            }

            // Kind 24 sets a custom key and value on the Firebase Crashlytics core through
            // core.d.e.
            24 -> {
                val crashlytics = primary as pg0.q_2
                val key = tertiary as String?
                val value = secondary as String?
                val core = crashlytics.g
                try {
                    (core.d.e as ah.f_2).h(key, value)
                } catch (e: IllegalArgumentException) {
                    val context = core.a
                    // rethrow only in debuggable builds
                    if (context != null && (context.applicationInfo.flags and 2) != 0) {
                        throw e
                    }
                    // Outside debuggable builds, the failure is logged, the key is dropped and run
                    // returns normally.
                    Log.e(
                        "FirebaseCrashlytics",
                        "Attempting to set custom attribute with null key, ignoring.",
                        null
                    )
                }
                return
            }

            25 -> {
                val firebaseMessagingService = primary as FirebaseMessagingService
                val intent = secondary as Intent?
                val taskCompletionSource = tertiary as TaskCompletionSource<Any?>
                // The finally block sets the task result to null even when b throws; the exception
                // still propagates after the result is set.
                try {
                    firebaseMessagingService.b(intent)
                } finally {
                    taskCompletionSource.setResult(null)
                }
                return
            }

            26 -> {
                val helper = primary as r2.e_2
                val callback = secondary as r2.c_2?
                val session = tertiary as r2.d_2
                // Type 1 is ActionMode.TYPE_FLOATING. The result is stored in helper.h even when
                // null, and a null result closes the session.
                val actionMode = helper.a.startActionMode(r2.l_2(callback), 1)
                helper.h = actionMode
                if (actionMode == null) {
                    session.close()
                }
                return
            }

            // Kind 27 reports either the error or the results to request.b, never both; a non-null
            // error wins even when results are present.
            27 -> {
                val error = primary as Throwable?
                val request = secondary as t0.a_2
                val results = tertiary as List<*>?
                if (error != null) {
                    request.b.onError(error)
                } else {
                    request.b.n(results)
                }
                return
            }

            28 -> {
                val cameras = primary as ArrayList<*>
                val observer = secondary as m0_2
                val cameraId = tertiary as String?
                try {
                    var match: Any? = null
                    // Takes the first camera whose d() equals cameraId. Kotlin == is null-safe, so
                    // a null cameraId matches only a null d().
                    for (candidate in cameras) {
                        if ((candidate as t0.a0_2).d() == cameraId) {
                            match = candidate
                            break
                        }
                    }
                    val info: n0.q_2? = match as t0.a0_2?
                    if (info != null) {
                        // The observer is removed only when both the camera and its o() value
                        // exist; otherwise the branch does nothing.
                        val liveData = info.o()
                        if (liveData != null) {
                            liveData.removeObserver(observer)
                            return
                        }
                    }
                    return
                } catch (e: IllegalArgumentException) {
                }
                // Reached only after an IllegalArgumentException from the lookup, which is
                // swallowed and leaves the observer in place.
                return
            }

            else -> {
                // Every kind without its own branch lands here and logs the personalization choice
                // for key to analytics, once per distinct choice.
                val handler = primary as sh0.g_2
                val key = tertiary as String?
                val config = secondary as th0.d_2
                val deps = handler.a
                val analytics = (deps.b as ih0.b_2).get() as ag0.b_2?
                if (analytics != null) {
                    val personalization: JSONObject = config.e
                    // Requires an analytics instance, non-empty config.e and config.b, an
                    // assignment object under key and a non-empty choiceId. Any missing piece ends
                    // the branch without logging.
                    if (personalization.length() >= 1) {
                        val values: JSONObject = config.b
                        if (values.length() >= 1) {
                            val assignment = personalization.optJSONObject(key)
                            if (assignment != null) {
                                val choiceId = assignment.optString("choiceId")
                                if (!choiceId.isEmpty()) {
                                    val logged = deps.c as Map<*, *>
                                    // log each choice only once per key
                                    synchronized(logged) {
                                        // For example, with deps.c holding key -> c1, a choiceId
                                        // of c1 returns here, while c2 replaces the entry and goes
                                        // on to log. The check and the put share one lock, so two
                                        // threads cannot both log the same choice.
                                        if (choiceId == (deps.c as Map<*, *>).get(key)) {
                                            return
                                        }
                                        (deps.c as MutableMap<Any?, Any?>).put(key, choiceId)
                                    }
                                    // The assignment event carries the key, its value from
                                    // config.b, the personalization id, the group and armIndex,
                                    // which defaults to -1 when missing.
                                    val bundle = x.u_2.e("arm_key", key)
                                    bundle.putString("arm_value", values.optString(key))
                                    bundle.putString("personalization_id", assignment.optString("personalizationId"))
                                    bundle.putInt("arm_index", assignment.optInt("armIndex", -1))
                                    bundle.putString("group", assignment.optString("group"))
                                    val connector = analytics as ag0.c_2
                                    connector.a("fp", "personalization_assignment", bundle)
                                    // A second event records choiceId under _fpid after the
                                    // assignment event.
                                    val bundle1 = Bundle()
                                    bundle1.putString("_fpid", choiceId)
                                    connector.a("fp", "_fpc", bundle1)
                                }
                            }
                        }
                    }
                }
                return
            }
        }
    }

    /**
     * Holds the body of kind 15. It looks up the WorkSpec for the token's id and, when it matches
     * and processor.c has nothing for it, builds and starts its run under processor.k.
     */
    private fun processWorkSpec() {
        val holder = primary as k0_2
        val token = secondary as i_2
        val runtimeExtras = tertiary as ea0.b_2?
        val processor = holder.b as gb.d_2
        val id = token.a
        val workSpecId: String = id.a
        // The same list object goes to the lookup and later to the ry_2 builder.
        val tags = ArrayList<Any?>()
        val database: u_2 = processor.e
        var running = 0
        val lookup = gb.c_2(0, processor, tags, workSpecId)
        val workSpec = database.q(t3.h_2(lookup, 25)) as p_2?
        if (workSpec == null) {
            x_2.c().e(gb.d_2.l, "Didn't find WorkSpec for id " + id)
            processor.e(id)
            return
        }
        synchronized(processor.k) {
            // The inner synchronized block uses the same processor.k and is reentrant, so it does
            // not block.
            synchronized(processor.k) {
                if (processor.c(workSpecId) != null) {
                    running = 1
                }
            }
            // When processor.c already has an entry, the token joins the existing set only if the
            // first token there has the same b as id. For example, an existing b of 3 with a new b
            // of 3 adds the token, while a new b of 4 sends id to processor.e; either way no new
            // run starts.
            if (running != 0) {
                val set = processor.h[workSpecId] as MutableSet<Any?>
                if ((set.iterator().next() as i_2).a.b == id.b) {
                    set.add(token)
                    x_2.c()
                    id.toString()
                } else {
                    processor.e(id)
                }
                return
            }
            // A WorkSpec whose t differs from id.b is not started, and its id goes to processor.e.
            if (workSpec.t != id.b) {
                processor.e(id)
                return
            }
            val builder = ry_2(
                processor.b,
                processor.c,
                processor.d,
                processor,
                processor.e,
                workSpec,
                tags
            )
            // Runtime extras are attached only when given; otherwise builder.Y keeps whatever ry_2
            // set.
            if (runtimeExtras != null) {
                builder.Y = runtimeExtras
            }
            val wrapper = f0_2(builder)
            val dispatcher: y_2 = wrapper.e.b
            // The coroutine context adds a fresh Job to the wrapper's dispatcher before ze0.b_2.M
            // launches d0_2 on it.
            val job: k1_2 = Job()
            val future: k_2 = ze0.b_2.M(
                dispatcher + job,
                d0_2(wrapper, null, 1)
            )
            // Registers a kind 14 instance on the future, run on processor.d.d, to handle
            // completion.
            val completion = AddMapsBackAction(14, processor, future, wrapper)
            val executor = processor.d.d
            future.b.b(completion, executor)
            // These puts happen while processor.k is still held. Kind 14 takes the same lock, so
            // even if the future finishes at once, its locked section runs only after the wrapper
            // and token set are recorded.
            processor.g.put(workSpecId, wrapper)
            val tokens = HashSet<i_2>()
            tokens.add(token)
            processor.h.put(workSpecId, tokens)
        }
        x_2.c()
        id.toString()
    }

}
