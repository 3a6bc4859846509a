/*
 * Edits one dashboard stored in a file whose path must come in the intent, building a
 * DashboardView inside the screen's container. Picking save writes nothing directly: onStop
 * rewrites the file whenever currentFile is non-null, so save only finishes. Delete and save-as
 * set currentFile to null first, so onStop leaves the original file alone. Each write draws the
 * laid-out rows into a bitmap for the stored preview, then writes the dashboard bytes. While the
 * map screen is active, location updates are paused on resume and GPS state is refreshed on
 * destroy.
 */
package com.dradenia.locus.basic.features.dashboard

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout

import app.AppDirs
import app.AppTime

import base.CustomDialogBuilder

import com.dradenia.android.library.core.gui.listTools.BaseAdapterSimple
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.dashboard.rows.DashboardRowView

import dashboards.DashboardInfoDialog

import files.FileHelper

import gps.GpsChecks

import helpers.UiHelper

import images.BitmapTools

import java.io.File

import layouts.ScreenLayouts

import location.LocationUpdates

import screens.BaseScreen

import storage.DashboardStorage

import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.OnDialogButtonClick

import app.context.AppContextHolder as AppState
import weltatra.android.locus.core.utils.DisplayUtils as Dimensions
import app.context.ResourceUtils as StringResources
import app.connectivity.StringUtils

import app.views.ViewUtils

class DashboardEditorScreen : BaseScreen() {

	/**
	 * Current file for dashboard.
	 */
	private var currentFile: File? = null

	/**
	 * Main dashboard view for edit.
	 */
	private lateinit var dashboardView: DashboardView

	/**
	 * Flag says if map is already active or not.
	 */
	private var isMapActive = false

