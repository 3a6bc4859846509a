/*
 * Shows a quick-add point dialog and turns the current PointDraft template plus a typed value into
 * a new Point at the given location. onAttach must run before createDialog2, because the dialog
 * code dereferences listener with !!; draft and location must also be set before insertNewPoint is
 * called. insertNewPoint expands the {c}, {cN}, {t} and {text} tokens in the draft name. It then
 * sends the point to the track-recording service when the draft's folder ID is -1000, or hands it
 * to PointStoreTask for that folder. The nested EditPointFragment edits one stored draft, which it
 * looks up by ID, or a fresh one.
 */
package app.quickadd

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.RadioButton
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.myLibrary.utils.DbFolderChooserView
import com.dradenia.locus.features.trackRecord.TrackRecordingService
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.actions.ActionClickListener
import app.actions.ViewClickHandler as ViewClickListener
import app.activity2.BaseActivity
import app.activity2.RadioChoiceGroup
import app.ui4.AnalyticsParams
import app.callbacks.FragmentCallback
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.folders.FolderSelectCallback
import app.geo.intent.PointStoreTask
import app.geo.intent.PointUtils
import app.graphics.ColorUtils
import app.grid2.GridResultHandler
import app.icons.IconPackType as IconType
import app.icons.SourceIcon
import app.dispatch5.QuickPointStorage
import app.map.action.MapContent
import app.map.provider.MapContentProvider
import app.mapitems.MapItemCache
import app.convert.LooseValueParser
import app.quickadd.QuickAddPrefs as MapPrefHolder
import app.results.ResultBus
import app.service.ServiceLauncher
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import dialogs.DialogHelper as DialogUtils
import app.quickadd.PointsDatabases
import app.util.AppUtils
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * Fragment to handle popup dialog for quick add point.
 */
class QuickAddPointFragment : BaseDialogFragment2() {
    // listener for reporting operations
    var listener: BaseActivity? = null

    // showed buttons options
    var buttons: QuickAddItemView? = null

    // definition used for new points
    var draft: PointDraft? = null

    // location of new point
    var location: Location? = null

