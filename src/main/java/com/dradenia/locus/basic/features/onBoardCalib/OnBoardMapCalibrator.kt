/*
 * Runs a screen where the user loads a photo and pairs pixel positions on it with geographic
 * locations, then turns at least three valid pairs into a MapConfig. The working state is
 * sessionPath, photoBitmap and the calPoints list of point views; updateUi enables buttons from
 * that state and, when asked, serializes it through saveSession into a versioned binary file in
 * the calibration cache folder. onCreate reads that file back through restoreSession, and the menu
 * imports and exports the same data as an XML template. Both restore paths call resetSession
 * before loading the photo and re-adding points. The companion keeps a static reference to the
 * live screen, plus helpers that map pixels to locations and write georeferenced image tiles into
 * a KMZ archive.
 */
package com.dradenia.locus.basic.features.onBoardCalib

import android.view.ViewGroup
import app.activity2.BaseActivity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapRegionDecoder
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope
import app.calibration.ui.ButtonClickListener
import app.calibration.ui.CalibrationEntry
import app.calibration.ui.CalibrationPoint
import app.calibration.ui.CalibrationPointView
import app.calibration.ui.ConfigActions
import app.calibration.ui.DefaultViewModel
import app.calibration.ui.PhotoResultCallback
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.maps.core.MapConfig
import com.dradenia.locus.settings.Prefs
import app.common.AppUtils
import android.graphics.BitmapRegionDecoder as RegionDecoderCompat
import dagger.hilt.internal.GeneratedComponentManager
import app.browse.ComposableContent
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import coroutines.CoroutineLauncher
import app.file.StorageFile
import documents.StorageFileUtils
import app.filebrowser.model.FileEntry
import app.filebrowser.FileBrowserIntents
import app.filebrowser.FileBrowserRequest
import app.files2.FileTypes
import app.files2.FileUtils
import map.geo.CalibrationPoint as MapCalibrationPoint
import map.geo.MapViewport
import app.graphics.BitmapHelper
import app.graphics.ThemeColors
import app.components.ComponentProviderHolder as ActivityComponentDelegate
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import activities.ActivityInjector
import locus.api.objects.extra.Location
import app.manual.ManualLinks
import mapconfig.createMapConfigFromFields
import weltatra.android.locus.R
import org.xmlpull.v1.XmlPullParserFactory
import parsing.TemplateEntryHandler
import app.dispatch20.PathUtils
import platform.AndroidVersion
import app.crs.ProjStrings
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import app.picker.PickerContract
import app.picker.StoragePaths as StorageDir
import app.streams.StreamUtils
import styling.createStyledText
import tasks.PhotoDecodeTask
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import ui.addMenuItemWithIcon
import ui.setContentView
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories as ViewModelFactories
import views.trackVisibility
import app.xml.XmlReader

/**
 * Interactive wizard helping user to calibrate image map:
 * - step 1 - pick photo
 * - step 2 - add calibration point
 * - step 3 - fill calibration point
 * - step 4 - create map
 */
