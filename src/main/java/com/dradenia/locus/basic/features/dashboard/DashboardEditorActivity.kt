package com.dradenia.locus.basic.features.dashboard

import android.annotation.SuppressLint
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
import app.activity2.BaseActivity
import app.camera7.ActionDispatcher
import app.quickadd.ActionClickListener
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.dashboard.DashboardHelper
import app.dashboard4.DashboardInfoEditFragment
import app.dialog.DialogBuilder
import app.files2.FileUtils
import app.firebase.DispatchHolder
import app.geocaching2.GeocachingUtils
import app.listing.ListItemAdapter
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.prefs.AppPrefs
import app.helpers.selectDefaultTheme
import app.ui.actions.DashboardContentLambda
import app.ui4.AnalyticsParams
import app.ui4.DialogBuilder as ConfirmDialog
import app.ui4.DialogType
import app.ui4.ViewHelper
import app.util10.AppHelpers
import com.dradenia.locus.basic.features.mainActivity.MainActivityMap
import com.dradenia.locus.features.dashboard.rows.DashboardRowView
import com.dradenia.locus.features.dashboard.DashboardView
import java.io.File
import weltatra.android.locus.R

/**
 * Activity designed for editing any dashboard definition files.
 *
 * Extra parameters:
 * @property KEY_S_EXTRA_FILEPATH Absolute path of file that should be edited
 */
class DashboardEditorActivity : BaseActivity() {

    companion object {

        const val MENU_SETTINGS = 1
        const val MENU_SAVE = 2
        const val MENU_SAVE_AS = 3
        const val MENU_DELETE = 4

        private const val REQ_CODE_GALLERY_OVERLAY = 12026

        /** The activity's request code under the name DashboardContentLambda (case 17) reads. */
        const val REQUEST_CODE = REQ_CODE_GALLERY_OVERLAY
    }

    /**
     * View which holds an instance of a dashboard.
     */
    lateinit var dashboardView: DashboardView

    /**
     * File associated with currently loaded dashboard definition.
     */
    var file: File? = null

    /**
     * Whether map is active when activity is resumed.
     */
    private var mapActive = false

    override fun getState(): AnalyticsParams {
        return AnalyticsParams(
            "Dashboard editor", "DashboardEditorActivity", null, null
        )
    }

    /**
     * A gallery overlay result returns before super, so the base class never receives it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dashboardView.run {
            // ignore result of the gallery overlay request
            if (requestCode == REQ_CODE_GALLERY_OVERLAY) {
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * A missing or empty path extra finishes the activity before dashboardView is created. In that
     * case file stays null, so onStop skips saving and never touches the uninitialized view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // create filepath from extras
        intent.getStringExtra("KEY_S_EXTRA_FILEPATH")?.run {
            if (isEmpty()) {
                finish()
                return
            }
            file = File(this)
        } ?: run {
            finish()
            return
        }

        // view layout resource file
        ViewHelper.setupToolbar(this, R.layout.base_screen_linear_layout,
            ResourceUtils.getString(R.string.dashboard))

        findViewById<LinearLayout>(R.id.linear_layout_container).also { lvMain ->
            IntentApiHelper.addInsetsListener(
                view = lvMain,
                onInsets = DashboardContentLambda(17)
            )

            // create dashboard view "inside"
            dashboardView = DashboardView(this, file!!, lvMain, 0)

            // add dashboard name (if specified)
            if (intent.hasExtra("KEY_S_EXTRA_NAME")) {
                // A name extra overrides whatever DashboardView loaded. A null value becomes an
                // empty name.
                dashboardView.info.name =
                    intent.getStringExtra("KEY_S_EXTRA_NAME") ?: ""
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        ViewHelper.addMenuItemWithIcon(menu, this, MENU_SETTINGS, R.string.settings,
            R.drawable.ic_dashboard_edit)
        ViewHelper.addMenuItemWithIcon(menu, this, MENU_SAVE, R.string.save,
            R.drawable.ic_save)
        ViewHelper.addMenuItemWithIcon(menu, this, MENU_SAVE_AS, R.string.save_as,
            R.drawable.ic_export)
        ViewHelper.addMenuItemWithIcon(menu, this, MENU_DELETE, R.string.delete,
            R.drawable.ic_delete)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // show settings dialog
            MENU_SETTINGS -> {
                DashboardInfoEditFragment().apply {
                    dashboardInfo = dashboardView.info
                }.run {
                    GeocachingUtils.showFragment(
                        this@DashboardEditorActivity,
                        this, "DIALOG_TAG_DASHBOARD_INFO_EDIT"
                    )
                }
                return true
            }

            // close editor, dashboard is saved in onStop
            MENU_SAVE -> {
                // Only finishes the activity. The actual write happens in onStop while file is
                // still set.
                finish()
                return true
            }

            // show save dialog
            MENU_SAVE_AS -> {
                // create base dialog layout
                @SuppressLint("InflateParams")
                val dView = View.inflate(this, R.layout.dashboard_save_dialog, null)

                // setup dialog
                val dialog = DialogBuilder(this, true).apply {
                    setTitle(R.string.save_as, R.drawable.ic_dashboard_edit)
                    contentView = dView
                    fullHeight = true
                }.create()

                // setup save button
                val editTextName = dView.findViewById<EditText>(R.id.edit_text_name)
                dView.findViewById<Button>(R.id.button_save).setOnClickListener(
                    ActionClickListener(
                        id = 12,
                        et = editTextName,
                        callback = this,
                        dialog = dialog
                    )
                )

                // find overlays recycler
                val recyclerView = DashboardHelper.findRecycler(this)
                // Without an overlay list, the header title is hidden, because there is nothing
                // beneath it.
                if (recyclerView != null) {
                    dView.findViewById<LinearLayout>(
                        R.id.linear_layout_inner_container
                    ).addView(recyclerView)

                    // setup click listener for it's adapter
                    (recyclerView.adapter as ListItemAdapter).setClickListener(
                        DispatchHolder(
                            id = 18,
                            callback = this,
                            dialog = dialog
                        )
                    )
                } else {
                    // hide title
                    dView.findViewById<View>(R.id.list_header_title).also {
                        IntentApiHelper.hideViewWithCallback(it, null)
                    }
                }

                // show dialog
                dialog.show()
                return true
            }

            // delete currently edited dashboard
            MENU_DELETE -> {
                ConfirmDialog(this, DialogType.DELETE, null).apply {
                    setMessageItemName(
                        file!!.name.run {
                            FileUtils.getFileName(this).run {
                                FileUtils.removeExtension(this)
                            }
                        }
                    )
                    positiveListener = ActionDispatcher(this@DashboardEditorActivity, 5)
                }.let { ConfirmDialog.postPositiveAction(it) }
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The theme is reapplied only if the map was active at the last resume.
     */
    override fun onDestroy() {
        super.onDestroy()

        // apply theme again (if needed)
        if (mapActive) {
            AppContextHolder.fallbackActivity.selectDefaultTheme()
        }
    }

