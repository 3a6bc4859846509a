/*
 * Builds the screen where a parking is set up or edited: its location, start time, duration,
 * notification row, description and photo. onCreate fills the views from one of three sources: the
 * saved instance state, the ParkingService companion fields when EXTRA_EDIT_PARKING is set, or
 * defaults from GNSS or the map camera. onSaveInstanceState writes the same keys that the restore
 * branch reads back. initialize() must run first in onCreate, because it calls super.onCreate and
 * creates the lazily built component holder. A preference event for the parking notification
 * rebinds its list row.
 */
package com.dradenia.locus.basic.features.parking

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.activity2.BaseActivity
import app.activity2.DateTimeEditor
import app.ads.setupTopAppBar
import org.greenrobot.eventbus.Subscribe
import app.cache.dialog.LambdaDispatcher
import app.callbacks.ResultCallback
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.internal.GeneratedComponentManager
import app.event.PrefChangeEvent as PreferenceEvent
import app.getlocation.LocationSourceOptions
import app.graphics.BitmapHelper
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.helpers.AppHelpers
import app.components.ComponentProviderHolder as ActivityComponentHolder
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.parking.ParkingClickListener
import app.parking.ParkingMenuHelper
import app.dispatch20.PathUtils
import app.picker.PickerContract
import app.storeitems.ContainerBuilder
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import activities.ActivityInjector
import altitude.GnssSourceManager
import altitude.LocationTracker
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.getLocation.panel.GetLocationPanelView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import java.io.File
import java.io.IOException
import java.util.Calendar
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements GeneratedComponentManager by forwarding to the holder returned by componentManager().
 */
class ParkingActivity : BaseActivity(), GeneratedComponentManager<Any> {

    /**
     * Guards the lazy creation of delegate in componentManager(). The field is volatile so the unlocked
     * first check sees a fully built holder.
     */
    private val lock = Object()
    /**
     * Null until the first componentManager() call, and never reset in this class.
     */
    @Volatile private var delegate: ActivityComponentHolder? = null
    private var isInitialized = false

    /**
     * Nullable because onCreate and onSaveInstanceState both skip location handling when the
     * layout has no such panel.
     */
    @JvmField
    var locationPanel: GetLocationPanelView? = null
    /**
     * The lateinit views are assigned only in onCreate; onEvent and onSaveInstanceState read them,
     * so they must not run before it.
     */
    lateinit var timePanel: DateTimeEditor
    lateinit var playAfterLayout: LinearLayout
    lateinit var playAfterTimeView: TextView
    lateinit var notificationItem: ListItemView
    lateinit var description: EditText
    lateinit var ivPhoto: ImageView
    lateinit var btnTakePhoto: Button

    /**
     * Cleared at the start of onCreate, then set to PHOTO_FILE_PATH when editing, or to the saved
     * "photo" value when restoring.
     */
    var photoPath: String? = null
    @JvmField
    var photoBitmap: Bitmap? = null

    /** Set by [ActivityInjector] once it has injected this activity, so it injects only once. */
    @JvmField
    var injected = false

    init {
        // The listener fires when the context becomes available during super.onCreate, so
        // injection happens inside initialize() before any view is built.
        addOnContextAvailableListener(ActivityInjector(this, 14))
    }

    /**
     * Registered in a field initializer because androidx requires result launchers to be
     * registered before the activity reaches STARTED.
     */
    val pickPhotoLauncher = registerForActivityResult(PickerContract(3), ResultCallback(this, 24))

    override fun getState(): AnalyticsParams =
        AnalyticsParams("Parking", "ParkingActivity", null, null)

