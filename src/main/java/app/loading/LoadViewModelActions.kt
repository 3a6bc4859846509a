package app.loading

import androidx.lifecycle.viewModelScope
import app.drarino.request.LikePhotoRequest
import app.drarino.request.LikePhotoResult
import app.resource.BackupSuccess
import app.toast.Toaster
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Flips the favorite (like) state of the item [LoadViewModel.key] on the server through the
 * model's data source (a LikePhotoRequest). While the request runs the load state is LOADING, so
 * the toggle cannot be sent twice; the server's answer then sets the count and the state. A failed
 * request keeps both and shows the failure toast.
 */
@Suppress("UNCHECKED_CAST")
fun LoadViewModel.toggleFavorite() {
    val load = loadState as MutableStateFlow<Any?>
    if (load.value != LoadState.IDLE) {
        return
    }
    val like = !((enabledState as MutableStateFlow<Any?>).value as Boolean)
    load.value = LoadState.LOADING
    viewModelScope.launch {
        try {
            val result = dataSource.runInBackground(LikePhotoRequest(key, like))
            if (result is BackupSuccess && result.value is LikePhotoResult) {
                val liked = result.value as LikePhotoResult
                (countState as MutableStateFlow<Any?>).value = liked.likesCount
                (enabledState as MutableStateFlow<Any?>).value = liked.likedByUser
            } else {
                Toaster.showUnsuccessful()
            }
        } finally {
            load.value = LoadState.IDLE
        }
    }
}
