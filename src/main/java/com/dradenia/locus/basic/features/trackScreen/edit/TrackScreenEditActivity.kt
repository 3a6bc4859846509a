package com.dradenia.locus.basic.features.trackScreen.edit

import activities.InjectedActivity
import activities.TrackEditCallback
import activities.TrackEditSpinnerListener
import activities.TrackScreenEditAction
import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import app.activity5.ActivityRegistry
import app.activity5.RecentActivities
import app.actions.ActionClickListener
import app.ads.AppHelpers
import app.ads.setupTopAppBar
import app.callbacks.ResultCallbackListener
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dialog.NavigationSource
import app.event.OnTaskResult
import app.screen.ContentViews
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.holder4.TaggedHolder
import app.layout.compose.ErrorReporter
import app.listeners2.Utils
import app.listing.ListItemAdapter2
import app.metadata.ActivityCallbacks
import app.storeitems.ContainerBuilder
import app.storeitems.ContentScope
import app.storeitems.PanelButtonsStyle
import app.storeitems.TopBarMode
import app.dialog.OnDialogButtonClick
import app.locus.intents.IntentApiHelper
import app.ui4.AnalyticsParams
import app.ui4.ClearButtonMode
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.TextChangeHandler
import app.ui4.ViewUtils
import app.util5.ObjectReader
import app.util5.ObjectWriter
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.data.tracks.style.LineStyleOverview
import com.dradenia.locus.settings.PrefsExpert
import app.ui4.EditTextSetup
import com.google.android.material.slider.Slider
import locus.api.objects.styles.GeoDataStyle
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import locus.api.objects.Storable

/**
 * Activity, which allows editing track screen, descriptions, attributes.
 */
class TrackScreenEditActivity : InjectedActivity(0), ActivityCallbacks {

	/**
	 * Track metadata passed to this screen and edited here.
	 */
	lateinit var meta: TrackMeta
	
	/**
	 * Name edit
	 */
	lateinit var etName: EditText
	
	/**
	 * Description edit
	 */
	lateinit var etDescEdit: EditText
	
	/**
	 * Activity spinner
	 */
	lateinit var spActivityType: Spinner
	
	/**
	 * Line style overview view, assigned from layout.
	 */
	lateinit var vStyleOverviewEdit: LineStyleOverview
	
	/**
	 * Whether there are unsaved changes or not.
	 */
	@JvmField
	var hasChanges = false

	/**
	 * With unsaved changes, the back press is consumed and a discard/back question is shown.
	 * Otherwise an OnTaskResult with result code 0 tells the caller nothing changed before default
	 * back handling.
	 */
	override fun handleBackPress2(source: NavigationSource): Boolean {
		if (hasChanges) {
			// show save before exit dialog
			val exitAction = TrackScreenEditAction(this, 1)
			DialogBuilder(this, DialogType.QUESTION, null)
					.setMessage(R.string.unsaved_changes_exist)
					.setPositiveButton(R.string.discard, ResultCallbackListener(0, exitAction))
					.setNegativeButton(R.string.back, OnDialogButtonClick { _, _ -> true })
					.postPositiveAction()
			return true
		} else {
			// send notification that no action was taken
			EventBus.getDefault().post(OnTaskResult(meta.sourceId, 0, null))
			return super.handleBackPress2(source)
		}
	}

	override fun getState() = AnalyticsParams(
		"Track screen edit", "TrackScreenEditActivity", null, null
	)

