/*
 * Hosts dashboards for the main activity in three LinearLayout containers (center, top and bottom)
 * that attach() finds among the activity's views; attach() must run first because activity is
 * lateinit. showDashboard locates a dashboard by name, builds a DashboardView inside the container
 * for its position and fades that container in. For VIEW_ positions it also reconnects the content
 * view's constraints so the content sits beside the container. updateVisibility hides every
 * container and reattaches the content to the parent. All of these paths share the single
 * dashboardView field, and lifecycle start and stop resume or pause the DashboardCallback.
 */
package com.dradenia.locus.basic.features.mainActivity.extensions

import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.dradenia.locus.features.dashboard.DashboardView
import weltatra.android.locus.R
import o.AppColors
import o.DashboardCallback
import o.DashboardController
import o.DashboardHost
import o.DashboardLocator
import o.DashboardPosition
import o.ErrorHandler
import o.ErrorMessage
import o.Logger
import o.MainActivity
import o.ScreenMetrics
import o.ViewAnimation
import o.VisibilityAnimator
import o.WindowLayout
import o.addLayoutListener
import o.hideView
import o.isViewVisible
import o.logWarning
import o.showView
import o.updateConstraints

/**
 * Implementation of [DashboardHost] for [MainActivity]. Shows dashboards in the center, top or
 * bottom container of the main activity.
 */
class MainActivityDashboardImpl : DashboardHost, LifecycleObserver {

    private lateinit var activity: MainActivity
    private var callback: DashboardCallback? = null
    /**
     * The one dashboard currently shown. load() replaces it, and hideLayout() clears it once its
     * container is hidden.
     */
    private var dashboardView: DashboardView? = null

    // layouts
    private var overviewLayout: ConstraintLayout? = null
    private var dashboardLayout: LinearLayout? = null
    private var topLayout: LinearLayout? = null
    private var bottomLayout: LinearLayout? = null

    /**
     * The new view is assigned before the container fades in, so the callback.show() at the end of
     * showDashboard receives the dashboard just created.
     */
    private fun load(layout: LinearLayout, sourceName: String) {
        val file = DashboardLocator.fileFor(sourceName)
        dashboardView = DashboardView(activity, file, layout)
        layout.showView(ViewAnimation.Type.ALPHA)
    }

    /**
     * Layouts that are already hidden are skipped, so a dashboardView living in another container
     * is left alone. Without animation the container, the view and the field are cleared at once.
     */
    private fun hideLayout(layout: LinearLayout, animate: Boolean) {
        if (!layout.isViewVisible) {
            return
        }
        if (!animate) {
            layout.hideView(null)
            dashboardView?.hide()
            dashboardView = null
            return
        }
        // The view is captured now because a new dashboard may be loaded before the fade-out ends.
        val hidingView = dashboardView
        VisibilityAnimator.setVisibility(
                layout,
                View.GONE,
                ViewAnimation.Type.ALPHA,
                object : ViewAnimation.Listener() {
                    override fun onEnd(view: View) {
                        hidingView?.hide()
                        // The field is cleared only if no newer dashboard replaced it during the
                        // animation; otherwise a showDashboard() issued mid-fade would lose its
                        // view.
                        if (dashboardView === hidingView) {
                            dashboardView = null
                        }
                    }
                }
        )
    }

    /**
     * The dashboard is offset by the top side and sized to the space left above the bottom side,
     * minus the top inset. For example, a height of 2000 with a 300 bottom side and an 80 inset
     * gives 1620. This does nothing when no dashboard is loaded.
     */
    override fun onLayoutChanged(layout: WindowLayout) {
        val bottomSide = layout.getSide(WindowLayout.Side.CC_CB)
        val topSide = layout.getSide(WindowLayout.Side.CC_CT)
        dashboardView?.setTop(topSide.size)
        dashboardView?.setHeight(layout.height() - bottomSide.size - activity.insets.value.top)
        dashboardView?.refresh()
    }

    /**
     * Returns true only when a container is visible and the current dashboard reports itself open,
     * after asking the controller to close it. In every other case it returns false and leaves the
     * state unchanged.
     */
    override fun closeDashboard(): Boolean {
        if (isDashboardVisible()) {
            dashboardView?.currentInfo()
                    ?.takeIf { it.isOpen }?.let {
                        DashboardController.get().close()
                        return true
                    }
        }
        return false
    }

