/*
 * Fragment screen for a map overlay: it turns the overlay on or off, picks the overlay map, and
 * sets its opacity, blend mode and rescale factor, with all values read from and written to
 * OverlaySettings. onAttach checks that the map content base is ready and closes the host activity
 * if it is not. onCreateView binds the widgets and wires each control to write its setting.
 * onResume and each change of switch or map call refreshViews, which redraws the overlay and
 * base-map rows and then calls updateSetButton to show, hide or disable the rest. A map comes
 * either from a dialog of last-used maps or from a file picker whose result returns through
 * onActivityResult under request code 12010.
 */
package com.dradenia.locus.basic.maps.gui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageButton
import android.widget.Spinner
import com.dradenia.android.library.core.gui.CoreActivity
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import kotlin.math.pow
import kotlin.math.roundToInt
import o.AnimationType
import o.AppContext
import o.CacheManager
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.Logger
import o.MapEntry
import o.MapFileImporter
import o.MapProviderCatalog
import o.MapRegistry
import o.MaterialDialog
import o.OfflineMapEntry
import o.OnlineMapEntry
import o.OverlayActivity
import o.OverlayHelper
import o.OverlaySettings
import o.ScaleProvider
import o.ShTitleView
import o.Slider
import o.SliderListener
import o.ListItemSpinnerAdapter
import o.SpinnerBinder
import o.StringResolver
import o.Toaster
import o.ValueFormatter
import o.ViewUtils
import o.hideAnimated
import o.hide as hideView
import o.setupSlider
import o.showAnimated
import o.show as showView

class MapOverlayDialog : FragmentEx() {

    /**
     * Host activity, cast in onAttach; attaching to a context that is not an OverlayActivity
     * throws ClassCastException there.
     */
    private lateinit var act: OverlayActivity

    /**
     * Set in onAttach; it supplies the base map shown in livBaseMap and is handed to
     * MapFileImporter.handleResult when a picked file is imported.
     */
    private lateinit var mapContentBase: CacheManager

    /**
     * These views are assigned in onCreateView, so refreshViews and updateSetButton must not run
     * before the view is created.
     */
    private lateinit var cbOverlay: CompoundButton
    private lateinit var livOverlay: ListItemView
    private lateinit var btnSet: Button
    private lateinit var vgOverlaySettings: ViewGroup
    private lateinit var livBaseMap: ListItemView

