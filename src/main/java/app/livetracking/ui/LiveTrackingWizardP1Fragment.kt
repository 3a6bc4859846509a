/*
 * Shows the first wizard page as static text only: setupView fills the inherited title and icon
 * views, then appends five info text views to the page's content container. The page supplies no
 * state holders, so it keeps no data and leaves the wizard model untouched.
 */
package app.livetracking.ui

import android.view.View
import android.widget.LinearLayout

import app.platform.StateHolder
import app.ui4.ViewUtils
import app.context.ResourceUtils
import app.graphics.DefaultOptions
import app.graphics.ThemeColors
import app.graphics.IconBuilder

import weltatra.android.locus.R

class LiveTrackingWizardP1Fragment : LiveTrackingBaseFragment() {

    override fun createPageItems(): Array<StateHolder> {
        return emptyArray()
    }

    override fun getLayoutId(): Int {
        return R.layout.live_tracking_wizard_p1_view2
    }

    override fun setupView(view: View?) {
        titleView?.text = ResourceUtils.getStringRes(R.string.live_tracking)
        IconBuilder().apply {
            iconRes = -1
            // fall back to empty drawable if no icon is defined
            val icon: Int? = R.drawable.ic_live_tracking
            iconRes = icon ?: R.drawable.var_empty
            size = DefaultOptions.HEADER_ICON.scale
            color = ThemeColors.ICON_TINT
        }.applyToImage(iconView)

        // Needs a non-null view that contains the content container; if either is missing, a
        // NullPointerException is thrown. Each addInfoTextView call inflates a row and appends it,
        // so the order of the calls is the order on screen.
        view!!.findViewById<LinearLayout>(R.id.lt_wizard_p1_content)!!.apply {
            // fill text
            ViewUtils.addInfoTextView(
                this,
                R.layout.view_text_view_info_01
            ).text = ResourceUtils.getStringRes(R.string.lt_wizard_p1_desc_1)
            // The three middle paragraphs use the second info layout, while the first and last use
            // the first one.
            ViewUtils.addInfoTextView(
                this,
                R.layout.view_text_view_info_02
            ).text = ResourceUtils.getStringRes(R.string.lt_wizard_p1_desc_2)
            ViewUtils.addInfoTextView(
                this,
                R.layout.view_text_view_info_02
            ).text = ResourceUtils.getStringRes(R.string.lt_wizard_p1_desc_3)
            ViewUtils.addInfoTextView(
                this,
                R.layout.view_text_view_info_02
            ).text = ResourceUtils.getStringRes(R.string.lt_wizard_p1_desc_4)
            ViewUtils.addInfoTextView(
                this,
                R.layout.view_text_view_info_01
            ).text = ResourceUtils.getStringRes(R.string.lt_wizard_p1_desc_5)
        }
    }
}
