/*
 * Lets the user edit a text message about a location and send it through the share helper. The
 * text lives in the view model's addressInfo state. The composables read it as Compose state and
 * write it through update, so the text field, the share button and the add dialog all see one
 * value. The add dialog appends an altitude line and closes. Sharing builds a subject from a
 * looked-up address, falls back to the app name, passes both to the share helper and then closes
 * the screen.
 */
package app.share2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.fragment.app.viewModels
import app.compose3.ActionDialog
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialog.BaseViewModelFragment
import app.dialog.TextUtils
import app.geocode.AddressLookup
import app.list.OptionItem
import app.ui4.AnalyticsParams
import app.ui6.ButtonStyle
import app.ui6.ButtonsRow
import app.ui6.ScrollableDialogContent
import app.ui6.SectionTitle
import app.ui6.TextInput
import app.ui6.AnnotatedText as UiText
import app.connectivity.StringUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import locus.api.objects.extra.Location
import weltatra.android.locus.R

class ShareTextMessageFragment : BaseViewModelFragment<ShareLocationViewModel>() {

    /**
     * ViewModel for handling all data
     */
    val viewModel: ShareLocationViewModel by viewModels()
    /**
     * Hands the lazily created, fragment-scoped view model to the base class, so both work with
     * the same instance.
     */
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(onClose: () -> Unit) {
        ScrollableDialogContent(
            {},
            { ShareButtons() },
            scrollState = rememberScrollState(),
            bottomContent = { ShareLinkButtons() },
        )
    }

    @Composable
    fun ShareButtons() {
        // Kept with remember so the add dialog stays open across recompositions until its dismiss
        // callback resets the flag.
        var showAddDialog by remember { mutableStateOf(false) }

        // Collected as state so the enabled flag given to ButtonsRow is recomputed on every edit;
        // text without content keeps the share button disabled.
        val message by viewModel.addressInfo.state.collectAsState()
        TextInput(
            state = viewModel.addressInfo,
            label = {},
        )
        ButtonsRow(
            ButtonStyle.FILLED,
            UiText(R.string.share),
            {
                // Nothing is shared when the point has no location; the text is read from the
                // state at click time, not from the collected snapshot.
                viewModel.point.location?.let {
                    shareLocation(viewModel.addressInfo.state.value, it)
                }
            },
            StringUtils.hasText(message),
            secondaryStyle = ButtonStyle.OUTLINED,
            secondaryText = UiText(R.string.add),
            secondaryAction = { showAddDialog = true },
        )
        if (showAddDialog) {
            AddInfoDialog(onDismiss = { showAddDialog = false })
        }
    }

    @Composable
    fun AddInfoDialog(onDismiss: () -> Unit) {
        val message = viewModel.addressInfo.state.collectAsState()
        // Read once per composition; when it is null, tapping the altitude entry does nothing.
        val location = viewModel.point.location

        // append text to the message, separated by a comma if the message does not end with one
        fun appendText(text: String) {
            val current = message.value
            // Example: 'Main St' plus 'Altitude: 120 m' gives 'Main St, Altitude: 120 m'; an empty
            // message gives just the text; 'Main St, ' ends with a comma after trimming, so the
            // text is added directly, while 'Main St,' gives 'Main St,Altitude: 120 m'.
            viewModel.addressInfo.update(
                if (current.isNotEmpty() && !current.trim().endsWith(",")) {
                    "$current, $text"
                } else {
                    current + text
                }
            )
            // The dialog closes after every append, so each opening adds at most one piece.
            onDismiss()
        }

        fun appendAltitude() {
            // Returns without appending or closing when the location is null or d() yields null.
            val altitude = location?.d() ?: return
            val label = ResourceUtils.getString(R.string.altitude)
            appendText("$label: ${FormatUtils.altitudeUnits.formatValue(altitude.toDouble(), true)}")
        }

        ActionDialog(
            onDismiss,
            content = {
                SectionTitle(UiText(R.string.altitude), Modifier.clickable { appendAltitude() })
            },
            buttons = {},
        )
    }

