/*
 * Base for live-tracking presentation pages. createView builds a shared frame: a header toolbar is
 * recoloured by the current palette, and each subclass inflates its own layout into a second
 * container beneath it, after which setupView receives the finished view. onCreate fetches the
 * LiveTrackingViewModel scoped to the host activity, so every page of one activity shares one
 * model, and requireModel works only after that step.
 */
package app.livetracking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.graphics.ThemeColors
import app.presentation.PresentationFragment
import app.ui4.AnalyticsParams
import d4.ColorFormat as ColorConverter
import weltatra.android.locus.R

abstract class LiveTrackingBaseFragment : PresentationFragment() {
    /**
     * Layout resource that createView inflates into the second linear layout, after the header
     * toolbar is in place.
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Returns the lateinit model assigned in onCreate; any earlier call throws
     * UninitializedPropertyAccessException.
     */
    protected fun requireModel(): LiveTrackingViewModel {
        return this.model
    }

    protected var iconView: ImageView? = null
    /**
     * Hook with no default behaviour; the wizard calls it each time this page becomes the selected
     * page.
     */
    open fun onStartPressed() {}
    protected var titleView: TextView? = null
    protected abstract fun setupView(view: View?)
    private lateinit var model: LiveTrackingViewModel


    public override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        val content: View = inflater.inflate(R.layout.view_presentation_base, container, false)
        content.setBackgroundColor(ThemeColors.backgroundColor)
        val llContent: LinearLayout? = content.findViewById(R.id.linear_layout_01)
        val llCustom: LinearLayout? = content.findViewById(R.id.linear_layout_02)
        inflater.inflate(R.layout.toolbar_expanded_info, llContent, true)
        // Header colors follow the dark or light palette of the current mode.
        val header: View? = llContent!!.findViewById(R.id.relative_layout_expanded_info)
        if (header != null) {
            header.setBackgroundColor(
                ColorConverter.toArgb(
                    (if (ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)) AppContextHolder.app.getColorSchemes().dark
                    else AppContextHolder.app.getColorSchemes().light).primary
                )
            )
        }
        val title: TextView? = llContent.findViewById(R.id.text_view_title)
        if (title != null) {
            title.setTextColor(
                ColorConverter.toArgb(
                    (if (ResourceUtils.getBooleanRes(R.bool.isDarkMode, false)) AppContextHolder.app.getColorSchemes().dark
                    else AppContextHolder.app.getColorSchemes().light).onPrimary
                )
            )
        }
        // Subclass content goes in only after the header is styled, and setupView runs last, so
        // the title and icon fields are already set when it runs.
        inflater.inflate(this.getLayoutId(), llCustom, true)
        // Each !! lookup throws if the inflated layouts lack that id, so these ids must stay in
        // the base and toolbar layouts.
        titleView = content.findViewById<TextView>(R.id.text_view_title)!!
        iconView = content.findViewById<ImageView>(R.id.image_view_icon)!!
        content.findViewById<TextView>(R.id.text_view_corner_promo)!!.visibility = View.GONE
        this.setupView(content)
        return content
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.model =
            (ViewModelProvider(requireActivity()).get(
                LiveTrackingViewModel::class.java
            ) as LiveTrackingViewModel)
    }

    public override fun getState(): AnalyticsParams? {
        return null
    }
}