    override fun onResume() {
        super.onResume()

        // if there is running main activity, regenerate dashboard selection
        AppContextHolder.fallbackActivity.run {
            // Recomputed on every resume, so onDestroy reflects the latest state of the main
            // activity.
            mapActive = ((this is MainActivityMap) && (this.stateHolder.isEnabled))
            if (mapActive) {
                AppPrefs.dashboardSelection.reload()
            }
        }

        // edit mode is switched off by the save in onStop, so it is switched on again here
        DashboardView.setEditable(true)
    }

    /**
     * Saves whenever file is set. saveToDataFolder clears it so the original file is not
     * overwritten on stop.
     */
    override fun onStop() {
        super.onStop()
        file?.apply {
            saveDashboard(this)
        }
    }

    /**
     * return@run leaves only the preview block. With a zero-sized container, no preview or
     * modified time is updated, but the bytes are still written to file.
     */
    fun saveDashboard(file: File) {
        dashboardView.container?.run {
            // verify main dimensions
            if ((width == 0) || (height == 0)) {
                return@run
            }

            // make a copy of dashboard screen
            val bitmap = Bitmap.createBitmap(
                width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The capture is filled with light grey first, so transparent areas of the dashboard
            // appear on that grey.
            canvas.drawColor(0xffeeeeee.toInt())
            // Edit mode is turned off and every cell invalidated before draw, so the capture is
            // made with edit mode off.
            DashboardView.setEditable(false)
            for (i in 0 until childCount) {
                val rowView = getChildAt(i) as DashboardRowView
                for (j in 0 until rowView.childCount) {
                    rowView.getChildAt(j).invalidate()
                }
            }
            draw(canvas)

            // draw border on the image
            val paint = Paint().apply {
                color = 0xff000000.toInt()
                style = Paint.Style.STROKE
                strokeWidth = DisplayUtils.getDpPixels2(1.0f)
            }
            // The border is inset by 1 px; on a 400x300 capture it runs from (1,1) to (399,299).
            canvas.drawRect(
                1f, 1f,
                (canvas.width-1).toFloat(),
                (canvas.height-1).toFloat(),
                paint)

            // store preview and modification time
            dashboardView.info.run {
                // Only a copy scaled to a width of 192 px is kept as the preview.
                preview = AppHelpers.scaleBitmapToWidth(bitmap, 192)
                modifiedTime = LocusUtils.getNetworkTime()
            }
        }

        // save dashboard
        FileUtils.writeBytes(dashboardView.getAsBytes(), file, false)
    }

    /**
     * Save current dashboard to the data folder. Generating unique file name is used.
     */
    fun saveToDataFolder(newName: String, useUnique: Boolean) {
        // generate valid file path
        (LocusUtils.rootPath + "data/dashboard/").run {
            // Builds a unique ".lb" path under data/dashboard. useUnique is passed as
            // markAsMissing.
            File(File(FileUtils.createUniqueFilePath(newFolderPath = this, fileName = newName,
                extension = ".lb", uniqueStrategy = 16, markAsMissing = useUnique)).absolutePath)
        }.run {
            // save current dashboard
            saveDashboard(this)

            // and close activity
            file = null
            // file is cleared before finish, so onStop does not save a second time over the file
            // being edited.
            finish()
        }
    }

    /**
     * Saves the edited dashboard under [newName] into the data folder and closes the editor: the
     * "save as" dialog's save button. With [overwrite] an existing dashboard of that name is
     * replaced, otherwise a unique name is made ([saveToDataFolder]).
     */
    fun createDashboard(newName: String, overwrite: Boolean) {
        saveToDataFolder(newName, overwrite)
    }
}
