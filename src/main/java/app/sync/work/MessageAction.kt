package app.sync.work

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.error.ErrorInfo

/**
 * Function over one captured [value], built with a case number; each case does what the place that
 * builds it needs:
 * - 7, 11, 14, 15, 16, 17, 19, 20, 21, 22, 23: init block of a new [ErrorInfo]
 *   (`ErrorInfo(code, tag, MessageAction(text, case))`): [value] is the text shown to the user as
 *   the message of the failure (7 a refused user request, 11 the three-word address that
 *   network.CallUtils could not resolve (poi.ActionItem kind 1), 14 a failed sign-in, 15 an app version
 *   the server no longer supports, 16 server maintenance, 17 an outdated Google Play, 19-23 an
 *   invalid value sent to the server).
 * - 18: action of an [ErrorInfo]: opens the web page [value] (a URL) from the activity the error is
 *   shown in.
 */
class MessageAction(private val value: Any?, private val case: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (case) {
            7, 11, 14, 15, 16, 17, 19, 20, 21, 22, 23 -> (arg as ErrorInfo).message = value as CharSequence?
            18 -> openUrl(arg as Context, value as String)
            else -> throw IllegalStateException("MessageAction: unknown case $case")
        }
    }

    private companion object {

        /** Opens [url] in the browser; false when no app can show it. */
        fun openUrl(context: Context, url: String): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                false
            }
        }
    }
}
