/*
 * Builds a dialog that edits one dashboard's info. The views are filled from info, a spinner of
 * overlay positions decides whether three checkboxes can be changed, and Save passes every view's
 * value to DashboardStore.saveDashboardInfo together with the original info. The info must be
 * assigned through info or dashboardInfo before the dialog is created, because createDialog2 reads
 * it straight away. Nothing is written unless the Save button's handler runs.
 */
package app.dashboard4

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.Spinner
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dashboard4.SpinnerSelectionListener
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.locus.basic.features.dashboard.DashboardInfo
import dashboards.DashboardStore
import weltatra.android.locus.R

class DashboardInfoEditFragment : BaseDialogFragment2() {

    /**
     * It has no initial value, so reading it in createDialog2 before it is assigned (directly or
     * through dashboardInfo) throws UninitializedPropertyAccessException.
     */
    lateinit var info: DashboardInfo

    /**
     * The edited dashboard's info, under the name the editor sets it by; same as [info].
     */
    var dashboardInfo: DashboardInfo
        get() = info
        set(value) {
            info = value
        }

    /**
     * The edited dashboard's info; it must have been set.
     */
    fun requireDashboardInfo(): DashboardInfo = info

    /**
     * Inflates the layout and copies the current info into the views. The Save button reads the
     * views back only when it is clicked, so the saved values are whatever the user left in them.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val parent: View = View.inflate(requireActivity(), R.layout.dashboard_info_edit, null)

        // The header text joins the two resource strings with " & ".
        val headerNameVersion = parent.findViewById<View>(R.id.list_header_name_version) as SubHeader
        headerNameVersion.text =
            ResourceUtils.getStringRes(R.string.name) + " & " + ResourceUtils.getStringRes(R.string.version)

        val editName = parent.findViewById<View>(R.id.edit_text_name) as EditText
        editName.setText(info.name)
        val editVersion = parent.findViewById<View>(R.id.edit_text_version) as EditText
        editVersion.setText(info.formatVersion)
        val editDescription = parent.findViewById<View>(R.id.edit_text_description) as EditText
        editDescription.setText(info.description)
        val editAuthor = parent.findViewById<View>(R.id.edit_text_author) as EditText
        editAuthor.setText(info.author)

        // Each checkbox is paired with one info flag: this one with showOverlay, the next with
        // isLocked, the last with isFavorite. The Save handler writes them back in the same
        // pairing, so both places must change together.
        val checkClosingButtonBack = parent.findViewById<View>(R.id.check_box_close_by_button_back) as CheckBox
        checkClosingButtonBack.isChecked = info.showOverlay

        val checkResizeTop = parent.findViewById<View>(R.id.check_box_resize_by_top_panel) as CheckBox
        checkResizeTop.isChecked = info.isLocked

        val checkResizeBottom = parent.findViewById<View>(R.id.check_box_resize_by_bottom_panel) as CheckBox
        checkResizeBottom.isChecked = info.isFavorite

        val spinnerPosition = parent.findViewById<View>(R.id.spinner_position) as Spinner
        // Items follow the declaration order of OverlayPosition.entries, so a spinner index equals
        // an enum ordinal. Reordering the enum changes which index is selected and saved.
        val positionItems = OverlayPosition.entries
            .map { ResourceUtils.getStringRes(it.titleRes) }
            .toTypedArray<CharSequence>()
        with(ViewHelper) { spinnerPosition.setupSpinner(positionItems) }
        // Index 0 disables the three checkboxes and any higher index enables them. For example, a
        // position with ordinal 2 leaves them editable.
        spinnerPosition.onItemSelectedListener = object : SpinnerSelectionListener {
            override fun onItemSelected(item: Int) {
                val enabled = item > 0
                checkResizeTop.isEnabled = enabled
                checkResizeBottom.isEnabled = enabled
                checkClosingButtonBack.isEnabled = enabled
            }
        }
        // The selection is set after the listener is attached, so the checkboxes' enabled state
        // can follow the stored position rather than the layout default.
        spinnerPosition.setSelection(info.overlayPosition.ordinal)

        val builder = DialogBuilder(requireActivity(), true)
        builder.setTitle(R.string.settings, R.drawable.ic_dashboard_edit)
        builder.contentView = parent
        builder.fullHeight = true
        // The spinner's selected index is passed as clickAction, and every other value comes from
        // the view it was loaded into.
        builder.setPositiveButton(R.string.save) {
            DashboardStore.saveDashboardInfo(
                dashboardInfo = info,
                name = editName.text.toString(),
                version = editVersion.text.toString(),
                description = editDescription.text.toString(),
                author = editAuthor.text.toString(),
                showOverlay = checkClosingButtonBack.isChecked,
                clickAction = spinnerPosition.selectedItemPosition,
                isLocked = checkResizeTop.isChecked,
                isFavorite = checkResizeBottom.isChecked
            )
            // saved: the dialog closes
            true
        }
        builder.setCancelButton()
        return builder.create(builder.dialogSize)
    }

    /**
     * Reports a fixed label and the class name for analytics, with the other two parameters null.
     */
    override fun getState(): AnalyticsParams =
        AnalyticsParams("Dashboard info edit", "DashboardInfoEditFragment", null, null)
}
