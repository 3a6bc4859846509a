package app.locus.core

import android.os.Build
import app.account.AccountApi
import app.auth4.AuthManager
import app.coroutine.AppUtils
import app.crypto.DeviceIds
import app.user.model.AsFcmParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import services.AccountServices

/**
 * Account helpers of the app core: registration of this device for push notifications.
 */
object CoreHelpers {

    /** Requests to the account service run here, off the caller's thread. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Registers [fcmToken], this device's Firebase Cloud Messaging token, with the account service
     * for the signed-in user (register-device-app), so that the user's notifications reach this
     * device. The device is named as in the request headers of the app (its id, its device name and
     * the app's name as product). Without a signed-in user nothing is sent: the token is requested
     * again after a login (AppEventSubscriber), and then registered.
     */
    @JvmStatic
    fun registerFcmToken(fcmToken: String) {
        scope.launch {
            try {
                val idToken = AuthManager.getUser()?.idToken
                if (idToken.isNullOrEmpty()) {
                    logW("registerFcmToken(), no signed-in user, not registered", LogCategory.CORE)
                    return@launch
                }
                val api = AccountServices.accountApi.value as AccountApi
                api.registerDeviceApp(
                    AsFcmParams(
                        firebaseTokenId = idToken,
                        deviceId = DeviceIds.getDeviceId(),
                        deviceName = Build.DEVICE,
                        product = AppUtils.getAppName(),
                        fcmToken = fcmToken
                    )
                )
            } catch (e: Exception) {
                logE("registerFcmToken()", LogCategory.CORE, e)
            }
        }
    }
}
