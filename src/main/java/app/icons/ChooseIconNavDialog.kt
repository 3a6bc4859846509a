package app.icons

import android.app.Dialog
import android.os.Bundle
import app.camera7.ResultHandler
import app.iconpanel.IconPanelViews
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.holder4.TaggedHolder
import app.ui4.AnalyticsParams
import weltatra.android.locus.R

/**
 * Dialog for choosing a navigation icon type.
 */
class ChooseIconNavDialog : BaseDialogFragment2() {

    var navIcons: ResultHandler? = null

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // The icon grid comes entirely from IconPanelViews.inflateIconDialog. This fragment only wraps
        // it with a title and an icon.
        val view = IconPanelViews.inflateIconDialog(requireContext(), TaggedHolder(this, 28))

        // compose dialog itself
        return DialogBuilder(requireContext(), true).run {
            setTitle(R.string.type, R.drawable.ic_directions)
            contentView = view
            create(style)
        }
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
                "Choose icon NAV", "ChooseIconNavFragment", null, null)
    }
}
