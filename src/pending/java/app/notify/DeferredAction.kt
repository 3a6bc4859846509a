/*
 * Runs one of several argument-less tasks, chosen by an integer kind, on a stored target and long
 * id. The branches launch save or load tasks, open library folders and dialogs, and show a queued
 * message as a toast or snack bar. Two branches send periodic keep-alive pings for an HTTP/2
 * connection and a web socket. Those two return a long, which is id or -1 when the HTTP/2
 * connection is failed. Kinds 0 and 6 return what their calls give, and the rest return Unit.
 */
package app.notify

import app.locus.background.Preferences
import app.dispatch.ActivityLoadTask

import android.os.Bundle

import androidx.lifecycle.coroutineScope

import app.dispatch3.LogFormat

import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.MyLibraryActivity

import d4.LongValueSource
import app.activity2.BaseActivity
import app.context.AppState
import app.account2.TaskRunner
import app.filebrowser2.FolderPickerScreen

import java.io.IOException
import java.net.SocketTimeoutException

import app.folder.AddEditFolderDialog
import app.folder.FolderMenuDialog
import app.folder.LibraryFolderFragment

import app.actions5.ScreenSource
import app.toast.MessageSpec
import app.toast.MessageType
import app.toast.Messages
import app.util10.SnackBars
import app.actions7.ActionItem

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.ws.RealWebSocket
import okhttp3.internal.ws.WebSocketWriter

import app.geocaching2.UiUtils
import app.fs.ByteSequence

import app.actions7.ContentActions

import un0.launchJob

/**
 * The constructor fixes target, id and kind. invoke casts target to the type its kind expects and
 * throws ClassCastException on a mismatch.
 */
