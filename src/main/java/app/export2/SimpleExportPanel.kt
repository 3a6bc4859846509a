/*
 * Holds two export panels in one class, chosen by variant. Variant 0 takes tags and a visibility
 * level and needs an access token from OsmOAuthProvider. Any other value shows username and
 * password fields with a login or logout button and needs a session id in TrainingDiarySettings.
 * createView puts different widget types into firstField, secondField and thirdField depending on
 * the variant, and bindView and validate cast them back by the same variant. Those two therefore
 * must follow createView on the same instance, as ExportPanel.obtainView ensures.
 */
package app.export2

import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import app.actions.ActionClickListener
import app.ads.ProgressCallback
import app.camera4.CameraUtils
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.osm.OsmOAuthProvider
import app.sync.services.TrainingDiarySettings
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import app.dataexport.ExportContent
import export.ExportSettings
import weltatra.android.locus.R
import oauth.OAuthManager
import java.util.Objects

class SimpleExportPanel(
    val variant: Int,
) : ExportPanel() {

    /**
     * For variant 0 this is the ProgressCallback login panel; for other variants it is the
     * username EditText.
     */
    @JvmField
    var firstField: Any? = null
    /**
     * For variant 0 this is the tags InputTextLayout; for other variants it is the password
     * EditText.
     */
    @JvmField
    var secondField: View? = null
    /**
     * For variant 0 this is the visibility Spinner; for other variants it is the login or logout
     * Button.
     */
    var thirdField: View? = null

    override fun createView(): View {
        when (variant) {
            0 -> {
                val view = View.inflate(activity, R.layout.data_export_osm_tracks, null)
                val loginPanel = ProgressCallback(Objects.requireNonNull<View>(view))
                loginPanel.showLoginButton()
                firstField = loginPanel

                secondField = view.findViewById<InputTextLayout>(R.id.edit_text_tags)

                // create visibility adapter
                val visIt1 = ListItemParams(0)
                visIt1.setTitle(R.string.identifiable)

                val adapterVisibility = ArrayList<ListItemParams>()
                val visIt2 = CameraUtils.addAndCreate(adapterVisibility, visIt1, 1)
                visIt2.setTitle(R.string.public_text)

                val visIt3 = CameraUtils.addAndCreate(adapterVisibility, visIt2, 2)
                visIt3.setTitle(R.string.trackable)

                val visIt4 = CameraUtils.addAndCreate(adapterVisibility, visIt3, 3)
                visIt4.setTitle(R.string.private_text)
                // The last item is added to the list here, after its title is set, so all four
                // items reach the adapter.
                adapterVisibility.add(visIt4)

                val spinnerVisibility = view.findViewById<Spinner>(R.id.spinner_visibility)
                spinnerVisibility.adapter = ListItemAdapter2(activity!!, adapterVisibility)
                thirdField = spinnerVisibility

                // add visibility hint button
                val buttonVisibilityHint = view.findViewById<ImageButton>(R.id.image_button_visibility_hint)
                buttonVisibilityHint.setImageResource(R.drawable.ic_question_circle_outline)
                buttonVisibilityHint.setOnClickListener(
                    ActionClickListener(this, 0x10)
                )

                return view
            }
            else -> {
                val view = View.inflate(activity, R.layout.data_export_trainingstagebuch, null)
                firstField = view.findViewById<EditText>(R.id.edit_text_username)
                secondField = view.findViewById<EditText>(R.id.edit_text_password)
                thirdField = view.findViewById<Button>(R.id.button_check)
                return view
            }
        }
    }

    override fun bindView(
        view: View?,
        exportState: ExportContent,
        settings: ExportSettings,
    ) {
        when (variant) {
            0 -> {
                // bind tags
                if (StringUtils.isNotEmpty(
                        settings.getParameter("", "osmTags") as String?
                    )
                ) {
                    val edTags = secondField as InputTextLayout
                    edTags.setText(settings.getParameter("", "osmTags") as String?)
                }

                // bind visibility
                val ivVisibility = thirdField as Spinner
                // Visibility is stored as a spinner position with a default of 0. This is the same
                // number that validate writes from selectedItemPosition.
                ivVisibility.setSelection(
                    (settings.getParameter(0, "osmVisibility") as Number).toInt()
                )
            }
            else -> {
                val etUsername = firstField as EditText
                // The shared TrainingDiarySettings is created and published on first use, so the
                // fields below always have an object to read.
                var settings1 = TrainingDiarySettings.instance
                if (settings1 == null) {
                    settings1 = TrainingDiarySettings()
                    TrainingDiarySettings.instance = settings1
                }

                etUsername.setText(settings1.username.get() as String?)
                val etPassword = secondField as EditText
                etPassword.setText(settings1.password.get() as String?)

                // test if user is already logged in
                val loggedIn = !TextUtils.isEmpty(settings1.sessionId.get() as String?)
                val buttonLogin = thirdField as Button
                if (loggedIn) {
                    buttonLogin.setText(R.string.logout)
                    buttonLogin.setOnClickListener(
                        PageClickListener(this, exportState, settings, 0))
                } else {
                    buttonLogin.setText(R.string.login)
                    buttonLogin.setOnClickListener(
                        PageClickListener(this, exportState, settings, 1))
                }
            }
        }
    }

    override fun validate(settings: ExportSettings, showErrors: Boolean): Boolean {
        when (variant) {
            0 -> {
                // selected tags
                val edTags = secondField as InputTextLayout
                // A null text is saved as an empty string, so osmTags always holds a String after
                // validation.
                val tags = edTags.getText(false)
                if (tags != null) {
                    settings.setParameter(tags, "osmTags")
                } else {
                    settings.setParameter("", "osmTags")
                }

                // selected visibility
                val ivVisibility = thirdField as Spinner
                // Tags and visibility are written before the login check, so they stay in settings
                // even when validate returns false.
                settings.setParameter(ivVisibility.selectedItemPosition, "osmVisibility")

                // check if we are logged in
                val loginPanel = firstField as ProgressCallback
                // The null check is repeated under the lock, so callers that use the same literal
                // share one provider.
                var handler: OAuthManager? = OsmOAuthProvider.instance
                if (handler == null) {
                    handler = synchronized("OsmHandler") {
                        OsmOAuthProvider.instance
                            ?: OsmOAuthProvider().also { OsmOAuthProvider.instance = it }
                    }
                }
                if (!handler.hasAccessToken()) {
                    // With showErrors false the method returns false without a toast, so it can be
                    // used as a silent check.
                    if (showErrors) {
                        val toast = ToastBuilder(
                            MessageType.WARNING, ToastDuration.SHORT
                        )
                        toast.text = ResourceUtils.getStringRes(R.string.valid_login_required)
                        toast.show(0)
                    }
                    return false
                }
            }
            else -> {
                var settings1 = TrainingDiarySettings.instance
                if (settings1 == null) {
                    settings1 = TrainingDiarySettings()
                    TrainingDiarySettings.instance = settings1
                }
                // This variant writes nothing to settings. It only requires a non-empty session
                // id, which the login button flow stores.
                if (TextUtils.isEmpty(settings1.sessionId.get() as String?)) {
                    if (showErrors) {
                        val buttonLogin = thirdField as Button
                        // Shakes the login button: it moves 0 to 10 px sideways, and
                        // CycleInterpolator(7) fits 7 back-and-forth swings into the 1000 ms.
                        val animation: Animation = TranslateAnimation(0f, 10f, 0f, 0f)
                        animation.duration = 1000
                        animation.interpolator = CycleInterpolator(7f)
                        buttonLogin.startAnimation(animation)
                    }
                    return false
                }
            }
        }
        return true
    }
}
