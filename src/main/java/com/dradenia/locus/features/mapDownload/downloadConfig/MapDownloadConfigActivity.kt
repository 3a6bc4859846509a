/*
 * Runs the screen where the user sets up a map download for an area: which zoom configurations to
 * include, a preset name, a retention count, a source mode and an optional supplementary tile
 * database. All choices live in MapDownloadViewModel. bindViews copies them into the views,
 * saveInputs copies the text fields back, and updateDownloadEstimate turns the visible
 * configurations into tile and size totals, the map preview and the state of the main button.
 * onActivityResult checks a picked database file before switching to the supplementary mode. A
 * lazily built component holder is created in onCreateDelegate and released in onDestroy.
 */
package com.dradenia.locus.features.mapDownload.downloadConfig

import app.activity2.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import ui.animation.TransitionStyle
import activities.ActivityInjector
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.SpinnerEx
import com.dradenia.android.library.androidCore.ui.views.SubHeader
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.gui.custom.RangeSeekBar
import com.dradenia.locus.maps.MapViewFragment
import com.dradenia.locus.settings.Prefs
import widgets.AdvancedSettingsToggle
import app.common.AppUtils
import dagger.hilt.internal.GeneratedComponentManager
import app.compose.theme.ComposeScreenLambda
import app.locus.util2.LocusUtils
import app.form.CoroutineLaunchers
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory as provideViewModel
import app.filebrowser.model.FileEntry
import app.files2.FileUtils
import app.net2.HtmlUtils
import app.storeitems.LoadingSwitcher
import locus.api.objects.extra.Location
import app.components.ComponentProviderHolder
import app.manual.ManualLinks
import app.mapdownload3.MapDownloadLambda
import app.mapdownload3.MapDownloadViewModel
import weltatra.android.locus.R
import app.map.layers.OnlineManager
import app.convert.LooseValueParser
import app.ui4.AnalyticsParams
import app.ui4.ViewHelper.setupToolbar
import app.file.StorageFile
import app.connectivity.StringUtils
import app.collections.IntList
import app.tiles.storage.TileDatabase2
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.context.FormatUtils
import app.context.ResourceUtils
import app.locus.intents.IntentApiHelper
import java.util.Locale

/**
 * Serves generated components through a ComponentProviderHolder created on first use by
 * componentManager.
 */