    /**
     * Creates the holder on first use through componentManager().
     */
    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Wraps the default factory so view models get the activity's injected dependencies.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        return DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before any view work, since it calls super.onCreate.
        initialize(savedInstanceState)
        // Hours shown for a new parking; with minutes = 0 the default duration is 1 h 0 min.
        var hourField = 1
        val dispatcher = LambdaDispatcher(1)
        // Inflates the parking layout into a container that exposes the fab, top bar and content
        // views used below.
        val views = ContainerBuilder(this, dispatcher).build(R.layout.parking_main_fragment)
        val fab = views.fab as FloatingActionButton?
        setupTopAppBar(views, this, R.string.parking)
        (views.topBar as TopAppBarView?)?.let { LocusUtils.getDataStore().dataSource.addManualToAppBar(it, 1108) }
        val content = views.content as View
        locationPanel = content.findViewById<GetLocationPanelView>(R.id.get_point_panel)
        timePanel = DateTimeEditor(this, content, false)
        playAfterLayout = content.findViewById<LinearLayout>(R.id.linear_layout_text_view_play_after_time)
        playAfterTimeView = content.findViewById<TextView>(R.id.text_view_play_after_time)
        notificationItem = content.findViewById<ListItemView>(R.id.liv_notification)
        // Binds the row to the current notification settings; onEvent repeats this when that
        // preference changes.
        var notifyPrefs = ParkingMenuHelper.notifyPrefs
        notifyPrefs.bindListItem(notificationItem, this)
        var descEdit = content.findViewById<EditText>(R.id.editTextDescription)
        description = descEdit
        ivPhoto = content.findViewById<ImageView>(R.id.image_view_photo)
        btnTakePhoto = content.findViewById<Button>(R.id.button_take_photo)

        IconBuilder().apply {
            iconRes = -1
            iconRes = R.drawable.ic_photo
            applyTo(btnTakePhoto)
        }

        btnTakePhoto.setOnClickListener(ParkingClickListener(this, 1))
        // Stays at the current time for a new parking; editing and restoring overwrite it.
        val calendar = Calendar.getInstance()
        photoPath = null
        var locSource: String
        var locText: CharSequence?
        var location: Location?
        var minutes: Int
        var photoBytes: ByteArray? = null
        var photoFile: File? = null
        var eventName: String? = null
        if (savedInstanceState == null) {
            // Editing copies the running parking from the service's companion fields.
            if (intent.getBooleanExtra("EXTRA_EDIT_PARKING", false)) {
                locSource = ParkingService.locSource
                locText = ParkingService.locText
                location = ParkingService.location
                calendar.timeInMillis = ParkingService.startTime
                // Example: a start of 10:00 and an end of 11:30 give 5 400 000 ms / 60000 = 90
                // minutes, so hourField = 1 and minutes = 30.
                val diffMinutes = ((ParkingService.endTime - ParkingService.startTime) / 60000).toInt()
                hourField = Math.floor(diffMinutes / 60.0).toInt()
                minutes = diffMinutes % 60
                // The path is set even without a photo, but is saved only while a photo is shown.
                photoPath = ParkingActivity.PHOTO_FILE_PATH
                // A preview is only loaded if the service says a photo was taken and the file is
                // still there (below). Otherwise the image view stays empty.
                if (ParkingService.hasPhoto) {
                    photoFile = File(PHOTO_FILE_PATH)
                }
                eventName = ParkingService.parkingName
            } else {
                // A new parking uses the last fix when GNSS is the source, and otherwise the map
                // camera location with the screen-centre source id. It keeps hourField 1, no name
                // and no photo.
                val isGnss = GnssSourceManager.isGnssSource
                locSource = if (isGnss) LocationSourceOptions.myLocationOption.id else LocationSourceOptions.screenCenterOption.id
                location = if (isGnss) LocationTracker.getLastLocation(true) else LocusUtils.getMapState().cameraState.location
                minutes = 0
                locText = ""
            }
        } else {
            // When no source id was saved, the screen-centre source is used.
            locSource = savedInstanceState.getString("locSource") ?: LocationSourceOptions.screenCenterOption.id
            locText = savedInstanceState.getCharSequence("locText")
            val byteArray = savedInstanceState.getByteArray("loc")
            // A missing or unreadable location byte array (IOException) falls back to the current
            // map camera location.
            var screenCenterLocation: Location? = if (byteArray != null) {
                try {
                    Location().apply { read(byteArray) }
                } catch (e: IOException) {
                    null
                }
            } else {
                null
            }
            if (screenCenterLocation == null) {
                screenCenterLocation = LocusUtils.getMapState().cameraState.location
            }
            location = screenCenterLocation
            // Bundle getters return 0 for missing keys, so a lost "time" means the epoch and lost
            // "hour"/"min" mean 0.
            calendar.timeInMillis = savedInstanceState.getLong("time")
            hourField = savedInstanceState.getInt("hour")
            minutes = savedInstanceState.getInt("min")
            eventName = savedInstanceState.getString("desc")
            photoPath = savedInstanceState.getString("photo")
            // "photo" is present only when a photo was shown at save time, so without it no file
            // is loaded.
            photoFile = photoPath?.let { File(it) }
        }
        // A preview is built only when the file still exists; its PNG bytes are decoded back into
        // photoBitmap below.
        if (photoFile != null && photoFile.exists()) {
            var previewBitmap = BitmapHelper.getDefaultPreview(photoFile, true)
            if (previewBitmap != null) {
                photoBytes = BitmapHelper.getBitmapAsPngBytes(previewBitmap)
            }
        }
        var panel = locationPanel
        if (panel != null) {
            // A null location text becomes an empty point name.
            val point = Point(locText?.toString() ?: "", location!!)
            val getLocValue = GetLocationValue(locSource, point)
            panel.setResultAndState(getLocValue)
        }
        AppHelpers.bindTimeRow(this, hourField, minutes, playAfterLayout, playAfterTimeView)
        timePanel.updateViews(calendar)
        // An empty or null name leaves the description field as the layout defines it.
        if (!TextUtils.isEmpty(eventName)) {
            description.setText(eventName)
        }
        if (photoBytes != null) {
            photoBitmap = BitmapHelper.getBitmapFromBytes(photoBytes)
            ivPhoto.setImageBitmap(photoBitmap)
        }
        // Turns the fab into the start button, tinted with theme colours.
        if (fab != null) {
            ViewUtils.setBackgroundTintColor(ThemeColors.getFabBackgroundColor(), fab)
            ViewUtils.setImageTint(fab, ThemeColors.fabIconColor)
            fab.setImageResource(R.drawable.ic_play)
            fab.contentDescription = getString(R.string.start)
            fab.setOnClickListener(ParkingClickListener(this, 0))
        }
        if (fab != null) {
            IntentApiHelper.applyFabInsets(fab)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The holder is told only after the superclass has finished its own teardown.
        componentManager().onActivityDestroyed()
    }

