/*
 * Handles the map download configuration screen through one function object, and its kind picks
 * what it does. Kind 0 renders a ScreenState. An error shows a warning and schedules
 * AddMapsBackAction. A calculation shows a loading state with a cancel FAB. Otherwise the first
 * run builds the map fragment, the area checkboxes, the zoom range bar, the download type spinner
 * and the dialog buttons, and then bindViews runs. Kind 1 forwards loading progress. Kind 2 is the
 * positive button, which checks the form and starts the download. Any other kind deletes the
 * config file and closes the activity.
 */
package app.mapdownload3

import app.ads.appendImage
import app.actions.SpinnerSelectionListener
import app.camera7.ActionDispatcher
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dashboard4.DashboardActionListener
import app.files2.FileUtils
import app.graphics.ColorUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.collections.IntList
import app.listing.ListItemAdapter2
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.mapoverlay.CheckedChangeListener
import app.settings.ui2.SettingsCheckListener
import app.toast.ToastDuration
import app.ui4.ElmeVioEvent
import app.ui6.AnnotatedText
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.android.library.androidCore.ui.views.SpinnerEx
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import com.dradenia.locus.gui.custom.RangeSeekBar
import com.dradenia.locus.maps.MapViewFragment
import widgets.AdvancedSettingsToggle
import weltatra.android.locus.R
import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.commit

/**
 * kind is fixed at construction, so each listener role needs its own instance, as the two dialog
 * buttons below show.
 */
