/*
 * Runs one of several fixed actions for the recommend-app screen, chosen by actionId at
 * construction and applied to each message passed to invoke. Id 0 pushes a FileItem into the
 * activity state, 2 hides progress, 4 sends the recommendation to the collected contacts, and any
 * other id finishes the activity.
 */
package app.recommend

import androidx.lifecycle.viewModelScope
import app.resource.FileItem
import app.toast.Toaster
import app.recommend.RecommendItem
import app.ui4.ViewUtils
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import weltatra.android.locus.R

class RecommendAppAction(
    private val activity: RecommendAppActivity,
    private val actionId: Int
): (Any?) -> Any? {

    override fun invoke(message: Any?): Any? = when(actionId) {
        0 -> {
            // The cast throws if the message is not a FileItem.
            message as FileItem
            activity.updateState(message)
            Unit
        }
        2 -> {
            activity.model.progress.hide()
            false
        }
        4 -> {
            // collect selected contacts and send the recommendation to their e-mails
            val contacts = ArrayList<RecommendItem>()
            // A false result from collectEmails ends the action silently, and an empty list only
            // shows a toast.
            if (activity.collectEmails(contacts, false)) {
                if (contacts.isEmpty()) {
                    Toaster.show(R.string.recommend_locus_no_emails)
                } else {
                    ViewUtils.hideKeyboardFromActivity(activity)
                    val model = activity.model
                    model.progress.show()
                    model.contacts = contacts
                    if (contacts.isNotEmpty()) {
                        val emails = contacts.map { it.text }
                        // Sending runs on the IO dispatcher in the model's scope, and the job is
                        // kept on the model.
                        model.sendJob = model.viewModelScope.launch(Dispatchers.IO) {
                            model.sendRecommendation(emails)
                        }
                    }
                }
            }
            false
        }

        else -> {
            activity.finish()
            false
        }
    }
}