    /**
     * EventBus delivers on the main thread, so the view can be rebound directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: PreferenceEvent) {
        var preference = event.pref
        val notifyPrefs = ParkingMenuHelper.notifyPrefs

        // Identity comparison: only the shared notifyPrefs instance triggers a rebind.
        if (preference === notifyPrefs) {
            notifyPrefs.bindListItem(notificationItem, this)
        }
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        // Location keys are written only when the panel has a result; otherwise restore falls back
        // to the screen-centre source and the map camera.
        if (locationPanel != null) {
            var getLocResult = locationPanel?.getResult()

            if (getLocResult != null) {
                savedInstanceState.putString("locSource", getLocResult.sourceId)
                savedInstanceState.putCharSequence("locText", getLocResult.point.b)
                savedInstanceState.putByteArray("loc", getLocResult.point.G0.getAsBytes())
            }
        }
        savedInstanceState.putLong("time", timePanel.dateMillis)
        // The duration is read back from the tag on the time view: index 0 holds hours and index 1
        // holds minutes.
        val hourMinute = AppHelpers.getHourMinuteTag(playAfterTimeView)
        savedInstanceState.putInt("hour", hourMinute[0])
        savedInstanceState.putInt("min", hourMinute[1])
        savedInstanceState.putString("desc", description.text.toString())
        // An empty path, or one without a shown photo, is not stored, so restore yields null for
        // "photo" and no stale file there is loaded.
        if (!TextUtils.isEmpty(photoPath) && photoBitmap != null) {
            savedInstanceState.putString("photo", photoPath)
        }
    }

    /**
     * Double-checked locking: the unlocked check avoids synchronizing after creation, and the
     * second check stops two threads from each building a holder.
     */
    fun componentManager(): ActivityComponentHolder {
        if (delegate == null) {
            synchronized(lock) {
                if (delegate == null) {
                    delegate = ActivityComponentHolder(this)
                }
            }
        }
        return delegate!!
    }

    fun initialize(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is notified only after super.onCreate has run.
        componentManager().onActivityCreated()
    }

    companion object {
        /**
         * A fixed path under the app root; ParkingService reads the same path to attach and show
         * the photo.
         */
        @JvmField
        val PHOTO_FILE_PATH = PathUtils.join(LocusUtils.getRootDirectoryPath(), "data/media/others/parking.png")
    }
}
