/*
 * Shows the form for writing a geocache log or field note. It reads the cache data and existing
 * note from a retained view model and fills a log-type spinner, a comment field, a favorites
 * checkbox, a time editor, an image list and a trackable list. In log modes 1 and 2 it first
 * observes the model's state holder and loads user info on the IO dispatcher; in other modes it
 * builds the form at once. validateLogData copies widget values back into the model. refreshImages
 * and refreshTrackables redraw their containers from model.images and model.itemsLogs, so those
 * lists must be changed before a refresh is called.
 */
package com.dradenia.locus.basic.geocaching.gui

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import app.activity2.BaseActivity
import app.activity2.DateTimeEditor
import app.draw.ListItemAdapter
import anim.ColoredHintViewTransition
import app.picker.PickerContract
import app.locus.util2.LocusUtils
import app.toast.Toaster
import app.events2.TrackableArray
import exif.ExifInfo
import app.share.ViewModelFactory
import gclog.LogTypeInfo as FieldNoteTypes
import flows.launchWithLifecycle
import app.form.showLoading
import app.ui5.FocusHandler
import app.geocaching2.GeocachingUtils
import app.graphics.BitmapHelper
import app.graphics.IconBuilder
import app.locus.util.AppHelpers
import app.sound.ActionClickListener as RemoveImageClickListener
import licensing.Licensing
import app.actions.SpinnerSelectionListener
import app.listing.ListItemParams
import app.storeitems.LoadingSwitcher
import altitude.LocationTracker
import logbook.ActionClickListener
import app.geocache4.GeocacheLogModel
import app.geocache4.images
import app.geocache4.loadUserInfo
import app.geocache4.LogGeocacheCallback
import app.geocache4.LogGeocacheCloseCallback
import app.geocache4.LogResultHandler
import app.geocache4.GeocacheUtils as LogTemplates
import app.manual.ManualLinks.addManualToMenu
import prefs.GeocachingConfig
import prefs.GeocachingPrefs
import app.quickadd.ActionClickListener as ImagePreviewClickListener
import app.context.ResourceUtils
import app.geocache4.GeocacheUtils
import com.dradenia.android.library.geocaching.view.model.GcaSize
import settings.PrefStore
import app.resource.IdleState
import trackables.TrackableViews
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
import app.ui4.ViewHelper.setupToolbar
import views.hideView as hideWithCallback
import views.showView as showWithCallback

import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.ScrollViewEx
import com.dradenia.locus.basic.geocaching.api.data.GcUser as GcUserDto
import com.dradenia.android.library.geocaching.view.model.GcaTrackableLogType
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.logE
import com.dradenia.kmp.logger.logW

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import locus.api.android.features.geocaching.fieldNotes.TrackableLog

import weltatra.android.locus.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import java.io.File
import java.util.Calendar
import java.util.TimeZone

/**
 * The lifecycle and menu overrides are final, so subclasses can add members but cannot replace how
 * the form is built or saved.
 */
open class LogGeocacheActivity : BaseActivity() {

    companion object {
        const val NO_FLAGS = 0

        /**
         * Create spinner item for a certain field note type.
         */
        @JvmStatic
        fun createSpinnerItem(type: Int): ListItemParams {
            // The log type is passed to the constructor, and setupFieldNoteTypes later preselects
            // a row by comparing fieldNote.d with each item's itemId.
            val item = ListItemParams(type)
            item.title = FieldNoteTypes.getName(type)
            item.icon = FieldNoteTypes.getIcon(type)
            return item
        }

        /**
         * [input] with the cache placeholders ({c} counter, {co} owner, {cc} code, {cn} name,
         * {ct} type, {cdi}, {ctr}, {csi}) replaced, as [GeocacheUtils.replaceCacheTemplateVars]
         * does; with [isFinding] the counter shows the next find.
         */
        @JvmStatic
        fun replaceCacheTemplateVars(
            input: String,
            isFinding: Boolean,
            userName: String,
            geocacheId: String,
            geocacheName: String,
            geocacheType: String,
            geocacheDifficulty: Float,
            geocacheTerrain: Float,
            geocacheSize: GcaSize
        ): String = GeocacheUtils.replaceCacheTemplateVars(
            input, isFinding, userName, geocacheId, geocacheName, geocacheType,
            geocacheDifficulty, geocacheTerrain, geocacheSize
        )

        /** [text] with its {t}/{time} placeholders replaced by [timeMillis] in [format]. */
        @JvmStatic
        fun formatTimeTemplate(timeMillis: Long, text: String, format: String): String =
            GeocacheUtils.formatTimeTemplate(timeMillis, text, format)
    }

