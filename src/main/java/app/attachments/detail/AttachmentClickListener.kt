/*
 * Handles the two buttons of the attachment detail sheet: action 0 is the description edit/confirm
 * icon and any other value is the delete menu item. Both branches work directly on
 * AttachmentDetailFragment's views and attachment, so the fragment's createContentView must have
 * run first, and edits go back to the caller through its sendResult.
 */
package app.attachments.detail

import android.view.View
import android.widget.CheckBox
import app.dispatch9.TaggedDispatcher
import app.graphics.IconBuilder
import app.helpers.AppHelpers
import o.EditTextUtils
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.SelectionMode
import app.ui4.ViewUtils
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R

class AttachmentClickListener(
    private val fragment: AttachmentDetailFragment,
    private val actionId: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (actionId) {
            0 -> {
                // handle desc editing icon
                if (fragment.etDesc.isEnabled) {
                    val desc = EditTextUtils.getText(fragment.etDesc)?.trim() ?: ""

                    // A result is sent only on a real change; e.g. with 'Note' stored, typing '
                    // Note ' trims to 'Note', so nothing is sent, yet editing still ends below.
                    if (fragment.attachment.data.description != desc) {
                        fragment.attachment.data.description = desc
                        fragment.sendResult(fragment.attachment.data)
                    }

                    fragment.disableDescEditing()
                } else {
                    fragment.etDesc.isEnabled = true
                    val icon = IconBuilder()
                    icon.iconRes = -1
                    val iconRes: Int? = R.drawable.ic_ok
                    icon.iconRes = iconRes ?: R.drawable.var_empty
                    fragment.ibEditDesc.setImageDrawable(icon.buildDrawable())
                    // disable closing of the dialog
                    fragment.dialog?.setCancelable(false)

                    ViewUtils.selectText(fragment.etDesc, SelectionMode.PRESELECT)
                }
            }
            else -> {
                // handle attachment delete
                val cb = Ref.ObjectRef<CheckBox>()
                // The checkbox row is built when the 'offer_file_delete_choice' argument is absent
                // or true, but it is dropped for a missing or external file, so the dialog then
                // shows no checkbox.
                val content = if (fragment.arguments?.getBoolean("offer_file_delete_choice", true) != false) {
                    // build custom view
                    val content = app.ui4.ViewUtils.createCheckboxRow(fragment.requireContext())
                    cb.element = content.findViewById(R.id.check_box)
                    cb.element.setText(R.string.delete_also_file)
                    // offer the choice only for files that may be deleted
                    if (!fragment.attachment.fileExists || fragment.attachment.isExternal()) {
                        null
                    } else {
                        content
                    }
                } else null
                // cb is filled only when the row was built, even if the row itself was then
                // dropped.
                val deleteClickListener = TaggedDispatcher(3, fragment, cb)
                // build dialog
                val builder = DialogBuilder(fragment.requireActivity(), DialogType.DELETE, null)
                builder.title = fragment.buildTitle().toString()
                builder.customView = content
                builder.positiveListener = deleteClickListener
                DialogBuilder.show(builder)
            }
        }
    }
}
