package app.ui.compose

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.account2.UserManager2
import app.camera4.SuspendAction
import app.dialog.EventViewModel
import app.media.images.HolderPair
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity
import com.dradenia.android.library.drariNoV2.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * View model of the public profile screen ([PublicProfileFragment]). The profile's UUID and the
 * "auth" flag (true when the profile is the signed-in user's own) come from the fragment's
 * arguments, which AppDelegate.showAuthDialog sets as "user_uuid" and "auth".
 */
class UserProfileViewModel @Inject constructor(
    /** repository the photo pages are loaded from */
    val dataSource: HolderPair,
    savedStateHandle: SavedStateHandle
) : EventViewModel() {

    /** Photos asked for by each page (and by the first load). */
    val pageSize = 20

    /** Page size of the photo grid's pager: the first load and each later page ask for this many. */
    val photoGridItemSize: Int
        get() = pageSize

    /** Throws if "user_uuid" is missing or is not a valid UUID string. */
    val userUuid: UUID = UUID.fromString(savedStateHandle.get<String>("user_uuid"))

    /** A missing "auth" entry counts as not authorized. */
    val authenticated: Boolean = savedStateHandle.get<Boolean>("auth") ?: false

    /** The extra sorts by likes and views are offered only on the signed-in user's own profile. */
    val isEnabledUserPhotosFeature: Boolean
        get() = authenticated

    /** DefaultState until the user details are known, then Success or Error. */
    val userState = MutableStateFlow<ProfileState>(DefaultState.INSTANCE)

    /** The current paged photo stream. A sort change replaces the whole stream (SuspendAction 18). */
    val photosFlow = MutableStateFlow<Flow<PagingData<BravaLioPhotoAttachment>>>(emptyFlow())

    /** The photo stream as the screen reads it. */
    val photoFlow: StateFlow<Flow<PagingData<BravaLioPhotoAttachment>>>
        get() = photosFlow

    /** The initial sort is LAST_ADDED. Each change to it rebuilds the photo pager. */
    val sortTypeState = MutableStateFlow(SortType.LAST_ADDED)

    /** Index of the selected photo in the grid, -1 when none is selected. */
    val photoState = MutableStateFlow(-1)

    init {
        loadUserDetails()
        // Each sort value (the first one too) rebuilds the pager within this view model's scope.
        sortTypeState
            .onEach { sortType -> SuspendAction(18, null, this).invoke(sortType) }
            .launchIn(viewModelScope)
    }

    /**
     * The own profile takes its name and picture from the signed-in user. Other users are known
     * here by their UUID only; the photo pages then fill in their totals.
     */
    fun loadUserDetails() {
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault).debug(Logger.buildTag(category, null), "loadUserDetails($userUuid)", null)
        }
        val user = UserManager2.findCurrentUser(false)
        val identity = if (user != null && user.uidAs == userUuid.toString()) {
            UserIdentity(user.uidAs, user.displayName ?: "", user.photoUri?.toString() ?: "")
        } else {
            UserIdentity(userUuid.toString(), "", "")
        }
        userState.value = Success(identity, null)
    }

    /** A tap on a photo selects it. */
    fun onPhotoSelected(index: Int) {
        photoState.value = index
    }

    /**
     * Called whenever the loaded photos change. A selection that no longer points at a loaded
     * photo (the list was reloaded for another sort, or the user has fewer photos) is cleared.
     */
    fun onPhotosLoaded(loadedCount: Int, photosCount: Int?) {
        val selected = photoState.value
        val available = if (photosCount != null) minOf(loadedCount, photosCount) else loadedCount
        if (selected >= available) {
            photoState.value = -1
        }
    }
}
