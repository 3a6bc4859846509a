/*
 * Android screen where the user picks a map area to download, either from a list of selection
 * options or by drawing points on a map page. Both pages are children of one ViewSwitcher. Every
 * decision goes to the bound MdAreaSelectionPresenter, reached by casting controller.presenter.
 * The activity builds views, forwards clicks, menu items and picker results, and redraws from
 * presenter state. The toolbar home item, the back key, the registered back handler and the delete
 * dialog all route into handleBack, which unwinds one level of presenter state per call.
 */
package com.dradenia.locus.features.mapDownload.areaSelection

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ViewSwitcher
import androidx.recyclerview.widget.RecyclerView
import backhandler.BackHandler
import app.activity2.BaseActivity
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.locus.features.locationPicker.GetLocationActivity
import contract.ResultContract
import drawing.MapController
import drawing.MapObjectType
import drawing.SegmentType
import headers.HeaderFactory
import listTools.BaseAdapterSimple
import listTools.ListBuilder
import listTools.OptionItem
import app.storeitems.LoadingSwitcher
import localization.LocalizedStrings
import logging.Logger
import mapdata.MapUtils
import mapsettings.MapSettings
import weltatra.android.locus.R
import menus.ActionMenus
import mvp.BindPresenter
import overview.DescriptionView
import panels.BottomPanel
import requests.ActivityRequest
import resources.CurrentActivityHolder
import app.context.ResourceUtils
import screen.ActivityLayout
import screen.DialogBuilder
import app.ui4.DialogType
import screen.MenuItemBuilder
import app.ui4.AnalyticsParams as ScreenInfo
import screen.ViewVisibility
import services.AppServices
import settings.AdvancedSettingsButton
import app.graphics.ColorUtils as ColorAlphaHelper
import styles.TextStyles
import toolbar.ToolbarHelper
import views.ViewAnimationUtils

