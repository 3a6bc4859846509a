package com.dradenia.locus.gui.screens.getString

import app.context.ResourceUtils
import app.util5.ObjectReader
import app.util5.ObjectWriter
import weltatra.android.locus.R
import locus.api.objects.Storable

/**
 * Request for text/number (depending on input type).
 */
class GetStringRequestParams : Storable() {

    @JvmField
    var inputType = 0
    var text: String = ResourceUtils.getString(R.string.text)
    var iconResId = R.drawable.ic_edit
    var hint = ""
    var minLength = 1
    var maxLength = 1
    var title = ""
    var subtitle = ""
    var multiLine = false
    var okText: String = ResourceUtils.getString(R.string.ok)
    var cancelText: String? = null
    var allowEmpty = false
    var singleLine = false
    /** The value the input field starts with (GetStringViewModel puts it into its text field). */
    @JvmField
    var defaultValue: String = ""
    /**
     * Code the result is posted with (GetStringFragment sends OnGetStringResult over the EventBus
     * only when it is above 0); lets a caller tell its several requests apart.
     */
    var requestCode = 0

    override fun getVersion(): Int {
        return 3
    }

    /**
     * Fields are read in exactly the order writeObject writes them. Adding, removing or reordering
     * a field means changing both methods together and raising getVersion.
     */
    override fun readObject(version: Int, r: ObjectReader) {
        inputType = r.readInt()
        text = r.readString()
        iconResId = r.readInt()
        hint = r.readString()
        minLength = r.readInt()
        maxLength = r.readInt()
        title = r.readString()
        subtitle = r.readString()
        multiLine = r.readBoolean()
        okText = r.readString()
        cancelText = r.readString()
        allowEmpty = r.readBoolean()
        singleLine = r.readBoolean()
        // Added in version 2; an older request starts with an empty field.
        if (version >= 2) {
            defaultValue = r.readString()
        }
        // Added in version 3; an older request carries no code.
        if (version >= 3) {
            requestCode = r.readInt()
        }
    }

    override fun writeObject(w: ObjectWriter) {
        w.writeInt(inputType)
        w.writeString(text)
        w.writeInt(iconResId)
        w.writeString(hint)
        w.writeInt(minLength)
        w.writeInt(maxLength)
        w.writeString(title)
        w.writeString(subtitle)
        // Booleans are written as 1 or 0 through write(), and readObject reads them back with
        // readBoolean in the same positions.
        w.write(if (multiLine) 1 else 0)
        w.writeString(okText)
        w.writeString(cancelText)
        w.write(if (allowEmpty) 1 else 0)
        w.write(if (singleLine) 1 else 0)
        w.writeString(defaultValue)
        w.writeInt(requestCode)

    }
}
