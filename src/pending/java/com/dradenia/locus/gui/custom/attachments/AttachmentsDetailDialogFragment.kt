/*
 * Shows a bottom sheet for one media attachment, rebuilt from a serialized copy in the saved state
 * or the arguments. A header shows the file name, or a missing-file label with a badged icon. A
 * toggle button switches the description field between read-only and edit mode. Edits and
 * deletions are not stored here; they are posted over EventBus as MapItemPreview events.
 * createContentView must run before the other members, because it sets the lateinit fields they
 * read.
 */
package com.dradenia.locus.gui.custom.attachments

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import com.dradenia.locus.core.R
import o.FileHelper
import org.greenrobot.eventbus.EventBus
import app.ui4.ViewUtils as CheckBoxBinder
import o.MapItemPreview
import o.DialogShower
import o.ImageBadge
import o.IconFactory
import o.IconProvider
import o.ThemeColors
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.ConfirmDialog
import app.activity2.BaseActivity
import o.appendText
import o.StringResolver
import o.TextInputUtils
import o.KeyboardUtils
import o.MediaAttachment
import java.io.File

/**
 * Dialog showing detail information about given attachment file.
 */
class AttachmentsDetailDialogFragment : BottomSheetDialogFragmentEx() {

    private lateinit var viewMain: ConstraintLayout
    private lateinit var etDesc: EditText
    private lateinit var ibEditDesc: ImageButton
    private lateinit var topHeader: ListItemView
    /**
     * Working copy of the attachment: description edits are written onto its item, and it is
     * serialized again in onSaveInstanceState so those edits survive recreation.
     */
    private lateinit var attachment: MediaAttachment

    @SuppressLint("InflateParams")
    override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
        viewMain = inflater.inflate(R.layout.dialog_attachments_detail, null, false) as ConstraintLayout

        // load attachment from bundle
        var attachment: MediaAttachment? = null
        // Saved state is checked before the arguments because it can carry a newer description
        // than the copy passed to show().
        savedInstanceState?.getByteArray("attachment")?.let {
            attachment = MediaAttachment().apply { load(it) }
        }
        if (attachment == null) {
            arguments?.getByteArray("attachment")?.let {
                attachment = MediaAttachment().apply { load(it) }
            }
        }
        // If neither bundle holds the attachment, the dialog cannot be built and this throws.
        this.attachment = attachment
                ?: throw IllegalArgumentException("MediaItem attachment not included in the bundle,")

        // init section for description
        etDesc = viewMain.findViewById(R.id.edit_text_desc)
        // isEnabled doubles as the edit-mode flag: the button's click handler, stopEditing and
        // isBackPressBlocked all branch on it.
        etDesc.isEnabled = false
        ibEditDesc = viewMain.findViewById(R.id.image_button_edit_desc)
        ibEditDesc.setImageDrawable(IconFactory.create(R.drawable.ic_edit).drawable())
        ibEditDesc.setOnClickListener {
            if (etDesc.isEnabled) {
                // save current description done
                val description = TextInputUtils.getText(etDesc, false)?.trim()?.toString() ?: ""
                // An event is posted only for a real change after trimming; for example, typing "
                // note " when "note" is stored posts nothing.
                if (this.attachment.item.description != description) {
                    this.attachment.item.description = description
                    EventBus.getDefault().post(MapItemPreview.Changed(this.attachment.item))
                }

                // stopEditing reloads the stored text, so the field then shows the trimmed value
                // that was saved.
                stopEditing()
            } else {
                // start edit mode
                etDesc.isEnabled = true
                ibEditDesc.setImageDrawable(IconFactory.create(R.drawable.ic_ok).drawable())
                // Outside taps cannot dismiss the sheet while editing; stopEditing restores
                // cancelability.
                dialog?.setCancelable(false)
                KeyboardUtils.showKeyboard(etDesc)
            }
        }