@BindPresenter(MdAreaSelectionPresenter::class)
class MdAreaSelectionActivity : BaseActivity(),
	View.OnClickListener, View.OnLongClickListener {

	// MAIN VIEWS
	lateinit var loadingSwitcher: LoadingSwitcher
	/**
	 * Its child index is one of the PAGE_* constants. showPage and onCreateOptionsMenu both read
	 * and write it.
	 */
	private lateinit var viewSwitcherMain: ViewSwitcher
	lateinit var llPanelRadius: LinearLayout
	private lateinit var editTextRadius: EditText
	lateinit var rvOptions: RecyclerView
	lateinit var bottomPanel: PanelButtons

	// MAP SCREEN VIEWS
	private lateinit var topContainer: LinearLayout
	/**
	 * The left panel holds the map page's three action buttons: main confirms, second removes a
	 * point, and third adds one. The right panel is hidden in onCreate.
	 */
	lateinit var panelBL: BottomPanel
	lateinit var panelBR: BottomPanel

	// CALLBACKS
	private val folderPickLauncher = run {
		CurrentActivityHolder.update()
		registerForActivityResult(ResultContract(10)) { result ->
			(controller.presenter as MdAreaSelectionPresenter).onPointsSelectedFolder(result)
		}
	}

	private val aroundPointsLauncher = run {
		CurrentActivityHolder.update()
		registerForActivityResult(ResultContract(10)) { result ->
			(controller.presenter as MdAreaSelectionPresenter).onPointsSelectedAround(result)
		}
	}

	private val pathPickLauncher = run {
		CurrentActivityHolder.update()
		registerForActivityResult(ResultContract(12)) { result ->
			(controller.presenter as MdAreaSelectionPresenter).onPointsSelectedFile(null, result!!)
		}
	}


	/*
	 * MAIN METHODS
	 */

	override fun getState(): ScreenInfo
		= ScreenInfo(
			"Map download, area selection", "MdAreaSelectionActivity", null
		)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// set layout
		ActivityLayout.setContent(
			this,
			R.layout.map_download_selection_activity,
			ResourceUtils.getStringRes(R.string.download_map))

		// initialize views
		loadingSwitcher = LoadingSwitcher(R.id.view_switcher_main, this)
		// The loading switcher above wraps this same view id, so the loading state and page
		// changes share one container.
		viewSwitcherMain = findViewById(R.id.view_switcher_main)
		ToolbarHelper.setup(viewSwitcherMain)
		BackHandler.register(this) { handleBack() }

		// initialize download options views
		val linearLayoutDownloadOptions = findViewById<LinearLayout>(R.id.linear_layout_download_options)
		llPanelRadius = linearLayoutDownloadOptions.findViewById(R.id.linear_layout_panel_radius)
		editTextRadius = llPanelRadius.findViewById(R.id.edit_text_radius)
		rvOptions = ListBuilder(this).apply {
			setLinear()
			setFixedSize()
		}.build(R.id.recycler_view_content, linearLayoutDownloadOptions)
		ViewAnimationUtils.setVisible(rvOptions, false)

		bottomPanel = findViewById(R.id.panel_buttons)

		// initialize map screen views
		topContainer = findViewById(R.id.linear_layout_top_container)
		// Draws the top container in white with an alpha of 220, so the map stays partly visible
		// behind it.
		topContainer.setBackgroundColor(ColorAlphaHelper.withAlpha(Color.WHITE, 220))

		val frameLayoutMapScreen = findViewById<FrameLayout>(R.id.frame_layout_map_screen)
		frameLayoutMapScreen.findViewById<View>(R.id.map_bottom_panel_left).let {
			panelBL = BottomPanel(it).apply {
				// The activity acts as both the click and long-click listener for all three
				// buttons, and onClick and onLongClick tell them apart by comparing views.
				setButtonMain(R.drawable.ic_ok, this@MdAreaSelectionActivity, this@MdAreaSelectionActivity)
				setButtonSecond(R.drawable.ic_path_remove, this@MdAreaSelectionActivity, this@MdAreaSelectionActivity)
				setButtonThird(R.drawable.ic_path_add_point_end, this@MdAreaSelectionActivity, this@MdAreaSelectionActivity)
			}
		}
		frameLayoutMapScreen.findViewById<View>(R.id.map_bottom_panel_right).let {
			panelBR = BottomPanel(it).apply {
				setupPrimary(true)
				setupSecondary(true)
			}
		}
		// The right panel is set up here but starts hidden.
		ViewAnimationUtils.setVisible(panelBR.container, false)
	}


	/*
	 * SHOW / HIDE METHODS
	 */

	fun showInitialState() {
		// KEY_ADV_SETTINGS holds the stored expanded state, so the option list reopens with the
		// same length the user last chose.
		showDownloadOptions(AdvancedSettingsButton.isExpanded(KEY_ADV_SETTINGS))
		llPanelRadius.visibility = View.GONE
		bottomPanel.reset()
		showPage(PAGE_DOWNLOAD_OPTIONS)
	}

	/**
	 * Rebuilds the whole option list and attaches a new adapter each time it is called. With
	 * showDefaultOptions false, the list has one header and the screen and area items. With it
	 * true, the country item, the path header with its two items, and the points header with its
	 * two items are also added.
	 */
	fun showDownloadOptions(showDefaultOptions: Boolean) {
		// CREATE OPTIONS
		val options = ArrayList<Any>().apply{
			// SELECT BY AREA - HEADER
			add(HeaderFactory.create(R.string.select_by_area))

			// SELECT SCREEN AREA
			add(OptionItem(2L).apply {
				titleRes = R.string.select_this_screen
				descriptionRes = R.string.select_this_screen_desc
				iconRes = R.drawable.ic_map_download_screen
			})

			// SELECT BY FIXED AREA
			add(OptionItem(10L).apply {
				titleRes = R.string.select_area
				descriptionRes = R.string.select_area_desc
				iconRes = R.drawable.ic_map_download_area
			})

			if (showDefaultOptions) {
				// SELECT COUNTRY
				add(OptionItem(5L).apply {
					titleRes = R.string.select_by_country
					descriptionRes = R.string.select_by_country_desc
					iconRes = R.drawable.ic_map_download_country
				})

				// PATH HEADER
				add(HeaderFactory.create(R.string.select_by_track))

				// DEFINE NEW PATH
				add(OptionItem(6L).apply {
					titleRes = R.string.define_new_path
					descriptionRes = R.string.define_new_path_desc
					iconRes = R.drawable.ic_map_download_track_draw
				})

				// SELECT PATH
				if (pathPickLauncher != null) {
					// The select-path item appears only when pathPickLauncher is present.
					add(OptionItem(7L).apply {
						titleRes = LocalizedStrings.resolve(R.string.select_by_path)
						descriptionRes = R.string.select_by_path_desc
						iconRes = R.drawable.ic_map_download_track_select
					})
				}

				// POINTS HEADER
				val folderLauncher = folderPickLauncher
				val aroundLauncher = aroundPointsLauncher
				// The points header is added only if at least one points launcher is present, so
				// it never appears without an item under it.
				if (folderLauncher != null || aroundLauncher != null) {
					add(HeaderFactory.create(R.string.select_by_points))
				}

				// SELECT POINTS FOLDER
				if (folderLauncher != null) {
					add(OptionItem(8L).apply {
						titleRes = R.string.select_by_points_folder
						descriptionRes = R.string.select_by_points_folder_desc
						iconRes = R.drawable.ic_map_download_points_folder
					})
				}
				if (aroundLauncher != null) {
					add(OptionItem(9L).apply {
						titleRes = LocalizedStrings.resolve(R.string.select_by_points_around)
						descriptionRes = R.string.select_by_points_around_desc
						iconRes = R.drawable.ic_map_download_points_around
					})
				}
			}
		}

		// CREATE ADAPTER AND ASSIGN
		ListBuilder(this) { _, which ->
			(controller.presenter as MdAreaSelectionPresenter).onOptionSelected(options[which])
		}.attachTo(rvOptions)
		ViewAnimationUtils.setAnimator(rvOptions, null)
		val adapter = rvOptions.adapter as BaseAdapterSimple

		// BIG IMAGE OVERVIEW
		val vHeader = LinearLayout(this)
		// A null mapData gives an empty description; otherwise the description is the bold title,
		// two spaces, and then "group - map". The group and map part is left out when groupName
		// equals "Blank".
		val mapData = (controller.presenter as MdAreaSelectionPresenter).mapDownloadData
		ViewVisibility.setVisible(vHeader, false)
		View.inflate(vHeader.context, R.layout.view_panel_big_image_overview, vHeader)
		DescriptionView(this, vHeader).apply {
			setMapData(mapData)
			setDescription(mapData?.let {
				SpannableStringBuilder().apply {
					ViewAnimationUtils.appendStyled(this, mapData.getTitle(), TextStyles.BOLD, 2)
					append("  ")
					if (mapData.groupName != "Blank") {
						append(mapData.groupName).append(" - ").append(mapData.mapName)
					}
				}
			} ?: "")
		}
		// The overview view goes in as an adapter header, above the option items.
		adapter.addHeader(vHeader)

		// INSERT LAYOUT - ADVANCED OPTIONS
		adapter.addFooter(LinearLayout(this).apply {
			// margins
			setPadding(0, 0,
				ResourceUtils.getDimenPixels(R.dimen.component_padding),
				ResourceUtils.getDimenPixels(R.dimen.component_padding))

			// inflate layout
			View.inflate(this@MdAreaSelectionActivity, R.layout.view_button_advanced_settings, this)

			// set click listener
			AdvancedSettingsButton(this, KEY_ADV_SETTINGS) { showDownloadOptions(!showDefaultOptions) }
		})
	}

	/**
	 * Invalidating the menu makes onCreateOptionsMenu run again, so the quick-drawing item appears
	 * only on the selection page. On that page the buttons are refreshed from the drawing's
	 * current point count.
	 */
	fun showPage(page: Int) {
		// change page
		viewSwitcherMain.displayedChild = page
		loadingSwitcher.postLoadingVisibility(false)

		// invalidate menu
		invalidateOptionsMenu()

		// change download selected button
		if (page == PAGE_DOWNLOAD_SELECTION) {
			updateSelectionButtons((controller.presenter as MdAreaSelectionPresenter).mapContent.drawingContent().drawing.getPointsCount())
		}
	}

	private fun isLineMode(): Boolean {
		return (controller.presenter as MdAreaSelectionPresenter).mapContent.drawingContent().drawMode == MapObjectType.LINE
	}

	/**
	 * Removing a point is enabled only when at least one point exists: a count of 0 disables it
	 * and 3 enables it. Adding is always enabled.
	 */
	fun updateSelectionButtons(selectedDrawables: Int) {
		panelBL.buttonSecond?.let {
			it.isEnabled = selectedDrawables > 0
		}
		panelBL.buttonThird?.let {
			it.isEnabled = true
		}
	}


	/*
	 * OTHER METHODS
	 */

	private fun handleBack() {
		val presenter = controller.presenter as MdAreaSelectionPresenter
		// MapSettings.onBack runs on every back press, before any of the branches below.
		MapSettings.onBack()

		// cancel running task first
		val task = presenter.pendingTask
		// A running task takes priority: it is cancelled and the view refreshed, and the rest of
		// the back handling waits for the next press.
		if (task != null) {
			task.cancel()
			presenter.updateView()
			return
		}

		// step back inside the country selection
		val step = presenter.step
		// Step 1 with option 5 is the country selection. With an item already chosen, the screen
		// returns to step 2; otherwise the data is reloaded.
		if (step == 1 && presenter.selectedOption == 5) {
			if (presenter.selectedItem != null) {
				presenter.step = 2
				presenter.updateView()
				return
			}
			presenter.loadData({ presenter.updateView() }, true, true)
			return
		}

		// return to the initial state
		if (step != -1) {
			// Clears the drawing and resets step and option to -1, so the next back press reaches
			// finish().
			MapController.clear(presenter.mapContent.drawingContent())
			val view = presenter.view as MdAreaSelectionActivity
			presenter.step = -1
			presenter.selectedOption = -1
			view.showInitialState()
			return
		}

		finish()
	}


	/*
	 * OPTIONS MENU
	 */

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		if (viewSwitcherMain.displayedChild == PAGE_DOWNLOAD_SELECTION) {
			// checkable quick drawing
			if (isLineMode()) {
				// get current state
				val quickLine = (controller.presenter as MdAreaSelectionPresenter)
					.mapContent.drawingContent().options.quickDrawing().getValue() as Boolean
				// add new item
				MenuItemBuilder.addItem(
					menu, this,
					MENU_QUICK_DRAWING, R.string.quick_drawing, R.drawable.ic_quick_add
				).setCheckable(true).setChecked(quickLine)
			}
		}

		ActionMenus.addMenuItems(AppServices.getInstance().getMenuProvider(), this, menu, 6)

		return super.onCreateOptionsMenu(menu)
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		return when (item.itemId) {
			MENU_QUICK_DRAWING -> {
				// The check mark is flipped first, and the new state is then written to the
				// drawing options, keeping the menu and the setting in step.
				item.isChecked = !item.isChecked
				(controller.presenter as MdAreaSelectionPresenter)
					.mapContent.drawingContent().options.quickDrawing().setValue(item.isChecked)
				return true
			}

			1365 -> {
				AppServices.getInstance().getMenuProvider().onItemSelected(this, 6)
				true
			}

			android.R.id.home -> {
				handleBack()
				true
			}

			else -> super.onOptionsItemSelected(item)
		}
	}


	/*
	 * ON CLICK METHODS
	 */

	override fun onClick(view: View) {
		// get map content
		val mapContent = (controller.presenter as MdAreaSelectionPresenter).mapContent

		// check if it's "remove point" button
		if (view == panelBL.buttonSecond) {
			// get drawing
			val drawing = mapContent.drawingContent().drawing

			// remove point
			drawing.removePoint(drawing.points.size - 1, SegmentType.SEGMENT_INVALID, true, true)
			return
		}

		// add point button
		if (view == panelBL.buttonThird) {
			// The new point is placed at the current center of the map screen.
			mapContent.drawingContent().addPoint(mapContent.mapScreen.getCenter())
			return
		}

		// check if it's "confirm" button
		if (panelBL.isButtonMain(view)) {
			val presenter = controller.presenter as MdAreaSelectionPresenter
			// The hash is computed from the current drawing right before the download starts, so
			// it reflects every point added or removed up to this click.
			val hashCash = MapUtils.computeHashCash(presenter.mapContent.drawingContent(), true)
			presenter.startDownload2(hashCash)
			return
		}
	}


	/*
	 * ON LONG CLICK METHODS
	 */

	override fun onLongClick(view: View): Boolean {
		if (view == panelBL.buttonSecond) {
			// Confirming the delete dialog calls handleBack. When no task is pending and the
			// screen is outside the country step, that clears the drawing and returns to the
			// initial state.
			DialogBuilder(this, DialogType.DELETE, null).apply {
				setItemName(ResourceUtils.getStringRes(R.string.track))
				onConfirm = { if (it) handleBack() }
				show(null)
			}
		} else if (view == panelBL.buttonThird) {
			// Request code 20015 must match the branch in onActivityResult that adds the picked
			// location to the drawing.
			val request = ActivityRequest(20015)
			val intent = Intent(this, GetLocationActivity::class.java)
			request.fillIntent(intent)
			startActivityForResult(intent, request.requestCode)
		}
		// Returning true consumes the long click, so the button's normal click does not also fire.
		return true
	}

	override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
		return if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack()
			true
		} else {
			super.onKeyUp(keyCode, event)
		}
	}


	/*
	 * ON ACTIVITY RESULT METHODS
	 */

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			20015 -> {
				// try to obtain point
				val point = Logger.parseLocation(resultCode, data)

				// add its location to the drawing
				point?.let {
					(controller.presenter as MdAreaSelectionPresenter).mapContent.drawingContent().addPoint(point.location)
				}
			}

			else -> super.onActivityResult(requestCode, resultCode, data)
		}
	}

	companion object {

		// SWITCHER PAGES
		private const val PAGE_DOWNLOAD_OPTIONS = 0
		private const val PAGE_DOWNLOAD_SELECTION = 1

		// MENU OPTIONS IDs
		private const val MENU_QUICK_DRAWING = 101

		// ADVANCED SETTINGS KEY
		private const val KEY_ADV_SETTINGS = "MAP_DOWNLOAD_CHOOSE"
	}
}