    @Composable
    fun ShareLinkButtons() {
        SectionTitle(UiText(R.string.share_text_message_shortcut))
        OptionItem(
            {},
            {},
            trailing = {},
            description = {},
            spacing = 4.0F,
        )
        OptionItem(
            {},
            {},
            trailing = {},
            description = {},
            spacing = 4.0F,
        )
    }

    /**
     * Share given text, with the address of the given location as a subject.
     */
    fun shareLocation(text: String, location: Location) {
        // The subject is built from an address point looked up for the location: its address lines
        // are joined and inserted into the short share-location string. The subject and the
        // message go to the share helper on the current activity, and the screen closes only after
        // that call returns.
        val point = AddressLookup.getAddressPoint(location.E0, location.Z, 1)
        var textSubject = if (point != null) {
            ResourceUtils.getStringFormat(
                arrayOf(TextUtils.joinTexts("\n", AddressLookup.getAddressLines(point, 3, 12), ", ")),
                R.string.share_my_current_location_text_short_X
            )
        } else {
            null
        }

        // get name of registered app
        if (textSubject.isNullOrEmpty()) {
            // Used when no address point was found or the formatted subject is empty; a failing
            // app-name lookup is logged and replaced by 'App', so the subject becomes 'App - '
            // followed by the location string.
            val appName = try {
                ResourceUtils.getString(R.string._app_name)
            } catch (e: Exception) {
                val category = LogCategory.f
                if (category.b.a <= 6) {
                    (Logger.a ?: LoggerDefault).d(Logger.a(category, null), "appName", e)
                }
                "App"
            }
            textSubject = appName + " - " + ResourceUtils.getString(R.string.location)
        }

        // share location
        BrowserRegistry.helper.shareText(
            AppContextHolder.currentActivity!!,
            textSubject,
            text,
            ResourceUtils.getString(R.string.share_screen_center_location)
        )

        // close sheet
        closeScreen()
    }

    /**
     * Reports this screen to analytics by a readable name and the class name, leaving the last two
     * fields null.
     */
    override fun getState() = AnalyticsParams(
        "Share text message",
        "ShareTextMessageFragment",
        null,
        null
    )

    /**
     * The activity that shows this dialog (the share-field lambdas fill altitudes with it).
     */
    val activityContext: android.app.Activity
        get() = requireActivity()

    /**
     * Counterparts of the dialog's local helpers for callers outside the composable; they work on
     * the given fragment's addressInfo state.
     */
    companion object {

        /**
         * Appends [text] to the message that [message] holds, as AddInfoDialog's appendText does
         * (after a comma unless the message is empty or already ends with one), then closes the
         * add dialog through [onDismiss].
         */
        @JvmStatic
        fun appendLocationText(
            owner: ShareTextMessageFragment,
            onDismiss: () -> Unit,
            message: State<String>,
            text: String
        ) {
            val current = message.value
            owner.viewModel.addressInfo.update(
                if (current.isNotEmpty() && !current.trim().endsWith(",")) {
                    "$current, $text"
                } else {
                    current + text
                }
            )
            // onDismiss runs only after the update, so the dialog closes with the new text already
            // stored.
            onDismiss()
        }

        /**
         * Appends the altitude of [location] ("Altitude: 120 m"), as AddInfoDialog's
         * appendAltitude does; nothing happens when the location has no altitude.
         */
        @JvmStatic
        fun appendAltitude(
            message: State<String>,
            location: Location,
            owner: ShareTextMessageFragment,
            onDismiss: () -> Unit
        ) {
            val altitude = location.d() ?: return
            val label = ResourceUtils.getStringRes(R.string.altitude)
            appendLocationText(
                owner,
                onDismiss,
                message,
                "$label: ${FormatUtils.altitudeUnits.formatValue(altitude.toDouble(), true)}"
            )
        }
    }
}
