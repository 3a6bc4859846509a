package app.tasks

import android.widget.Button
import android.widget.EditText
import app.geocache2.GeocacheFailureHandler
import app.geocache2.GetCurrentUser
import app.net2.HttpUtils
import app.prefs.ActionCoroutine
import app.resource.BackupError
import app.resource.BackupResult
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine bodies built as (first, second, third, fourth, continuation, kind) and launched by
 * their sites (the JVM form of a suspend block on a [CoroutineScope]); [kind] selects what runs.
 * - 2: MultiClickListener case 1, the "load from profile" button of the found-count preference
 *   (FoundCountAction): loads the user of the geocaching account ("me") on the launching
 *   (background) dispatcher, then hands the result on the main thread to ActionCoroutine case 0,
 *   which fills the found count into the edit text ([second]) while the dialog ([first], a Ref of
 *   the AppDialog) still shows, or shows the error, and gives the button ([third]) its label
 *   ([fourth]) back.
 */
class CoroutineTask(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    @JvmField val kind: Int,
) : (CoroutineScope, Continuation<Unit>) -> Any? {

    /** Runs the block of [kind] with [completion]: returns its result or COROUTINE_SUSPENDED. */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? {
        val block: suspend () -> Unit = when (kind) {
            2 -> { { loadFoundCount(first as Ref.ObjectRef<*>, second as EditText, third as Button, fourth as CharSequence) } }
            else -> throw IllegalArgumentException("CoroutineTask: kind $kind is not written")
        }
        return block.startCoroutineUninterceptedOrReturn(completion)
    }

    /** Kind 2: the profile is asked from the Geocaching API; a failure becomes a [BackupError]. */
    private suspend fun loadFoundCount(dialogRef: Ref.ObjectRef<*>, edit: EditText, button: Button, label: CharSequence) {
        val handler = GeocacheFailureHandler()
        val result: BackupResult = try {
            GetCurrentUser(handler)()
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= 5) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null),
                    "loadFoundCount(), user not loaded", e)
            }
            BackupError(GeocacheFailureHandler.createFailedResult(handler, e) ?: HttpUtils.httpResultFromException(e))
        }
        withContext(Dispatchers.Main) {
            ActionCoroutine(dialogRef, result, edit, button, label, null, 0).invokeSuspend(Unit)
        }
    }
}
