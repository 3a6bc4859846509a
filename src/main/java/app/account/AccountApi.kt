package app.account

import app.user.model.AsFcmParams as AsFcmRegistrationRequest
import app.user.model.AsGdprConfirm as AsGdprConfirmNetwork
import com.dradenia.android.library.accountService.data.network.model.AsProfile
import com.dradenia.android.library.accountService.data.network.model.AsUserIdToken
import com.dradenia.android.library.accountService.data.network.model.AsUserNetwork
import com.dradenia.android.library.accountService.data.network.model.request.ProfilesPublicRequest
import com.dradenia.android.library.accountService.data.network.model.response.ProfilesPublic
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Interface for communication with our account service API.
 */
internal interface AccountApi {

    /**
     * Posts the Firebase ID token as the request body and returns the account service's user for
     * it.
     */
    @POST("/api/v1/authenticate/firebase/idtoken")
    suspend fun authenticateFirebase(@Body idToken: AsUserIdToken): AsUserNetwork

    /**
     * The token is sent unchanged as the Authorization header, so any scheme prefix must already
     * be part of it.
     */
    @GET("/api/v1/user/profile")
    suspend fun getProfile(@Header("Authorization") token: String): AsProfile

    /**
     * Perform GDPR confirmation of actual logged user.
     */
    @POST("/api/v1/user/confirm-gdpr")
    suspend fun confirmGdpr(
        @Body confirm: AsGdprConfirmNetwork
    ): Unit

    /**
     * Perform registration of new user device for receiving Firebase
     * notifications.
     */
    @POST("/api/v1/user/register-device-app")
    suspend fun registerDeviceApp(
        @Body request: AsFcmRegistrationRequest
    ): Unit

    /**
     * Fetch details for given public profiles.
     */
    @POST("/api/v1/user/public-profiles")
    suspend fun fetchPublicProfiles(
        @Body request: ProfilesPublicRequest
    ): ProfilesPublic
}