    /**
     * The cast throws ClassCastException if the host context is not a BaseActivity, so this
     * fragment can only be attached to such activities.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // save listener
        listener = context as BaseActivity
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // inflate view using special file
        val view = View.inflate(context, R.layout.quick_add_point_dialog, null)


        val layout = view as FrameLayout
        // Needs listener to be set already, which onAttach does; if the dialog is built before
        // attachment, the !! throws.
        buttons = QuickAddItemView(this, listener!!)
        buttons!!.fabSize =
            ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)
        // Inserted at index 0, so the FrameLayout draws the buttons first, beneath the other
        // children of the layout such as the FAB.
        layout.addView(buttons!!.createView(), 0)

        // Registered against this fragment under the "getStringDialogResult" key, so results
        // posted under that key reach the given handler.
        ResultBus.register(this, "getStringDialogResult", GridResultHandler(2, FragmentCallback(this, 4)))

        // initialize dialog builder
        val builder =
            DialogBuilder(
                requireActivity(),
                true
            )
        // The dialog uses full height, so the button grid can grow to fill the dialog.
        builder.setTitle(R.string.quick_new_point, R.drawable.ic_quick_new_point)
        builder.contentView = view
        builder.fullHeight = true

        // initialize button behavior
        val fab = view.findViewById<View>(R.id.fab) as FloatingActionButton
        fab.setImageResource(R.drawable.ic_add)
        // The add button's click is handled by a shared action listener bound to this fragment.
        fab.setOnClickListener(ActionClickListener(this, 2))

        // create dialog
        return builder.create(builder.dialogSize)
    }

    /**
     * Insert new point into data storage.
     *
     * @param value initial value to take into point definition
     */
    fun insertNewPoint(value: String) {
        // tmpName is a working copy; draft.name keeps its tokens, and only its {cN} counter is
        // advanced further down.
        var tmpName: String
        tmpName = draft!!.name

        // insert ID if exists
        tmpName = when (draft!!.folderId == -1000L) {
            // Track-recording target: the number is the size of the recorded track's I0 list plus
            // one. For example, 4 entries turns "Point {c}." into "Point 5.". recordedTrack!!
            // throws if no track is being recorded.
            true -> tmpName.replace(
                "{c}",
                (TrackRecordingService.recordedTrack!!.I0.size + 1).toString(),
                false
            )

            false -> {
                // Database target: the number is the folder's current point count plus one.
                // replace with ignoreCase false swaps every exact "{c}".
                val counts = PointsDatabases.getInstance().getDatabase()
                tmpName.replace(
                    "{c}",
                    (counts.countFor(draft!!.folderId) + 1).toString(),
                    false
                )
            }
        }

        // replace indexed counter and increase it in definition
        try {
            // Group 1 is the token without braces, taken from the first match only. For example,
            // "Trail {c12}" gives "c12".
            val keyCounter = Regex("\\{(c[0-9]+)\\}").find(tmpName)?.groupValues?.get(1)
            val lengthParam = when {
                keyCounter == null -> ""
                else -> keyCounter
            }
            // A match always has at least one digit, so this test only fails when there was no
            // match and lengthParam is empty.
            if (lengthParam.length > 1) {
                // counter
                val oldId = LooseValueParser.parseInt(0, lengthParam.substring(1))
                // Worked case: a draft name "Stop {c7}" gives the point name "Stop 7" and rewrites
                // the draft to "Stop {c8}", so the next insert uses 8.
                tmpName = Regex("\\{c[0-9]+\\}").replaceFirst(
                    tmpName,
                    oldId.toString()
                )

                draft!!.name = Regex("\\{c[0-9]+\\}").replaceFirst(
                    draft!!.name,
                    "{c" + (oldId + 1) + "}"
                )
            }
        } catch (e: IllegalArgumentException) {
            // A malformed counter is logged and skipped; the point is still created with whatever
            // name has been built so far.
            logError("insertNewPointFinal($value)", e)
        } catch (e: IndexOutOfBoundsException) {
            logError("insertNewPointFinal($value)", e)
        }

        // insert formatted time
        try {
            // Any failure while formatting with the user's time format leaves "{t}" in the name
            // and shows a warning toast that quotes the bad format.
            val time = FormatUtils.formatTime(format = MapPrefHolder.timeFormat.get())
            tmpName = tmpName.replace("{t}", time, false)
        } catch (e: Exception) {
            logError("insertNewPointFinal($value)", e)
            val text = ResourceUtils.getString(R.string.incorrect_time_format) +
                    ": " + MapPrefHolder.timeFormat.get()
            ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM)
                .also { it.text = text }
                .show(0L)
        }
        // {text} is replaced last, so any tokens inside the typed value are kept literally and
        // never expanded.
        tmpName = tmpName.replace("{text}", value, false)