class DeferredActionUnbuiltCases(
    val target: Any,
    val id: Long,
    val kind: Int
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val screen = target as TrackRecordScreen
                // Launching on the screen's lifecycle coroutine scope ties the save task to that
                // lifecycle; the launched job is returned.
                screen.lifecycle.coroutineScope.launchJob(block = SavedTrackTask(screen, id, null, 0))
            }
            1 -> {
                val screen = target as FolderPickerScreen
                // The picked folder id is saved under the screen's own key before the screen
                // re-renders with its current state.
                Preferences.prim.setLong(id, screen.lastFolderKey())
                screen.render(screen.currentState())
                Unit
            }
            2 -> {
                val activity = target as MyLibraryActivity
                val fragment = LibraryFolderFragment()
                val bundle = Bundle()
                // The new folder fragment gets id as its parent folder through its arguments
                // bundle.
                bundle.putLong("parentFolderId", id)
                fragment.arguments = bundle
                UiUtils.openFragment(fragment, activity)
                Unit
            }
            3 -> {
                val dialog = target as FolderMenuDialog
                val activity = dialog.requireHostActivity()
                val folderDialog = AddEditFolderDialog()
                val bundle = Bundle()
                // The add/edit dialog opens in add mode under parent id, and the folder menu is
                // dismissed only after it is shown.
                bundle.putBoolean("modeAdd", true)
                bundle.putLong("parentId", id)
                folderDialog.arguments = bundle
                UiUtils.showDialog(activity, folderDialog, "AddEditFolderDialog")
                dialog.dismissDialog()
                Unit
            }
            4 -> {
                val item = target as ActionItem
                // The action is opened with the application context and the folder id as an extra.
                // An item id with no matching action does nothing.
                val action = ContentActions.find(item.id)
                if (action != null) {
                    val application = AppState.application
                    val source = ScreenSource.SCREEN_DATA_MANAGER
                    val bundle = Bundle()
                    bundle.putLong("folderId", id)
                    action.open(application, source = source, extras = bundle)
                }
                Unit
            }
            5 -> {
                val spec = target as MessageSpec
                val defaultLogger = LoggerDefault.logger
                var context = spec.context
                // A context that is not a BaseActivity is replaced with the current activity when
                // there is one. The spec is written back either way, so later reads see the same
                // context.
                if (context !is BaseActivity) {
                    val current = AppState.currentActivity
                    if (current != null) {
                        context = current
                    }
                    spec.context = context
                }
                if (context !is BaseActivity) {
                    val category = LogCategory.MESSAGES
                    // Without an activity, the message is dropped. It is logged as a warning only
                    // when the messages category allows level 5.
                    if (category.settings.minLevel <= 5) {
                        val logger = Logger.customLogger ?: defaultLogger
                        val tag = Logger.createTag(category, null)
                        LogFormat.warnWithSuffix(
                            StringBuilder("show(").append(spec.context).append(", ").append(spec.text as Any?)
                                .append(", ").append(spec.icon).append(", ").append(spec.style).append(", ")
                                .append(spec.actionIcon).append(", ").append(spec.action).append(", ")
                                .append(spec.delay).append(", ").append(spec.duration),
                            "), invalid context", logger, tag, null
                        )
                    }
                } else {
                    try {
                        // Example: with no action icon or no action, and a duration whose ordinal
                        // is 0 or 1, a toast is used. An action with its icon, or a longer
                        // duration, needs a snack bar.
                        val type = if ((spec.actionIcon == null || spec.action == null) && spec.duration.ordinal <= 1) {
                            MessageType.TOAST
                        } else {
                            MessageType.SNACK_BAR
                        }
                        when (type) {
                            MessageType.TOAST -> Messages.showToast(spec.createToast(context))
                            MessageType.SNACK_BAR -> {
                                // A snack bar is shown only on a visible activity; otherwise it is
                                // logged and skipped. The early return there still yields Unit.
                                if (context.isActivityVisible()) {
                                    SnackBars.create(context, spec, spec.duration.length.toInt())?.show()
                                } else {
                                    val category = LogCategory.MESSAGES
                                    if (category.settings.minLevel > 5) {
                                        return Unit
                                    }
                                    val logger = Logger.customLogger ?: defaultLogger
                                    logger.warn(
                                        Logger.createTag(category, null),
                                        "show(" + spec.context + ", " + spec.text + ", " + spec.icon + ", " +
                                            spec.style + ", " + spec.actionIcon + ", " + spec.action + ", " +
                                            spec.delay + ", " + spec.duration + "), activity not visible",
                                        null
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        val category = LogCategory.MESSAGES
                        if (category.settings.minLevel <= 6) {
                            (Logger.customLogger ?: defaultLogger).error(Logger.createTag(category, null), "show($id)", e)
                        }
                    }
                }
                Unit
            }
            6 -> {
                (target as LongValueSource).valueAt(id)
            }
            7 -> {
                // periodic HTTP/2 ping; fails the connection when the previous pong is missing
                val connection = target as Http2Connection
                var delay = id
                // The counters are compared and sent is advanced in one locked step, so no other
                // thread changes them in between. Example: received 4 with sent 5 fails the
                // connection. Received 5 with sent 5 moves sent to 6, and a ping is written.
                val failDueToMissingPong = synchronized(connection) {
                    val received = connection.H0
                    val sent = connection.G0
                    if (received < sent) {
                        true
                    } else {
                        connection.G0 = sent + 1L
                        false
                    }
                }
                if (failDueToMissingPong) {
                    val code = ErrorCode.PROTOCOL_ERROR
                    // Failing the connection makes the branch return -1 instead of id. A write
                    // error also fails the connection but still returns id.
                    connection.b(code, code, null)
                    delay = -1L
                } else {
                    try {
                        connection.S0.B(1, 0, false)
                    } catch (e: IOException) {
                        val code = ErrorCode.PROTOCOL_ERROR
                        connection.b(code, code, e)
                    }
                }
                delay
            }
            8 -> {
                // periodic web socket ping; fails the socket when the previous pong is missing
                val webSocket = target as RealWebSocket
                run {
                    val writer: WebSocketWriter
                    val failedPing: Int
                    synchronized(webSocket) {
                        // Leaving run early skips the ping, but the branch still returns id.
                        if (webSocket.P0) {
                            return@run
                        }
                        writer = webSocket.F0 ?: return@run
                        // failedPing copies Q0 only when R0 is already set, and is -1 otherwise.
                        // Q0 then grows by one and R0 is set within the same lock.
                        failedPing = if (webSocket.R0) webSocket.Q0 else -1
                        webSocket.Q0++
                        webSocket.R0 = true
                    }
                    // A set failedPing fails the socket with a timeout that reports failedPing - 1
                    // successful exchanges. Otherwise a frame is written outside the lock, and a
                    // write error also fails the socket.
                    if (failedPing != -1) {
                        webSocket.i(
                            SocketTimeoutException(
                                "sent ping but didn't receive pong within ${webSocket.c}ms (after ${failedPing - 1} successful ping/pongs)"
                            )
                        )
                    } else {
                        try {
                            writer.b(9, ByteSequence.EMPTY)
                        } catch (e: IOException) {
                            webSocket.i(e)
                        }
                    }
                }
                id
            }
            9 -> {
                val activity = target as BaseActivity
                // The activity and id are handed to an ActivityLoadTask run by TaskRunner.
                TaskRunner.execute(block = ActivityLoadTask(activity, id, null, 0))
                Unit
            }
            else -> {
                (target as (Any?) -> Any?).invoke(id)
                Unit
            }
        }
    }
}
