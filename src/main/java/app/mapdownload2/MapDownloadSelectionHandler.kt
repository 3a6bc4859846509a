/*
 * Dispatches callbacks for the map download selection activity, and kind decides what the single
 * argument is. Kind 0 is an entered path width, 1 an Int that returns to the choose state, 2 a
 * picked location, 3 a new screen state, and any other kind a UI event. Screen states redraw the
 * loading switcher, the country list, the radius panel or the map fragment. Events launch pickers,
 * open the download configuration or update buttons. Each branch casts p1 to its expected type, so
 * a value of the wrong type for the kind throws a ClassCastException.
 */
package app.mapdownload2

import geometry.GeometryUtils
import app.locus.background.PaidStorage
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.fragment.app.commit
import androidx.recyclerview.widget.LinearLayoutManager
import app.storeitems.LoadingSwitcher
import app.options.DistanceUnit
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.mapDownload.areaSelection.MapDownloadSelectionActivity
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import app.sound.ActionClickListener
import app.store.items.ItemRegistry
import com.dradenia.locus.gui.screens.getString.GetStringResult
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.slider.Slider
import app.ui4.ElmeVioEvent as UiEvent
import app.ui4.ViewHelper
import parsing.ParseUtils as NumberUtils
import app.context.ResourceUtils as ResUtils
import weltatra.android.locus.R
import app.toast.ToastBuilder as Notify
import app.toast.ToastDuration as NotifyDuration
import app.toast.MessageType as NotifyType
import app.listing.ItemClickListener
import app.ui6.AnnotatedText
import app.ui4.ViewUtils
import app.locus.intents.IntentApiHelper
import app.mapitems.MapItemCache
import app.listing.ListItemAdapter as ItemsAdapter
import androidx.activity.result.ActivityResultLauncher
import app.values.Unit2

/**
 * Kind is fixed at construction, so each instance serves exactly one of the callback roles handled
 * in invoke.
 */
