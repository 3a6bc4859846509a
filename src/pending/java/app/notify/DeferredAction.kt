package app.notify

import app.locus.background.PaidStorage as Preferences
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
import app.context.AppContextHolder as AppState
import app.account2.TaskRunner
import app.filebrowser2.FolderPickerScreen


import app.folder.AddEditFolderDialog
import app.folder.FolderMenuDialog
import app.folder.LibraryFolderFragment

import app.actions5.ScreenSource
import app.toast.MessageSpec
import app.toast.ToastStyle
import app.toast.Messages
import app.util10.SnackBars
import app.actions7.ActionItem


import app.geocaching2.UiUtils

import app.actions7.ContentActions

import un0.launchJob

/**
 * Runs one of several deferred actions picked by kind. Kind 0 returns the launched job, kind 6
 * returns the read value, kinds 7 and 8 return the delay before the next run, and the others
 * return Unit. (Kinds 7 and 8, OkHttp's own ping tasks, stand in DeferredActionLibraryCopies.)
 */
class DeferredAction(
    val target: Any,
    val id: Long,
    val kind: Int
) : () -> Any? {

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val screen = target as TrackRecordScreen
                screen.lifecycle.coroutineScope.launchJob(block = SavedTrackTask(screen, id, null, 0))
            }
            1 -> {
                val screen = target as FolderPickerScreen
                // The id is stored under the screen's own key, then the current state is rendered
                // again so the change shows.
                Preferences.prim.setLong(id, screen.lastFolderKey())
                screen.render(screen.currentState())
                Unit
            }
            2 -> {
                val activity = target as MyLibraryActivity
                val fragment = LibraryFolderFragment()
                val bundle = Bundle()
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
                bundle.putBoolean("modeAdd", true)
                bundle.putLong("parentId", id)
                folderDialog.arguments = bundle
                UiUtils.showDialog(activity, folderDialog, "AddEditFolderDialog")
                // The menu is dismissed only after the add-folder dialog has been shown.
                dialog.dismissDialog()
                Unit
            }
            4 -> {
                val item = target as ActionItem
                val action = ContentActions.find(item.id)
                // An item id with no matching action does nothing. When it matches, it opens from
                // the application context, so it does not depend on any activity.
                if (action != null) {
                    val application = AppState.app
                    val source = ScreenSource.SCREEN_DATA_MANAGER
                    val bundle = Bundle()
                    bundle.putLong("folderId", id)
                    action.open(application, source = source, extras = bundle)
                }
                Unit
            }
            5 -> {
                val spec = target as MessageSpec
                val defaultLogger = LoggerDefault
                var context = spec.context
                // A context that is not an activity is replaced with the current activity when
                // there is one. It is written back to the spec even if it stays unchanged.
                if (context !is BaseActivity) {
                    val current = AppState.currentActivity
                    if (current != null) {
                        context = current
                    }
                    spec.context = context
                }
                if (context !is BaseActivity) {
                    val category = LogCategory.CORE
                    if (category.minPriority.value <= 5) {
                        val logger = Logger.instance ?: defaultLogger
                        val tag = Logger.buildTag(category, null)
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
                        // A toast is used only when the action icon or the action is missing and
                        // the duration ordinal is at most 1. Anything else needs a snack bar.
                        val type = if ((spec.actionIcon == null || spec.action == null) && spec.duration.ordinal <= 1) {
                            ToastStyle.TOAST
                        } else {
                            ToastStyle.SNACK_BAR
                        }
                        when (type) {
                            ToastStyle.TOAST -> Messages.showToast(spec.createToast(context))
                            ToastStyle.SNACK_BAR -> {
                                // A snack bar needs a visible activity. Otherwise the message is
                                // dropped with a warning.
                                if (context.isActivityVisible()) {
                                    SnackBars.create(context, spec, spec.duration.length.toInt())?.show()
                                } else {
                                    val category = LogCategory.CORE
                                    if (category.minPriority.value > 5) {
                                        return Unit
                                    }
                                    val logger = Logger.instance ?: defaultLogger
                                    logger.warn(
                                        Logger.buildTag(category, null),
                                        "show(" + spec.context + ", " + spec.text + ", " + spec.icon + ", " +
                                            spec.style + ", " + spec.actionIcon + ", " + spec.action + ", " +
                                            spec.delay + ", " + spec.duration + "), activity not visible",
                                        null
                                    )
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // A failure while showing is logged with the id and never thrown on.
                        val category = LogCategory.CORE
                        if (category.minPriority.value <= 6) {
                            (Logger.instance ?: defaultLogger).error(Logger.buildTag(category, null), "show($id)", e)
                        }
                    }
                }
                Unit
            }
            6 -> {
                (target as LongValueSource).valueAt(id)
            }
            9 -> {
                val activity = target as BaseActivity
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

/** Stores a long value under [key] (see PaidStorage.putPref). */
private fun Preferences.setLong(value: Long, key: String) = putPref(value, key)