	override fun onCreate(savedInstanceState: Bundle?) {
		// Qualified so that InjectedActivity's onCreate is the one called among the supertypes.
		super<InjectedActivity>.onCreate(savedInstanceState)

		// read parameters
		if (savedInstanceState == null) {
			// read track meta
			hasChanges = false
			// On a fresh start, meta comes from the intent. A default TrackMeta is used if the
			// intent holds none.
			meta = TrackScreenEditHelper.readTrackMeta(intent) ?: TrackMeta()
		} else {
			// read track meta
			hasChanges = savedInstanceState.getBoolean("changed")
			// After recreation, this relies on onSaveInstanceState always storing "meta". The !!
			// throws if it is absent.
			meta = TrackMeta().apply {
				read(savedInstanceState.getByteArray("meta")!!)
				showIcon = savedInstanceState.getBoolean("showIcon", true)
			}
		}

		val containerView = ContainerBuilder(this) {
			// a screen of its own: top bar, the edit form and the save/cancel buttons
			(it as ContainerBuilder).screenType = ContentScope.SCREEN_NORMAL
			it.topBarMode = TopBarMode.BASE
			it.buttonsStyle = PanelButtonsStyle.PRIM_SEC
		}
				.build(R.layout.track_screen_edit_inner)
		val panelButtons = containerView.panelButtons as PanelButtons

		// A non-negative trackId means an existing track is being edited, which picks the title
		// text.
		setupTopAppBar(containerView, this, if (meta.trackId >= 0) R.string.edit_info else R.string.save)

		
		// #############
		// ### TITLE ###
		// #############
		this.etName = findViewById<EditText>(R.id.edit_text_name).also {
			ViewUtils.setupEditText(it, EditTextSetup().apply {
				d = meta.name
				c = 5
				f = ClearButtonMode.EDITING
				b = true
			})
		}
		
		
		// ###################
		// ### DESCRIPTION ###
		// ###################
		
		etDescEdit = findViewById<EditText>(R.id.edit_text_description).apply {
			// set values to fields
			setText(meta.description)
		}
		
		
		// ###################
		// ### LINE STYLES ###
		// ###################
		
		// assign preview overview
		vStyleOverviewEdit = findViewById<LineStyleOverview>(R.id.track_style_line_overview_folder)
		
		// setup style edit button
		val ivStyleEditEdit = findViewById<ImageButton>(R.id.image_button_edit_style)
		// When the style can't be edited, its header, button and preview are hidden.
		// updateStylePreview then returns early too.
		if (meta.styleEditable) {
			ivStyleEditEdit.setOnClickListener(ActionClickListener(this, 3))
		} else {
			IntentApiHelper.hideViewWithCallback(findViewById<View>(R.id.subheader_line_style), null)
			IntentApiHelper.hideViewWithCallback(ivStyleEditEdit, null)
			IntentApiHelper.hideViewWithCallback(vStyleOverviewEdit, null)
		}

		
		// ###########
		// ### DIR ###
		// ###########
		// correctly setup folder chooser
		findViewById<DbFolderChooserView>(R.id.data_folder_chooser_folder)
				.selectFolder(meta.folderId, true, TrackEditCallback(this, 0))
		
		
		// ###################
		// ### ACTIVITY ICON ###
		// ###################
		val tvActivityEdit = findViewById<TextView?>(R.id.text_view_title_activity)
		spActivityType = findViewById(R.id.spinner_choose_activity)
		
		// setup values
		val activities = RecentActivities.getRecentActivities()
		// Falls back to the first recent activity when the track's activity type is not in the
		// list.
		var activitiesInd = 0
		for ((index, item) in activities.withIndex()) {
			if (item.itemId == meta.activityType.toLong()) {
				activitiesInd = index
				break
			}
		}

		// configure spinner
		spActivityType.adapter = ListItemAdapter2(this, activities)
		spActivityType.setSelection(activitiesInd)
		spActivityType.onItemSelectedListener = TrackEditSpinnerListener(activities, this)
		
		
		// show / hide any activity UI elements based on settings
		tvActivityEdit?.let { IntentApiHelper.setVisibleAnimated(it, meta.showIcon, null) }
		IntentApiHelper.setVisibleAnimated(spActivityType, meta.showIcon, null)
		// With the spinner hidden, the activity icon becomes the name field's left drawable. Index
		// 2, the right drawable, is kept so that existing end icon stays.
		if (!meta.showIcon) {
			// get activity with recognized type
			val activity = ActivityRegistry.getActivity2(meta.activityType)
			val id = activity.iconRes
			
			// create a drawable for etName which is using icon of
			// the activity as left-side drawable
			val drawable = IconBuilder().apply {
				iconRes = -1
				// An activity icon of 0 falls back to the empty drawable.
				iconRes = if (id == 0) R.drawable.var_empty else id
				color = Color.DKGRAY
				options = DefaultOptions.DEFAULT
			}.buildDrawable()

			// set returned icon as left-side drawable
			etName.setCompoundDrawables(drawable,
					null, etName.compoundDrawables[2], null)

			// set compound drawable padding
			etName.setCompoundDrawablePadding(DisplayUtils.getDpPixels2(8f).toInt())
		}
		
		// setup line style preview
		updateStylePreview()
		
		// ########################
		// ### CHANGE OBSERVABLE ###
		// ########################

		// add text watchers to detect value changes
		val contentParentContainer = ContentViews.getContentView(this)
		// Handlers are attached after all fields are filled. The values set above are therefore in
		// place before any watcher added here.
		val changeHandler = TextChangeHandler(TrackScreenEditAction(this, 0), 0)
		ViewUtils.traverseViews(contentParentContainer, TaggedHolder(changeHandler, 22))

		// ##########################
		// ### MAX ALTITUDE SLIDER ###
		// ##########################
		val tvAltitudeThreshold = findViewById<TextView>(R.id.text_view_altitude_threshold)
		tvAltitudeThreshold.text = formatMeters(meta.altitudeThreshold.toFloat())

		val sliderElevation = findViewById<Slider>(R.id.slider_altitude_threshold)
		IntentApiHelper.setupSlider(
			sliderElevation,
			meta.altitudeThreshold.toFloat(),
			20f,
			1f,
			AltitudeThresholdListener(tvAltitudeThreshold, this)
		)
		// show altitude threshold group only if enabled
		IntentApiHelper.setVisibleAnimated(findViewById<View>(R.id.group_altitude_threshold),
			meta.showAltitudeThreshold, null)
		
		// ############
		// ### BTNs ###
		// ############
		// setup save and cancel buttons
		panelButtons.setButton(-1, R.string.save,
			TrackEditCallback(this, 1) as (Int) -> Boolean)
		// Button ids: -1 is save, -2 is cancel, -3 is delete. Delete appears only with a non-blank
		// deleteMessage and is tinted with the error color.
		panelButtons.setButton(-2, R.string.cancel,
			TrackEditCallback(this, 2) as (Int) -> Boolean)

		// setup also delete button
		if (meta.deleteMessage.isNotBlank()) {
			val delete = ResourceUtils.getStringRes(R.string.delete)
			panelButtons.setButton(-3, delete,
				TrackEditCallback(this, 3) as (Int) -> Boolean)
			panelButtons.setButtonColorTint(-3, ThemeColors.getErrorColor())
		}
	}
	
