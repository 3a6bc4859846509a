package app.pointedit

import android.text.InputType
import android.view.ViewGroup
import android.widget.EditText
import com.dradenia.locus.basic.features.pointScreenEdit.PointScreenEditActivity

/**
 * One address row of the point edit screen: an edit field placed into [container], showing the
 * point's text parameter [paramId] (50 street, 51 city, 52 region, 53 post code, 54 country) with
 * [label] as its hint. The field starts with the parameter's value from the edited meta;
 * [saveText] writes the typed text back there (an empty text removes the parameter).
 */
class PointScreenTextRow(
    private val activity: PointScreenEditActivity,
    container: ViewGroup,
    private val paramId: Int,
    label: String
) {

    @JvmField
    val editText: EditText = EditText(activity)

    init {
        editText.hint = label
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS or
            InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
        editText.setText(activity.meta.dataExtra.k(paramId) ?: "")
        container.removeAllViews()
        container.addView(
            editText,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /** Stores the field's text as the parameter of the edited meta. */
    fun saveText() {
        activity.meta.dataExtra.b(paramId, editText.text.toString())
    }
}