class MapDownloadConfigActivity :
        BaseActivity(),
        GeneratedComponentManager<Any> {

    /**
     * Volatile so the unlocked null check in componentManager sees a holder another thread has
     * just stored.
     */
    @Volatile
    private var cachedComponentManager: ComponentProviderHolder? = null
    /**
     * Guards only the creation of cachedComponentManager.
     */
    private val componentManagerLock = Any()
    @JvmField var injected = false

    /**
     * Assigned in onCreate right after onCreateDelegate; every method below reads its state from
     * here and requires it to be set.
     */
    lateinit var viewModel: MapDownloadViewModel

    lateinit var containerHelper: LoadingSwitcher
    lateinit var baseContainer: ViewGroup
    lateinit var adView: AdvancedSettingsToggle
    lateinit var extraOptionsLayout: LinearLayout
    lateinit var mainButtons: PanelButtons
    lateinit var mapFragment: MapViewFragment
    lateinit var areaInfoText: TextView
    lateinit var zoomSubHeader: SubHeader
    lateinit var zoomContainer: LinearLayout
    lateinit var zoomRangeBar: RangeSeekBar
    lateinit var checkBoxContainer: LinearLayout
    lateinit var nameEdit: EditText
    lateinit var sourceSpinner: SpinnerEx
    /**
     * Maps a downloadMode value to a spinner position; while it is null, or lacks the mode,
     * getSelectedSpinnerIndex returns 1.
     */
    var selectionMapper: IntList? = null
    lateinit var summaryText: TextView
    lateinit var extraContainer: LinearLayout
    lateinit var includeCheckBox: CheckBox
    lateinit var amountEdit: EditText
    /**
     * Set true only while check boxes, the range bar or the spinner are written from code, so
     * those writes can be told apart from user input.
     */
    var ignoreChanges = false
    /**
     * Spinner position restored when a file pick is cancelled, rejected or fails.
     */
    var defaultSelection = DEFAULT_VALUE

    init {
        // Registered in init so the injector runs as soon as a context exists, before onCreate.
        addOnContextAvailableListener(ActivityInjector(this, 24))
    }

    /**
     * With bind true, the per-configuration check boxes show each isVisible flag, the zoom range
     * views are hidden and the extra options are shown. With false, the range bar spans the
     * visible configurations and those panels swap. Both paths then refresh the estimate and the
     * text inputs and hide the loading view.
     */
    fun bindViews(bind: Boolean) {
        val transitionStyle = TransitionStyle.ALPHA
        if (bind) {
            ignoreChanges = true

            // on/off selection
            val configList = viewModel.downloadConfigs!!
            for (i in configList.indices) {
                // check box
                val cb = checkBoxContainer.getChildAt(i) as CheckBox
                cb.isChecked = configList[i].isVisible
            }
            ignoreChanges = false

            IntentApiHelper.hideViewWithCallback(zoomSubHeader, transitionStyle)
            IntentApiHelper.hideViewWithCallback(zoomContainer, transitionStyle)
            if (extraOptionsLayout.visibility != View.VISIBLE) {
                IntentApiHelper.showViewWithCallback(extraOptionsLayout, transitionStyle)
            }
        } else {
            val configList = viewModel.downloadConfigs!!

            // set default values
            var minValue = -1
            var maxValue = -1
            for (config in configList) {
                if (config.isVisible) {
                    if (minValue == -1) {
                        minValue = config.index
                    }
                    maxValue = config.index
                }
            }

            // check min max value
            if (minValue < 0) {
                minValue = configList[0].index
                maxValue = configList[if (configList.size > 1) 1 else 0].index
            }

            // update range bar
            ignoreChanges = true
            zoomRangeBar.setSelectedMinValue(minValue.toFloat())
            zoomRangeBar.setSelectedMaxValue(maxValue.toFloat())
            ignoreChanges = false
            IntentApiHelper.showViewWithCallback(zoomSubHeader, transitionStyle)
            IntentApiHelper.showViewWithCallback(zoomContainer, transitionStyle)
            if (extraOptionsLayout.visibility != View.GONE) {
                IntentApiHelper.hideViewWithCallback(extraOptionsLayout, transitionStyle)
            }
        }
        // update download estimate
        updateDownloadEstimate(false)

        // additional inputs
        nameEdit.setText(viewModel.presetName)
        // The spinner position comes from downloadMode through selectionMapper.
        ignoreChanges = true
        sourceSpinner.setSelection(getSelectedSpinnerIndex())
        ignoreChanges = false
        amountEdit.setText(viewModel.retentionDays.toString())
        includeCheckBox.isChecked = viewModel.isSmallMapsOnly
        // Hides the loading state only after every view holds the view model's values.
        containerHelper.postLoadingVisibility(false)
    }

    /**
     * Only the name and retention fields are copied back; other inputs write to the view model
     * elsewhere.
     */
    fun saveInputs() {
        viewModel.presetName = nameEdit.text.toString()
        // Text that does not parse as an integer is stored using 0, the fallback passed to
        // parseIntOr.
        viewModel.retentionDays = LooseValueParser.parseIntOr(0, amountEdit.text.toString())
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        // Wraps the default factory with Hilt's activity factory, so ViewModelProvider in onCreate
        // builds an injected MapDownloadViewModel.
        return provideViewModel(this, super.defaultViewModelProviderFactory)
    }

    override fun getState(): AnalyticsParams =
        AnalyticsParams(
            "Map download, config",
            "MapDownloadConfigActivity",
            null,
            null
        )

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles the file picker result used to choose a supplementary tile database; other
        // request codes go to super.
        if (requestCode == 12045) {
            var items = arrayOf<FileEntry>()
            // Stays -1 when the pick is cancelled or returns no data, which sends control to the
            // restore branch.
            var source = -1

            // load values from result
            if (resultCode === RESULT_OK && data != null) {
                source = data.getIntExtra("itemsSource", 0)
                data.getStringExtra("itemsTitle")
                var itemList = ArrayList<FileEntry>()
                val dataArray = data.getStringArrayExtra("entriesData")
                if (dataArray != null) {
                    for (fileAsString in dataArray) {
                        val file = AppUtils.parseFileItem(fileAsString)
                        // Entries that parseFileItem cannot read are skipped without notice.
                        if (file != null) {
                            itemList.add(file)
                        }
                    }
                }
                items = itemList.toTypedArray()
            }
            // Only the first picked entry is examined; a missing itemsSource extra reads as 0 and
            // counts as valid.
            if (source >= 0 && items.size != 0) {
                val file = items[0]
                // validate file, files inside this directory are not accepted
                val ownerDir = Prefs.getDirectoryW().getMapsDir().getPath().lowercase(Locale.ROOT)
                if (!file.id.lowercase(Locale.ROOT).contains(ownerDir)) {
                    val storageFile = StorageFile(file.id)
                    try {
                        // Opening the file as a tile database may throw; the catch below logs the
                        // error and the spinner is restored.
                        val db = TileDatabase2(12, storageFile.getPath()!!, true, false)
                        val mapId = db.mapTypeId2
                        // check if map type is supported
                        val mapTypeSupported = OnlineManager.INSTANCE.getMap(mapId)

                        // accept unknown map types or those sharing the tile cache of the map to download
                        if (mapTypeSupported == null
                            || mapTypeSupported.tileCache === viewModel.mapSource!!.tileCache
                        ) {
                            // Mode 3 is the value getSelectedSupplementaryPath checks before
                            // returning mapName.
                            viewModel.downloadMode = 3
                            viewModel.mapName = storageFile.getPath()!!
                            sourceSpinner.setSelection(getSelectedSpinnerIndex())
                            // Returns early so the accepted file's mode stays selected instead of
                            // defaultSelection.
                            return
                        }
                        // Reached only when the map type is known but uses a different tile cache.
                        val toast = ToastBuilder(
                            MessageType.WARNING,
                            ToastDuration.MEDIUM,
                            null,
                            4
                        )
                        toast.text = ResourceUtils.getStringRes(R.string.download_type_sql_supplementary_err1)
                        toast.show(0)
                    } catch (e: Exception) {
                        Logger.logError(e, "validateSelectedSupplementaryFile(" + storageFile + ")")
                    }
                }
                // restore previous selection
                sourceSpinner.setSelection(defaultSelection)
            } else {
                // restore previous selection
                sourceSpinner.setSelection(defaultSelection)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before ViewModelProvider so the activity is created and its component manager
        // is notified first.
        onCreateDelegate(savedInstanceState)

        val viewModelProvider = ViewModelProvider(this)
        viewModel = viewModelProvider.get(MapDownloadViewModel::class.java)

        // check download configurations
        val downloadConfigs = viewModel.downloadConfigs
        // With no configurations the screen closes before its layout is set, so none of the view
        // fields are assigned on this path.
        if (downloadConfigs.isNullOrEmpty()) {
            Logger.logWarning(
                "onCreate(" + savedInstanceState + "), " +
                        "no map configs available"
            )
            val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4)
            toast.text = ResourceUtils.getStringRes(R.string.nothing_to_download)
            toast.show(0)

            // delete input config file
            FileUtils.deleteQuietly(MapDownloadConfig.getConfigFile(), true)

            finish()
            return
        }

        setupToolbar(this, R.layout.map_download_config_activity, ResourceUtils.getStringRes(R.string.download_map))

        containerHelper = LoadingSwitcher(this, R.id.linear_layout_base_container)
        baseContainer = findViewById<ViewGroup>(R.id.linear_layout_base_container)
        mainButtons = findViewById<PanelButtons>(R.id.panel_button_main)
        IntentApiHelper.addInsetsListener(baseContainer, ComposeScreenLambda(21, 0.toByte()))

        // Both flows are collected with the activity's lifecycle; the second argument of
        // MapDownloadLambda selects the handler for each flow.
        CoroutineLaunchers.launchWithLifecycle(viewModel.uGetUiStateFlow(), this, MapDownloadLambda(this, 0))
        CoroutineLaunchers.launchWithLifecycle(viewModel.uGetConsentChange(), this, MapDownloadLambda(this, 1))
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val manual = LocusUtils.getDataStore().getManualLinks()
        // Adds a manual entry for topic 6, the same topic opened in onOptionsItemSelected.
        ManualLinks.addManualToMenu(manual, this, menu, 6)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the component holder is released last.
        componentManager().onActivityDestroyed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // Up navigation deletes the input config file before finishing, the same cleanup as
            // the empty-configuration path in onCreate.
            android.R.id.home -> {
                // delete input file
                FileUtils.deleteQuietly(MapDownloadConfig.getConfigFile(), true)

                // exit
                finish()
                return true
            }

            // The manual menu item opens the page for topic 6.
            1366 -> {
                LocusUtils.getDataStore().getManualLinks().openManualFor(
                    this,
                    6
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Update information about download size and price.
     * @param fullUpdate if price calculation should be processed or not
     */
    fun updateDownloadEstimate(fullUpdate: Boolean) {
        var fullUpdate = fullUpdate
        // A zero quota means nothing has been counted yet, so a full recount is forced. The check
        // runs on the value left by the previous call.
        if (viewModel.availableQuota == 0L) {
            fullUpdate = true
        }
        // A full update also zeroes the pending fields, so the summary afterwards takes the
        // rough-estimate branch.
        if (fullUpdate) {
            viewModel.availableQuota = 0L
            viewModel.estimatedSize = 0.0
            viewModel.pendingDownloadId = 0L
            viewModel.pendingCost = 0L
            viewModel.pendingOrderId = 0L
        }
        var lastVisibleConfig: MapDownloadConfig? = null
        // Totals are summed only on a full update, but lastVisibleConfig is found on every call.
        // Visible configurations with 100 and 300 tiles give a quota of 400, an estimatedSize of
        // 4096.0 and 4,194,304 bytes once multiplied by 1024.
        for (config in viewModel.downloadConfigs!!) {
            if (config.isVisible) {
                if (fullUpdate) {
                    val tileCount = config.tileCount
                    val totalSize = config.tileCount * 10.24

                    // add to available quota and estimated size
                    viewModel.availableQuota += tileCount
                    viewModel.estimatedSize += totalSize.toDouble()
                }
                lastVisibleConfig = config
            }
        }
        // One transaction shows or hides the map fragment. commitAllowingStateLoss lets it run
        // even after the activity state was saved.
        val ft = supportFragmentManager.beginTransaction()
        // With no visible configuration, the map is hidden and the main button disabled, so a
        // download cannot start with nothing selected.
        if (lastVisibleConfig == null) {
            areaInfoText.text = ResourceUtils.getStringRes(R.string.no_zoom_selected)

            // hide map
            ft.hide(mapFragment)

            // disable download
            mainButtons.setButtonState(-1, false, 0)
        } else {
            // update info about download
            areaInfoText.text = (ResourceUtils.getStringRes(R.string.area_tiles)
                    + ": " + viewModel.availableQuota + " " + ResourceUtils.getStringRes(R.string.tiles)
                    + ", ~" + FormatUtils.formatBytesDefault(
                6,
                (viewModel.estimatedSize * 1024).toLong()
            ))

            // show map
            ft.show(mapFragment)

            // enable download
            mainButtons.setButtonState(-1, true, 0)

            // move map to last visible zoom
            if (mapFragment.getMapContent().getSelectedLayerIndex() != lastVisibleConfig.index) {
                mapFragment.getMapContent().enqueueAction(animation.MoveToLocationAction(
                    Location(
                        viewModel.geometry!!.getCenter().getLatitude(),
                        viewModel.geometry!!.getCenter().getLongitude()
                    ), null, null, 6), app.map.action.QueueMode.FORCE_CLEAR_QUEUE
                )
                mapFragment.getMapContent().cameraController.setZoomLevel(
                    lastVisibleConfig.index
                )
            }
        }
        ft.commitAllowingStateLoss()

        // update summary
        val sb = StringBuilder()
        // The pending download id, cost and order id are all zeroed by a full update, so this bold
        // HTML block appears only after other code sets them.
        if (viewModel.pendingDownloadId > 0) {
            sb.append("<b>")
                .append(ResourceUtils.getStringRes(R.string.download))
                .append(": ")
                .append(viewModel.pendingCost).append(" ")
                .append(ResourceUtils.getStringRes(R.string.tiles))
                .append("</b><br />")
            if (viewModel.pendingOrderId >= 0L) {
                sb.append(ResourceUtils.getStringRes(R.string.downloaded))
                    .append(": ")
                    .append(viewModel.pendingOrderId).append(" ")
                    .append(ResourceUtils.getStringRes(R.string.tiles))
                    .append("<br />")
            }
        } else {
            sb.append(
                ResourceUtils.getStringFormat(
                    arrayOf<Any>(viewModel.availableQuota),
                    R.string.rough_credit_estimate_for_area_X
                )
            ).append("<br />")
        }
        // The HTML tags in the builder are turned into styled text here.
        summaryText.text = HtmlUtils.toSpannedDefault(sb.toString())
    }

    /**
     * Lazily created, thread-safe component manager of this activity.
     */
    fun componentManager(): ComponentProviderHolder {
        if (cachedComponentManager == null) {
            synchronized(componentManagerLock) {
                if (cachedComponentManager == null) {
                    cachedComponentManager = ComponentProviderHolder(this)
                }
            }
        }
        return cachedComponentManager!!
    }

    /**
     * Mode 0 always gives "". Mode 3 with a non-empty mapName gives that path. Any other non-zero
     * mode gives the name field's text, or "" when markOnly is true.
     */
    fun getSelectedSupplementaryPath(markOnly: Boolean): String {
        val mode = viewModel.downloadMode
        val mapName = viewModel.mapName

        // check if directory was selected
        if (mode != 0) {
            // check special case of supplementary mode
            if (mode == 3 && StringUtils.hasText(mapName)) {
                return mapName
            }

            // validate other text input
            if (!markOnly) {
                return LocusUtils.getText(nameEdit, true)
            }
        }

        // return nothing
        return ""
    }

    /**
     * Get current index of spinner according to saved values.
     * @return spinner selected index
     */
    fun getSelectedSpinnerIndex(): Int {
        val mode = viewModel.downloadMode
        val mapper = selectionMapper
        if (mapper != null && mapper.containsFast(mode)) {
            return mapper.getValueFast(mode)
        }
        return 1
    }

    fun onCreateDelegate(savedInstanceState: Bundle?) {
        // Calls the superclass onCreate, then tells the component holder the activity exists;
        // onCreate relies on this order.
        super.onCreate(savedInstanceState)
        componentManager().onActivityCreated()
    }

    companion object {
        /**
         * Starting value of defaultSelection, the spinner position restored after a failed file
         * pick.
         */
        const val DEFAULT_VALUE = 0
    }
}