    /**
     * Assigned in onCreate only after the cache-data extra check passes, so no other member may
     * run before onCreate has set it.
     */
    lateinit var model: GeocacheLogModel

    /**
     * Shows the initializing state from onCreate until setupFieldNoteTypes hides it as its last
     * step.
     */
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var mainContent: ScrollViewEx
    /**
     * The selected row holds the field-note type, and validateLogData shakes this spinner when
     * that type is rejected as a duplicate.
     */
    lateinit var spFnType: Spinner
    lateinit var itComment: InputTextLayout
    lateinit var chbAddToFavorites: CheckBox

    /**
     * Supplies fieldNote.e on validation and the time that appendSignature puts into the text.
     */
    lateinit var dateTimePicker: DateTimeEditor

    /**
     * Each image row carries its FieldNoteImage as the view tag, which is how validateLogData
     * reads captions back into the model.
     */
    lateinit var imagesContainer: LinearLayout
    lateinit var btnAddImages: Button

    lateinit var trackablesContainer: LinearLayout
    lateinit var btnHandleTrackables: ImageButton
    lateinit var btnLoadTrackables: Button

    /**
     * Returns fixed analytics parameters, with no dependence on the cache or the log mode.
     */
    final override fun getState(): AnalyticsParams {
        return AnalyticsParams("Log geocache", "LogGeocacheActivity", null, null)
    }

    @JvmField
    val kindFirst: Long = 1
    @JvmField
    val kindSecond: Long = 2
    @JvmField
    val levelOne: Long = 1
    @JvmField
    val levelTwo: Long = 2
    @JvmField
    val levelThree: Long = 3
    @JvmField
    val levelFour: Long = 4

    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * be called before the activity reaches STARTED; the handler gets the code 0 and the picker
     * contract the value 3.
     */
    val imagePickLauncher = registerForActivityResult(
        PickerContract(3),
        LogResultHandler(this, 0)
    )

    /**
     * Works the same way as the picker launcher above, with handler code 1 and contract value 1.
     */
    val photoCaptureLauncher = registerForActivityResult(
        PickerContract(1),
        LogResultHandler(this, 1)
    )

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra the screen has no cache to log, so it finishes before any lateinit
        // field is assigned.
        if (!intent.hasExtra("EXTRA_BA_CACHE_DATA")) {
            Logger.logE("onCreate($savedInstanceState), unable to start activity without defined " +
                    "EXTRA_BA_CACHE_DATA parameter.")
            finish()
            return
        }

        // Because ViewModelProvider keeps the model across configuration changes, edits stored in
        // it survive recreation of the activity.
        model = ViewModelProvider(
            this,
            ViewModelFactory(this, 5),
        )[GeocacheLogModel::class]

        // Runs before the findViewById calls below, which look up views of the layout passed here.
        setupToolbar(R.layout.gc_logging_activity, model.cacheData.f)
        mainContent = findViewById(R.id.scroll_view_base)!!

        loadingSwitcher = LoadingSwitcher(this, R.id.constraint_layout_container)
        // Shown without delay so the form cannot be used before setupFieldNoteTypes fills it.
        loadingSwitcher.showLoadingState(getString(R.string.initializing), false)

        spFnType = mainContent.findViewById(R.id.spinner_field_notes_type)!!
        itComment = mainContent.findViewById(R.id.input_text_layout_comment)!!
        chbAddToFavorites = mainContent.findViewById(R.id.checkbox_add_favorite)!!

        // prepare date & time picker for the current time
        val decorView = window.decorView
        val currentTimeMillis = System.currentTimeMillis()
        val timeZone = TimeZone.getDefault()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimeMillis
        // The date part is hidden so only the time can be edited. The editor starts at the current
        // time in the device's default zone, and setupFieldNoteTypes later replaces this with the
        // stored note time.
        val picker = DateTimeEditor(this, decorView, true)
        picker.dateContainer.visibility = View.GONE
        PrefStore.instance.getInt(-1, "KEY_I_LAST_USED_TIME_ZONE")
        picker.setTimeZone(timeZone)
        picker.updateViews(calendar)
        dateTimePicker = picker