    /**
     * True only when OverlayHelper finds a helper for this fragment and that helper reports
     * active; a null helper gives false.
     */
    override val isOverlayEnabled: Boolean
        get() = OverlayHelper.from(this)?.isActive() ?: false

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)
        act = ctx as OverlayActivity

        // load parameters
        mapContentBase = AppContext.getMapContentBase()
        // When the content base is not initialized, a toast is shown and the activity is closed,
        // but onAttach itself still returns normally.
        if (mapContentBase.isInitialized()) {
            // ok, we could go
        } else {
            Toaster.show(weltatra.android.locus.R.string.initializing)
            act.close()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(weltatra.android.locus.R.layout.map_overlays_dialog,
                container, false)

        cbOverlay = mView.findViewById(com.dradenia.locus.core.R.id.view_toggle_switch_button)
        livOverlay = mView.findViewById(weltatra.android.locus.R.id.liv_overlay)
        btnSet = mView.findViewById(weltatra.android.locus.R.id.button_set)
        vgOverlaySettings = mView.findViewById(weltatra.android.locus.R.id.linear_layout_overlay_settings)
        livBaseMap = mView.findViewById(weltatra.android.locus.R.id.liv_base_map)

        btnSet.setOnClickListener { showMapPicker() }
        mView.findViewById<ImageButton>(weltatra.android.locus.R.id.ib_menu).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val context = requireContext()
                val popupMenuEx = PopupMenuEx(context, v)
                // The popup is filled by the core menu manager under menu id 1113 before it is
                // shown.
                AppContext.getCore().getMenuManager().prepareMenu(popupMenuEx, 1113)
                popupMenuEx.show()
            }
        })

        // initialize opacity component
        val sl = mView.findViewById<Slider>(weltatra.android.locus.R.id.slider_opacity)
        // The slider starts at the stored opacity with a maximum of 100, and every change goes
        // through setOpacity, which skips the write when the value equals the stored one.
        sl.setupSlider(OverlaySettings.getOpacity(), max = 100, listener = object : SliderListener {
            override fun formatValue(value: Float): String {
                return ValueFormatter.format(value.toInt())
            }

            override fun onValueChanged(slider: Slider, value: Float, fromUser: Boolean) {
                setOpacity(value.toInt())
            }
        })

        cbOverlay.setChecked(OverlaySettings.getEnabledPref().getValue())
        // Toggling writes the enabled preference first, so the following refreshViews reads the
        // new state when it redraws the rows and enables or disables the views.
        cbOverlay.setOnCheckedChangeListener { button, isChecked ->
            OverlaySettings.getEnabledPref().setValue(isChecked)
            refreshViews()
        }

        SpinnerBinder.bindBlendMode(
                mView.findViewById(weltatra.android.locus.R.id.spinner_blend_mode),
                OverlaySettings.getBlendMode(),
                object : SpinnerBinder.OnValueSelectedListener {
                    override fun onValueSelected(item: PorterDuff.Mode) {
                        setBlendMode(item)
                    }
                })

        val spRescale = mView.findViewById<Spinner>(weltatra.android.locus.R.id.spinner_rescale)
        // Each item carries its scale factor as data: 100% is 1.0, 200% is 2^1 = 2.0, 400% is 2^2
        // = 4.0 and 800% is 2^3 = 8.0, while 1600% takes ScaleProvider.getMaxScale().
        val data = arrayListOf(ListItem(0L) {
            setTitle("100%")
            setData(1.0)
        }, ListItem(1L) {
            setTitle("200%")
            setData(2.0.pow(1.0))
        }, ListItem(2L) {
            setTitle("400%")
            setData(2.0.pow(2.0))
        }, ListItem(3L) {
            setTitle("800%")
            setData(2.0.pow(3.0))
        }, ListItem(4L) {
            setTitle("1600%")
            setData(ScaleProvider.getMaxScale())
        })

        // Matching uses exact equality with the stored scale, so a stored 4.0 selects "400%" at
        // index 2, and a value that matches no item falls back to the first item, 100%.
        val selected = data.firstOrNull { it.getData() == OverlaySettings.getScale() }
            ?: data.first()
        spRescale.setAdapter(ListItemSpinnerAdapter(requireContext(), data))
        spRescale.setSelection(data.indexOf(selected))
        spRescale.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                OverlaySettings.setScale(data[pos].getData() as Double)
            }

            override fun onNothingSelected(adapter: AdapterView<*>?) {

            }
        }

        return mView
    }

    override fun onResume() {
        super.onResume()
        refreshViews()

        // Runs only when an OverlayHelper exists for this fragment.
        OverlayHelper.from(this)?.run {
            // width value is resolved through a reflected helper
            val widthValue = try {
                Class.forName("o.\u0408\u04cf")
                        .getMethod("\u0399", Float::class.javaPrimitiveType)
                        .invoke(null, 220f) as Float
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            setWidth(widthValue.toInt())
            // The panel is refreshed only after the new width has been set.
            refreshPanel()
        }
    }

    private fun showMapPicker() {
        // Starts the file picker with request code 12010, which onActivityResult matches to handle
        // the chosen file.
        fun performStandardManager() {
            // Start the file picker
            MapFileImporter.startPicker(
                    this,
                    longArrayOf(1L, 5L),
                    12010)
        }

        // check last used maps
        val models = OverlaySettings.getLastUsedMaps()
        // With no recent maps, the dialog is skipped and the file picker opens directly.
        if (models.isEmpty()) {
            // ok, perform standard pick dialog
            performStandardManager()
            return
        }

        // The list holds a fixed pick-map item with id 1000, a header, then each recent map that
        // MapRegistry can turn into a list item; null results are dropped, so the list may end
        // with the header.
        val cDoc = arrayListOf<ListItem>().apply {
            // add general items
            add(ListItem(1000L) {
                setTitle(com.dradenia.locus.core.R.string.pick_map)
                setIcon(weltatra.android.locus.R.drawable.ic_map)
            })
            add(ListItem.header(weltatra.android.locus.R.string.last_used))

            // add last used maps
            models.forEach {
                val m = MapRegistry.createListItem(it)
                if (m != null) {
                    add(m)
                }
            }
        }

        MaterialDialog.AlertDialogBuilder(requireContext(),
                true).apply {
            setTitle(com.dradenia.locus.core.R.string.map_overlays)
            MaterialDialog.showList(this, cDoc, object : MaterialDialog.ListItemListener {
                override fun onListItemSelected(item: ListItem): Boolean {
                    // Id 1000 marks the pick-map entry; every other item carries the map key
                    // string in its data, which is looked up against the current content base and
                    // stored as the overlay.
                    if (item.getId() == 1000L) {
                        // show full map picker
                        performStandardManager()
                    } else {
                        // select from list
                        val map = MapRegistry.getMap(
                                item.getData() as String,
                                AppContext.getMapContentBase(),
                                false)
                        OverlaySettings.setOverlayMap(map)
                        refreshViews()
                    }
                    return true
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's request code is handled, and cancelled or failed results are ignored.
        if (requestCode == 12010) {
            if (resultCode == Activity.RESULT_OK) {
                // set new map as overlay
                MapFileImporter.handleResult(activity as CoreActivity, data!!, mapContentBase, object : MapFileImporter.OnMapImportedListener {
                    override fun onMapImported(map: MapEntry?) {
                        // A failed import shows a long toast and leaves the previous overlay map
                        // unchanged.
                        if (map == null) {
                            Toaster.showWithDuration(
                                    weltatra.android.locus.R.string.problem_with_map_adding,
                                    Toaster.ToastDuration.LONG)
                            return
                        }

                        OverlaySettings.setOverlayMap(map)
                        refreshViews()
                    }
                })
            }
        }
    }

    private fun refreshViews() {
        // basic component
        val overlayEnabled = OverlaySettings.getEnabledPref().getValue()

        // refresh map overlay
        val map = OverlaySettings.getOverlayMap()
        Logger.logD("mapOverlay: $map")
        // The row is cleared first so that an icon or text from an earlier state does not remain
        // when the branch below sets only some fields.
        livOverlay.setIcon(weltatra.android.locus.R.drawable.var_empty)
        livOverlay.setTextPrim("")
        livOverlay.setTextSec("")
        // The disabled state wins over a selected map, so map info appears only when the overlay
        // is enabled and a map is set.
        if (!overlayEnabled) {
            livOverlay.setTextPrim(com.dradenia.locus.core.R.string.map_overlay_disabled)
        } else if (map != null) {
            showMapInfo(livOverlay, map)
        } else {
            livOverlay.setTextPrim(com.dradenia.locus.core.R.string.no_selected_map)
        }

        // refresh overlay with set button
        updateSetButton(map != null, overlayEnabled)

        // refresh map base info
        showMapInfo(livBaseMap, mapContentBase.getMap())
    }

    /**
     * Refresh components based on fact if any map is set or not.
     *
     * @param isMapSet current state of map
     */
    private fun updateSetButton(isMapSet: Boolean, overlayEnabled: Boolean) {
        // Three states: when disabled, the button and settings are hidden; when enabled with no
        // map, the button reads "set" and the settings stay hidden; when enabled with a map, the
        // button reads "change map" and the settings are revealed.
        if (overlayEnabled) {
            if (isMapSet) {
                btnSet.showView()
                btnSet.setText(weltatra.android.locus.R.string.change_map)
                vgOverlaySettings.showAnimated(AnimationType.Kind.REVEAL)
            } else {
                btnSet.showView()
                btnSet.setText(weltatra.android.locus.R.string.set)
                vgOverlaySettings.hideAnimated(AnimationType.Kind.REVEAL)
            }
        } else {
            btnSet.hideView()
            vgOverlaySettings.hideAnimated(AnimationType.Kind.REVEAL)
        }

        // apply enabled / disabled on whole view
        ViewUtils.applyToViews(
                requireView(),
                object : ViewUtils.ButtonFactoryKey.ViewVisitor {
                    override fun onViewGroup(viewGroup: ViewGroup) {}

                    override fun onView(view: View) {
                        if (view is ShTitleView) {
                        } else if (view === cbOverlay) {
                        } else if (view === livOverlay) {
                        } else {
                            view.setEnabled(overlayEnabled)
                        }
                    }
                })
    }

    /**
     * Fills a row with an icon, a name and a secondary text of the form "type | percent". For
     * example, a progress ratio of 0.456 becomes 45.6, rounds to 46 and reads as offline or online
     * followed by " | 46%". An offline entry with no offline info, or an entry of any other type,
     * gets the default icon, a problem message and an empty secondary text.
     */
    private fun showMapInfo(lvm: ListItemView, map: MapEntry) {
        // reset
        lvm.setTextPrim("")
        val cDoc = SpannableStringBuilder("")
        val defIcon = weltatra.android.locus.R.drawable.var_empty

        // check type of information
        if (map is OfflineMapEntry) {
            val resolvedInfo = map.getOfflineInfo()
            if (resolvedInfo != null) {
                lvm.setIcon(resolvedInfo.getIcon())
                lvm.setTextPrim(resolvedInfo.getName())
                cDoc.append(StringResolver.getString(weltatra.android.locus.R.string.offline))
                cDoc.append(" | ")
                val mpi = map.getProgress()!!
                cDoc.append((mpi.getRatio() * 100.0).roundToInt().toString())
                cDoc.append("%")
            } else {
                lvm.setIcon(defIcon)
                lvm.setTextPrim(weltatra.android.locus.R.string.problem_with_map)
            }
        } else if (map is OnlineMapEntry) {
            val mpo = map.getOnlineMap()
            lvm.setIcon(MapProviderCatalog.getIcon(mpo.getProvider()))
            // The primary text joins provider and name, giving "provider - name".
            lvm.setTextPrim(mpo.getProvider() + " - " + mpo.getName())
            cDoc.append(StringResolver.getString(weltatra.android.locus.R.string.online))
            cDoc.append(" | ")
            val mpi = map.getProgress()!!
            cDoc.append((mpi.getRatio() * 100.0).roundToInt().toString())
            cDoc.append("%")
        } else {
            lvm.setIcon(defIcon)
            lvm.setTextPrim(weltatra.android.locus.R.string.unknown_problem)
        }
        lvm.setTextSec(cDoc)
    }

    private fun setOpacity(value: Int) {
        // The guard skips writing when the slider reports the stored value again.
        if (value == OverlaySettings.getOpacity()) {
            // no change, do nothing
            return
        }

        OverlaySettings.setOpacity(value)

    }

    private fun setBlendMode(bm: PorterDuff.Mode) {
        // The same no-change guard as setOpacity, applied to the spinner's selected blend mode.
        if (bm == OverlaySettings.getBlendMode()) {
            // no change, do nothing
            return
        }

        OverlaySettings.setBlendMode(bm)
    }
}
