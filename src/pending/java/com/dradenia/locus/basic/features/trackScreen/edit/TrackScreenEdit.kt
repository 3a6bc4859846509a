/*
 * Shows an editing screen for a track's name, description, folder, activity type, line style and
 * altitude threshold, used for new tracks as well as stored ones. All values live in a TrackMeta
 * built in onCreate, from the intent on a fresh start or from the saved bundle after recreation.
 * The views write back into it, some at once and some only through saveFieldsToMeta. Results leave
 * the screen only as EditEvent posts on the default EventBus, keyed by meta.id: RESULT_OK on save,
 * RESULT_FIRST_USER on delete, RESULT_CANCELED on a plain close. The same bus delivers the line
 * style chooser's answer back to onEvent.
 */
package com.dradenia.locus.basic.features.trackScreen.edit

import app.activity5.ActivityRegistry as ActivityTypes
import activitytypes.ActivityTypeAdapter
import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Spinner
import android.widget.TextView
import bus.EventReceiver
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.data.tracks.style.LineStyleOverview
import com.dradenia.locus.settings.AppSettings
import com.google.android.material.slider.Slider
import core.DatabaseProvider
import app.context.ResourceUtils as StringResources
import core.dpToPx
import defaults.StyleDefaults
import events.EditEvent
import extensions.initSlider
import extensions.setGone
import extensions.setVisible
import graphics.Colors
import app.graphics.IconBuilder as DrawableBuilder
import graphics.IconSize
import input.TextFieldConfig
import layout.LayoutBuilder
import locus.api.objects.Storable
import locus.api.objects.styles.GeoDataStyle
import locus.api.utils.DataReaderBigEndian
import locus.api.utils.DataWriterBigEndian
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import screen.CustomScreen
import styles.StyleIntents
import toolbar.ToolbarHelper
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.dialog.OnDialogButtonClick
import ui.EditMode
import ui.TextFieldBinder
import app.screen.ContentViews as ViewUtils

// currently used for new track as well
class TrackScreenEdit : CustomScreen(), EventReceiver {

    private lateinit var etName: EditText
    private lateinit var spActivityType: Spinner
    private lateinit var etDescEdit: EditText

    // edit style value
    private lateinit var vStyleOverviewEdit: LineStyleOverview

    /**
     * Dirty flag that drives the discard question in onCloseRequest. Text edits, folder changes, a
     * different activity, a moved slider or a chooser result set it, and it survives recreation
     * through the bundle.
     */
    private var changed: Boolean = false
    /**
     * Assigned at the start of onCreate, so every later callback can rely on it being initialized.
     */
    private lateinit var meta: TrackMeta

