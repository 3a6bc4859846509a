/*
 * Fetches one user's details and stores the outcome in the view model's userState. The view model
 * runs an instance in viewModelScope, and invoke ignores the scope it receives. It makes a single
 * remote call keyed by the user UUID. On Success the converted value becomes a UserIdentity, and
 * on Failure the state becomes an Error carrying the error info, replacing Loading.
 */
package com.dradenia.locus.basic.features.userProfile.open

import com.dradenia.android.library.bravaLioOnline.data.network.model.UserIdentity

import java.util.UUID

import o.RemoteCallResult
import o._get_dropdownMenuItems_lambda8
import o.convertSettings
import o.forEach
import kotlinx.coroutines.CoroutineScope as getRevealOnFocusHint

internal class UserDetailsLoader(
    private val userUuid: UUID,
    private val model: PublicProfileViewModel
) : suspend (getRevealOnFocusHint) -> Unit {

    override suspend fun invoke(p1: getRevealOnFocusHint) {
        load()
    }

    private suspend fun load() {
        when (
            val response = _get_dropdownMenuItems_lambda8().RemoteActionCompatParcelizer(
                arrayOf(userUuid)
            )
        ) {
            is RemoteCallResult.Success -> {
                // The value is cast unchecked to Array<forEach>; a value of another type makes the
                // cast throw, and no state is written.
                val loaded = convertSettings
                    .AudioAttributesImplApi21Parcelizer(
                        response.value() as Array<forEach>
                    )
                // The identity's first field is the string form of IconCompatParcelizer(), and
                // userMetadata is set to null here.
                model.userState.IconCompatParcelizer(
                    PublicProfileViewModel.UserState.Success(
                        userIdentity = UserIdentity(
                            loaded.IconCompatParcelizer().toString(),
                            loaded.read(),
                            loaded.AudioAttributesCompatParcelizer()
                        ),
                        userMetadata = null
                    )
                )
            }

            is RemoteCallResult.Failure -> {
                model.userState.IconCompatParcelizer(
                    PublicProfileViewModel.UserState.Error(response.errorInfo())
                )
            }
        }
    }
}