        imagesContainer = mainContent.findViewById(R.id.linear_layout_images)!!
        btnAddImages = mainContent.findViewById(R.id.button_add_images)!!
        trackablesContainer = mainContent.findViewById(R.id.linear_layout_trackables)!!
        btnHandleTrackables = mainContent.findViewById(R.id.image_button_handle_trackables)!!
        btnLoadTrackables = mainContent.findViewById(R.id.button_load_trackables)!!

        // Prepare variables
        when (model.logMode) {
            // Modes 1 and 2 need user data first, so the form is driven by the state holder
            // through a lifecycle-bound callback.
            1, 2 -> {
                model.stateHolder.launchWithLifecycle(this, LogGeocacheCallback(this, 0))

                // load user info if not loaded yet
                if (model.stateHolder.value is IdleState) {
                    val logModel = model
                    // The loading state is set before the coroutine starts, so a quick second
                    // onCreate sees a non-idle state and skips the launch.
                    logModel.stateHolder.showLoading()
                    // Runs in viewModelScope, so the load is cancelled when the model is cleared,
                    // not when this activity is destroyed.
                    logModel.viewModelScope.launch(Dispatchers.IO) {
                        logModel.loadUserInfo()
                    }
                }
            }
            else -> {
                // Other modes have no user-info step and build the form right away.
                setupFieldNoteTypes()
            }
        }
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the manual entry under key 3001; onOptionsItemSelected opens the manual for the
        // same key.
        app.manual.ManualLinks.addManualToMenu(LocusUtils.getDataStore().getDataSource(), this, menu, 3001)
        return super.onCreateOptionsMenu(menu)
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // This item id is handled here and reports the event as consumed; all other items go to
        // the base class.
        if (item.itemId == 1366) {
            LocusUtils.getDataStore().getDataSource().openManualFor(this, 3001)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Calls validateLogData with showError false, so widget values are copied into the retained
     * model without any dialog or field error.
     */
    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // validate previously inserted data to store them during
        // activity exit
        validateLogData(false)
    }