        // create new point
        val point = Point(tmpName, location!!)
        point.a(30, draft!!.description)
        PointUtils.applyLocation(point, location!!, true, false)
        // The track-recording target has no folder to supply an icon, so the draft's icon is set
        // as the point's style before the point is sent.
        if (draft!!.folderId == -1000L) {
            // define icon style
            point.f = locus.api.objects.extra.GeoDataStyles.fromIconName(draft!!.icon, true)

            // create intent and wake up service
            val ctx = requireActivity()
            // The service reads the EXTRA_ADD_WAYPOINT flag and the point extra from this intent.
            val intent = Intent(ctx, TrackRecordingService::class.java)
            intent.putExtra("EXTRA_ADD_WAYPOINT", true)
            PointUtils.putPointExtra(intent, point)
            ServiceLauncher.startService(
                ctx, intent, !AppContextHolder.flagState.value,
                "TrackRecordingService" to "addWaypointFinal"
            )

            // refresh map content
            (MapContent.currentInstance ?: MapContentProvider.create()).notifyChanged()

            // show information
            val text = ResourceUtils.getStringFormat(arrayOf<Any?>(point.b), R.string.point_X_added)
            // The success toast and the optional dismiss are done only in this branch; the
            // database branch hands its result to PointAddedCallback.
            ToastBuilder(MessageType.INFO, ToastDuration.SHORT)
                .also { it.text = text }
                .show(0L)

            // close dialog if requested
            if (MapPrefHolder.dismissAfterAdd.get()) {
                // Dismissing is controlled by the dismissAfterAdd preference; when it is off, the
                // dialog stays open for more points.
                dismiss()
            }
        } else {
            // send point
            PointStoreTask(
                listener,
                draft!!.folderId, 1,
                PointAddedCallback(point, this)
            )
                .store(draft!!.icon, point)
        }
    }

    /**
     * Show dialog to edit information about some quick added point.
     *
     * @param id ID of point to open
     */
    fun showEditDialog(id: Long) {
        // The ID travels as the "id" argument, which EditPointFragment.onAttach reads back as
        // pointId.
        val dialog = EditPointFragment()
        val args = Bundle()
        args.putLong("id", id)
        dialog.arguments = args
        DialogUtils.show(
            listener!!,
            dialog,
            "DIALOG_TAG_ACTION_QUICK_ADD_POINT_NEW_EDIT"
        )
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Quick add point", "QuickAddPointFragment", null, null)
    }

    /**
     * The buttons are re-read on every resume, so edits made in EditPointFragment show up when the
     * user comes back.
     */
    override fun onResume() {
        super.onResume()

        // refresh showed buttons
        buttons!!.let { it.refresh(it.items) }
    }

    /**
     * Log error in case logging of errors is enabled.
     */
    private fun logError(message: String, e: Exception) {
        val category = LogCategory.GENERAL
        // Logging happens only when the GENERAL category's level priority is at most 6.
        // Logger.instance is used when it is set, otherwise LoggerDefault.
        if (category.level.priority <= 6) {
            (Logger.instance ?: LoggerDefault)
                .error(Logger.createTag(category, null), message, e)
        }
    }

    /**
     * Dialog for editing a quick add point definition.
     */
    class EditPointFragment : BaseDialogFragment2() {
        // access variables
        var listener: BaseActivity? = null

        // point ID (-1 if new point) which should be changed
        var pointId: Long = 0

        /**
         * Reset to -1 each time the dialog is built.
         */
        var lastId: Long = -1

        /**
         * Holds the two target radio buttons; index 0 is the database and index 1 is track
         * recording.
         */
        var targetSelector: RadioChoiceGroup? = null
        var folderChooser: DbFolderChooserView? = null

        // whether icon of new folder changes just the icon of this point
        var iconMatched = false

        var draft: PointDraft? = null

        /**
         * Each of the two fragments reports its own screen name for analytics.
         */
        override fun getState(): AnalyticsParams {
            return AnalyticsParams("Quick add point, edit", "QuickAddPointEditFragment", null, null)
        }

        /**
         * pointId becomes -1 when there are no arguments. The draft is the stored item whose time
         * equals pointId, or else a new PointDraft, which starts with the last used folder and
         * that folder's icon.
         */
        override fun onAttach(context: Context) {
            super.onAttach(context)

            // save listener
            listener = context as BaseActivity

            // get point ID
            pointId =
                (if (this.arguments == null)
                    (-1).toLong()
                else
                    requireArguments().getLong("id"))

            // load draft value (if exists)
            draft = QuickPointStorage.loadItems()
                .firstOrNull { item -> item.time == pointId } ?: PointDraft()

            // we start always as matching icon
            iconMatched = true
        }

        override fun createDialog2(savedInstanceState: Bundle?): Dialog {
            // inflate view using special file
            val view = View
                .inflate(listener, R.layout.quick_add_point_edit_conf, null)

            // initial value
            lastId = -1

            // initialize UI for default name
            val editTextName = view.findViewById<View>(R.id.edit_text_def_name) as EditText
            // draft.text is the definition's own label, while draft.name is the template used for
            // the names of new points.
            editTextName.setText(draft!!.text)
            editTextName.hint = ResourceUtils.getString(R.string.name_of_definition) +
                    " (" + ResourceUtils.getString(R.string.optional) + ")"

            // initialize UI for target name
            val editTextTargetName = view.findViewById<View>(R.id.editTextName) as EditText
            editTextTargetName.setText(draft!!.name)

            // initialize UI for description name
            val editTextDesc = view.findViewById<View>(R.id.editTextDescription) as EditText
            editTextDesc.setText(draft!!.description)

            // initialize UI for icon select
            val imageButtonIcon = view.findViewById<View>(R.id.image_button_icon) as ImageButton

            // initialize UI for selecting folder
            this@EditPointFragment.folderChooser = view.findViewById<View>(R.id.data_folder_chooser) as DbFolderChooserView
            // The chooser starts on the draft's folder. Its callback also receives the icon
            // button, so a folder change can update the icon.
            this@EditPointFragment.folderChooser!!.setup(
                draft!!.folderId, // default folder ID
                true,
                FolderSelectCallback(8, this, imageButtonIcon)
            )

            // initialize UI for selecting target
            val buttonDb =
                view.findViewById<View>(R.id.radio_button_target_db) as RadioButton
            val relLayoutDB = view.findViewById<View>(R.id.relative_layout_target_db)
            // Each target row is tinted with its map colour at alpha 30 so the two targets can be
            // told apart.
            relLayoutDB.setBackgroundColor(
                ColorUtils.withAlpha(MapItemCache.databaseColor, 30)
            )
            val buttonTrackRecord =
                view.findViewById<View>(R.id.radio_button_target_track_record) as RadioButton
            val relLayoutTrackRecord =
                view.findViewById<View>(R.id.relative_layout_target_track_record)
            relLayoutTrackRecord.setBackgroundColor(
                ColorUtils.withAlpha(MapItemCache.trackRecordColor, 30)
            )

            targetSelector = RadioChoiceGroup()
            targetSelector!!.addButton(buttonDb)
            targetSelector!!.addButton(buttonTrackRecord)
            targetSelector!!.listener = app.quickadd.ActionClickListener(buttonDb, this, buttonTrackRecord, 0)
            // A folder ID of -1000 preselects track recording (index 1); any other value
            // preselects the database (index 0).
            targetSelector!!.select(
                when (draft!!.folderId == -1000L) {
                    true -> 1
                    false -> 0
                }
            )

            // initialize UI to add new icon
            val imageButtonHelp =
                view.findViewById<View>(R.id.image_button_help) as ImageButton
            imageButtonHelp.setImageResource(R.drawable.ic_add)
            // The add button next to the name field gets the name EditText, so its handler can
            // work on the template text.
            imageButtonHelp.setOnClickListener(ViewClickListener(2, this, editTextTargetName))

            imageButtonIcon.setOnClickListener(ViewClickListener(3, this, imageButtonIcon))
            // initialize icon button
            val icon = draft!!.icon
            if (icon != null) {
                // The tag keeps the chosen icon as a CUSTOM SourceIcon, beside the drawable that
                // is shown on the button.
                imageButtonIcon.tag = SourceIcon(IconType.CUSTOM, icon)
                imageButtonIcon.setImageDrawable(
                    AppContextHolder.app.getIconProvider().getDrawable(icon)
                )
            }

            // check if we matches with point category
            if (draft!!.icon != null) {
                val currentIcon = draft!!.icon
                val catItem = AppUtils.repo.getFolder(draft!!.folderId)
                // iconMatched stays true only if the draft's icon equals its folder's icon. A
                // missing folder gives a null icon, which makes it false.
                iconMatched = currentIcon == catItem?.icon
            }

            // initialize builder
            val builder = DialogBuilder(
                requireActivity(),
                true
            )
            builder.setTitle(R.string.edit, R.drawable.ic_edit)
            builder.contentView = view
            builder.fullHeight = true
            // The save handler receives every input view and the track-record radio button, so it
            // reads the final values only when Save is pressed.
            builder.setPositiveButton(
                R.string.save,
                QuickAddPointHandler(
                    this,
                    editTextName,
                    editTextTargetName,
                    editTextDesc,
                    buttonTrackRecord,
                    imageButtonIcon
                )
            )
            builder.setCancelButton()
            // create dialog
            return builder.create(builder.dialogSize)
        }
    }
}

/** The folder point counts of this database (loaded from its counts file, queried on a miss). */
private fun app.db2.WaypointTable.getDatabase(): app.metadata.ItemCountCache = itemsCounter

/** The app's icon drawables by icon name (the cache IconProvider keeps, loaded through IconLoader). */
private fun app.base.BaseApplication.getIconProvider(): utils.IconDrawableCache =
    utils.IconProvider.getInstance().getCache()
