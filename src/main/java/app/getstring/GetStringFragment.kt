/*
 * A Compose form asks the user for a string value, configured entirely by viewModel.params, with
 * optional name and password fields and an optional description. setupContent builds the header,
 * the snackbar addon and the list, and renderForm fills the list with the input fields.
 * deliverResult hands a result back in two ways: through the Fragment Result API under a request
 * key from the arguments, and through EventBus when params.requestCode is positive. The fragment
 * then dismisses itself. A back press sends a null result through the same path.
 */
package app.getstring

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.dialog.BaseViewModelFragment
import app.layout.rememberListState
import app.locus.util2.LocusUtils
import modifiers.defaultPadding
import app.ui6.DecimalKeyboardOptions
import app.ui.ItemHeader
import app.ui.ItemListWithHeader
import app.ui.ItemUi
import app.ui.MapSource
import app.ui6.PasswordOptions
import app.ui6.SizeConstraint
import app.ui.TextKeyboardOptions
import app.ui.showSnackBar
import app.ui.showTextInputField
import app.ui.showTitleText
import app.ui.showTopSection
import app.ui4.AnalyticsParams
import com.dradenia.locus.gui.screens.getString.GetStringResult
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus

/**
 * Fragment giving users possibility to set string value for some structure.
 */
class GetStringFragment : BaseViewModelFragment<GetStringViewModel>() {

    /**
     * viewModels() scopes the instance to this fragment, and createViewModel hands the same
     * instance to the base class.
     */
    val viewModel: GetStringViewModel by viewModels()
    override fun createViewModel() = viewModel

    @Composable
    override fun setupContent(action: () -> Unit) {
        // The title field's messages are collected as state, so the snackbar addon recomposes
        // whenever they change.
        val messages by viewModel.titleField.messages.collectAsState()
        val listState = rememberListState()

        // The header shows params.title, and the form produced by renderForm is the list content.
        ItemListWithHeader(
            header = {
                ItemHeader(
                    itemUi = ItemUi(
                        title = viewModel.params.title
                    )
                )
            },
            addon = {
                showSnackBar(messages = messages)
            },
            listState = listState,
            content = {
                renderForm()
            }
        )

        // Back is intercepted so that listeners still receive a null result before the dismissal.
        BackHandler(onBack = { deliverResult(null) })
    }

    @Composable
    fun renderForm() {
        // remember keeps one FocusRequester across recompositions; the LaunchedEffect with a
        // constant key requests focus once, when the form first enters composition.
        val focusRequester = remember { FocusRequester() }

        // show input field
        showTextInputField(
            text = viewModel.titleField,
            label = MapSource(source = viewModel.params.label),
            keyboardOptions = if ((viewModel.params.inputType and 2) == 2) {
                // Flag value 2 selects a decimal keyboard; without the signed flag 0x1000 it is
                // limited to positive values.
                DecimalKeyboardOptions(
                    if ((viewModel.params.inputType and 0x1000) == 0x1000) {
                        // For example, inputType 0x1002 has both bits set and gets ALL, while
                        // inputType 2 lacks 0x1000 and gets POSITIVE.
                        SizeConstraint.ALL
                    } else {
                        SizeConstraint.POSITIVE
                    }, 0, 2
                )
            } else {
                // Any inputType without bit 2 set falls back to a text keyboard using
                // params.keyboardType.
                TextKeyboardOptions(keyboardType = viewModel.params.keyboardType)
            },
            modifier = Modifier
                .padding(top = 8.dp, bottom = 8.dp)
                .focusRequester(focusRequester)
        )

        // name & password fields
        if (viewModel.params.showLogin) {
            // show title
            showTopSection(
                titleUi = MapSource(source = R.string.advanced)
            )

            // show login input field
            showTextInputField(
                text = viewModel.username,
                label = MapSource(source = R.string.name)
            )

            // show password input field
            showTextInputField(
                text = viewModel.password,
                label = MapSource(source = R.string.password),
                keyboardOptions = PasswordOptions(2)
            )
        }

        // show section title
        viewModel.params.description.takeIf { it.isNotBlank() }?.let {
            // This is reached only when the description is not blank, so an empty or
            // whitespace-only description shows no title text.
            showTitleText(
                textUi = MapSource(source = viewModel.params.description),
                modifier = Modifier.defaultPadding()
            )
        }

        // request focus
        LaunchedEffect("focus") { focusRequester.requestFocus() }
    }

    /**
     * The key falls back to "getStringDialogResult" when the arguments carry no "request_key", so
     * a listener must register under the same key.
     */
    fun deliverResult(result: GetStringResult?) {
        // deliver using result API
        setFragmentResult(
            requestKey = arguments?.getString("request_key") ?: "getStringDialogResult",
            result = Bundle().apply {
                // A null result still sends an empty Bundle, so the listener is notified but finds
                // no "result" entry.
                if (result != null) {
                    LocusUtils.putToBundle(this, "result", result)
                }
            }
        )

        // deliver using EventBus
        if (viewModel.params.requestCode > 0) {
            // A requestCode of zero or below skips the EventBus post, and those callers get only
            // the fragment result.
            EventBus.getDefault().post(
                OnGetStringResult(
                    requestCode = viewModel.params.requestCode,
                    result = result
                )
            )
        }

        // Dismissal comes last, so both channels have been notified before the fragment closes.
        dismiss()
    }

    /**
     * This identifies the screen for analytics, and the last two fields are left null.
     */
    override fun getState(): AnalyticsParams
        = AnalyticsParams("Get string", "GetStringFragment", null, null)
}
