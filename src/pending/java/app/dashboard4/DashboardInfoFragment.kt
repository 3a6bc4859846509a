/*
 * Shows a read-only dialog for one dashboard, looked up by the dashboardId fragment argument. The
 * dialog is titled with the dashboard's name and lists its version, its author and description
 * when present, and its created and last-updated dates. The rows go into a LinearLayout built by
 * ContainerBuilder, in the order they are added, while the dialog receives that builder's outer
 * container. An id that DashboardStore cannot resolve ends in a CodedException instead of an empty
 * dialog.
 */
package app.dashboard4

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.errors.CodedException
import app.storeitems.ContainerBuilder
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.ui6.AnnotatedText
import dashboards.DashboardStore
import layout.measure.ActionDispatcher
import weltatra.android.locus.R
import views.setMarginsIfPresent

class DashboardInfoFragment : BaseDialogFragment2() {

    /**
     * requireArguments() throws if the fragment has no arguments, and a missing dashboardId key
     * becomes the empty string, which is looked up like any other id. If getById returns null, the
     * CodedException with code 13 carries the id that was looked up.
     */
    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // load dashboard info
        val dashboardInfo = DashboardStore.getById(requireArguments().getString("dashboardId", ""))
            ?: throw CodedException(
                "Unknown dashboard: " + requireArguments().getString("dashboardId", ""),
                13
            )

        // Set layout with items
        val containerViews = ContainerBuilder(
            requireContext(), ActionDispatcher(28)
        ).build(0)
        // The cast requires the built content view to be a LinearLayout, because every info row
        // below is appended to it.
        val container = containerViews.contentView as LinearLayout

        // update container params
        setMarginsIfPresent(
            container = container,
            scroll = null,
            left = ResourceUtils.getDimenPixels(R.dimen.component_padding),
            right = ResourceUtils.getDimenPixels(R.dimen.component_padding),
            bottom = 5
        )

        // Handle fragment UI
        ViewUtils.addInfoItem(
            ll = container,
            icon = R.drawable.ic_info_outline,
            label = R.string.version,
            value = dashboardInfo.formatVersion
        )
        // Author and description rows appear only when the text has a non-whitespace character.
        // ifBlank turns blank text into null, so let is skipped.
        dashboardInfo.author.ifBlank { null }
            ?.let {
                ViewUtils.addInfoItem(
                    ll = container,
                    icon = R.drawable.ic_choose_profile,
                    label = R.string.gca_owner,
                    value = dashboardInfo.author
                )
            }
        dashboardInfo.description.ifBlank { null }
            ?.let {
                ViewUtils.addInfoItem(
                    ll = container,
                    icon = R.drawable.ic_text,
                    label = R.string.description,
                    value = dashboardInfo.description
                )
            }
        // Unlike author and description, the version row and both date rows are always added, and
        // the dates are formatted by FormatUtils.formatDate.
        ViewUtils.addInfoItem(
            ll = container,
            icon = R.drawable.ic_calendar,
            label = R.string.created,
            value = FormatUtils.formatDate(dashboardInfo.createdTime)
        )
        ViewUtils.addInfoItem(
            ll = container,
            icon = R.drawable.ic_calendar,
            label = R.string.last_updated,
            value = FormatUtils.formatDate(dashboardInfo.modifiedTime)
        )

        // Customise and return dialog
        val builder = DialogBuilder(requireActivity(), true)
        builder.setPalette(
            title = AnnotatedText(dashboardInfo.name),
            iconRes = R.drawable.ic_dashboard
        )
        // The outer container, not the LinearLayout the rows were added to, becomes the dialog's
        // content.
        builder.contentView = containerViews.container
        builder.fullHeight = true
        builder.setCloseButton()
        return builder.create(builder.dialogSize)

    }

    /**
     * Reports a fixed label and the class name for analytics, with the remaining two parameters
     * null.
     */
    override fun getState(): AnalyticsParams =
        AnalyticsParams("Dashboard info", "DashboardInfoFragment", null, null)
}