	/**
	 * Only request 20305 with RESULT_OK is handled. A missing folder flag counts as false, and a
	 * null style keeps the current one. Either way the screen is marked changed.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	fun onEvent(event: OnTaskResult) {
		// get intent
		val data = event.data

		// check request code
		if (event.requestCode == 20305
				&& event.resultCode == Activity.RESULT_OK) {
			// check if folder style should be used
			val useFolder = if (data?.hasExtra("EXTRA_USE_FOLDER") == true) {
				data.getBooleanExtra("EXTRA_USE_FOLDER", false)
			} else {
				false
			}
			
			// get style parameters
			val s = AppHelpers.getStyleFromIntent(data)
			
			// configure style
			meta.useFolderStyle = useFolder
			if (s != null) {
				meta.style = s
			}
			
			// update interface
			updateStylePreview()
			hasChanges = true
		}
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		// save parameters
		super.onSaveInstanceState(outState)
		outState.putBoolean("changed", hasChanges)
		// Typed text is copied into meta before serializing, so edits survive recreation.
		saveFieldsToMeta()
		outState.putByteArray("meta", meta.getAsBytes())
		outState.putBoolean("showIcon", meta.showIcon)
	}
	
	/**
	 * Transfer current values to internal [TrackMeta] state.
	 */
	fun saveFieldsToMeta() {
		meta.name = etName.text.toString()
		meta.description = etDescEdit.text.toString()
		// The selected item id is a Long narrowed to Int. This matches the itemId comparison used
		// to preselect the spinner.
		meta.activityType = spActivityType.selectedItemId.toInt()
	}
	
