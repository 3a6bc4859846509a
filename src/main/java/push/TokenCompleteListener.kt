package push

import app.locus.core.CoreHelpers
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.logW
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Listener of the request for this device's push token (FirebaseMessaging.getInstance().token).
 * Kind 0, at the app's start and after a login: the token received is registered with the account
 * service ([CoreHelpers.registerFcmToken]); a failed request is logged.
 */
class TokenCompleteListener(private val kind: Int) : OnCompleteListener<String> {

    override fun onComplete(task: Task<String>) {
        when (kind) {
            0 -> {
                if (!task.isSuccessful) {
                    logW("onComplete(), push token not available", LogCategory.CORE, task.exception)
                    return
                }
                val token = task.result
                if (token.isNullOrEmpty()) {
                    logW("onComplete(), empty push token", LogCategory.CORE)
                    return
                }
                CoreHelpers.registerFcmToken(token)
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }
}
