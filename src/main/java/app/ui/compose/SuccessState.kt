package app.ui.compose

import com.dradenia.android.library.loMedia.domain.model.dto.UserMetadata
import com.dradenia.android.library.drariNoV2.data.network.model.UserIdentity

/**
 * Success state of the profile screen.
 *
 * @param userIdentity identity of the displayed user.
 * @param userMetadata statistics of the displayed user, if available.
 */
data class Success(
    val userIdentity: UserIdentity,
    val userMetadata: UserMetadata?
) : ProfileState()
