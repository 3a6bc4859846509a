/*
 * Hosts the attachment detail bottom sheet: it rebuilds an AttachmentMediaItem from bytes in the
 * saved state or arguments, shows its icon, title and description, and wires
 * AttachmentClickListener to the edit and delete buttons. Description editing is a mode marked by
 * etDesc being enabled; while it is on, the dialog cannot be cancelled, and a back press only
 * leaves the mode. Changes go to the caller as a fragment result under the 'request_key' argument,
 * carrying the attachment's url plus the updated attachment bytes or the delete choice.
 */
package app.attachments.detail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.setFragmentResult
import app.ads.appendStyledText as appendStyled
import app.bottomsheet.BaseBottomSheetFragment
import app.context.ResourceUtils
import app.files2.FileUtils
import app.graphics.BadgeDrawer
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.picker.PickerUtils
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.android.library.attachments.data.BaseAttachment
import com.dradenia.locus.gui.custom.attachments.AttachmentMediaItem
import weltatra.android.locus.R
import o.Logger

/**
 * Content fragment for hosting dialog.
 */
class AttachmentDetailFragment : BaseBottomSheetFragment() {

    // parent view
    lateinit var viewMain: ConstraintLayout

    // desc editing views
    lateinit var etDesc: EditText
    lateinit var ibEditDesc: ImageButton

    // media file to be viewed/edited
    lateinit var attachment: AttachmentMediaItem

    /**
     * Does nothing when no 'request_key' argument was given. Each extra is written only when
     * non-null, so a listener can tell an edit from a deletion by which keys are present.
     */
    fun sendResult(updatedAttachment: BaseAttachment? = null, deletedFile: Boolean? = null) {
        arguments?.getString("request_key")?.let { requestKey ->
            val data = Bundle().apply {
                putString("url", attachment.data.url)
                updatedAttachment?.let { putByteArray("updated", it.getAsBytes()) }
                deletedFile?.let { putBoolean("deleted_file", it) }
            }
            setFragmentResult(requestKey, data)
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Attachments detail", "AttachmentsDetailFragment", null, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the current attachment rather than the original argument keeps a confirmed
        // description change when the fragment is recreated, because createContentView reads this
        // key before the arguments.
        outState.putByteArray("attachment", attachment.getAsBytes())
    }

    /**
     * While editing, the press ends editing (discarding unconfirmed text) and returns true;
     * otherwise it returns false.
     */
    override fun allowsBackPress(): Boolean {
        if (etDesc.isEnabled) {
            disableDescEditing()
            return true
        }
        return false
    }

    override fun createContentView(
        inflater: LayoutInflater,
        savedInstanceState: Bundle?
    ): View? {

        // get main layout id
        viewMain = inflater.inflate(R.layout.dialog_attachments_detail, null, false) as ConstraintLayout

        // recover attachment
        val bytes = savedInstanceState?.getByteArray("attachment")
            ?: arguments?.getByteArray("attachment")
        // Without attachment bytes the sheet has no content: it logs and returns null before any
        // view is wired.
        if (bytes == null) {
            Logger.error("MediaItem attachment not included in the bundle,")
            return null
        }
        val item = AttachmentMediaItem()
        item.read(bytes)
        attachment = item

        // set desc editor
        etDesc = viewMain.findViewById(R.id.edit_text_desc)
        // Editing starts off; the enabled flag is what AttachmentClickListener and allowsBackPress
        // read as the edit mode.
        etDesc.isEnabled = false
        ibEditDesc = viewMain.findViewById(R.id.image_button_edit_desc)
        val editIcon = IconBuilder()
        editIcon.iconRes = -1
        val editIconRes: Int? = R.drawable.ic_edit
        editIcon.iconRes = editIconRes ?: R.drawable.var_empty
        ibEditDesc.setImageDrawable(editIcon.buildDrawable())
        ibEditDesc.setOnClickListener(AttachmentClickListener(this, 0))

        // set main view
        val topHeader = viewMain.findViewById<ListItemView>(R.id.top_header)
        topHeader.setTextPrim(buildTitle())
        // For a missing file, the title is the error text from buildTitle, so the file name goes
        // in the secondary line instead.
        if (!attachment.fileExists) {
            // show file name for missing items
            topHeader.setTextSec(FileUtils.getFileName(attachment.data.url))
        }
        topHeader.displayMode = 2
        var icon = PickerUtils.createFileTypeIcon(
            attachment.data.url,
            DefaultOptions.DEFAULT
        )
        if (!attachment.fileExists) {
            // add not found marker
            val badge = BadgeDrawer()
            badge.text = "!"
            icon = badge.draw(icon)
        }
        topHeader.setIcon(icon)
        topHeader.setMenuItem(R.drawable.ic_delete, AttachmentClickListener(this, 1))
        topHeader.setMenuItemEnabled(true)

        // set texts
        etDesc.setText(attachment.data.description)

        return viewMain
    }

    fun disableDescEditing() {
        etDesc.isEnabled = false
        val icon = IconBuilder()
        icon.iconRes = -1
        val iconRes: Int? = R.drawable.ic_edit
        icon.iconRes = iconRes ?: R.drawable.var_empty
        ibEditDesc.setImageDrawable(icon.buildDrawable())
        // enable dialog closing
        dialog?.setCancelable(true)
        ViewUtils.hideKeyboard(etDesc)
        // Restores the stored description, so text typed but not confirmed is thrown away; after a
        // confirmed edit it shows the trimmed value.
        etDesc.setText(attachment.data.description)
    }

    /**
     * For an existing file, returns its title, or the file name from the url when the title is
     * null or blank. For a missing file, returns the localized 'file missing' text styled in the
     * theme's error color.
     */
    fun buildTitle(): CharSequence {
        if (attachment.fileExists) {
            val title = attachment.data.title
            if (title.isNullOrBlank()) {
                // if there is no title, use file name
                return FileUtils.getFileName(attachment.data.url)
            }
            return title
        }
        val builder = SpannableStringBuilder()
        builder.appendStyled(ResourceUtils.getString(R.string.file_missing), color = ThemeColors.errorColor())
        return builder
    }
}
