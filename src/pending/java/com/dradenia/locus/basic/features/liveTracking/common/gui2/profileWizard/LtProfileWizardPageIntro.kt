/*
 * Builds the opening page of the live tracking profile wizard. It sets the title and a small icon
 * tinted with the accent color, then binds a registered action's view into the page's content
 * layout. It supplies its own content layout and no wizard panels.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2.profileWizard

import android.view.View
import android.widget.LinearLayout
import com.dradenia.locus.core.R
import app.actions7.ActionRegistry2 as ActionRegistry
import o.ActionViewHelper
import o.IconFactory
import o.Icons
import o.StringResolver
import o.ThemeColors
import o.WizardPanel

/**
 * Basic explanation first displayed wizard page.
 */
class LtProfileWizardPageIntro : LtProfileWizardBasePageFragment() {

    override fun initViews(view: View) {
        tvTitle.text = StringResolver.getString(R.string.live_tracking)
        IconFactory.create(weltatra.android.locus.R.drawable.ic_live_tracking)
            .setSize(Icons.SMALL)
            .setColor(ThemeColors.getAccent())
            .setTarget(ivIcon)
        val lContent = view.findViewById<LinearLayout>(weltatra.android.locus.R.id.lt_wizard_p1_content)
        // Only when the registry returns an action for this id is its view bound; otherwise the
        // content container keeps whatever the layout defines.
        ActionRegistry.getAction(10036L)?.let {
            ActionViewHelper.bind(it, lContent)
        }
    }

    override fun getContentLayoutId() = weltatra.android.locus.R.layout.live_tracking_wizard_p1_view2

    override fun getLayers() = arrayOf<WizardPanel>()
}
