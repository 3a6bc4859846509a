package app.store

import android.app.Activity
import android.content.Context
import android.os.PowerManager
import app.context.AppContextHolder
import app.events2.ActionTask
import app.holder.AppUtils
import app.listing.ListItemParams
import app.locus.lambda.MapTheme
import app.onedrive.OneDriveStorage
import app.themes.BaseThemeSelectionFragment
import app.themes.ThemeCloseBehavior
import app.ui6.AnnotatedText
import device.ScreenLockManager
import kotlin.jvm.internal.Ref

/**
 * The kinds of the merged two-argument action that the program builds:
 * - 3: PopupListAdapter, the left-area click of a theme row: applies the row's MapTheme;
 * - 7: OneDriveStorage, deletes a remote file;
 * - 10: AvatarLambda, the checkable item's click: hands the text to the callback;
 * - 23: ScreenLockManager, turns the screen on and holds it for a while.
 * Kind 25 (PointerInputEventProcessor's pointer-node detach callback) is built only by that Compose
 * HitPathTracker copy, which nothing constructs; it stays out with it. Kind 16 (the DEBUG sync's
 * fake-server plan, built only by the DEBUG sync's logging client) stands in DispatchTask.kt
 * (DispatchTaskDebugSyncPlan): no site runs a DEBUG sync.
 * Kinds 21 (W3wShareFragment share) and 24 (WikipediaViewModel PageTab) are built by
 * dialogs.ComposeContentLambda on classes that stand nowhere; they throw here. All kinds as the
 * first commit wrote them stand in DispatchTask.kt (DispatchTaskUnbuiltCases), out of the build.
 */
class DispatchTask(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            3 -> {
                val item = first as ListItemParams
                val frag = second as BaseThemeSelectionFragment<*, *>
                // a payload that is not a MapTheme applies nothing
                val theme = item.payload as? MapTheme
                if (theme != null) {
                    frag.applyTheme(theme, ThemeCloseBehavior.CLOSE_ON_THEME_SELECTION)
                }
                return Unit
            }
            7 -> return (first as OneDriveStorage).delete(second as String)
            10 -> {
                @Suppress("UNCHECKED_CAST")
                (first as (Any) -> Unit).invoke(second as AnnotatedText)
                return Unit
            }
            23 -> {
                holdScreenOn(first as Activity?, second as ScreenLockManager)
                return Unit
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    private fun holdScreenOn(activity: Activity?, lock: ScreenLockManager) {
        if (activity != null) {
            AppUtils.setTurnScreenOn(activity, true)
        }
        // 5000 ms by default; a system timeout above 15000 ms gives that timeout less 10000
        val timeout = Ref.LongRef()
        timeout.element = 5000L
        try {
            val systemTimeout = android.provider.Settings.System.getInt(
                AppContextHolder.context.contentResolver,
                "screen_off_timeout"
            ).toLong()
            if (systemTimeout > timeout.element && systemTimeout > 15000L) {
                timeout.element = systemTimeout - 10000L
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val power = AppContextHolder.context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // SCREEN_BRIGHT_WAKE_LOCK | ACQUIRE_CAUSES_WAKEUP | ON_AFTER_RELEASE
        val wakeLock = power.newWakeLock(805306378, "locus:turnScreenOn")
        lock.wakeLock = wakeLock
        wakeLock?.acquire(timeout.element + 1000L)
        Thread(ActionTask(19, timeout, lock)).start()
    }
}
