/*
 * Shows the options of one layer of the current online map as checkboxes, in a dialog or embedded
 * view with a back-arrow toolbar. The layer is found by the "index" argument in the current
 * CacheManager entry and then looked up in the MapThemes registry. Each toggle writes to its
 * LayerOption and keeps at least one option checked. Changes lead to a debounced clear and reload
 * of the current entry's layers.
 */
package com.dradenia.locus.maps.sources.styles.gui

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.locus.core.R
import o.ActionBarHelper
import o.CacheManager
import o.CheckBoxBinder
import o.LayerKey
import o.LayerOption
import app.storeitems.LoadingSwitcher
import o.Logger
import o.MapThemes
import o.MaterialDialog
import o.Toaster
import o.ViewUtils
/**
 * Dialog with checkable layers of the currently selected online map.
 */
class OnlineMapLayersView : DialogFragmentEx() {

    private lateinit var toolbar: ActionBarHelper
    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var contentFrame: FrameLayout

    /**
     * Stays null when the index argument is missing or the lookup throws, which makes
     * createContentView leave the screen.
     */
    private var selectedLayer: LayerKey? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // prepare values
        val b = MaterialDialog.Builder(activity, true)

        // inflate content view
        val inflater = LayoutInflater.from(context)
        // onCreateDialog and onCreateView both build content through createContentView, and each
        // call reassigns toolbar, loadingSwitcher and contentFrame.
        b.setView(createContentView(inflater, null), true)

        // finally create whole dialog
        return b.create(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return createContentView(inflater, container)
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        // inflate view
        val contentLayout = inflater.inflate(R.layout.base_screen_frame_layout, container, false)

        // create toolbar
        toolbar = ActionBarHelper(context!!, contentLayout)
        toolbar.setNavigation(R.drawable.ic_arrow_complex_left,
                View.OnClickListener {
                    activity?.onBackPressed()
                })

        // update layout for panels
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout, contentLayout)
        contentFrame = contentLayout.findViewById(R.id.frame_layout) as FrameLayout

        // read selected index
        try {
            var cs = CacheManager.instance.current()
            // A missing "index" argument becomes -1 before being passed to layerAt; any exception
            // here is swallowed and selectedLayer stays null.
            selectedLayer = cs.layerAt(arguments?.getInt("index") ?: -1)
        } catch (e: Exception) {
        }

        // create view
        val key = selectedLayer
        if (key != null) {
            val layer = MapThemes.registry.layerFor(key)
            // Only a MapThemes.LayerEntry can be shown; any other registry result falls through to
            // the warning and back press.
            if (layer is MapThemes.LayerEntry) {
                showLayer(layer)
                return contentLayout
            }
        }

        // this situation should never happen, but let's be safe
        Logger.warn("onCreateView(), no valid layer defined")
        activity?.onBackPressed()

        // return main view
        return contentLayout
    }

    private fun showLayer(layer: MapThemes.LayerEntry) {
        // prepare info
        toolbar.setTitle(layer.title())

        // update content frame
        ViewUtils.setVisible(contentFrame, false)
        // The frame is hidden before the list is added; postLoadingVisibility(false) follows once
        // content is in place.
        contentFrame.addView(createOverlayList(layer.items()))

        // hide loading switcher
        loadingSwitcher.postLoadingVisibility(false)
    }

    private fun createOverlayList(list: List<LayerOption>): View {
        // create base layout
        val llCont = CheckBoxBinder.createLayout(context)
        llCont.orientation = LinearLayout.VERTICAL

        // add all overlays
        for (option in list) {
            val cb = View.inflate(context,
                    R.layout.view_simple_checkbox, null) as CheckBox
            cb.text = option.label()
            cb.isChecked = option.isChecked()
            cb.isEnabled = option.isEnabled()
            // The option is stored in the tag, but the listener works on the captured option
            // directly.
            cb.tag = option
            cb.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                // store value
                option.setChecked(isChecked)
                // If this toggle unchecked the last checked box, it is re-checked and its option
                // restored to true, so a layer never ends up with no options. No refresh is posted
                // in that case.
                if (!hasCheckedLayer(llCont)) {
                    buttonView.isChecked = true
                    option.setChecked(true)
                } else {
                    postRefresh()
                }
            })
            llCont.addView(cb)
        }

        // return completed list
        return llCont
    }

    private fun hasCheckedLayer(ll: LinearLayout): Boolean {
        var hasChecked = false
        for (i in 0 until ll.childCount) {
            // Casts every child to CheckBox, which holds because createOverlayList adds only
            // checkboxes to this layout.
            if ((ll.getChildAt(i) as CheckBox).isChecked) {
                hasChecked = true
                break
            }
        }
        if (!hasChecked) {
            // The toast explains why the box the user just unchecked has been turned back on.
            Toaster.show(R.string.select_at_least_one_object)
            return false
        }
        return true
    }

    /**
     * Bound to the main looper, so the reload runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Clears and then reloads the current cache entry's layers so the changed options take effect.
     */
    private val refreshRunnable = Runnable {
        CacheManager.instance.current().clearLayers()
        CacheManager.instance.current().reloadLayers()
    }

    private fun postRefresh() {
        // Removing the pending runnable first debounces the refresh: toggles less than 500 ms
        // apart lead to a single reload, 500 ms after the last one.
        handler.removeCallbacks(refreshRunnable)
        handler.postDelayed(refreshRunnable, 500)
    }

    companion object
}