class MapDownloadLambda(
    val activity: MapDownloadConfigActivity,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * The type of arg depends on kind: ScreenState for 0, ElmeVioEvent for 1 and Int for every
     * other kind, and a mismatch fails the cast. Kind 2 and the final branch return false, while
     * kinds 0 and 1 return Unit.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                val value = arg as ScreenState
                val pEvent = MapDownloadConfigActivity.DEFAULT_VALUE
                when {
                    // The cases are checked in this order, so an error wins even when
                    // isCalculating is also true. Only a state with neither flag reaches the form.
                    value.error != null -> {
                        val annotated = AnnotatedText(value.error.toString())
                        activity.containerHelper.showWarning(annotated)
                        // AddMapsBackAction kind 0 is scheduled after the MEDIUM toast duration
                        // rather than run at once.
                        activity.containerHelper.scheduleDelayed(ToastDuration.MEDIUM, AddMapsBackAction(activity, 0))
                    }
                    value.isCalculating -> {
                        activity.containerHelper.showLoadingState(ResourceUtils.getStringRes(R.string.calculating), true)
                        // While calculating, the FAB gets a cancel icon and click kind 0. Kind 1
                        // of the same listener class is used for the refresh button below.
                        activity.containerHelper.setFabAction(R.drawable.ic_cancel, DownloadConfigClickListener(activity, 0))
                    }
                    else -> {
                        // the map and the form are built on the first run only
                        if (activity.mapFragment == null) {
                            // The top line shows the source icon, two spaces, then "name -
                            // variant". A source named exactly "Blank" gets only the icon and
                            // spaces, and a missing source shows the unknown string.
                            activity.baseContainer.findViewById<TextView>(R.id.text_view_top).apply {
                                val source = activity.viewModel.mapSource
                                if (source != null) {
                                    val ssb = SpannableStringBuilder()
                                    ssb.appendImage(source.iconDrawable, DefaultOptions.LARGE)
                                    ssb.append("  ")
                                    if (source.name != "Blank") {
                                        ssb.append(source.name).append(" - ").append(source.variant)
                                    }
                                    text = ssb
                                } else {
                                    setText(R.string.unknown)
                                }
                            }
                            val policy = AlwaysAllowPolicy(5)
                            val fragment = MapViewFragment()
                            fragment.getMapContent().itemFilter = policy
                            val mapFrame = activity.findViewById<View>(R.id.frame_layout_map)
                            val args = Bundle()
                            // The frame's pixel size at this moment goes into the fragment
                            // arguments under the keys width and height.
                            args.putInt("width", mapFrame.width)
                            args.putInt("height", mapFrame.height)
                            fragment.arguments = args
                            activity.supportFragmentManager.commit {
                                this.replace(R.id.frame_layout_map, fragment)
                            }
                            // Setting mapFragment here makes every later state skip this whole
                            // block, even when the method returns early below because no zoom
                            // level is left.
                            activity.mapFragment = fragment
                            // AddMapsBackAction kind 1 is handed to the fragment's queueAction
                            // instead of being invoked here.
                            fragment.queueAction { AddMapsBackAction(activity, 1).invoke() }
                            activity.areaInfoText = activity.baseContainer.findViewById<TextView>(R.id.text_view_bottom)
                            activity.zoomSubHeader = activity.baseContainer.findViewById<SubHeader>(R.id.subheader_zooms_simple)
                            activity.zoomContainer = activity.baseContainer.findViewById<LinearLayout>(R.id.linear_layout_zooms_simple)
                            activity.checkBoxContainer = activity.baseContainer.findViewById<LinearLayout>(R.id.linear_layout_checkbox_container)
                            activity.extraOptionsLayout = activity.baseContainer.findViewById<LinearLayout>(R.id.linear_layout_container_advanced)
                            activity.nameEdit = activity.baseContainer.findViewById<EditText>(R.id.edit_text_name)
                            activity.summaryText = activity.baseContainer.findViewById<TextView>(R.id.text_view_stats)
                            val btn = activity.baseContainer.findViewById<ImageButton>(R.id.image_button_calculate)
                            activity.extraContainer = activity.baseContainer.findViewById<LinearLayout>(R.id.linear_layout_overwrite_container)
                            activity.includeCheckBox = activity.baseContainer.findViewById<CheckBox>(R.id.checkbox_overwrite_older)
                            activity.amountEdit = activity.baseContainer.findViewById<EditText>(R.id.edit_text_overwrite_older_days)
                            // This block runs only once, so these activity fields keep the views
                            // found on the first run.
                            activity.sourceSpinner = activity.baseContainer.findViewById<SpinnerEx>(R.id.spinner_download_type)

                            // one checkbox per download area, areas that are too large are dropped
                            val configs = activity.viewModel.downloadConfigs!!
                            // Walking down from the last index lets removeAt drop an entry without
                            // shifting the ones still to visit. Inserting each box at position 0
                            // puts the boxes back in list order. The number shown is i + 1 from
                            // before removal, so if the second of three areas is dropped, the
                            // boxes read 1. and 3.
                            for (i in configs.size - 1 downTo 0) {
                                val config = configs[i]
                                // An area is kept only if it spans at most 10000 tiles in each
                                // direction and at most 1000000 tiles in all. For example,
                                // tileXMin 0 and tileXMax 10000 give a width of 10001, so that
                                // area is removed.
                                if (config.tileXMax - config.tileXMin + 1 <= 10000 && config.tileYMax - config.tileYMin + 1 <= 10000
                                    && config.tileCount <= 1000000L) {
                                    val ssb = SpannableStringBuilder()
                                    ssb.append((i + 1).toString()).append(". ")
                                    ssb.append((config.tileXMax - config.tileXMin + 1).toString()).append("x")
                                        .append((config.tileYMax - config.tileYMin + 1).toString())
                                    ssb.append(" (").append(ResourceUtils.getStringRes(R.string.zoom)).append(": ")
                                        .append((config.index - 8).toString()).append(")")
                                    ssb.append("\n")
                                    ColorUtils.appendText(ssb, "${config.tileCount} ${ResourceUtils.getStringRes(R.string.tiles)}, ", 0.75f, 0, 0)
                                    // estimated size, shown in a warning color from 100 MB
                                    ColorUtils.appendText(ssb, "~" + FormatUtils.formatBytesDefault(6, (config.tileCount * 10.24 * 1024.0).toLong()),
                                        0.75f, 0, if (config.tileCount * 10.24 < 102400.0) ThemeColors.normal() else ThemeColors.warning())
                                    val box = View.inflate(activity, R.layout.view_simple_checkbox, null) as CheckBox
                                    box.text = ssb
                                    // Each box's listener receives the whole configs list, not
                                    // just its own config.
                                    box.setOnCheckedChangeListener(SettingsCheckListener(4, activity, configs))
                                    activity.checkBoxContainer.addView(box, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
                                } else {
                                    configs.removeAt(i)
                                }
                            }

                            // This is the same list after the filter above. The first and last
                            // entries are read directly, so with no remaining area a warning is
                            // shown instead.
                            val zoomConfigs = activity.viewModel.downloadConfigs!!
                            if (zoomConfigs.isEmpty()) {
                                activity.containerHelper.showWarning(AnnotatedText("T:No zoom level available for selected area"))
                                return Unit
                            }
                            val lastIndex = zoomConfigs.size - 1
                            val zoomLabels = HashMap<Float, String>()
                            // The label map gets one key for every integer index from the first
                            // entry to the last. Only 11, 14, 17, 20, 23 and 26 get names, and the
                            // rest get empty strings. With indices 12 to 20, keys 12 to 20 are
                            // filled and only 14, 17 and 20 carry text.
                            for (i in zoomConfigs[0].index..zoomConfigs[lastIndex].index) {
                                val label = when (i) {
                                    11 -> ResourceUtils.getStringRes(R.string.countries)
                                    14 -> ResourceUtils.getStringRes(R.string.regions)
                                    17 -> ResourceUtils.getStringRes(R.string.cities)
                                    20 -> ResourceUtils.getStringRes(R.string.villages)
                                    23 -> ResourceUtils.getStringRes(R.string.streets)
                                    26 -> ResourceUtils.getStringRes(R.string.houses)
                                    else -> ""
                                }
                                zoomLabels[i.toFloat()] = label
                            }
                            // The bar runs from the first entry's index to the last entry's index
                            // in steps of 1. The min thumb is made non-draggable.
                            activity.zoomRangeBar = RangeSeekBar(zoomConfigs[0].index.toFloat(), zoomConfigs[lastIndex].index.toFloat(), 1f, zoomLabels, activity)
                            activity.zoomRangeBar.setMinThumbDraggable(false)
                            // The change listener receives the same filtered list that supplied
                            // the bounds.
                            activity.zoomRangeBar.setOnRangeSeekBarChangeListener(DashboardActionListener(6, activity, zoomConfigs))
                            activity.zoomContainer.addView(activity.zoomRangeBar, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))

                            IconBuilder().apply {
                                resource = R.drawable.ic_refresh
                            }.register(btn)
                            btn.setOnClickListener(DownloadConfigClickListener(activity, 1))
                            activity.includeCheckBox.setOnCheckedChangeListener(CheckedChangeListener(activity, 13))

                            // download types supported by the map source
                            val items = mutableListOf<ListItemParams>()
                            val mediator = activity.viewModel.mapSource!!
                            // selectionMapper is filled in step with items, so spinner position p
                            // maps to provider id selectionMapper[p]. If only providers 0 and 3
                            // are usable, position 1 means provider 3. Provider 2 is never offered
                            // here.
                            activity.selectionMapper = IntList(null)
                            if (mediator.canUseProvider(0)) {
                                items.add(ListItemParams(0L).apply {
                                    title = R.string.download_type_sql_cached
                                    subtitle = R.string.download_type_sql_cached_desc
                                })
                                activity.selectionMapper!!.add(0)
                            }
                            if (mediator.canUseProvider(1)) {
                                items.add(ListItemParams(1L).apply {
                                    title = R.string.download_type_sql_personal
                                    subtitle = R.string.download_type_sql_personal_desc
                                })
                                activity.selectionMapper!!.add(1)
                            }
                            if (mediator.canUseProvider(3)) {
                                items.add(ListItemParams(3L).apply {
                                    title = R.string.download_type_sql_supplementary
                                    subtitle = R.string.download_type_sql_supplementary_desc
                                })
                                activity.selectionMapper!!.add(3)
                            }
                            activity.sourceSpinner.adapter = ListItemAdapter2(activity, items)
                            activity.sourceSpinner.onItemSelectedListener = SpinnerSelectionListener(activity, items, 5)
                            // bindViews below is given the expanded state that is looked up by
                            // this toggle's key.
                            activity.adView = AdvancedSettingsToggle(activity.baseContainer, "KEY_MAP_CREATOR_CONFIG", ActionDispatcher(activity, 15))
                            // Each button gets a new instance of this class. Positive runs kind 2,
                            // and negative runs kind 3, which falls into the final branch.
                            activity.mainButtons.setButton(DialogInterface.BUTTON_POSITIVE, ResourceUtils.getStringRes(R.string.download), MapDownloadLambda(activity, 2))
                            activity.mainButtons.setButton(DialogInterface.BUTTON_NEGATIVE, ResourceUtils.getStringRes(R.string.cancel), MapDownloadLambda(activity, 3))
                        }
                        // This runs for every state with no error and no calculation, including
                        // the first one, but not after the early return for an empty list. It
                        // reads adView, which only the first-run block assigns.
                        activity.bindViews(AdvancedSettingsToggle.isExpanded(activity.adView.key))
                    }
                }
            }
            1 -> {
                val event = arg as ElmeVioEvent
                val pEvent = MapDownloadConfigActivity.DEFAULT_VALUE
                // Events other than SetLoadingProgressEvent are ignored.
                if (event is SetLoadingProgressEvent) {
                    val percent = event.percent
                    val text = event.text
                    activity.containerHelper.showProgressTitle(percent, text)
                }
            }
            2 -> {
                val value = arg as Int
                val pEvent = MapDownloadConfigActivity.DEFAULT_VALUE
                // saveInputs runs before the supplementary path and the viewModel values below are
                // read.
                activity.saveInputs()
                val dataPath = activity.getSelectedSupplementaryPath(false)
                // There are three outcomes, checked in order. A null path scrolls the form up. A
                // negative retentionDays together with isSmallMapsOnly marks amountEdit through
                // showFieldError. Only when neither applies does startDownload receive the path.
                if (dataPath == null) {
                    // scroll the form back to the top
                    val scrollView = activity.findViewById<ScrollViewEx>(R.id.scroll_view_main_content)
                    // Scrolling by minus the current offsets returns the view to 0,0, so at
                    // scrollY 400 it scrolls by -400. If the view is not found, the safe call does
                    // nothing.
                    scrollView?.smoothScrollBy(0 - scrollView.scrollX, 0 - scrollView.scrollY)
                } else if (activity.viewModel.isSmallMapsOnly && activity.viewModel.retentionDays < 0) {
                    // entered retention number not valid
                    LocusUtils.showFieldError(activity.amountEdit, 1)
                } else {
                    activity.viewModel.startDownload(dataPath)
                }
                // Both button kinds return false whatever the outcome.
                return false
            }
            else -> {
                val value = arg as Int
                val pEvent = MapDownloadConfigActivity.DEFAULT_VALUE
                // The saved configuration file is deleted before the activity finishes.
                FileUtils.deleteQuietly3(MapDownloadConfig.getConfigFile(), true)
                activity.finish()
                return false
            }
        }
        return Unit
    }
}