        // init top header and bind header
        topHeader = viewMain.findViewById(R.id.top_header)
        bindHeader()

        // return inflated view
        return viewMain
    }

    private fun stopEditing() {
        etDesc.isEnabled = false
        ibEditDesc.setImageDrawable(IconFactory.create(R.drawable.ic_edit).drawable())
        dialog?.setCancelable(true)
        KeyboardUtils.hideKeyboard(etDesc)
        // Resetting the text to the stored description discards unsaved typing when editing ends
        // through a back press.
        etDesc.setText(attachment.item.description)
    }

    /**
     * While editing, a back press only leaves edit mode and is consumed, so the sheet stays open;
     * a second press goes to the superclass check.
     */
    override fun isBackPressBlocked(): Boolean {
        var isStoppedEdit = false
        if (etDesc.isEnabled) {
            stopEditing()
            isStoppedEdit = true
        }
        return isStoppedEdit || super.isBackPressBlocked()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keeps description changes made in this dialog across recreation; the creation path reads
        // this key first.
        outState.putByteArray("attachment", attachment.toBytes())
    }

    private fun bindHeader() {
        // set primary text
        topHeader.setTextPrim(buildTitle())

        // set secondary text and subtitle
        if (!attachment.isFileAvailable) {
            // The secondary line is only needed when the file is missing, because the title then
            // shows the missing label instead of the name.
            topHeader.setTextSec(FileHelper.formatName(attachment.item.path))
        }

        // set display mode of the header
        topHeader.displayMode = 2

        // set icon
        val sourceBitmap = IconProvider.getBitmap(attachment.item.path)
        // A "!" badge on the icon marks a missing file.
        val iconBitmap = if (!attachment.isFileAvailable) ImageBadge("!").draw(sourceBitmap) else sourceBitmap
        topHeader.setIcon(iconBitmap)

        // set menu item listener
        topHeader.setMenuItem(R.drawable.ic_delete) {
            showDeleteDialog()
        }
        topHeader.setMenuItemEnabled(true)

        etDesc.setText(attachment.item.description)
    }

    private fun buildTitle(): CharSequence {
        // Returns the plain file name when the file is available, otherwise the missing-file text
        // in the theme's error color.
        return if (attachment.isFileAvailable) {
            FileHelper.formatName(attachment.item.path)
        } else {
            SpannableStringBuilder().apply {
                appendText(
                        text = StringResolver.getS(R.string.file_missing),
                        color = ThemeColors.errorColor)
            }
        }
    }

    private fun showDeleteDialog() {
        // construct view checkbox
        val cbReuse = CheckBoxBinder.createCheckboxRow(requireActivity())
        val chbDeleteFile = cbReuse.findViewById<CheckBox>(R.id.check_box).also {
            it.setText(R.string.delete_also_file)
        }

        // show only if file exists
        val vContent = if (FileHelper.exists(File(attachment.item.path))) cbReuse else null

        ConfirmDialog(requireContext(), ConfirmDialog.ButtonKind.REMOVE)
                .title(buildTitle())
                .view(vContent)
                .listener { _, _, _ ->
                    EventBus.getDefault().post(MapItemPreview.Delete(
                            attachment.item.path,
                            chbDeleteFile.isChecked))
                    // The delete request is posted before the sheet closes, so the receiver gets
                    // the path even though this dialog is gone.
                    dismiss()
                    true
                }
                .show()
    }

    companion object {
        fun show(act: BaseActivity, attachment: MediaAttachment) {
            AttachmentsDetailDialogFragment().apply {
                // prepare arguments
                arguments = Bundle().apply {
                    // The attachment crosses into the fragment as bytes, and createContentView
                    // turns them back into an object with load().
                    putByteArray("attachment", attachment.toBytes())
                }
                // show dialog
                DialogShower.show(this, act, "DIALOG_TAG_ATTACHMENTS_DETAIL")
            }
        }
    }
}
