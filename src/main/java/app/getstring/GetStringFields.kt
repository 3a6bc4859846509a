package app.getstring

import android.text.InputType
import app.form.FormFieldState
import app.form.StringValidator
import app.ui6.AnnotatedText
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import kotlinx.coroutines.flow.StateFlow

/*
 * Members the get-string screen reads under other names than its request, view model and form
 * fields declare.
 */

/** The message of a form field to show: its validation error, null while the input is valid. */
internal val FormFieldState<*>.messages: StateFlow<AnnotatedText?>
    get() = errorFlow

/**
 * The login name of the login fields: the view model's second field, delivered as the result's
 * extraText (the WMS, WMTS and WFS screens read it as the user name).
 */
internal val GetStringViewModel.username: StringValidator
    get() = subtitleField

/**
 * The password of the login fields: the view model's third field, delivered as the result's
 * hintText (the WMS, WMTS and WFS screens read it as the password).
 */
internal val GetStringViewModel.password: StringValidator
    get() = hintField

/** The label of the input field: the request's text ("Text" unless the caller names the value). */
internal val GetStringRequestParams.label: String
    get() = text

/** The text under the fields, shown when not blank: the request's subtitle. */
internal val GetStringRequestParams.description: String
    get() = subtitle

/**
 * Whether the login fields (name and password) are shown: for the requests that accept an
 * empty value, the ones adding a WMS, WMTS or WFS server, whose results carry the login.
 */
internal val GetStringRequestParams.showLogin: Boolean
    get() = allowEmpty

/**
 * The keyboard of a text request, from the variation of its Android [InputType]: Compose's
 * KeyboardType numbers as the form's keyboard options take them (1 text, 5 uri, 6 email,
 * 7 password).
 */
internal val GetStringRequestParams.keyboardType: Int
    get() = when (inputType and InputType.TYPE_MASK_VARIATION) {
        InputType.TYPE_TEXT_VARIATION_URI -> 5
        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
        InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS -> 6
        InputType.TYPE_TEXT_VARIATION_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
        InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD -> 7
        else -> 1
    }
