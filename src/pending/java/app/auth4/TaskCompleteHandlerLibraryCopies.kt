package app.auth4

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService

/**
 * Members moved out of [TaskCompleteHandler], lines unchanged. This file stays out of the build.
 *
 * Kind 3 is firebase-messaging's own completion of a handled intent (EnhancedIntentService's
 * private finishTask, under its R8 name a); no site in the app builds a TaskCompleteHandler of
 * that kind, and the app's messaging service runs on the library's own code.
 */
internal fun taskCompleteHandlerKind3(kind: Int, target: Any, extra: Any?) {
    when (kind) {
            3 -> (target as FirebaseMessagingService)
                .a(extra as Intent)
    }
}