    /**
     * A visible center container counts even when empty. The top and bottom containers also need
     * at least one child.
     */
    override fun isDashboardVisible(): Boolean {
        dashboardLayout?.let {
            if (it.isViewVisible) {
                Logger.debug("isDashboardVisible(), overview visible")
                return true
            }
        }
        topLayout?.let {
            if (it.isViewVisible && it.childCount > 0) {
                Logger.debug("isDashboardVisible(), top visible")
                return true
            }
        }
        bottomLayout?.let {
            if (it.isViewVisible && it.childCount > 0) {
                Logger.debug("isDashboardVisible(), bottom visible")
                return true
            }
        }
        return false
    }

    override fun showDashboard(name: String) {
        // Blank names only log a warning, and nothing is shown or changed.
        if (name.isBlank()) {
            logWarning("showDashboard($name), invalid name")
            return
        }

        // find dashboard and its position
        val info = DashboardLocator.locate(name)
        // An unknown dashboard shows an error dialog and keeps the current dashboard and layout as
        // they are.
        if (info == null) {
            ErrorHandler.show(ErrorMessage(init = {
                setTitle("showDashboard($name)")
                setMessage("Unable to detect dashboard file")
            }))
            return
        }
        // OVERLAY_ positions tint their container with the overlay color and leave the content
        // constraints alone. VIEW_ positions use the default color and pin the content edge to the
        // container.
        when (info.position) {
            DashboardPosition.OVERLAY_CENTER -> {
                load(dashboardLayout!!, name)
            }

            DashboardPosition.OVERLAY_BOTTOM -> {
                load(bottomLayout!!, name)
                bottomLayout?.setBackgroundColor(AppColors.colorOverlay())
            }

            DashboardPosition.OVERLAY_TOP -> {
                load(topLayout!!, name)
                topLayout?.setBackgroundColor(AppColors.colorOverlay())
            }

            DashboardPosition.VIEW_BOTTOM -> {
                load(bottomLayout!!, name)
                bottomLayout?.setBackgroundColor(AppColors.colorDefault())
                // The content's bottom edge is tied to the top of the bottom container, so the
                // content ends where the dashboard begins. updateVisibility() undoes this.
                overviewLayout?.let { overview ->
                    overview.updateConstraints { layout ->
                        layout.connect(activity.contentView.id, ConstraintSet.BOTTOM, bottomLayout!!.id,
                                ConstraintSet.TOP)
                    }
                }
            }

            DashboardPosition.VIEW_TOP -> {
                load(topLayout!!, name)
                topLayout?.setBackgroundColor(AppColors.colorDefault())
                overviewLayout?.let { overview ->
                    overview.updateConstraints { layout ->
                        layout.connect(activity.contentView.id, ConstraintSet.TOP, topLayout!!.id,
                                ConstraintSet.BOTTOM)
                    }
                }
            }
        }

        // Receives the dashboard that load() just created.
        callback?.show(dashboardView, true)
        activity.overlay.refresh()
    }

    /**
     * Must be called once with the activity before any other method. The bottom container is
     * required, and a missing one throws at the !!, while the top container may be absent and then
     * gets no listener.
     */
    fun attach(activity: MainActivity) {
        this.activity = activity
        activity.lifecycle.addObserver(this)

        overviewLayout = activity.findViewById(R.id.constraint_layout_main)

        // center
        val ma_dashboard = activity.findViewById<LinearLayout>(R.id.ma_dashboard)
        dashboardLayout = ma_dashboard

        // top, limited to half of the screen height after layout change
        topLayout = activity.findViewById<LinearLayout>(R.id.ll_dashboard_top)?.apply {
            addLayoutListener {
                (layoutParams as(ConstraintLayout.LayoutParams)).constraintValue = ScreenMetrics.height / 2
            }
        }

        // bottom, limited to half of the screen height after layout change
        bottomLayout = activity.findViewById<LinearLayout>(R.id.ll_dashboard_bottom)!!.apply {
            addLayoutListener {
                (layoutParams as(ConstraintLayout.LayoutParams)).constraintValue = ScreenMetrics.height / 2
            }
        }

        callback = DashboardCallback(activity)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // resume only if dashboard is displayed
        if (isDashboardVisible()) {
            callback?.resume()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        // Pauses even when no dashboard is shown, unlike onStart.
        callback?.pause()
    }

    /**
     * Hides all three containers, with or without a fade. Background colors set by showDashboard
     * are not reset here.
     */
    override fun updateVisibility(animate: Boolean) {
        dashboardLayout?.let {
            hideLayout(it, animate)
        }
        topLayout?.let {
            hideLayout(it, animate)
        }
        bottomLayout?.let {
            hideLayout(it, animate)
        }
        overviewLayout?.let { overview ->
            overview.updateConstraints { layout ->
                layout.connect(activity.contentView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
                layout.connect(activity.contentView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
            }
        }

        // Paused after hiding, mirroring onStop, so the callback does not keep running while no
        // dashboard is visible.
        callback?.pause()
    }
}
