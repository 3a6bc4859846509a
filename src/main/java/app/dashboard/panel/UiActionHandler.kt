package app.dashboard.panel

import androidx.compose.runtime.State
import app.attachments.detail.AttachmentHost
import app.auth4.EmailLoginValidator
import app.context.ResourceUtils
import app.dispatch5.DeviceUtils
import app.form.showLoading
import app.locus.util2.LocusUtils
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.firebase.auth.FirebaseAuthActivity
import java.io.File
import media.MediaKind
import weltatra.android.locus.R

/**
 * One handler class for several screens' actions, chosen by [case]; it holds the four values its
 * building site captures. Called with the clicked button's id, it answers whether it handled it.
 *
 * Written: case 20, the "sign in" button of the auth screen's create-account page; case 14, the
 * audio recording's result (AttachmentActions, called with the dialog's "is_successful" flag).
 * Every other case throws until its building site is written.
 */
class UiActionHandler(
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val captured4: Any?,
    @JvmField val case: Int
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (case) {
            14 -> addRecording(value as Boolean)
            20 -> createAccount()
            else -> throw IllegalStateException("case $case not written")
        }
    }

    /**
     * Adds a kept recording to the edited attachments: the file at the path the recording went to
     * (captured1, set by updateAttachmentPaths before the dialog opened), as audio titled by its
     * file name, through the attachments list and the added-attachment callback states (captured3,
     * captured4). A discarded recording was already deleted by the dialog.
     */
    private fun addRecording(isSuccessful: Boolean) {
        if (!isSuccessful) {
            return
        }
        val path = (captured1 as State<*>).value as String
        DeviceUtils.validateAndAddAttachment2(
            captured2 as AttachmentHost?, captured3 as State<*>, captured4 as State<*>,
            path, File(path).name, MediaKind.AUDIO, null
        )
    }

    /**
     * Creates the account from the e-mail of the validated details and the password typed twice:
     * when both fields hold text and they match, the keyboard goes away, loading shows and the
     * sign-up request is sent (true); a missing text returns false (the field shows its error),
     * and a second password that differs gets the "passwords do not match" error (false).
     */
    private fun createAccount(): Boolean {
        val inputPass1 = captured1 as InputTextLayout
        val inputPass2 = captured2 as InputTextLayout
        val credentials = captured3 as EmailLoginValidator
        val activity = captured4 as FirebaseAuthActivity
        val password = inputPass1.getText(true) ?: return false
        val confirm = inputPass2.getText(true) ?: return false
        if (confirm != password) {
            LocusUtils.setFieldErrorMessage(
                inputPass2.editText, 2,
                ResourceUtils.getStringRes(R.string.auth_passwords_does_not_match)
            )
            return false
        }
        ViewUtils.hideKeyboard(inputPass1.editText)
        credentials.password = password
        val category = LogCategory.CORE
        if (category.minPriority.value <= 3) {
            (Logger.instance ?: LoggerDefault)
                .debug(Logger.buildTag(category, null), "doActionEmailSignUp($credentials)", null)
        }
        val viewModel = activity.viewModel
        viewModel.resultState.showLoading()
        viewModel.authClient.m3(credentials)
        return true
    }
}
