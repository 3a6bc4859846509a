package app.ui2

import app.drarino.request.LikePhotoRequest
import app.drarino.request.LikePhotoResult
import app.loading.LoadState
import app.loading.LoadViewModel
import app.resource.BackupError
import app.resource.BackupSuccess
import app.toast.Toaster
import kotlinx.coroutines.flow.MutableStateFlow
import likes.LikeChangedEvent
import org.greenrobot.eventbus.EventBus
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * The built cases of the suspend task that its sites launch with a case number (the whole
 * merged class, every case, stands in SuspendTask.kt as SuspendTaskUnbuiltCases, out of the
 * build). [target] is what the site captured. The sites hand it to launch as a compiled suspend
 * block (a Function2 of the scope and the continuation), or call [invoke] with the scope.
 * - 8: ActionCallback 0, once the user has signed in: toggles the like of the LoadViewModel's item.
 * The other sites' cases wait on classes that don't compile yet and throw when run:
 * 2 (DispatchTask 3, which no site builds), 3 (NotificationsFragment.dismiss), 4 (SwitchInvoker 5,
 * TasksViewModel), 9 (FactoryFunction 28), 15 (LifecycleLauncher 4) and 20 (ActiveCamera).
 */
class SuspendTask(
    private val target: Any?,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /** The form with the case first (DispatchTask 3: `SuspendTask(2, ref)`). */
    constructor(kind: Int, target: Any?) : this(target, null, kind)

    /** The compiled form that launch calls: runs [invoke] for the continuation [completion]. */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, completion: Any?): Any? {
        val body: suspend () -> Unit = { invoke(scope) }
        return body.startCoroutineUninterceptedOrReturn(completion as Continuation<Unit>)
    }

    suspend operator fun invoke(scope: Any?) {
        when (kind) {
            8 -> toggleLike(target as LoadViewModel)
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /**
     * Case 8: asks the server (the model's data source) for the opposite of the current like of
     * the item [LoadViewModel.key]. While it runs the load state is LOADING; the count and the
     * like change only from the server's answer, which is also posted as a [LikeChangedEvent]. A
     * failure shows its error. The load state is IDLE again either way.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun toggleLike(model: LoadViewModel) {
        val liked = model.enabledState as MutableStateFlow<Any?>
        val loadState = model.loadState as MutableStateFlow<Any?>
        loadState.value = LoadState.LOADING
        val request = LikePhotoRequest(model.key, !(liked.value as Boolean))
        when (val result = model.dataSource.runInBackground(request)) {
            is BackupSuccess -> {
                val data = result.value as LikePhotoResult
                (model.countState as MutableStateFlow<Any?>).value = data.likesCount
                liked.value = data.likedByUser
                EventBus.getDefault().post(LikeChangedEvent(data.mediaUuid, data.likesCount, data.likedByUser))
            }

            is BackupError -> Toaster.showError(result.error)
        }
        loadState.value = LoadState.IDLE
    }
}