	public override fun onActivityResult(
		requestCode: Int,
		resultCode: Int,
		data: Intent?
	) {
		// Results with this request code are dropped here and never reach the base class handler.
		if (requestCode == 12026) {
			return
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// get needed intent params
		val strFile = intent.getStringExtra("KEY_S_EXTRA_FILEPATH")
		// A missing or blank path ends creation with an exception, so every later method can rely
		// on currentFile being set until delete or save-as clears it.
		if (!StringUtils.hasText(strFile)) {
			throw UnsupportedOperationException("Missing \"current file\" parameter!")
		}
		currentFile = File(strFile!!)

		// configure activity
		ScreenLayouts.setContent(
			this,
			weltatra.android.locus.R.layout.base_screen_linear_layout,
			StringResources.getStringRes(weltatra.android.locus.R.string.dashboard)
		)
		val linearLayoutContainer = findViewById<LinearLayout>(
			weltatra.android.locus.R.id.linear_layout_container)
		// The top inset is left at zero, so only the sides and bottom are padded.
		ViewUtils.applyInsets(linearLayoutContainer) { view, insets ->
			view.setPadding(insets.left, 0, insets.right, insets.bottom)
		}

		// initialize dashboard view
		dashboardView = DashboardView(
			this,
			currentFile,
			linearLayoutContainer,
			0
		)

		// check incoming name
		if (intent.hasExtra("KEY_S_EXTRA_NAME")) {
			// A name extra that is present but null becomes an empty name.
			dashboardView.info.name = intent.getStringExtra("KEY_S_EXTRA_NAME") ?: ""
		}
	}

	override fun onCreateOptionsMenu(menu: Menu): Boolean {
		// These ids 1 to 4 are the cases handled in onOptionsItemSelected.
		UiHelper.addMenuItem(menu, this, 1, weltatra.android.locus.R.string.settings, weltatra.android.locus.R.drawable.ic_dashboard_edit)
		UiHelper.addMenuItem(menu, this, 2, weltatra.android.locus.R.string.save, weltatra.android.locus.R.drawable.ic_save)
		UiHelper.addMenuItem(menu, this, 3, weltatra.android.locus.R.string.save_as, weltatra.android.locus.R.drawable.ic_export)
		UiHelper.addMenuItem(menu, this, 4, weltatra.android.locus.R.string.delete, weltatra.android.locus.R.drawable.ic_delete)
		return super.onCreateOptionsMenu(menu)
	}

	public override fun onDestroy() {
		super.onDestroy()

		// refresh GPS state if map was active
		if (isMapActive) {
			// isMapActive holds the value from the last onResume.
			GpsChecks.refreshState(AppState.fallbackActivity)
		}
	}

	public override fun onOptionsItemSelected(item: MenuItem): Boolean {
		when (item.itemId) {
			1 -> {
				// edit dashboard info
				val dialog = DashboardInfoDialog()
				dialog.dashboardInfo = dashboardView.info
				UiHelper.showDialog(dialog, this, "DIALOG_TAG_DASHBOARD_INFO_EDIT")
				return true
			}
			2 -> {
				// Finishing leads to onStop, which writes the dashboard to currentFile.
				finish()
				return true
			}
			3 -> {
				// dialog to save dashboard under a new name
				val view = View.inflate(this, weltatra.android.locus.R.layout.dashboard_save_dialog, null)
				val builder = CustomDialogBuilder(this, true)
				builder.setTitle(weltatra.android.locus.R.string.save_as, weltatra.android.locus.R.drawable.ic_dashboard_edit)
				builder.view = view
				builder.scrollable = true
				val dialog = builder.create(builder.mode)
				val editTextName = view.findViewById<EditText>(weltatra.android.locus.R.id.edit_text_name)
				view.findViewById<Button>(weltatra.android.locus.R.id.button_save).setOnClickListener {
					dialog.dismiss()
					// false is passed as existsChecked for a typed name, while a name picked from
					// the list below passes true.
					saveWithName(editTextName.text.toString(), false)
				}

				// list of existing dashboards
				val listView = DashboardStorage.createListView(this)
				// With no existing dashboards, the list header is hidden and only the name field
				// remains.
				if (listView == null) {
					ViewUtils.hide(view.findViewById<View>(weltatra.android.locus.R.id.list_header_title), null)
				} else {
					view.findViewById<LinearLayout>(weltatra.android.locus.R.id.linear_layout_inner_container)
						.addView(listView)
					(listView.adapter as BaseAdapterSimple).onItemClick = { name ->
						dialog.dismiss()
						saveWithName(name, true)
					}
				}
				dialog.show()
				return true
			}
			4 -> {
				val dialog = DialogBuilder(this, DialogType.DELETE, null)
				dialog.setMessage(FileHelper.removeExtension(
					currentFile!!.name))
				dialog.positiveListener = OnDialogButtonClick { _, _ ->
					currentFile?.delete()
					// Clearing the field stops onStop from writing the deleted file back.
					currentFile = null
					finish(); true
				}
				dialog.postPositiveAction()
				return true
			}
		}
		return super.onOptionsItemSelected(item)
	}

	public override fun onResume() {
		super.onResume()

		// check if map is active
		isMapActive = (AppState.fallbackActivity as? MainActivityMap)
			?.mapScreen
			?.isActive() ?: false

		// The map's location updates are paused while this editor is in front.
		if (isMapActive) {
			LocationUpdates.getInstance().pause()
		}
	}

	public override fun onStop() {
		super.onStop()

		// store into file
		currentFile?.let {
			// Runs on every stop, not only when leaving, so the file is rewritten each time the
			// screen goes to the background.
			saveToFile(it)
		}

	}

	/**
	 * Try to save current dashboard into file.
	 * @param file file to save into
	 */
	private fun saveToFile(file: File) {
		// get needed info
		val info = dashboardView.info
		val layout = dashboardView.container
		// A container that has not been laid out has zero size, and Bitmap.createBitmap throws for
		// zero dimensions, so the preview and updated time are kept as they were while the bytes
		// are still written.
		if (layout != null && layout.width != 0 && layout.height != 0) {
			val bitmap = Bitmap.createBitmap(
				layout.width,
				layout.height,
				Bitmap.Config.ARGB_8888
			)
			val canvas = Canvas(bitmap)
			canvas.drawColor(-1118482)
			// The static edit flag is cleared before every child of each row is invalidated and
			// drawn, so the snapshot is drawn with edit mode off.
			DashboardView.editMode = false
			for (i in 0 until layout.childCount) {
				// invalidate all views of the row
				val view = layout.getChildAt(i) as DashboardRowView
				for (j in 0 until view.childCount) {
					view.getChildAt(j).invalidate()
				}
			}

			// draw layout
			layout.draw(canvas)

			// draw square around dash
			val paint = Paint()
			paint.color = -16777216
			paint.style = Paint.Style.STROKE
			paint.strokeWidth = Dimensions.dpToPx(1.0f)
			// The rectangle is inset by one pixel on each side so the stroke stays inside the
			// bitmap.
			canvas.drawRect(1f, 1f, (canvas.width - 1).toFloat(), (canvas.height - 1).toFloat(), paint)
			info.preview = BitmapTools.toScaledBytes(192, bitmap)
			info.updated = AppTime.now()
		}

		// pack data
		FileHelper.writeBytes(dashboardView.getAsBytes()!!, file, false)
	}

	/**
	 * Save current dashboard into new file with certain name and finish activity.
	 * @param name new file name to set
	 * @param existsChecked if check existence of files
	 */
	fun saveWithName(name: String, existsChecked: Boolean) {
		// save into new file
		val dirPath = AppDirs.root + "data/dashboard/"
		// The name, the .lb extension and existsChecked are passed to FileHelper, which builds the
		// path inside the dashboard data folder.
		val filePath = FileHelper.createFilePath(dirPath, 16, existsChecked, name, ".lb")
		val file = File(File(filePath).absolutePath)
		saveToFile(file)

		// finish activity
		currentFile = null
		finish()
	}
}
