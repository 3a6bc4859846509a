package uikit

import android.text.InputType
import android.text.util.Linkify
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import app.locus.util2.LocusUtils
import locus.api.objects.extra.GeoDataExtra
import locus.api.objects.extra.AttachType as LinkType
import weltatra.android.locus.R

/**
 * The e-mails, phone numbers and web links of a point on the point edit screen: one row a link in
 * [emailsContainer], [phonesContainer] and [urlsContainer], read from and written back to [extra].
 * When [editable], each row has a label and a value field and a remove button; otherwise the links
 * are only shown (and kept as they are on save).
 */
class LinksContainerEdit {

    /** Extra data of the edited point, which holds the links. */
    lateinit var extra: GeoDataExtra

    /** True when the user may add, change and remove links. */
    var editable: Boolean = true

    /** Inflater of the screen (its context builds the rows). */
    lateinit var inflater: LayoutInflater

    lateinit var emailsContainer: LinearLayout
    lateinit var phonesContainer: LinearLayout
    lateinit var urlsContainer: LinearLayout

    /** One shown link: its kind, the stored label and value, and the fields when editable. */
    private class LinkRow(
        val type: LinkType,
        val label: String?,
        val value: String,
        val labelField: EditText?,
        val valueField: EditText?
    )

    /**
     * Fills the three containers with the links stored in [extra].
     *
     * @return number of links shown
     */
    fun fillContent(): Int {
        var count = 0
        for (type in arrayOf(LinkType.EMAIL, LinkType.PHONE, LinkType.URL)) {
            val container = getContainer(type)
            container.removeAllViews()
            container.tag = this
            for (item in extra.j(type)) {
                // a link stored without a label has an empty one
                val label = item.label.ifEmpty { null }
                addRow(type, label, item.text)
                count++
            }
        }
        return count
    }

    /**
     * Adds a row for a link of [type] (empty for a new link) and returns the value field of an
     * editable row.
     */
    fun addRow(type: LinkType, label: String?, value: String): EditText? {
        val container = getContainer(type)
        container.tag = this
        val context = inflater.context
        if (!editable) {
            val tv = TextView(context)
            tv.text = if (label.isNullOrEmpty()) value else "$label: $value"
            Linkify.addLinks(tv, Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS or Linkify.WEB_URLS)
            tv.tag = LinkRow(type, label, value, null, null)
            container.addView(tv)
            return null
        }
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        val etLabel = EditText(context)
        etLabel.setHint(R.string.name)
        etLabel.inputType = InputType.TYPE_CLASS_TEXT
        etLabel.setText(label.orEmpty())
        val etValue = EditText(context)
        etValue.hint = context.getString(getTitle(type))
        etValue.inputType = when (type) {
            LinkType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            LinkType.PHONE -> InputType.TYPE_CLASS_PHONE
            else -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        }
        etValue.setText(value)
        val btnRemove = ImageButton(context)
        btnRemove.setImageResource(R.drawable.ic_delete)
        btnRemove.contentDescription = context.getString(R.string.remove)
        btnRemove.setOnClickListener { container.removeView(row) }
        row.addView(etLabel, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        row.addView(etValue, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f))
        row.addView(btnRemove, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        row.tag = LinkRow(type, label, value, etLabel, etValue)
        container.addView(row)
        container.visibility = View.VISIBLE
        return etValue
    }

    /** Container that shows the links of [type]. */
    fun getContainer(type: LinkType): LinearLayout = when (type) {
        LinkType.EMAIL -> emailsContainer
        LinkType.PHONE -> phonesContainer
        else -> urlsContainer
    }

    companion object {

        /** Title of a link kind (the hint of its value field and its name in the add menu). */
        @JvmStatic
        fun getTitle(type: LinkType): Int = when (type) {
            LinkType.EMAIL -> R.string.email
            LinkType.PHONE -> R.string.phone
            else -> R.string.url
        }

        /**
         * Writes the links of [container] back into the point's extra data (the caller has cleared
         * their kind before). Rows with an empty value are dropped.
         *
         * @param validate true to check each value's format; the first wrong one gets an error
         * mark and stops the save
         * @return false when a value is not valid
         */
        @JvmStatic
        fun saveLinks(container: LinearLayout, validate: Boolean): Boolean {
            val links = container.tag as? LinksContainerEdit ?: return true
            for (i in 0 until container.childCount) {
                val row = container.getChildAt(i).tag as? LinkRow ?: continue
                val valueField = row.valueField
                val label = row.labelField?.text?.toString()?.trim() ?: row.label
                val value = valueField?.text?.toString()?.trim() ?: row.value
                if (value.isEmpty()) {
                    continue
                }
                if (validate && valueField != null && !isValid(row.type, value)) {
                    LocusUtils.showFieldError(valueField, LocusUtils.FIELD_ERROR_FORMAT)
                    valueField.requestFocus()
                    return false
                }
                links.extra.a(row.type, label, value)
            }
            return true
        }

        /** True when [value] has the form of its link kind. */
        private fun isValid(type: LinkType, value: String): Boolean = when (type) {
            LinkType.EMAIL -> Patterns.EMAIL_ADDRESS.matcher(value).matches()
            LinkType.PHONE -> Patterns.PHONE.matcher(value).matches()
            else -> Patterns.WEB_URL.matcher(value).matches()
        }
    }
}
