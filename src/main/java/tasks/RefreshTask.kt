package tasks

import app.context.AppContextHolder
import app.dialog2.MainCloseDialog
import app.dispatch3.AbstractPreference
import app.locus.background.PaidStorage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that the backup manager launches in its view model's scope once a restore has
 * succeeded (ActionItem kind 18 builds it as `RefreshTask(2, 24, null)`; it captures nothing).
 *
 * Kind 24: from its callers: the restore has replaced the databases (MainDataBackupItem closes
 * them before the entries are written), the settings file and the other restored folders under the
 * running app, so the app is restarted. The loaded settings of the main storage read their values
 * again (a settings page opened again before the restart shows the restored ones). As after the
 * file manager moved the data root (FileManagerViewModel), the forced "restart" close dialog
 * (type 4) is shown on the main map screen; the restore screen itself closes one second after its
 * success illustration.
 */
class RefreshTask(
    // The arity of the compiled suspend lambda (2: scope and continuation); unused here.
    arity: Int,
    private val kind: Int,
    // The continuation slot of the compiled suspend lambda; unused here.
    continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            // showFinishDialog posts to the activity's UI thread itself, so any dispatcher will do;
            // without a living map screen it only logs.
            24 -> {
                synchronized(AbstractPreference.attached) { AbstractPreference.attached.toList() }
                    .filter { it.prefs === PaidStorage.prim }
                    .forEach { it.attachPrefs(PaidStorage.prim) }
                MainCloseDialog.showFinishDialog(AppContextHolder.fallbackActivity, 4)
            }
            else -> throw IllegalArgumentException("RefreshTask case $kind not written")
        }
    }
}
