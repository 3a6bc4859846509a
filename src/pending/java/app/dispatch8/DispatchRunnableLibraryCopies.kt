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
import com.google.android.gms.internal.ads.ds1
import com.google.android.gms.internal.ads.wt1
import app.keyboard.KeyboardController
import app.refs.ControllerRef
import app.input.InputCommand
import app.input.TextInputController
import app.recreate.RecreateHelper
import app.recreate.RecreateLifecycleCallbacks

/**
 * Library internals that the first commit merges into [DispatchRunnable]: CameraX's unbinding of
 * a lifecycle camera (kind 2), Firebase Messaging's service timeout (kind 24) and Material's side
 * sheet settling (kind 26); and Compose's text input command processing (kind 7, the
 * TextInputServiceAndroid queue), SwipeRefreshLayout's and MaterialButton's internal calls (kinds
 * 10, 16), CarouselLayoutManager's (22), Firebase Messaging's topic-operation queue persisting
 * (23, "topic_operation_queue"), androidx.core's ActivityRecreator (28) and Material Slider's
 * thumb reset (the last branch). Nothing in the program builds these kinds; they stay here, out of
 * the build, with their lines unchanged.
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
            7 -> {
                val b = target as TextInputController
                val bVar = b.inputHelper
                b.pendingTask = null
                val inputConnection = b.commands
                val view = b.view

                // When another text editor holds the focus, the queued commands are dropped.
                if (!view.isFocused) {
                    val focused = view.rootView.findFocus()
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        inputConnection.clear()
                        return
                    }
                }

                val queuedCommands = inputConnection.content
                val commandCount = inputConnection.size
                var startInput: Boolean? = null
                var showKeyboard: Boolean? = null
                // Commands are folded in queue order, so the last one wins. For example, start
                // then hide ends with startInput true and showKeyboard false. Stop then show keeps
                // showKeyboard false, because keyboard commands after a stop are ignored.
                for (j in 0 until commandCount) {
                    val command = queuedCommands[j] as InputCommand
                    when (command.ordinal) {
                        0 -> {
                            startInput = true
                            showKeyboard = true
                        }
                        1 -> {
                            startInput = false
                            showKeyboard = false
                        }
                        2, 3 -> {
                            // keyboard commands are ignored once the input was stopped
                            if (startInput != false) {
                                showKeyboard = command == InputCommand.ShowKeyboard
                            }
                        }
                    }
                }

                // The queue is emptied only after it has been read in full, so each command is
                // applied once per run. This also happens when no command changes anything.
                inputConnection.clear()

                // When starting, the input is restarted before the keyboard is shown. When
                // stopping, it is restarted only after the keyboard is hidden. Swapping these
                // blocks changes which state the restart sees.
                if (startInput == true) {
                    ((bVar.secondary as LazyValue<*>).value as InputMethodManager)
                        .restartInput(bVar.primary as View)
                }
                if (showKeyboard != null) {
                    val keyboard = (bVar.tertiary as ControllerRef).controller as KeyboardController
                    if (showKeyboard) {
                        keyboard.show()
                    } else {
                        keyboard.hide()
                    }
                }
                if (startInput == false) {
                    ((bVar.secondary as LazyValue<*>).value as InputMethodManager)
                        .restartInput(bVar.primary as View)
                }
            }
            10 -> {
                val swipeRefreshLayout = target as SwipeRefreshLayout
                swipeRefreshLayout.l()
            }
            16 -> {
                (target as MaterialButton).r()
            }
            22 -> {
                (target as CarouselLayoutManager).c1()
            }
            23 -> {
                val y = target as TaggedHolder
                val queue = y.secondary as ArrayDeque<String>
                // The queue is serialized under its own lock, so the snapshot is consistent. Every
                // entry gets a trailing comma: [a, b] becomes "a,b," and an empty queue becomes
                // "". apply() writes asynchronously.
                synchronized(queue) {
                    val updatedQueue = StringBuilder()
                    for (operation in queue) {
                        updatedQueue.append(operation).append(",")
                    }
                    (y.primary as SharedPreferences).edit()
                        .putString("topic_operation_queue", updatedQueue.toString())
                        .apply()
                }
            }
            28 -> {
                run {
                    val activity = target as Activity
                    // A finishing activity is left as it is. It is not recreated.
                    if (activity.isFinishing) return@run
                    val handler: Handler = RecreateHelper.mainHandler
                    val relaunchMethod: Method? = RecreateHelper.relaunchMethod
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 28) {
                        activity.recreate()
                        return@run
                    }
                    // relaunch through the activity thread where the reflected members are available,
                    // any failure falls back to a plain recreate()
                    if ((sdkInt != 26 && sdkInt != 27 || relaunchMethod != null) &&
                        (RecreateHelper.stopWithReasonMethod != null || RecreateHelper.stopMethod != null)
                    ) {
                        try {
                            val token = RecreateHelper.tokenField.get(activity)
                            if (token != null) {
                                val activityThread = RecreateHelper.mainThreadField.get(activity)
                                if (activityThread != null) {
                                    val application = activity.application
                                    val callbacks = RecreateLifecycleCallbacks(activity)
                                    // The callbacks are registered before the relaunch so they can
                                    // observe the recreated activity. The runnable posted to the
                                    // main handler runs only after this method returns.
                                    application.registerActivityLifecycleCallbacks(callbacks)
                                    handler.post(wt1(5, callbacks, token))
                                    val relaunchDirectly = sdkInt == 26 || sdkInt == 27
                                    // The finally block posts the follow-up even if invoke throws.
                                    // The outer catch then lets the plain recreate() below run as
                                    // well.
                                    try {
                                        if (relaunchDirectly) {
                                            relaunchMethod!!.invoke(
                                                activityThread, token, null, null, 0, false,
                                                null, null, false, false
                                            )
                                        } else {
                                            activity.recreate()
                                        }
                                    } finally {
                                        handler.post(ds1(7, application, callbacks))
                                    }
                                    return@run
                                }
                            }
                        } catch (e: Throwable) {
                            // handled by the plain recreate() below
                        }
                    }
                    // This is reached on SDK below 28 when the preconditions fail, the token or
                    // activity thread is null, or anything threw.
                    activity.recreate()
                }
            }
            else -> {
                val slider = target as com.google.android.material.slider.b_2
                slider.setActiveThumbIndex(-1)
                slider.invalidate()
            }
        }
    }
}
