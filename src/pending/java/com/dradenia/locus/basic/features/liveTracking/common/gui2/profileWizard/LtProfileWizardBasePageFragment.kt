/*
 * Builds each wizard page from a shared presentation layout: a toolbar layout and the subclass's
 * content layout are inflated into two containers, the title and icon views are bound, the promo
 * label is hidden, and initViews runs last. Pages get the activity-scoped view model in onCreate
 * and reach the wizard through controller.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2.profileWizard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.graphics.ThemeColors as AppColors
import app.LtProfileWizardControllable
import app.LtWizardSharedViewModel
import com.dradenia.android.library.core.gui.slidingTutorial.PageFragment
import weltatra.android.locus.R

abstract class LtProfileWizardBasePageFragment : PageFragment() {
    protected lateinit var ivIcon: ImageView
    protected lateinit var tvTitle: TextView

    private lateinit var tvPromo: TextView

    protected lateinit var model: LtWizardSharedViewModel

    val controller: LtProfileWizardControllable
        get() = parentFragment as LtProfileWizardControllable

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        model = ViewModelProvider(requireActivity())[LtWizardSharedViewModel::class.java]
    }

    override fun createPageView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View {
        val view = inflater.inflate(R.layout.view_presentation_base, container, false)

        view.setBackgroundColor(AppColors.getBackgroundColor())

        val layout1 = view.findViewById<View>(R.id.linear_layout_01) as LinearLayout
        val layout2 = view.findViewById<View>(R.id.linear_layout_02) as LinearLayout

        // The toolbar goes into the first container and the subclass content into the second, in
        // this order.
        inflater.inflate(getToolbarLayoutId(), layout1, true)
        inflater.inflate(getContentLayoutId(), layout2, true)

        // These are looked up after both inflations, so subclasses can set them in initViews.
        tvTitle = view.findViewById(R.id.text_view_title)
        ivIcon = view.findViewById(R.id.image_view_icon)
        tvPromo = view.findViewById(com.dradenia.locus.core.R.id.text_view_corner_promo)
        tvPromo.visibility = View.GONE

        initViews(view)

        return view
    }

    abstract fun getContentLayoutId(): Int

    abstract fun initViews(view: View)

    private fun getToolbarLayoutId() = com.dradenia.locus.core.R.layout.toolbar_expanded_info

    /**
     * Called by the wizard each time this page is selected; by default it does nothing.
     */
    open fun onPageShown() {
    }
}