    /**
     * Builds the type list from the cache type and ownership, then fills every widget from
     * model.fieldNote and hides the loading state.
     */
    fun setupFieldNoteTypes() {
        // prepare items for spinner
        val items = mutableListOf<ListItemParams>()
        val typeId = model.cacheData.G0
        // Any of these seven event-style types gets the event list below and, for owners, one
        // extra owner type.
        val isEventLike = typeId == GcaType.EVENT.id
                || typeId == GcaType.MEGA_EVENT.id
                || typeId == GcaType.GIGA_EVENT.id
                || typeId == GcaType.COMMUNITY_CELEBRATION.id
                || typeId == GcaType.GPS_ADVENTURE.id
                || typeId == GcaType.CACHE_IN_TRASH_OUT.id
                || typeId == GcaType.GC_HQ_BLOCK_PARTY.id
        if (isEventLike) {
            items.add(createSpinnerItem(11))
            items.add(createSpinnerItem(10))
            items.add(createSpinnerItem(2))
            items.add(createSpinnerItem(13))
        } else if (model.cacheData.G0 == 12) {
            items.add(createSpinnerItem(14))
            items.add(createSpinnerItem(1))
            items.add(createSpinnerItem(2))
            items.add(createSpinnerItem(13))
            items.add(createSpinnerItem(3))
        } else {
            // Non-owners get types 0 and 1 before the shared ones; an owner of an ordinary cache
            // starts with type 2.
            if (!model.isOwner) {
                items.add(createSpinnerItem(0))
                items.add(createSpinnerItem(1))
            }
            items.add(createSpinnerItem(2))
            items.add(createSpinnerItem(13))
            items.add(createSpinnerItem(3))
        }
        // Owners get a title row, type 4, then 7 or 6 depending on cacheData.c, and type 9 for
        // event-style caches. For example, an owner of an event whose flag c is false sees 11, 10,
        // 2, 13, title, 4, 6, 9.
        if (model.isOwner) {
            items.add(ListItemParams.createTitle(ResourceUtils.getStringRes(R.string.gca_owner)))
            items.add(createSpinnerItem(4))
            if (model.cacheData.c) {
                items.add(createSpinnerItem(7))
            } else {
                items.add(createSpinnerItem(6))
            }
            if (isEventLike) {
                items.add(createSpinnerItem(9))
            }
        }

        // set types for spinner
        spFnType.adapter = ListItemAdapter(this, items, 4)
        // The listener gets the same list as the adapter, so positions map to the same items.
        spFnType.onItemSelectedListener = SpinnerSelectionListener(this, items, 3)

        // setup comment field
        val minChars = if (model.logMode == 3) 0 else 1
        itComment.setCounter(minChars, 4000, LogGeocacheCallback(this, 4))

        itComment.onFocusChangeListener = FocusHandler(this, 2)

        // Runs after the counter is set, so the prefilled text is counted.
        applyCommentPrefill()

        // setup counter for user
        val state = model.stateHolder.value
        // User data is present only after a successful load, so in modes without that load the
        // checkbox keeps its plain label. With 5 points left, the label gets the suffix "
        // (<remain>: 5)".
        val success = state as? app.resource.ResourceSuccess
        val user = success?.data as GcUserDto?
        if (user != null && user.favoritePoints > 0) {
            chbAddToFavorites.text = buildString {
                append(ResourceUtils.getStringRes(R.string.add_to_your_favorites))
                append(" (")
                append(ResourceUtils.getStringRes(R.string.remain))
                append(": ")
                append(user.favoritePoints)
                append(")")
            }
        }
        chbAddToFavorites.isChecked = model.fieldNote.X

        // select current type in spinner
        for (i in items.indices) {
            if (model.fieldNote.d.toLong() == items[i].itemId) {
                spFnType.setSelection(i)
                break
            }
        }

        // Replaces the current time set in onCreate with the stored note time.
        dateTimePicker.updateViews(Calendar.getInstance().also {
            it.timeInMillis = model.fieldNote.e
        })

        // setup listeners
        btnAddImages.setOnClickListener(ActionClickListener(this, 0))
        btnHandleTrackables.setOnClickListener(ActionClickListener(this, 1))
        btnLoadTrackables.setOnClickListener(ActionClickListener(this, 2))

        // load all images
        refreshImages()

        // load all trackables
        refreshTrackables()

        // setup confirmation buttons
        val butPanel = findViewById<PanelButtons>(R.id.panel_buttons)
        // Button ids -1 and -2 are paired with confirm and cancel callbacks, codes 5 and 1.
        butPanel.setButton(
            -1,
            R.string.confirm,
            LogGeocacheCallback(this, 5)
        )
        butPanel.setButton(
            -2,
            R.string.cancel,
            LogGeocacheCallback(this, 1)
        )

        // hide loading container
        loadingSwitcher.postLoadingVisibility(false)
    }

    /**
     * Shows the stored comment as is, with placeholders still in place. The hint appears only when
     * the text holds {t} or {time}, the placeholders that appendSignature replaces.
     */
    fun applyCommentPrefill() {
        val current = model.fieldNote.f
        itComment.setText(current)

        val prefillView = findViewById<ColoredHintView>(R.id.colored_hint_view_geocaching_time_prefill)!!
        if (current.contains("{t}") || current.contains("{time}")) {
            prefillView.show(ColoredHintViewTransition.ALPHA)
        } else {
            prefillView.hideWithCallback()
        }
    }