    /**
     * With unsaved changes it shows the discard question and returns true, so the close is
     * consumed and only the dialog's discard button finishes the screen. Without changes it
     * reports RESULT_CANCELED before the default close handling.
     */
    override fun onCloseRequest(source: Int): Boolean {
        if (changed) {
            DialogBuilder(this, DialogType.QUESTION, null).apply {
                setMessage(R.string.unsaved_changes_exist)
                setPositiveButton(R.string.discard) { _, _ ->
                    finish(); true
                }
                negativeTextRes = R.string.back
            }.postPositiveAction()
            return true
        }
        EventBus.getDefault().post(EditEvent(meta.id, Activity.RESULT_CANCELED, null))
        return super.onCloseRequest(source)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // process from bundle
        if (savedInstanceState == null) {
            changed = false

            // receive track
            meta = TrackEditIntents.readMeta(intent) ?: TrackMeta()
        } else {
            // Restored path: showTitle is read from its own entry because TrackMeta's byte stream
            // does not carry it. The meta bytes must have been written by onSaveInstanceState,
            // which the !! assumes.
            changed = savedInstanceState.getBoolean("changed")

            // load track
            meta = TrackMeta()
            meta.read(savedInstanceState.getByteArray("meta")!!)
            meta.showTitle = savedInstanceState.getBoolean("showTitle", true)
        }

        // create layout
        val lb = LayoutBuilder(this) { }
                .addLayout(R.layout.track_screen_edit_inner)
        // Nullable cast here, but the button setup at the end dereferences it with !!, so the
        // inflated layout must provide panel buttons.
        val panelButtons = lb.panelButtons as PanelButtons?

        // initialize header
        ToolbarHelper.setupHeader(lb, this, if (meta.dbId >= 0L) {
            R.string.edit_info
        } else {
            R.string.save
        })

        // initialize edit fields
        etName = findViewById<EditText>(R.id.edit_text_name).also {
            TextFieldBinder.bind(it, TextFieldConfig().apply {
                value = meta.name
                filterLevel = 5
                editMode = EditMode.EDITING
                forceEnabled = true
            })
        }
        // description
        etDescEdit = findViewById<EditText>(R.id.edit_text_description).also {
            it.setText(meta.description)
        }

        // line style overview
        vStyleOverviewEdit = findViewById(R.id.track_style_line_overview_folder)

        // style
        findViewById<ImageButton>(R.id.image_button_edit_style).also {
            // With the line style disabled, the subheader, button and overview are hidden, and
            // updateLineStyleOverview returns early. The request code 20305 is the same fromId
            // that onEvent checks.
            if (meta.lineStyleEnabled) {
                it.setOnClickListener {
                    // open line style chooser, result is handled in onEvent
                    StyleIntents.openLineStyleChooser(this, 20305,
                            meta.lineStyle, meta.useFolderStyle)
                }
            } else {
                // hide all views
                findViewById<View>(R.id.subheader_line_style).setGone()
                it.setGone()
                vStyleOverviewEdit.setGone()
            }
        }

        // folder
        findViewById<DbFolderChooserView>(R.id.data_folder_chooser_folder).also {
            // The folder callback marks the screen dirty and recomputes the overview, since a
            // folder-derived style depends on the folder chain.
            it.setup(meta.folderId, true) {
                // update line style overview
                updateLineStyleOverview()
                changed = true
            }
        }

        // prepare activity id header
        val tvActivityHead = findViewById<TextView>(R.id.text_view_title_activity)
        spActivityType = findViewById<Spinner>(R.id.spinner_choose_activity)

        val activities = ActivityTypes.getAll()
        // Despite its name this is a list position, not an id. If meta.activityId matches no
        // entry, for example 7 when no activity has id 7, the spinner falls back to position 0.
        var activityId = activities.indexOfFirst { it.id == meta.activityId.toLong() }
        if (activityId < 0) {
            activityId = 0
        }
        spActivityType.adapter = ActivityTypeAdapter(this, activities)
        spActivityType.setSelection(activityId)
        // Android also reports the initial selection here. Comparing against meta.activityId keeps
        // that first callback from flagging a change when the stored activity was found.
        spActivityType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (activities[position].id != meta.activityId.toLong()) {
                    changed = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        tvActivityHead?.setVisible(meta.showTitle)
        spActivityType.setVisible(meta.showTitle)
        // With the title row hidden, the activity is shown instead as a small icon on the left of
        // the name field. An icon resource of 0 falls back to R.drawable.var_empty. Index 2 of
        // compoundDrawables is the right drawable, so any existing one there is kept.
        if (!meta.showTitle) {
            val iconRes = ActivityTypes.getActivity2(meta.activityId
                ).iconRes.takeIf { it != 0 } ?: R.drawable.var_empty
            val drawable = DrawableBuilder().apply {
                resId = iconRes
                color = Color.DKGRAY
                size = IconSize.SMALL
            }.buildDrawable()
            etName.setCompoundDrawables(
                drawable, null,
                etName.compoundDrawables[2], null)
            etName.compoundDrawablePadding = 8f.dpToPx.toInt()
        }

        // prepare line style viewer
        updateLineStyleOverview()

        // mark content as changed after any edit
        TextFieldBinder.listenForChanges(ViewUtils.getContentView(this)) {
            changed = true
        }

        // altitude
        val tvAltitudeHead = findViewById<TextView>(R.id.text_view_altitude_threshold)
        tvAltitudeHead.text = formatAltitude(meta.altitudeThreshold.toFloat())
        // Unlike the name and description, the slider writes meta.altitudeThreshold immediately.
        // It flags a change only when the integer value actually differs.
        findViewById<Slider>(R.id.slider_altitude_threshold).initSlider(meta.altitudeThreshold.toFloat(),
                20f, 1f) { v, _ ->
            if (v.toInt() != meta.altitudeThreshold) {
                changed = true
            }
            meta.altitudeThreshold = v.toInt()
            tvAltitudeHead.text = formatAltitude(v)
        }

        // altitude threshold group
        findViewById<View>(R.id.group_altitude_threshold).setVisible(meta.showAltitude)

        // add buttons bar
        panelButtons!!.apply {
            // Save copies the view-held fields into meta before posting RESULT_OK, so listeners
            // read the final values. Cancel just finishes without posting anything here.
            setButton(DialogInterface.BUTTON_POSITIVE, R.string.save) {
                // report stored values
                saveFieldsToMeta()
                EventBus.getDefault().post(EditEvent(meta.id, Activity.RESULT_OK, null))

                finish()
            }
            setButton(DialogInterface.BUTTON_NEGATIVE, R.string.cancel) { finish() }
            // The delete button only appears when note has non-blank text. It posts
            // RESULT_FIRST_USER instead of saving.
            if (meta.note.isNotBlank()) {
                setButton(DialogInterface.BUTTON_NEUTRAL, StringResources.getStringRes(R.string.delete)) {
                    // report delete request
                    EventBus.getDefault().post(EditEvent(meta.id, Activity.RESULT_FIRST_USER, null))

                    // finish activity
                    finish()
                }
                setButtonColorTint(DialogInterface.BUTTON_NEUTRAL, Colors.getWarning())
            }
        }
    }

    /**
     * Runs on the main thread and ignores every event except a RESULT_OK answer to request 20305.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EditEvent) {
        // handle result of the line style chooser
        val data = event.data
        if (event.fromId == 20305 && event.resultCode == Activity.RESULT_OK) {

            // receive extras and set change state
            val useDefault = data != null && data.hasExtra("EXTRA_USE_FOLDER") &&
                    data.getBooleanExtra("EXTRA_USE_FOLDER", false)
            val style = StyleIntents.readStyle(data)

            // store values, style only if valid style exist
            changed = true
            meta.useFolderStyle = useDefault
            // A null style from the result keeps the previous lineStyle. The folder flag and the
            // dirty state are still updated.
            if (style != null) {
                meta.lineStyle = style
            }

            // update visible overview values
            updateLineStyleOverview()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // save changed state
        outState.putBoolean("changed", changed)

        // save meta data
        saveFieldsToMeta()
        outState.putByteArray("meta", meta.getAsBytes())
        outState.putBoolean("showTitle", meta.showTitle)
    }

    /**
     * Copies only the three values kept in views. Folder style choice, line style and altitude
     * threshold are already written into meta as they change.
     */
    private fun saveFieldsToMeta() {
        meta.name = etName.text.toString()
        meta.description = etDescEdit.text.toString()
        meta.activityId = spActivityType.selectedItemId.toInt()
    }

    /**
     * In folder mode it starts from the default line style, then walks up from meta.folderId while
     * a folder defers to its parent. The first folder that does not defer supplies its styleLine.
     * Example: folder A defers to parent B, and B does not defer, so B's line is shown. A missing
     * folder anywhere in the chain leaves the default style.
     */
    private fun updateLineStyleOverview() {
        // ignore for no style line supported
        if (!meta.lineStyleEnabled) {
            return
        }

        // update line style overview
        if (meta.useFolderStyle) {
            var style: GeoDataStyle = GeoDataStyle("")
            StyleDefaults.applyDefaultLine(style)

            // update style according to selected folder
            val dbFolders = DatabaseProvider.getFolders()
            var parentId = meta.folderId
            var folder: Folder? = dbFolders.getFolder(parentId)
            while (folder != null) {
                // A folder that wants its parent's style but has no parent id falls to the else
                // branch and uses its own line.
                if (folder.useParentLineStyle && folder.parentId != null) {
                    parentId = folder.parentId!!
                    folder = dbFolders.getFolder(parentId)
                } else {
                    style = GeoDataStyle()
                    style.lineStyle = folder.styleLine
                    break
                }
            }

            vStyleOverviewEdit.setStyle(style, true)
        } else {
            vStyleOverviewEdit.setStyle(meta.lineStyle, false)
        }
    }

    /**
     * Serializable carrier for the screen's values. A dbId of -1 means no stored record, and
     * showAltitude takes its default from AppSettings when the object is constructed.
     */
    class TrackMeta : Storable() {
        var id: Int = -1
        var dbId: Long = -1L
        var name: String = ""
        var description: String = ""
        var folderId: Long = -1L
        var activityId: Int = 0
        var showTitle: Boolean = true
        var lineStyle: GeoDataStyle = GeoDataStyle()
        var useFolderStyle: Boolean = false
        var lineStyleEnabled: Boolean = true
        var flagI: Boolean = true
        var showAltitude: Boolean = AppSettings.altitudeThresholdVisible.get()
        var altitudeThreshold: Int = 5
        var note: String = ""

        override fun getVersion() = 0

        /**
         * Reads fields in the order writeObject writes them, ignoring version. showTitle is not in
         * the stream, so it keeps its default true until the screen overwrites it.
         */
        override fun readObject(version: Int, dis: DataReaderBigEndian) {
            id = dis.readInt()
            dbId = dis.readLong()
            name = dis.readString()
            description = dis.readString()
            folderId = dis.readLong()
            activityId = dis.readInt()
            lineStyleEnabled = dis.readBoolean()
            flagI = dis.readBoolean()
            useFolderStyle = dis.readBoolean()
            lineStyle = Storable.read(GeoDataStyle::class.java, dis)
            showAltitude = dis.readBoolean()
            altitudeThreshold = dis.readInt()
            note = dis.readString()
        }

        /**
         * Field order here must match readObject exactly. Booleans go out as single bytes (1 or 0)
         * so readBoolean can read them back. showTitle is not part of the stream; the screen saves
         * it in its own bundle entry.
         */
        override fun writeObject(dos: DataWriterBigEndian) {
            dos.writeInt(id)
            dos.writeLong(dbId)
            dos.writeString(name)
            dos.writeString(description)
            dos.writeLong(folderId)
            dos.writeInt(activityId)
            dos.write(if (lineStyleEnabled) 1 else 0)
            dos.write(if (flagI) 1 else 0)
            dos.write(if (useFolderStyle) 1 else 0)
            // Written through the style's own write, matching Storable.read on the reading side.
            lineStyle.write(dos)
            dos.write(if (showAltitude) 1 else 0)
            dos.writeInt(altitudeThreshold)
            dos.writeString(note)
        }
    }

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Truncates toward zero before formatting, so 12.7f becomes "12 m".
         */
        fun formatAltitude(altitude: Float) = "${altitude.toInt()} m"
    }
}
