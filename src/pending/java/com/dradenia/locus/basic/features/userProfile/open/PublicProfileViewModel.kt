/*
 * Holds a public profile screen's state: the user's identity, their token results and a photo
 * stream ordered by sortState. The constructor reads user_uuid and auth from the SavedStateHandle,
 * and the properties then build their flows in declaration order. init starts two jobs in
 * viewModelScope: one loads user details into userState, and the other collects sortState so that
 * each sort change replaces photosState. tokenResults pairs userState with a second flow, keeps
 * only Success states and maps the pairs into SaveAccountLinkingTokenResult lists.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.loMedia.domain.model.dto.SortType
import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity
import com.dradenia.android.library.bravaLioOnline.domain.model.BravaLioPhotoAttachment
import com.dradenia.android.library.bravaLioOnline.presentation.feature.uploadBravaLioPhoto.UploadBravaLioPhotoWorker
import app.error.ErrorInfo as LoggerHardwareDatabase_Impl
import o.NotRepresentableException
import o.addBadWay
import androidx.lifecycle.viewModelScope
import o.getHandwritingDelegateFlags
import o.getHorizontalScrollbarHeight
import o.getOnAdMetadataChangedListener
import o.getRangeOffsetValue
import androidx.lifecycle.ViewModel
import o.getVNode
import o.isContextClickable
import javax.inject.Inject
import o.Logger
import o.LogLevel
import kotlinx.coroutines.flow.Flow as setHandwritingDelegateFlags
import kotlinx.coroutines.flow.MutableStateFlow
import o.setThumb
import o.setUserUuid
import androidx.lifecycle.SavedStateHandle
import org.greenrobot.eventbus.ThreadMode
import java.util.UUID

internal class PublicProfileViewModel @Inject constructor(
    internal val repository: getOnAdMetadataChangedListener,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * PhotosSortLoader reads this for the page size, the initial load size and the page source, so
     * all three stay at 20.
     */
    internal val pageSize = 20

    /**
     * A new random value is made for each view model instance, so it changes whenever the view
     * model is recreated.
     */
    val sessionId: String = UUID.randomUUID().toString()
    /**
     * Requires user_uuid as a UUID string: a missing value fails the cast, and a malformed one
     * makes UUID.fromString throw.
     */
    val userUuid: UUID = UUID.fromString(savedStateHandle.get("user_uuid") as String)
    /**
     * A missing auth entry counts as unauthorized, which makes TokenResultsCollector drop every
     * token.
     */
    val isAuthorized: Boolean = savedStateHandle.get("auth") as Boolean? ?: false

    /**
     * Starts as Loading until UserDetailsLoader replaces it with Success or Error.
     */
    val userState = MutableStateFlow<UserState>(UserState.Loading)

    /**
     * UserStateLoader pairs the state with the token list, UserIdentityMapper unwraps Success
     * states, and TokenResultsFlow builds the result lists before the chain is tied to
     * viewModelScope.
     */
    val tokenResults = getHandwritingDelegateFlags.AudioAttributesCompatParcelizer(
        getHandwritingDelegateFlags.AudioAttributesCompatParcelizer(
            userState,
            getVNode.write(
                UploadBravaLioPhotoWorker.IconCompatParcelizer.AudioAttributesCompatParcelizer(
                    getRangeOffsetValue.INSTANCE.read()
                )
            ),
            UserStateLoader()
        )
            .let {
                UserIdentityMapper(it)
            }
            .let {
                TokenResultsFlow(it, this)
            },
        this.viewModelScope,
        isContextClickable.RemoteActionCompatParcelizer_4.read(),
        NotRepresentableException.IconCompatParcelizer()
    )

    /**
     * PhotosSortLoader replaces the initial empty value on each sort type, so observers must
     * switch to the newest inner flow.
     */
    val photosState =
        MutableStateFlow<setHandwritingDelegateFlags<addBadWay<BravaLioPhotoAttachment>>>(
            getHandwritingDelegateFlags.IconCompatParcelizer()
        )

    /**
     * LAST_ADDED is the sort for the first photo load, because init starts collecting this flow
     * straight away.
     */
    val sortState = MutableStateFlow(SortType.LAST_ADDED)

    /**
     * Runs after all the property initializers above, so userState, photosState and sortState
     * already exist when the loaders write to them.
     */
    init {
        loadUserDetails(userUuid)

        // The initial LAST_ADDED and each later change both reach PhotosSortLoader and rebuild
        // photosState.
        getHandwritingDelegateFlags.read(
            getHandwritingDelegateFlags.AudioAttributesCompatParcelizer(
                sortState,
                PhotosSortLoader(this)
            ),
            this.viewModelScope
        )
    }

    private fun loadUserDetails(
        userUuid: UUID
    ) {
        Logger.get().apply {
            // log only when the debug level is enabled
            if (read().AudioAttributesCompatParcelizer()
                <= LogLevel.DEBUG.priority()
            ) {
                Logger.debug(
                    null,
                    Logger.tagFor(this, null),
                    "loadUserDetails($userUuid)"
                )
            }
        }

        // UserDetailsLoader runs in viewModelScope, so the request is tied to the view model's
        // lifetime.
        getHorizontalScrollbarHeight.read(
            scope = this.viewModelScope,
            block = UserDetailsLoader(userUuid, this)
        )
    }

    /**
     * Success keeps userMetadata nullable; the only code here that builds a Success passes null.
     */
    sealed class UserState {

        object Loading : UserState()

        data class Success(
            val userIdentity: UserIdentity,
            val userMetadata: UserMetadata?
        ) : UserState()

        data class Error(
            val resultInfo: LoggerHardwareDatabase_Impl
        ) : UserState()
    }

    /**
     * Receives setUserUuid.IconCompatParcelizer events on the main thread and passes each one to
     * IconCompatParcelizer.
     */
    @setThumb(read = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: setUserUuid.IconCompatParcelizer) {
        IconCompatParcelizer(event)
    }
}