    /**
     * Runs on the main thread. It replaces, rather than merges, the trackable logs with the loaded
     * ones, and each starts as a VISITED log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: TrackableArray) {
        // set loaded trackables
        model.itemsLogs.clear()
        model.itemsLogs.addAll(e.trackables.map { trackableDto ->
            TrackableLog().apply {
                f = GcaTrackableLogType.VISITED.gcApiId
                a = trackableDto.referenceCode
                b = trackableDto.name
                c = trackableDto.iconUrl
            }
        })

        // Posting with zero delay runs the callback after this handler returns, not inside it.
        ViewUtils.runOnMainThreadDelayed(0L, LogGeocacheCloseCallback(this, 1))
    }

    /**
     * A missing file is logged and ignored. Any exception is logged and not rethrown, so the image
     * list stays unchanged.
     */
    fun addTakenPhoto(path: String, addExif: Boolean) {
        try {
            val toAdd = File(path)
            if (!toAdd.exists()) {
                Logger.logW("addTakenPhoto($path), file with image doesn't exists")
                return
            }

            // add exif tags to image file
            if (addExif) {
                val exif = ExifInfo()
                exif.time = System.currentTimeMillis()

                // add coordinates if they are available
                LocationTracker.getValidLocation(3, false)?.let {
                    exif.setLatitude(it.E0)
                    exif.setLongitude(it.Z)
                    it.d()?.let { alt ->
                        exif.altitude = alt.toDouble()
                        exif.hasAltitude = true
                    }
                }

                // store exif to image
                AppHelpers.writeMetadata2(toAdd, exif)
            }

            // create field note holder
            FieldNoteImage().apply {
                // The preview is limited by the value 512 and stored as JPEG at quality 80. If
                // decoding fails, nothing is added, but the list is still refreshed.
                val bitmap = BitmapHelper.loadPreview(toAdd, true, -1, 512)
                if (bitmap != null) {
                    e = BitmapHelper.getBitmapAsBytes2(bitmap, Bitmap.CompressFormat.JPEG, 80)
                    model.images.add(this)
                }
            }

            // refresh UI
            refreshImages()

        } catch (e: Exception) {
            Logger.logE("addTakenPhoto($path, $addExif)", e)
        }
    }

    /**
     * Validate inserted data and refresh actual log item. It returns
     * 'false' when showError is 'true', but some problem is in data.
     * Error will be also shown in this case.
     */
    @Suppress("SameParameterValue")
    fun validateLogData(showError: Boolean): Boolean {

        // check if this type of field note is allowed only one times
        val type = model.fieldNote.d
        // The one-per-cache check runs only on an explicit save, with showError true, and only for
        // final-location types. When an existing note is edited, its own log, matched by id a, is
        // skipped so it does not count as a duplicate.
        if (showError && GeocacheUtils.isFinalLocationType(type)) {
            val geocacheLogs = GeocachingUtils.getFieldNoteLogs(model.cacheData.b)
            for (log in geocacheLogs) {
                if (!model.isNewFieldNote) {
                    if (model.fieldNote.a == log.a) {
                        continue
                    }
                }
                if (log.d == type) {
                    val db = DialogBuilder(this, DialogType.INFO, null)
                    db.setMessage(R.string.field_notes_already_exist)
                    db.shortly()

                    // play animation
                    val translateAnim = TranslateAnimation(0f, 10f, 0f, 0f)
                    translateAnim.duration = 1000
                    translateAnim.interpolator = CycleInterpolator(7f)
                    spFnType.startAnimation(translateAnim)
                    return false
                }
            }
        }

        // write down date before all changes
        model.fieldNote.e = dateTimePicker.dateMillis

        // write down user description
        try {
            // A null result from getText, such as failed validation, makes the whole method return
            // false. Placeholders are replaced before the text is stored.
            model.fieldNote.f = appendSignature(itComment.getText(showError) ?: return false)
        } catch (e: Exception) {
            Logger.logE("validateLogData()", e)
            Toaster.showCodedError(11213, e.message ?: "")
            return false
        }
        // set favorite
        model.fieldNote.X = chbAddToFavorites.isChecked

        // get all inserted photos
        model.trackables.clear()
        var child: View
        // Copies each row's caption into the FieldNoteImage stored in its tag; rows without that
        // tag, such as dividers and the empty message, are skipped.
        for (i in 0 until imagesContainer.childCount) {
            child = imagesContainer.getChildAt(i)
            if (child.tag != null && child.tag is FieldNoteImage) {
                val itCaption = child.findViewById<InputTextLayout>(R.id.edit_text_caption)
                (child.tag as FieldNoteImage).c = itCaption.getText() ?: ""
                model.images.add((child.tag as FieldNoteImage))
            }
        }

        // get all trackables
        model.itemsLogs.clear()
        if (showError) {
            when (type) {
                11, 0, 2 -> {
                    // add trackables that shown at list
                    model.itemsLogs.addAll(
                        TrackableViews.getSelectedTrackables(
                            trackablesContainer, showError, model.fieldNote.b, model.fieldNote.e
                        )
                    )
                }
            }
        }

        return true
    }