class MapDownloadSelectionHandler(
    val activity: MapDownloadSelectionActivity,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Returns true only for kind 1 and Unit for every other kind.
     */
    override fun invoke(p1: Any?): Any? {
        return when (this.kind) {
            0 -> {
                val result = p1 as GetStringResult?
                if (result != null) {
                    // The entered text must give a whole number from 1 to 100000; e.g. 250 sets
                    // the slider and a 250 m path width, while 0 or 200000 only shows the invalid
                    // value toast and leaves both unchanged.
                    val value = NumberUtils.parseInt(0, result.text)
                    if (value in 1..100000) {
                        // apply entered value to the slider
                        val seekBar = activity.llTopContainer.getChildAt(0) as Slider?
                        if (seekBar != null) {
                            // The slider and the selection's path width get the same value, in
                            // metres, so the two stay in step.
                            seekBar.value = value.toFloat()
                            activity.viewModel.mapContent.mapSelection.setPathWidth(
                                value.toFloat(), DistanceUnit.METRES)
                        } else {
                            // The slider exists only after a map state in line mode filled the top
                            // container; without it a warning is logged when the default
                            // category's minimum level allows it.
                            val category = LogCategory.DEFAULT
                            if (category.minLevel.priority <= 5) {
                                (Logger.logger ?: LoggerDefault).w(
                                    Logger.createTag(category, null),
                                    "onCreate($result), cannot find seekBar by defined ID",
                                    null,
                                )
                            }
                        }
                    } else {
                        Notify(NotifyType.WARNING, NotifyDuration.SHORT)
                            .apply {
                                text = ResUtils.getStringRes(R.string.invalid_value)
                            }
                            .show(0L)
                    }
                }

                Unit
            }

            1 -> {
                // The Int itself is not used, but the cast still requires a non-null Int.
                p1 as Int
                activity.showChooseState()
                true
            }

            2 -> {
                // A null value or a value without a point adds nothing; otherwise the location is
                // appended after the last point of the selection.
                val point = (p1 as GetLocationValue?)?.point
                if (point != null) {
                    activity.viewModel.mapContent.mapSelection.addPointAtEnd(point.location)
                }

                Unit
            }

            3 -> {
                // The list and the radius panel share page 0 of the activity's pages, while the
                // map fragment lives on page 1.
                when (val state = p1 as ScreenState) {
                    is LoadingState -> {
                        // The loading text is shown without animation.
                        activity.loadingSwitcher.showLoading(ResUtils.getStringRes(R.string.loading), false)
                    }

                    is MessageState -> {
                        activity.loadingSwitcher.showError(AnnotatedText(state.message))
                    }

                    is ChooseState -> {
                        activity.showChooseState()
                    }

                    is CountriesList -> {
                        // The click listener reads the item at the clicked position from this same
                        // list the adapter shows, so positions always line up, header items
                        // included.
                        val countries = state.items.toMutableList()
                        activity.rvOptions.apply {
                            // initialize adapter with data
                            adapter = ItemsAdapter(activity, countries).apply {
                                clickListener = ItemClickListener { _, _, ii ->
                                    val country = countries[ii]
                                    activity.chooseCountry(country)
                                }
                            }
                            IntentApiHelper.showViewWithCallback(this, null)

                            // restore last scroll position
                            val scrollItem: Int = PaidStorage.sec.getPref(0, "KEY_MD_LIST_SCROLL__item")
                            val scrollOff: Int = PaidStorage.sec.getPref(0, "KEY_MD_LIST_SCROLL__offset")
                            val lm = layoutManager
                            // Saved position and offset both default to 0; item 0 needs no scroll,
                            // and restoring works only with a LinearLayoutManager.
                            if (scrollItem != 0 && lm is LinearLayoutManager) {
                                lm.scrollToPositionWithOffset(scrollItem, scrollOff)
                            }
                        }

                        // available buttons
                        activity.bottomPanel.apply {
                            // primary button
                            setButton(-1, R.string.show_on_map) { activity.showMap(countries) }
                        }

                        // hide radius panel
                        IntentApiHelper.hideViewWithCallback(activity.llPanelRadius, null)

                        // display choose state
                        activity.setDisplayedPage(0)
                    }

                    is RadiusState -> {
                        // The folder is kept here so the Continue button applies the radius for
                        // this state's folder.
                        val folder = state.folder

                        // set correct visibilities
                        IntentApiHelper.setVisibilityAnimated(activity.rvOptions, 4, null)
                        IntentApiHelper.showViewWithCallback(activity.llPanelRadius, null)

                        // reset input type and hint
                        activity.etRadius.inputType = InputType.TYPE_CLASS_NUMBER
                        // The radius field is prepared with the view model's current radius and
                        // the available distance units, after its input type was reset to plain
                        // numbers.
                        RadiusInput.setupDistanceInput(
                            activity.etRadius,
                            activity.viewModel.radius,
                            RadiusInput.getDistanceUnits(),
                            R.string.radius,
                            16,
                        )

                        // available buttons
                        activity.bottomPanel.apply {
                            // remove clickListeners from buttons
                            hideAllButtons()

                            // primary button
                            setButton(-1, R.string.continu) { activity.applyRadiusAndGoToMap(folder) }

                            // negative button
                            setButton(-2, R.string.back) {
                                // Back returns to the choose state and returns true.
                                activity.showChooseState()
                                true
                            }
                        }

                        // display first state
                        activity.setDisplayedPage(0)
                    }

                    is MapState -> {
                        // A new MapViewFragment replaces whatever sits in the map frame each time
                        // this state arrives, taking the frame's current width and height as
                        // arguments.
                        val mapContent = activity.viewModel.mapContent

                        // create and apply fragment
                        val mapFragment = MapViewFragment().apply {
                            setMapContentCustom2(mapContent)
                            val frameLayout = this@MapDownloadSelectionHandler.activity.findViewById<View>(R.id.frame_layout_map_fragment)
                            arguments = Bundle().apply {
                                putInt("width", frameLayout.width)
                                putInt("height", frameLayout.height)
                            }
                        }
                        // Committing with allowStateLoss keeps the transaction from throwing if it
                        // runs after the activity has saved its state.
                        activity.supportFragmentManager.commit(allowStateLoss = true) {
                            replace(
                                R.id.frame_layout_map_fragment,
                                mapFragment,
                                null,
                            )
                        }

                        // The touch listener and both bottom panels work on the same map content
                        // that the fragment shows.
                        mapFragment.setTouchListener(MapTouchListener(mapContent, activity))
                        activity.panelBL.attachMapContent(mapContent)
                        activity.panelBR.attachMapContent(mapContent)

                        // fill UI
                        ViewUtils.unbindViews(activity.llTopContainer, false)
                        // In line mode the top container gets a path width slider, starting at the
                        // selection style's width, plus an edit button; other modes hide the
                        // container and the bottom-left panel's two buttons.
                        if (activity.isLineMode()) {
                            IntentApiHelper.showViewWithCallback(activity.llTopContainer, null)

                            val seekBar = View.inflate(activity, R.layout.view_styled_slider, null) as Slider
                            // initial setting of max value
                            IntentApiHelper.setupSlider(
                                seekBar,
                                mapContent.mapSelection.settings.style.width,
                                100000f,
                                0f,
                                SliderDistanceListener(mapContent),
                            )
                            // The slider is added before the edit button, so kind 0 finds it as
                            // the container's child at index 0.
                            activity.llTopContainer.addView(
                                seekBar,
                                LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1f,
                                ),
                            )

                            val imageButton = View.inflate(
                                activity,
                                R.layout.view_styled_button2_icon_panel, null,
                            ) as ImageButton
                            imageButton.setImageResource(R.drawable.ic_edit)
                            imageButton.setOnClickListener(ActionClickListener(15, activity, seekBar))
                            activity.llTopContainer.addView(
                                imageButton,
                                (ResUtils.getDimenPixels(R.dimen.toolbar_button_min_width) * 1f).toInt(),
                                LinearLayout.LayoutParams.MATCH_PARENT,
                            )

                            // show panel buttons
                            activity.panelBL.primaryButton?.let { IntentApiHelper.showViewWithCallback(it, null) }
                            activity.panelBL.secondaryButton?.let { IntentApiHelper.showViewWithCallback(it, null) }
                        } else {
                            IntentApiHelper.hideViewWithCallback(activity.llTopContainer, null)

                            // hide panel buttons
                            activity.panelBL.primaryButton?.let { IntentApiHelper.hideViewWithCallback(it, null) }
                            activity.panelBL.secondaryButton?.let { IntentApiHelper.hideViewWithCallback(it, null) }
                        }

                        // panel buttons are hidden for area type 5 when the feature flag is set
                        val areasEnabled = MapItemCache.oneTimeNames.contains("MIOT_AREAS_FOR_DOWNLOAD")
                        val viewModel = activity.viewModel
                        // The selected index counts only while the state is still MapState;
                        // otherwise -1 keeps the bottom-left panel visible.
                        val areaType = if (viewModel.state.value is MapState) viewModel.selectedIndex else -1
                        if (areasEnabled && areaType == 5) {
                            activity.panelBL.setPanelVisibility(View.GONE, true)
                        } else {
                            activity.panelBL.setPanelVisibility(View.VISIBLE, true)
                        }

                        // display second state
                        activity.setDisplayedPage(1)

                        // Centring on the location goes through the fragment's action queue
                        // instead of running at once, right after the fragment was committed.
                        mapFragment.queueAction { activity.actionMapCenterLoc(mapFragment) }
                    }
                }

                Unit
            }

            else -> {
                // Kinds other than 0 to 3 expect a UI event, and any event that is not a
                // SelectionEvent is ignored.
                val state = p1 as UiEvent
                if (state is SelectionEvent) {
                    when (state) {
                        is PickExistingPathEvent -> {
                            // Picking an existing path needs the premium item unlocked; otherwise
                            // its unlock screen opens with a tag naming this source.
                            if (ItemRegistry.getPremiumItem().isUnlocked()) {
                                activity.pathPickerLauncher?.launch()
                            } else {
                                ItemRegistry.getPremiumItem().showUnlock(activity, "map_download_existing_path")
                            }
                        }

                        is PickPointsAroundEvent -> {
                            // Points around follow the same premium check, with their own source
                            // tag.
                            if (ItemRegistry.getPremiumItem().isUnlocked()) {
                                activity.pointsAroundLauncher?.launch()
                            } else {
                                ItemRegistry.getPremiumItem().showUnlock(activity, "map_download_points_around")
                            }
                        }

                        is PickFolderPointsEvent -> {
                            // Folder points need no premium unlock, and a null launcher means
                            // nothing happens.
                            activity.pointsFolderLauncher?.launch()
                        }

                        is OpenDownloadConfigEvent -> {
                            // define extras
                            val mapItemId = state.mapId
                            val geometry = state.geometry

                            // create intent
                            val mdIntent = Intent(activity, MapDownloadConfigActivity::class.java).apply {
                                putExtra("EXTRA_MAP_ID", mapItemId)
                                // The geometry travels in the intent as WKB bytes next to the map
                                // id.
                                putExtra("EXTRA_GEOMETRY", GeometryUtils.toWkb(geometry))
                            }

                            // start activity
                            activity.startActivity(mdIntent)

                            // finish current activity
                            activity.finish()
                        }

                        is UpdateButtonsEvent -> {
                            // Button states apply only while page 1, the map, is displayed; while
                            // the list or radius page shows, the event is dropped.
                            if (activity.vsMain.displayedChild == 1) {
                                activity.updateButtonsState(state.buttonsState)
                            }
                        }
                    }
                }

                Unit
            }
        }
    }
}

/** The activity's top container (R.id.linear_layout_top_container), which holds the radius slider. */
private val MapDownloadSelectionActivity.llTopContainer: LinearLayout
    get() = linearLayoutTopSearch

/** The activity's radius input (editTextRadius). */
private val MapDownloadSelectionActivity.etRadius: EditText
    get() = editTextRadius

/** The loading state of the switcher with [text] ([LoadingSwitcher.showLoadingState]). */
private fun LoadingSwitcher.showLoading(text: CharSequence, animate: Boolean) {
    // Forwards the text and the animate flag unchanged; the only call here passes false.
    showLoadingState(text, animate)
}

/**
 * Opens the picker of this launcher. The screen's pickers (PickerContract kinds 15 and 17, which
 * the activity registers) read their input as the Unit value Unit2.INSTANCE, which is how
 * FolderSelectAction launches the same folder picker.
 */
@Suppress("UNCHECKED_CAST")
private fun ActivityResultLauncher<*>.launch() {
    (this as ActivityResultLauncher<Any?>).launch(Unit2.INSTANCE)
}