class OnBoardMapCalibrator : BaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Path to the currently used photo
     */
    @JvmField
    var sessionPath: String? = null

    /**
     * Current bitmap as loaded by select photo
     */
    @JvmField
    var photoBitmap: Bitmap? = null

    // WIDGETS

    /**
     * View into which photo will be displayed
     */
    var photoView: ImageView? = null

    /**
     * Progress bar shown while image is loading
     */
    var progressBar: ProgressBar? = null

    /**
     * Total number of calibration points
     */
    var pointsCountView: TextView? = null

    /**
     * Button used for adding one calibration point
     */
    lateinit var btnAddCalPoint: Button

    /**
     * Top layout of full calibration point box
     */
    @JvmField
    var pointsLayout: LinearLayout? = null

    /**
     * List of all defined calibration points
     */
    @JvmField
    var calPoints: ArrayList<CalibrationPointView>? = null

    /**
     * Panel on which "create" and "clear" is shown.
     */
    lateinit var mPanel: PanelButtons

    /**
     * Injection is deferred to the context-available callback because the activity has no context
     * while it is being constructed.
     */
    init {
        // injection is done once context is available
        addOnContextAvailableListener(ActivityInjector(this, 11))
        // view model type bound to this screen
        DefaultViewModel::class
    }

    /**
     * Register picking config from file
     */
    val importConfigLauncher = registerForActivityResult(PickerContract(3), PhotoResultCallback(this, 0))

    /**
     * Register picking image from file
     */
    @JvmField
    val photoPickerLauncher = registerForActivityResult(PickerContract(1), PhotoResultCallback(this, 2))

    // DATA FIELDS

    /**
     * @return builded instance of [CalibrationEntry] instance based on current data
     */
    fun buildSessionData(): CalibrationEntry {
        // Builds a fresh snapshot each call, so later edits to the screen never change an entry
        // already returned.
        val item = CalibrationEntry()
        // When no photo is set, text keeps the CalibrationEntry default, which the export branch
        // tests with isBlank.
        sessionPath?.let {
            item.text = it
        }
        // Points are copied in list order, which is also the order of their views in pointsLayout;
        // calPoints must already exist, so this is only valid after onCreate.
        for (i in calPoints!!.indices) {
            item.items.add(calPoints!![i].point)
        }
        return item
    }

    /**
     * Adds one point view, copying only the screen position and location from the given point; its
     * own index is ignored.
     */
    fun addCalPoint(point: CalibrationPoint?, expand: Boolean) {
        // The new index is one more than the last point's index, not the list size, so with
        // indexes 0, 1 and 4 the next point gets 5.
        val index = if (calPoints!!.isEmpty()) {
            0
        } else {
            calPoints!![calPoints!!.size - 1].point.index + 1
        }
        val newPoint = CalibrationPoint(index)
        point?.let {
            newPoint.screenPoint = it.screenPoint
            newPoint.location = it.location
        }

        // add this point into action
        val pView = CalibrationPointView(this@OnBoardMapCalibrator, newPoint)
        // List and layout are appended together, so list position and child position stay aligned;
        // resetSession clears both for the same reason.
        calPoints!!.add(pView)
        pointsLayout!!.addView(pView.root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A simulated click on the edit button opens the editor for the new point right away.
        if (expand) {
            pView.editPhotoButton.performClick()
        }
        // Refreshes the view's displayed values from the point just built.
        pView.updateValues(false)
    }

    /**
     * Check if photo is loaded and all defined calibration points have valid coordinates
     * @param acceptInvalid invalid state also accept
     */
    fun allPointsValid(acceptInvalid: Boolean): Boolean {
        // Without a photo no point can be judged valid, so the add button in updateUi stays
        // disabled.
        if (photoBitmap == null) {
            return false
        }
        // An empty list counts as valid, which is what lets the first point be added once a photo
        // is loaded.
        if (calPoints!!.isEmpty()) {
            return true
        }
        for (calPoint in calPoints!!) {
            // One failing point makes the whole check fail, so a new point can be added only when
            // every existing one passes.
            if (!calPoint.checkCoordinates(acceptInvalid)) {
                return false
            }
        }
        return true
    }

    // INFO

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Image map calibration", "OnBoardMapCalibrator", null, null)

    // INITIALIZATION

    override fun onCreate(savedInstanceState: Bundle?) {
        // Calls super.onCreate and notifies the component manager; this must run before any view
        // lookup below.
        initDelegateOnCreate(savedInstanceState)
        setContentView(
            R.layout.on_board_map_calibrator_screen,
            ResourceUtils.getStringRes(R.string.on_board_map_calibrator)
        )

        // Show scrollbar for 5 seconds
        findViewById<ScrollViewEx>(R.id.scroll_view).setScrollBarFadeDuration(5000)

        // hold reference
        instance = this

        // Clears the picker overlay's remembered map position so each new screen starts without
        // the previous one's view.
        ImageLocationPickerOverlay.savedCenter = null
        ImageLocationPickerOverlay.savedZoom = 0

        // init all data
        calPoints = ArrayList()

        // init default buttons
        findViewById<Button>(R.id.button_take_photo).setOnClickListener(ButtonClickListener(this, 0))
        // The take and pick buttons are disabled again by setLoadingState while a decode is
        // running.
        findViewById<Button>(R.id.button_pick_photo).setOnClickListener(ButtonClickListener(this, 1))

        // init all widgets
        photoView = findViewById(R.id.image_view_photo)
        progressBar = findViewById(R.id.progress_bar_photo)
        pointsCountView = findViewById(R.id.text_view_calibration_points)
        btnAddCalPoint = findViewById(R.id.button_add_calibration_point)
        // Starts disabled; the updateUi call at the end of onCreate sets the real state.
        btnAddCalPoint.isEnabled = false
        btnAddCalPoint.setOnClickListener(ButtonClickListener(this, 2))
        pointsLayout = findViewById(R.id.linear_layout_cal_points)

        // build default panel CREATE | CLEAR
        mPanel = findViewById(R.id.panel_buttons)
        // Panel ids -1 (create) and -2 (clear) are the ids that updateUi later passes to
        // setButtonState.
        mPanel.setButton(-1, ResourceUtils.getStringRes(R.string.create), ConfigActions(this, 0))
        mPanel.setButton(-2, ResourceUtils.getStringRes(R.string.clear), ConfigActions(this, 1))

        // finish with UI
        mPanel.trackVisibility(ComposableContent(7))
        val linearLayout = findViewById<View>(R.id.content_linear_layout)
        linearLayout.trackVisibility(ComposableContent(8))

        // try to restore previous session
        restoreSession()
        // Recomputes the UI after the restore attempt without writing back the session that was
        // just read.
        updateUi(false)
    }

    /**
     * Ids 101 and 102 added here are the ones handled in onOptionsItemSelected.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // add load button
        addMenuItemWithIcon(
            menu = menu,
            activity = this,
            id = 101,
            title = R.string.on_board_calib_load_config,
            icon = R.drawable.ic_import
        )

        // add save button
        addMenuItemWithIcon(
            menu = menu,
            activity = this,
            id = 102,
            title = R.string.on_board_calib_save_config,
            icon = R.drawable.ic_export
        )

        // add manual
        ManualLinks.addManualToMenu(LocusUtils.getDataStore().getManualLinks(), this, menu, 1112)
        // The super call adds any other menu items and returns its usual result.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // import configuration from XML file
            101 -> {
                // Request code 12053 is the one matched in onActivityResult to load the chosen
                // template.
                val browserRequest = FileBrowserRequest(12053, FileBrowserIntents.sourcesFull, null)
                // Only XML files are offered, because loadFromTemplate parses the content as XML.
                browserRequest.supportedFormats = FileTypes.xmlExtensions
                // Browsing starts in the data directory, the same place where the export branch
                // writes templates.
                browserRequest.baseUri = Prefs.getStorage().getDataDir().getUri().toString()
                browserRequest.specialKey = "SK_MAP_CALIB"
                FileBrowserIntents.startFileBrowser(this, browserRequest)
                return true
            }

            // export configuration to template file
            102 -> {
                // Export works on a snapshot, so copying the photo below changes only the exported
                // text, not sessionPath.
                val item = buildSessionData()
                // With no photo path and no points there is nothing to write, so the user is told
                // and no files are created.
                if (item.text.isBlank() && item.items.isEmpty()) {
                    Toaster.showShort(R.string.no_valid_data)
                    return true
                }

                // base name of exported files
                val fileName = DateFormats.fileNameFormat.format(Date(System.currentTimeMillis())) + "_calib"

                // copy photo next to the exported configuration
                if (FileUtils.isValidExistingPath(item.text)) {
                    // The photo is copied next to the template under the same base name plus its
                    // own extension, so base "N_calib" and photo "a.jpg" give "N_calib.jpg"; the
                    // template then refers to the copy.
                    try {
                        val photoFile = File(item.text)
                        val photoTarget = Prefs.getStorage().getDataDir()
                            .createFile("application/octet-stream", fileName + "." + FileUtils.getExtension(item.text))
                        if (FileUtils.isValidFile(photoFile)) {
                            StorageFileUtils.copy(FileInputStream(photoFile), photoTarget, false)
                        } else {
                            util.ThrowHelpers.ioFailure("Input file '$photoFile' is not valid")
                        }
                        // Reached only when the copy did not throw, so on failure the template
                        // keeps the original photo path.
                        item.text = photoTarget.name
                    } catch (e: IOException) {
                        logError("saveToTemplate()", e)
                    }
                }

                // write configuration as XML
                val templateFile = Prefs.getStorage().getDataDir()
                    .createFile("application/octet-stream", "$fileName.xml")
                // The XML is built in memory and written to the target file in one step once
                // complete.
                val writer = StringWriter()
                val serializer = XmlPullParserFactory.newInstance().newSerializer()
                // Turns on indented output so the exported file is readable by hand.
                serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true)
                serializer.setOutput(writer)
                serializer.startDocument("UTF-8", true)
                serializer.startTag(null, "map_calibration")
                // Only the file name is stored, so the photo must sit beside the template;
                // loadFromTemplate resolves it against the template's parent folder.
                val photoName = PathUtils.getFileName(item.text)
                serializer.startTag(null, "photo")
                serializer.text(photoName)
                serializer.endTag(null, "photo")
                // Each point becomes one element; x/y and lon/lat attributes are left out when
                // screenPoint or location is null.
                for (calibrationPoint in item.items) {
                    serializer.startTag(null, "point")
                    val screenPoint = calibrationPoint.screenPoint
                    if (screenPoint != null) {
                        serializer.attribute(null, "x", screenPoint.x.toString())
                        serializer.attribute(null, "y", screenPoint.y.toString())
                    }
                    val location = calibrationPoint.location
                    if (location != null) {
                        serializer.attribute(null, "lon", location.longitude.toString())
                        serializer.attribute(null, "lat", location.latitude.toString())
                    }
                    serializer.endTag(null, "point")
                }
                serializer.endTag(null, "map_calibration")
                serializer.endDocument()
                // Kotlin's toByteArray defaults to UTF-8, which matches the encoding declared in
                // startDocument.
                val bytes = writer.toString().toByteArray()
                StorageFileUtils.writeBytes(templateFile, bytes)

                // Reports the path of the written template so the user can find it.
                val toast = ToastBuilder(MessageType.INFO, ToastDuration.MEDIUM)
                toast.text = ResourceUtils.getStringFormat(
                    arrayOf<Any?>(templateFile.displayPath),
                    R.string.export_x_finished
                )
                toast.show(0L)
                return true
            }

            // user asks for help
            1366 -> {
                // Opens the manual page registered under the same key used when the menu item was
                // added.
                LocusUtils.getDataStore().getManualLinks().openManualFor(this, 1112)
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Handles only the template picker result; every other request goes to the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        logDebug("onActivityResult($requestCode, $resultCode, $data)")
        when (requestCode) {
            12053 -> {
                // extract needed data from the returned intent
                var fileEntries = arrayOf<FileEntry>()
                var srcIndex = -1
                // A cancelled result or missing data leaves srcIndex at -1, so nothing is loaded.
                if (resultCode == RESULT_OK && data != null) {
                    // The default is 0, so any OK result with data passes the srcIndex check
                    // below.
                    srcIndex = data.getIntExtra("itemsSource", 0)
                    data.getStringExtra("itemsTitle")
                    val entries = ArrayList<FileEntry>()
                    val entriesData = data.getStringArrayExtra("entriesData")
                    if (entriesData != null) {
                        for (entryData in entriesData) {
                            // Entries that fail to parse are dropped rather than failing the whole
                            // result.
                            val entry = AppUtils.parseFileItem(entryData)
                            if (entry != null) {
                                entries.add(entry)
                            }
                        }
                    }
                    fileEntries = entries.toTypedArray()
                }
                // Only the first selected entry is used, even when several are returned.
                if (srcIndex >= 0 && fileEntries.isNotEmpty()) {
                    val template = StorageFile(fileEntries[0].id)
                    loadFromTemplate(template)
                }
            }
            else ->
                super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Persists the session whenever the screen leaves the foreground, so edits survive the process
     * being killed.
     */
    override fun onStop() {
        super.onStop()
        // Skips writing when no photo is set, leaving any earlier session file in place.
        saveSession()
    }

    /**
     * Runs super.onDestroy and the component manager cleanup before the screen's own teardown.
     */
    override fun onDestroy() {
        releaseDelegateOnDestroy()

        // Static references are cleared so they do not keep the destroyed activity and its picker
        // cache reachable.
        instance = null
        ImageLocationPickerActivity.instance = null
        ImageLocationPickerActivity.cache = null
        ImageLocationPickerOverlay.savedCenter = null
        ImageLocationPickerOverlay.savedZoom = 0

        // recycle image
        photoView?.let {
            // The view is detached from the bitmap before recycling, so it never draws a recycled
            // bitmap.
            it.setImageBitmap(null)
        }
        photoBitmap?.let {
            // Recycling frees the pixel memory right away instead of waiting for garbage
            // collection.
            it.recycle()
        }
        photoBitmap = null
    }

    // METHODS OVERRIDDEN

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    // ACTIVITY API

    /**
     * Saves current state of current session
     */
    fun saveSession() {
        // Without a photo there is nothing worth saving, and the existing file is left as it is.
        if (sessionPath == null) {
            return
        }

        // prepare target file and its temporary copy
        val cacheFolder = AppUtils.getDirCache2(StorageDir.CALIBRATION)
        // Writes to a ".tmp" sibling first, so a failed write leaves the previous session.lbf
        // intact.
        val origFile = File(cacheFolder, "session.lbf")
        val targetFile = File(origFile.parentFile, origFile.name + ".tmp")

        // serialize session
        val item = buildSessionData()
        val writer = DataWriterBigEndian()
        try {
            // Format: int version 2, photo path string, int count, then per point a flag plus two
            // floats and a flag plus a location; restoreSession reads exactly this order.
            writer.writeInt(2)
            writer.writeString(item.text)
            val size = item.items.size
            writer.writeInt(size)
            for (i in 0 until size) {
                val calibrationPoint = item.items[i]
                val hasScreenPoint = calibrationPoint.screenPoint != null
                writer.writeBoolean(hasScreenPoint)
                if (hasScreenPoint) {
                    // x before y; restoreSession reads them in the same order.
                    writer.writeFloat(calibrationPoint.screenPoint.x)
                    writer.writeFloat(calibrationPoint.screenPoint.y)
                }
                val hasLocation = calibrationPoint.location != null
                writer.writeBoolean(hasLocation)
                if (hasLocation) {
                    calibrationPoint.location.write(writer)
                }
            }
        } catch (e: IOException) {
            // The error is logged, and the bytes written so far are still saved below.
            logError("getAsBytes()", e)
        }

        // save to file
        val saved = FileUtils.saveBytes3(
            data = writer.toByteArray(),
            path = targetFile,
            append = false
        )
        // When the temp write fails it is deleted and the old session file stays untouched.
        if (!saved) {
            logWarn("storeSession: temp write failed, keeping previous ${origFile.name}")
            targetFile.delete()
            return
        }

        // The old file is removed before the rename because File.renameTo onto an existing file
        // depends on the platform.
        if (origFile.exists()) {
            origFile.delete()
        }
        // If the rename fails, the data stays only in the .tmp file and a warning is logged.
        if (!targetFile.renameTo(origFile)) {
            logWarn("storeSession: rename ${targetFile.name} -> ${origFile.name} failed")
        }
    }

    /**
     * Restores last session
     */
    private fun restoreSession() {
        // Reads the file written by saveSession; an empty or missing file means there is no
        // session.
        val sessionFile = File(AppUtils.getDirCache2(StorageDir.CALIBRATION), "session.lbf")
        val sessionBytes = FileUtils.loadBytes3(-1, sessionFile)
        if (sessionBytes == null || sessionBytes.isEmpty()) {
            logDebug("restoreSession(), no data to restore")
            return
        }

        // read stored data
        val points = ArrayList<CalibrationPoint>()
        points.clear()
        val photoPath: String
        try {
            if (sessionBytes.isEmpty()) {
                logDebug("loadFromBytes(), no data to restore")
                return
            }
            val reader = DataReaderBigEndian(sessionBytes)
            // Files with any other version are ignored entirely, and the current state is kept.
            if (reader.readInt() != 2) {
                logDebug("loadFromBytes(), version does not match")
                return
            }
            photoPath = reader.readString()
            val count = reader.readInt()
            for (i in 0 until count) {
                // The placeholder index is replaced in addCalPoint, which numbers restored points
                // 0, 1, 2 and so on in file order.
                val calibrationPoint = CalibrationPoint(0)
                if (reader.readBoolean()) {
                    val x = reader.readFloat()
                    val y = reader.readFloat()
                    // The coordinates are written into the point's existing screenPoint object
                    // rather than replacing it.
                    val screenPoint: PointF = calibrationPoint.screenPoint
                    screenPoint.x = x
                    screenPoint.y = y
                }
                // A Location is created only when the flag is set and then fills itself from the
                // reader.
                if (reader.readBoolean()) {
                    val location = Location()
                    calibrationPoint.location = location
                    location.read(reader)
                }
                points.add(calibrationPoint)
            }
        } catch (e: Exception) {
            logError("loadFromBytes()", e)
            return
        }

        // Clearing deletes session.lbf, but its data is already in memory and is saved again on
        // the next saveSession.
        resetSession()
        // The photo path comes from the file; if it no longer exists, loadPhoto2 takes its
        // missing-file branch.
        loadPhoto2(File(photoPath))
        // Points are re-added without expanding any editor.
        points.indices.forEach { i ->
            addCalPoint(points[i], false)
        }
        Toaster.showShort(R.string.session_restored)
    }

    /**
     * Load configuration from existing template file
     */
    private fun loadFromTemplate(templateFile: StorageFile) {
        // Any failure while reading or parsing is logged and leaves the current session unchanged.
        try {
            // open stream
            val itemStream = templateFile.openInputStreamWith(AppContextHolder.app) ?: throw IOException("cannot open $templateFile")
            val itemBytes = StreamUtils.readLimited(0, itemStream)
            // An empty file is reported to the user as a problem with that file.
            if (itemBytes.isEmpty()) {
                val warnStr = ResourceUtils.getStringFormat(
                    arrayOf<Any?>(templateFile.name),
                    R.string.problem_with_file_X
                )
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = warnStr
                toast.show(0L)
                return
            }

            // parse stream
            val item = CalibrationEntry()
            // The parent folder is needed so the handler can resolve the photo name stored in the
            // template.
            val parentFolder = templateFile.getParent()
            if (parentFolder == null) {
                logWarn("loadFromTemplate($templateFile), no parent directory (SAF root?), cannot resolve photo path")
                val warnStr = ResourceUtils.getStringFormat(
                    arrayOf<Any?>(templateFile.name),
                    R.string.problem_with_file_X
                )
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                toast.text = warnStr
                toast.show(0L)
                return
            }
            // Decoded as UTF-8, the encoding the export branch declares.
            val content = String(itemBytes, StandardCharsets.UTF_8)
            item.text = ""
            item.items.clear()
            // The handler fills item.text with the photo path and item.items with the points.
            XmlReader(content).parse(TemplateEntryHandler(1, item, parentFolder))
            // A template with neither photo nor points is ignored without touching the current
            // session.
            if (item.text.isBlank() && item.items.isEmpty()) {
                logWarn("loadFromTemplate($templateFile), config has no data")
                return
            }

            // State is replaced only after a successful parse, in the same order as
            // restoreSession.
            resetSession()
            loadPhoto2(File(item.text))
            for (calibrationPoint in item.items) {
                addCalPoint(calibrationPoint, false)
            }
            Toaster.showShort(R.string.session_restored)
        } catch (e: Exception) {
            logError("loadFromTemplate($templateFile)", e)
        }
    }

    /**
     * Clear all data
     */
    fun resetSession() {
        // Deleting the persisted file makes the clear survive a restart, even before the next
        // save.
        val sessionFile = File(AppUtils.getDirCache2(StorageDir.CALIBRATION), "session.lbf")
        FileUtils.deleteQuietly3(sessionFile, true)
        // Passing null takes loadPhoto2's missing-file branch, which reports no image loaded.
        loadPhoto2(null)
        // List and layout are cleared together so they stay aligned.
        calPoints!!.clear()
        pointsLayout!!.removeAllViews()
        // Passes false, so the cleared state is not written back here.
        updateUi(false)
    }

    /**
     * Based on current state of panel, update it's UI colors
     */
    fun updateUi(storeSession: Boolean) {
        // button for adding new point
        btnAddCalPoint.isEnabled = allPointsValid(false)

        // buttons "create" and "clear"
        mPanel.setButtonState(
            -2,
            photoBitmap != null || calPoints!!.isNotEmpty(),
            0
        )
        // Create needs a photo and more than two points, i.e. at least three, the same minimum
        // buildMapConfig checks on valid points.
        mPanel.setButtonState(
            -1,
            photoBitmap != null && calPoints!!.size > 2,
            0
        )

        // label with number of calibration points
        val infoText = "${calPoints!!.size} ${
            ResourceUtils.getStringRes(R.string.calibration_points)
        }"
        // The count shows all points, but its colour depends on valid ones: with 3 valid points
        // create is enabled while the label still uses the warning colour, which turns positive
        // only from 4.
        val styledText: SpannableStringBuilder = if (getValidCalPoints().size < 4) {
            infoText.createStyledText(ThemeColors.warning(), 55)
        } else {
            infoText.createStyledText(ThemeColors.positive(), 55)
        }
        pointsCountView!!.text = styledText

        // write data if needed
        if (storeSession) {
            // Callers pass true after an edit so the change is persisted at once.
            saveSession()
        }
    }

    /**
     * Load photo into UI
     */
    fun loadPhoto2(photoFile: File?) {
        // The holder carries this screen, the file and the current bitmap, and receives the result
        // on every path below.
        val data = TaggedHolder(26, this, photoFile, photoBitmap)
        try {
            // A null or missing file is reported straight to the holder with no image.
            if (photoFile == null || !photoFile.exists()) {
                data.onImageLoaded(null, null)
                return
            }
            val bounds = BitmapHelper.getImageBounds(photoFile)
            // Unreadable or zero-sized images only show an info dialog; the current photo is left
            // as it is.
            if (bounds == null || bounds.outWidth == 0 || bounds.outHeight == 0) {
                setLoadingState(false)
                val dialog = DialogBuilder(this, DialogType.INFO, null)
                dialog.setMessage(R.string.problem_with_loading_image)
                DialogBuilder.show(dialog)
                return
            }
            // For images over the decode limit the user is asked first, and the positive listener
            // gets the same file and holder.
            if (!BitmapHelper.canDecodeWithinLimit(bounds)) {
                setLoadingState(false)
                val sb = StringBuilder()
                sb.append(ResourceUtils.getStringRes(R.string.image_too_large))
                sb.append("\n\n")
                sb.append(ResourceUtils.getStringRes(R.string.try_to_load_huge_image))
                val dialog = DialogBuilder(this, DialogType.QUESTION, null)
                dialog.message = sb.toString()
                dialog.positiveListener = app.callbacks.OpcodeCallback(24, this, photoFile, data)
                DialogBuilder.show(dialog)
            } else {
                // The progress bar is shown before the decode task starts in the lifecycle
                // coroutine scope.
                setLoadingState(true)
                CoroutineLauncher.launch(
                    lifecycle.coroutineScope,
                    null,
                    null,
                    PhotoDecodeTask(data, photoFile, null, 5),
                    3
                )
            }
        } catch (t: Exception) {
            // Any exception is reported to the holder as no image, the same as a missing file.
            logError("loadPhoto($photoFile)", t)
            data.onImageLoaded(null, null)
        }
    }

    /** Updates UI to reflect whether a photo is currently being decoded. */
    fun setLoadingState(isLoading: Boolean) {
        // The photo is hidden with INVISIBLE so its layout space is kept while the progress bar
        // shows.
        progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
        photoView?.visibility = if (isLoading) ImageView.INVISIBLE else ImageView.VISIBLE
        // Both photo buttons are disabled while loading so a second decode cannot start over the
        // first.
        findViewById<Button>(R.id.button_take_photo).isEnabled = !isLoading
        findViewById<Button>(R.id.button_pick_photo).isEnabled = !isLoading
    }

    /**
     * Converts all current calibration points into one configuration file
     * @param infoToast should user be informed if config is not correct
     * @return calibration configuration or null
     */
    fun buildMapConfig(infoToast: Boolean): MapConfig? {
        // check number of calibration points
        val validPoints = getValidCalPoints()
        // Three valid points are the minimum; invalid points are not counted, and the toast
        // appears only when the caller asks for it.
        if (validPoints.size < 3) {
            if (infoToast) {
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                toast.text = ResourceUtils.getStringRes(R.string.insufficient_cal_points)
                toast.show(0L)
            }
            return null
        }

        // check if photo file exists
        val imageFile = File(sessionPath!!)
        // Relies on sessionPath being set whenever valid points exist; a photo deleted since then
        // gives null.
        if (!imageFile.exists()) {
            if (infoToast) {
                Toaster.showProblemWithFile(File(sessionPath!!).absolutePath, sessionPath)
            }
            return null
        }

        // fill all data
        val config = createMapConfigFromFields(
            "",
            ProjStrings.longlatProj(),
            null,
            null,
            photoBitmap!!.width.toLong(),
            photoBitmap!!.height,
            256.0f,
            256.0f,
            0
        )
        // Each point maps pixel x/y to longitude/latitude in that order; the config's width and
        // height come from the loaded bitmap.
        for (calibrationPoint in validPoints) {
            config.calibrationPoints.add(
                MapCalibrationPoint(
                    calibrationPoint.screenPoint.x.toDouble(),
                    calibrationPoint.screenPoint.y.toDouble(),
                    calibrationPoint.location.longitude,
                    calibrationPoint.location.latitude
                )
            )
        }

        // check validity
        if (!config.confirmLoad2()) {
            // The config still has to pass its own check, so three points in a shape it rejects
            // also give null.
            if (infoToast) {
                val toast = ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                toast.text = ResourceUtils.getStringRes(R.string.insufficient_cal_points_valid)
                toast.show(0L)
            }
            return null
        }
        // Returned only after all three checks pass.
        return config
    }

    /**
     * Uses the strict check (false), the same as allPointsValid in updateUi, and keeps list order.
     */
    fun getValidCalPoints(): ArrayList<CalibrationPoint> {
        val list = ArrayList<CalibrationPoint>()
        for (i in calPoints!!.indices) {
            if (calPoints!![i].checkCoordinates(false)) {
                list.add(calPoints!![i].point!!)
            }
        }
        return list
    }

    // METHODS REQUIRED BY Hilt

    @Volatile
    var delegate: ActivityComponentDelegate? = null
    /**
     * Guards the lazy creation of delegate in componentManager.
     */
    val lock = Any()

    /**
     * Flag if dependencies were already injected
     */
    @JvmField
    var injected = false

    /**
     * Both the super call and the manager notification run inside this helper, so onCreate must
     * call it first.
     */
    fun initDelegateOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        componentManager().onActivityCreated()
    }

    /**
     * The superclass is torn down before the component manager is told.
     */
    fun releaseDelegateOnDestroy() {
        super.onDestroy()
        componentManager().onActivityDestroyed()
    }

    /**
     * Delegates to the lazily created component manager.
     */
    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Double-checked locking on the volatile field creates the delegate only once, even if called
     * from several threads.
     */
    fun componentManager(): ActivityComponentDelegate {
        if (delegate == null) {
            synchronized(lock) {
                if (delegate == null) {
                    delegate = ActivityComponentDelegate(this)
                }
            }
        }
        return delegate!!
    }

    // OTHERS

    companion object {

        /**
         * Reference to single instance of this class
         */
        @JvmField
        var instance: OnBoardMapCalibrator? = null

        /**
         * The path is computed once, when the companion object is first initialized.
         */
        @JvmField
        val mapFile = File(AppUtils.getDirCache2(StorageDir.CALIBRATION), "map.jpg")

        // UTIL METHODS

        /**
         * Convert pixel location into real geo location
         */
        @JvmStatic
        fun pixelToLocation(mapConfig: MapConfig?, x: Float, y: Float): Location? {
            // Without a config there is nothing to transform, so null is returned.
            if (mapConfig == null) {
                return null
            }
            // Index 1 goes to the first Location argument and index 0 to the second;
            // writeOverlayEntry writes index 0 before index 1, in KML's longitude,latitude order.
            val point = mapConfig.mapViewPort.transformPoint(x.toDouble(), y.toDouble())
            return Location(point[1], point[0])
        }

        /**
         * Write one tile entry into overlay KML and its image into KMZ stream.
         */
        fun writeOverlayEntry(
            kmlBuilder: StringBuilder,
            mapConfig: MapViewport,
            tile: Rect,
            zos: ZipOutputStream,
            storeFullImage: Boolean,
            mapFilePath: String,
            cachedBitmap: Bitmap?
        ) {
            // check file header of map file
            val header = FileUtils.loadBytes3(3, File(mapFilePath))
            // Compares the first three bytes of the map file with BitmapHelper.JPEG_HEADER; a
            // failed or short read is treated as PNG.
            val isJpg = if (header != null && header.size >= 3) {
                BitmapHelper.JPEG_HEADER.contentEquals(header)
            } else {
                false
            }
            // The tile keeps its source format, so the extension is chosen from the header.
            val extension = if (isJpg) ".jpg" else ".png"

            // create map name
            val imagePrint = "${tile.left}_${tile.top}$extension"

            // create transformed boundaries of tile
            val leftTop = mapConfig.transformPoint(tile.left.toDouble(), tile.top.toDouble())
            // All four pixel corners of the tile are transformed, because a LatLonQuad can
            // describe a rotated or skewed overlay.
            val rightTop = mapConfig.transformPoint(tile.right.toDouble(), tile.top.toDouble())
            val leftBottom = mapConfig.transformPoint(tile.left.toDouble(), tile.bottom.toDouble())
            val rightBottom = mapConfig.transformPoint(tile.right.toDouble(), tile.bottom.toDouble())

            // prepare bitmap part for KMZ file
            // With storeFullImage the cached bitmap is written as it is. Otherwise only the tile's
            // region is decoded from the file. When no bitmap is available the tile is skipped.
            val partOfImage = if (storeFullImage) {
                // In full-image mode the cached bitmap is written as it is and the tile rectangle
                // is used only for its corners.
                cachedBitmap ?: run {
                    util.ThrowHelpers.ioFailure("source bitmap unavailable for full image")
                    return
                }
            } else {
                getPartOfImage(mapFilePath, tile) ?: run {
                    util.ThrowHelpers.ioFailureJoined("could not decode tile ", tile, " from ", mapFilePath)
                    return
                }
            }
            // JPEG tiles are re-encoded at quality 80; PNG tiles use the PNG encoder.
            val imageBytes = if (isJpg) {
                BitmapHelper.getBitmapAsBytes2(partOfImage, Bitmap.CompressFormat.JPEG, 80)
            } else {
                BitmapHelper.getBitmapAsPngBytes(partOfImage)
            }
            if (imageBytes == null) {
                util.ThrowHelpers.ioFailure("could not encode tile $imagePrint")
                return
            }

            // write into KML file
            kmlBuilder.append("\t<GroundOverlay>\n")
            // The name is wrapped in CDATA, so its characters need no escaping.
            kmlBuilder.append(String.format("\t\t<name><![CDATA[%s]]></name>\n", imagePrint))
            kmlBuilder.append("\t\t<Icon>\n")
            kmlBuilder.append(String.format("\t\t\t<href>images/%s</href>\n", imagePrint))
            kmlBuilder.append("\t\t</Icon>\n")
            kmlBuilder.append("\t\t<gx:LatLonQuad>\n")
            kmlBuilder.append("\t\t\t<coordinates>\n")
            // Corners are written lower-left, lower-right, upper-right, upper-left, the
            // counter-clockwise order LatLonQuad expects; pixel bottom is the larger y, so tile
            // (0,0)-(256,256) starts at pixel (0,256).
            kmlBuilder.append(String.format("\t\t\t\t%s,%s,0 %s,%s,0 %s,%s,0 %s,%s,0", leftBottom[0], leftBottom[1], rightBottom[0], rightBottom[1], rightTop[0], rightTop[1], leftTop[0], leftTop[1]))
            kmlBuilder.append("\t\t\t</coordinates>\n")
            kmlBuilder.append("\t\t</gx:LatLonQuad>\n")
            kmlBuilder.append("\t</GroundOverlay>\n")

            // write bitmap part into KMZ file
            zos.putNextEntry(ZipEntry("images/" + imagePrint))
            // The bytes go into an entry at the same images/ path that the href above references.
            zos.write(imageBytes)
            // The entry is closed so the caller can add the next tile or the KML to the same
            // stream.
            zos.closeEntry()
        }

        /**
         * @return part of image using given bounds
         */
        private fun getPartOfImage(filePath: String, bounds: Rect): Bitmap? {
            // Decodes only the requested rectangle instead of the whole file, so large maps need
            // not fit in memory.
            return try {
                // use closes the input stream whether decoding succeeds or fails.
                AppContextHolder.app.contentResolver.openInputStream(Uri.fromFile(File(filePath)))?.use { inputStream ->
                    val regionDecoder = if (AndroidVersion.isApi31) {
                        // On API 31 and above the one-argument factory is used; older versions use
                        // the deprecated one with isShareable false.
                        RegionDecoderCompat.newInstance(inputStream)
                    } else {
                        @Suppress("DEPRECATION")
                        BitmapRegionDecoder.newInstance(inputStream, false)
                    }
                    regionDecoder?.let { decoder ->
                        try {
                            // Null options use the decoder's default settings; the decoder is
                            // recycled in finally even if decodeRegion throws.
                            decoder.decodeRegion(bounds, null)
                        } finally {
                            decoder.recycle()
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors give null, which writeOverlayEntry treats as a tile that could not be
                // decoded.
                logError("getPartOfImage($filePath, $bounds)", e)
                null
            }
        }

        // LOGGING

        private fun logDebug(msg: String) {
            // Priority thresholds 3, 5 and 6 match Android's DEBUG, WARN and ERROR levels; a
            // message is logged only when the category's level is at or below it.
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 3) {
                (Logger.customLogger ?: LoggerDefault).logD(Logger.tag(category, null), msg, null)
            }
        }

        /**
         * Uses the custom logger when one is set, and the default logger otherwise.
         */
        private fun logWarn(msg: String) {
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 5) {
                (Logger.customLogger ?: LoggerDefault).logW(Logger.tag(category, null), msg, null)
            }
        }

        /**
         * Passes the throwable through so the stack trace is logged along with the message.
         */
        private fun logError(msg: String, e: Throwable) {
            val category = LogCategory.DEFAULT
            if (category.level.priority <= 6) {
                (Logger.customLogger ?: LoggerDefault).logE(Logger.tag(category, null), msg, e)
            }
        }
    }
}
