package app.bottombar

import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import altitude.LocationTracker
import app.base2.MainActivityBase
import app.features.Feature
import app.locus.util2.LocusUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import weltatra.android.locus.R

/**
 * Panel of the main screen shown while a navigation runs but no GNSS fix has come in yet: a label
 * "Waiting for gnss" at the top of the map. While the screen is started the state is checked once
 * a second; the panel has no configurable visibility (id -1), so only this check shows or hides it.
 */
class NavGpsWaitingPanel(activity: MainActivityBase) : Feature(activity) {

    private lateinit var label: TextView

    private var watcher: Job? = null

    override fun getViews(): Array<View> = arrayOf(label)

    override fun initialize() {
        val padding = activity.resources.getDimensionPixelSize(R.dimen.component_padding)
        label = TextView(activity).apply {
            setText(R.string.waiting_for_gnss)
            setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_gps_on_no_fix, 0, 0, 0)
            compoundDrawablePadding = padding
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(0xE0FFFFFF.toInt())
            setTextColor(0xFF000000.toInt())
            visibility = View.GONE
        }
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topMargin = padding
        }
        activity.findViewById<ConstraintLayout>(R.id.constraint_layout_main)!!.addView(label, params)
    }

    /**
     * True while the guidance runs a navigation and the last GNSS fix is older than five seconds
     * (the age GpsLocationListener also takes as "no fix").
     */
    fun isWaitingForFix(): Boolean {
        if (LocusUtils.getInstance().currentNavigation == null) {
            return false
        }
        return System.currentTimeMillis() - LocationTracker.lastFixTime >= 5000L
    }

    override fun refresh() {
        val waiting = isWaitingForFix()
        if (waiting && !isVisible()) {
            show(null)
        } else if (!waiting && isVisible()) {
            hide(null)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        watcher?.cancel()
        watcher = activity.lifecycleScope.launch {
            while (isActive) {
                refresh()
                delay(1000L)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        watcher?.cancel()
        watcher = null
    }
}