    /**
     * Try to do refresh of images.
     */
    fun refreshImages() {
        // remove all created views
        ViewUtils.unbindViews(imagesContainer, false)

        // hide all activity buttons
        btnAddImages.hideWithCallback()

        // add images to UI
        for (image in model.images) {

            // add divider if is needed
            if (imagesContainer.childCount > 0) {
                // Dividers go only between rows, so three images give five children: image,
                // divider, image, divider, image.
                ViewUtils.addDividerHorizontal(imagesContainer, -1)
            }

            // load data if it is missing
            if (image.e == null) {
                // Images held only by id get their caption and bytes from the stored record. If
                // those bytes are missing, the image is logged and left out of the view.
                val dbImg = fieldnotes.getFieldNoteImage(image.a)
                if (dbImg?.e == null) {
                    Logger.logE("addImage($image), problem with loading image object")
                    continue
                }

                // set loaded data to image object
                image.c = dbImg.c
                image.e = dbImg.e
            }

            // create view with all child elements
            val vi = LayoutInflater.from(this)
            val itemLayout = vi.inflate(R.layout.gc_logging_add_image, imagesContainer, false)
            itemLayout.tag = image

            // add view
            imagesContainer.addView(itemLayout)

            // set icon
            val imgPreview = itemLayout.findViewById<ImageButton>(R.id.image_view_left)
            // e is non-null here because images without bytes were skipped above.
            val bitmap = BitmapHelper.getBitmapFromBytes2(image.e!!)
            imgPreview.setImageBitmap(bitmap)
            imgPreview.setOnClickListener(ImagePreviewClickListener(10, image, bitmap, this))

            // set caption
            val itCaption = itemLayout.findViewById<InputTextLayout>(R.id.edit_text_caption)!!
            itCaption.setText(image.c)

            // add remove button
            val removeButton = itemLayout.findViewById<ImageButton>(R.id.image_button_remove)
            val icon = IconBuilder()
            icon.iconRes = R.drawable.ic_delete
            icon.applyTo(removeButton)
            removeButton.setOnClickListener(
                RemoveImageClickListener(3, this, image)
            )
        }
        // add button to add
        btnAddImages.showWithCallback()

        // add information about empty list
        if (imagesContainer.childCount == 0) {
            // Also shown when every image failed to load, since the check uses child views and not
            // model.images.
            imagesContainer.addView(
                ViewUtils.createMessageView(this, ResourceUtils.getStringRes(R.string.nothing_here_yet))
            )
        }
    }

    /**
     * Do refresh of list of trackables
     */
    fun refreshTrackables() {
        ViewUtils.unbindViews(trackablesContainer, false)
        btnHandleTrackables.hideWithCallback()
        btnLoadTrackables.hideWithCallback()

        // In mode 1 the preference gate is skipped, and only the license check applies.
        if (model.logMode != 1) {

            // add information about not supported feature
            if (!GeocachingPrefs.logTrackables.get()) {
                trackablesContainer.addView(ViewUtils.createMessageView(
                    this, ResourceUtils.getStringRes(R.string.log_trackables_not_available)))
                return
            }
        }

        // add information about not supported feature
        if (!Licensing.instance.isPaidVersion()) {
            trackablesContainer.addView(ViewUtils.createMessageView(
                this, ResourceUtils.getStringRes(R.string.full_feature_available_in_paid)))
            return
        }

        // nothing is inserted - add load button and information
        if (model.itemsLogs.isEmpty()) {
            // An empty list offers the load button, while a filled list offers the handle button,
            // so exactly one of them is visible.
            btnLoadTrackables.showWithCallback()
            trackablesContainer.addView(ViewUtils.createMessageView(
                this, ResourceUtils.getStringRes(R.string.nothing_here_yet)))
        } else {
            TrackableViews.addTrackableViews(
                this, trackablesContainer, model.itemsLogs, true
            )
            btnHandleTrackables.showWithCallback()
        }
        // Reached only when both gates pass, so the menu is rebuilt just after trackable views
        // change.
        invalidateOptionsMenu()
    }

    /**
     * Empty text stays empty. When time prefill is on, the {t}/{time} placeholders are replaced
     * with the editor's time in the configured format; otherwise the text is returned unchanged.
     */
    fun appendSignature(text: String): String {
        if (text.isEmpty()) {
            return ""
        }

        // replace time placeholders in the text if enabled
        if (GeocachingConfig.get().usePrefillTime()) {
            val format = GeocachingConfig.get().prefillTimeFormat
            return LogTemplates.formatTimeTemplate(
                dateTimePicker.dateMillis,
                text,
                format
            )
        }
        return text
    }
}
