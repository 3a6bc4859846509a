/*
 * Shows a GPS search button in the main activity and keeps its icon, text and click action in step
 * with navigation state and with any running GPS search task. The base-class callback and the GPS
 * fix, lost and search events all go through updateButton, which reads NavigationState and
 * ServiceRegistry. Task extras and lifecycle events for a GpsSearchTask switch the button to a
 * spinner or hide it. The layout is inflated from a ViewStub only when first needed, so every path
 * that touches gpsSearchButton inflates first. All event handlers run on the main thread.
 */
package com.dradenia.locus.basic.features.mainActivity.components

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout

import com.dradenia.locus.features.mainActivity.components.MacBase

import weltatra.android.locus.R

import o.GpsEvents
import o.GpsSearchTask
import o.IconFactory
import o.IconProvider
import o.Logger
import app.base2.MainActivityBase as MacParams
import o.NavigationEvent
import o.NavigationState
import o.ServiceRegistry
import o.TaskEvents
import o.ThemeManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MacNavigationTaskWorking(p: MacParams) : MacBase(p) {

    /**
     * Assigned only in initializeViews, so reading it before the stub is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gpsSearchButton: Button

    /**
     * Stays null until the ViewStub is inflated, and serves as the "already inflated" flag because
     * a stub can be inflated only once.
     */
    private var gpsSearchLayout: FrameLayout? = null

    override fun G_() {
    }

    override fun `MediaBrowserCompat$CustomActionResultReceiver`() {
        updateButton()
    }

    override fun read(x: NavigationEvent): NavigationEvent {
        return x
    }

    override fun write(): Array<View> {
        // Returns the inflated layout, or an empty array if nothing has needed the button yet.
        return gpsSearchLayout?.let { arrayOf(it) } ?: arrayOf()
    }

    /**
     * Active GPS is checked before active directions. If neither is active and a GpsSearchTask is
     * still registered, the button is left alone, because the task events control it in that case.
     */
    private fun updateButton() {
        // check if is GPS hunting mode
        if (NavigationState.isGpsActive()) {
            if (gpsSearchLayout == null) {
                initializeViews()
            }
            showState()
            gpsSearchButton.setCompoundDrawables(
                    IconProvider.load(R.drawable.ic_gps_on)
                            .tint(ThemeManager.instance.primaryColor()).toDrawable(),
                    null, null, null)
            gpsSearchButton.setText(R.string.waiting_for_gnss)
            gpsSearchButton.setOnClickListener(View.OnClickListener { onGpsSearchClick(it) })
        } else if (NavigationState.isDirectionsActive()) {
            if (gpsSearchLayout == null) {
                initializeViews()
            }
            showState()
            gpsSearchButton.setCompoundDrawables(
                    IconProvider.load(R.drawable.ic_directions)
                            .tint(ThemeManager.instance.primaryColor()).toDrawable(),
                    null, null, null)
            gpsSearchButton.setText(R.string.working)
            gpsSearchButton.setClickable(false)
        } else if (!ServiceRegistry.has(GpsSearchTask::class.java)) {
            hideState()
        }
    }

    private fun initializeViews() {
        Logger.trace("initializePrivate()")

        // The stub leaves the view hierarchy once it is inflated, so this lookup would fail on a
        // second call; the null checks before each call prevent that.
        gpsSearchLayout = (rootView().findViewById<View>(R.id.ma_navigation_gps_search_btn) as ViewStub).inflate() as FrameLayout
        gpsSearchButton = gpsSearchLayout!!.findViewById<View>(R.id.ma_navigation_gps_search_btn) as Button
    }

    private fun onGpsSearchClick(v: View) {
        NavigationState.setGpsSearchActive(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: TaskEvents.ExtrasEvent) {
        if (e.request() is GpsSearchTask) {
            if (gpsSearchLayout == null) {
                initializeViews()
            }
            showState()
            // A started spinner goes on the left and a cancel icon on the right, while the search
            // task is working.
            gpsSearchButton.setCompoundDrawables(
                    IconFactory.spinner.create(gpsSearchButton.context).apply { start() } as Drawable?,
                    null,
                    IconProvider.load(R.drawable.ic_cancel)
                            .tint(ThemeManager.instance.primaryColor())
                            .toDrawable(),
                    null)

            gpsSearchButton.setText(R.string.working)
            gpsSearchButton.setOnClickListener(
                    View.OnClickListener { onIconClick(e, it) })
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: TaskEvents.LifecycleEvent) {
        // Any lifecycle event whose state is a GpsSearchTask hides the button.
        if (e.state() is GpsSearchTask) {
            hideState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GpsEvents.GpsFixEvent) {
        updateButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GpsEvents.GpsLostEvent) {
        updateButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: GpsEvents.GpsSearchEvent) {
        updateButton()
    }

    // click on the working button stops the running task
    private fun onIconClick(e: TaskEvents.ExtrasEvent, v: View) {
        e.request().initializeViews()
    }
}
