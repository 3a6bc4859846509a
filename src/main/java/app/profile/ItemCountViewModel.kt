package app.profile

import androidx.lifecycle.viewModelScope
import app.coroutine.TaskCoroutine
import app.dialog.EventViewModel
import app.resource.FileItem
import app.resource.IdleState
import app.resource.ResourceLoading
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * View model of [UserProfileFragment]: the state of the signed-in user's profile. It holds
 * [ResourceLoading] while the user is fetched, then the loaded user (ResourceSuccess.item, a
 * LocusWorldUser) or the error (ResourceError) that the fetch callback (ActionCallback kind 2)
 * posts.
 */
class ItemCountViewModel : EventViewModel() {

    /**
     * Holder of the profile state: [flow] is read by the screen, [post] publishes a new state
     * (from any thread).
     */
    class UserState {

        @JvmField
        val flow = MutableStateFlow<FileItem>(ResourceLoading())

        fun post(state: FileItem) {
            flow.value = state
        }
    }

    /** Profile state, as the loading task sets it. */
    @JvmField
    val uiState = UserState()

    /** The same holder, as the fetch callback posts its result into it. */
    @JvmField
    val tracker = uiState

    init {
        load()
    }

    /**
     * Fetches the user again (TaskCoroutine kind 7 sets the loading state and requests a fresh
     * user; the result comes back through [tracker]).
     */
    fun load() {
        viewModelScope.launch(Dispatchers.IO) {
            TaskCoroutine(this@ItemCountViewModel, 7).invoke(this)
        }
    }

    /** The fetch was cancelled: no user is loaded and nothing is in progress. */
    fun onCancelled() {
        uiState.post(IdleState())
    }
}