	/**
	 * Update style overview according to current configuration.
	 */
	fun updateStylePreview() {
		// check if style is editable
		if (!meta.styleEditable) {
			return
		}
		
		// get correct style
		if (meta.useFolderStyle) {
			// get folder ID
			val fid = meta.folderId

			// try to get folder style
			var style = GeoDataStyle("")
			Utils.copyLineStyle(style)
			var folder = app.util.AppUtils.repo.getFolder(fid)
			// Walks up parents while a folder inherits its parent's line style. It stops at the
			// first folder with its own style or with no parent. If no folder is found, the
			// initial style stays.
			while (folder != null) {
				if (!folder.useParentLineStyle || folder.parentId == null) {
					// we found real folder style - set it
					style = GeoDataStyle()
					style.e = folder.styleLine
					break
				} else {
					// folder has flag that uses parent folder style
					folder = app.util.AppUtils.repo.getFolder(folder.parentId!!)
				}
			}
			vStyleOverviewEdit.setStyle(style, true)
		} else {
			vStyleOverviewEdit.setStyle(meta.style, false)
		}
	}

	/**
	 * Class that allows to communicate properties of given track into this editor.
	 */
	class TrackMeta() : Storable() {

		/**
		 * Flag indicating whether line style of the folder should be used.
		 */
		var useFolderStyle = false

		/**
		 * Activity type which is represented by this track.
		 */
		var activityType = 0

		/**
		 * Identifier of action source.
		 */
		var sourceId = -1

		/**
		 * If >= 0, then the representing object is track with such ID.
		 */
		var trackId = -1L // negative value means 'null'
		var name = ""
		var description = ""

		/**
		 * ID of folder, where track is stored.
		 */
		var folderId = -1L // negative value means 'null'

		/**
		 * Flag if icons are visible
		 */
		var showIcon = true
		
		/**
		 * Flag telling if the style is editable.
		 */
		var styleEditable = true

		/**
		 * Flag telling whether we should also show or hide track on map.
		 */
		var showOnMap = true

		/**
		 * Style of the track, modified by the editor.
		 */
		var style = GeoDataStyle()

		/**
		 * Flag indicating whether Altitude should be shown or not.
		 */
		var showAltitudeThreshold = (PrefsExpert.mapInputPref11.value as com.dradenia.android.library.androidCore.settings.values.PrefBoolean).value == true

		/**
		 * Altitude threshold value for track.
		 */
		var altitudeThreshold = 5

		/**
		 * Message to be shown as delete action.
		 */
		var deleteMessage = ""

		override fun getVersion(): Int {
			return 0
		}

		/**
		 * The field order must mirror writeObject exactly. Booleans are written as single bytes of
		 * 1/0 and read with readBoolean.
		 */
		override fun readObject(version: Int, dr: ObjectReader) {
			sourceId = dr.readInt()
			trackId = dr.readLong()
			name = dr.readString()
			description = dr.readString()
			folderId = dr.readLong()
			activityType = dr.readInt()
			styleEditable = dr.readBoolean()
			showOnMap = dr.readBoolean()
			useFolderStyle = dr.readBoolean()
			// Pairs with style.write in writeObject. The style sits between the flags and
			// showAltitudeThreshold.
			style = Storable.read(GeoDataStyle::class.java, dr) as GeoDataStyle
			showAltitudeThreshold = dr.readBoolean()
			altitudeThreshold = dr.readInt()
			deleteMessage = dr.readString()
		}

		override fun writeObject(dw: ObjectWriter) {
			dw.writeInt(sourceId)
			dw.writeLong(trackId)
			dw.writeString(name)
			dw.writeString(description)
			dw.writeLong(folderId)
			dw.writeInt(activityType)
			dw.write(if (styleEditable) 1 else 0)
			dw.write(if (showOnMap) 1 else 0)
			dw.write(if (useFolderStyle) 1 else 0)
			style.write(dw)
			dw.write(if (showAltitudeThreshold) 1 else 0)
			dw.writeInt(altitudeThreshold)
			dw.writeString(deleteMessage)
		}
	}

	companion object {

		const val DEFAULT_ZERO = 0

		/**
		 * Formatting and pretty-print of given float value into user's friendly text.
		 */
		fun formatMeters(f1: Float): String {
			// Truncates toward zero, for example 12.9f gives "12 m".
			return "${f1.toInt()} m"
		}

	}
}
