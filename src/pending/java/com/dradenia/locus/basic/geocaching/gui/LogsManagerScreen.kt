package com.dradenia.locus.basic.geocaching.gui

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.DialogFragmentEx
import com.dradenia.android.library.core.gui.DialogFragmentEx.DisplayStyle
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import com.dradenia.android.library.core.utils.workerTask.WorkerTaskDialog
import com.dradenia.locus.core.R as CoreR
import com.dradenia.locus.gui.custom.CustomActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.locus.background.PaidStorage as AppSettings
import o.AttributionHelper
import o.BaseTask
import o.DbProvider
import o.DeviceUtils
import o.DialogShower
import o.FieldNotesEvents
import o.FieldNotesManager
import o.GeoUtils
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.LoadTask
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.Logger
import o.MapActions
import o.MaterialDialog
import o.RecyclerBuilder
import o.Scheduler
import o.StringResolver
import o.EditTextUtils
import o.Toaster
import o.WaypointRepository
import o.getCacheReal
import o.hide as hideView
import o.setBackground
import o.show as showView

/**
 * Dialog for field notes management.
 */
class LogsManagerScreen : DialogFragmentEx() {

    private lateinit var mainView: FrameLayout
    private lateinit var rvContainer: RecyclerView
    private var fab: FloatingActionButton? = null
    private lateinit var loadingSwitcher: LoadingSwitcher

    /**
     * Flag indicating showing logged field notes.
     */
    private val isShowLogged: Boolean
        get() = AppSettings.prim.getValue(false, "KEY_B_FIELD_NOTES_DIALOG_SHOW_LOGGED")

    /**
     * Setter for the flag indicating showing of logged field notes.
     */
    private fun setShowLogged(show: Boolean) {
        // The setting is saved first, so the reload below reads the new value through
        // isShowLogged. The reload keeps the user's current check marks.
        AppSettings.prim.putPref(show, "KEY_B_FIELD_NOTES_DIALOG_SHOW_LOGGED")
        reloadLogs(true)
    }

    // OVERRODE METHODS

    /**
     * @inheritedDoc
     */
    override fun getDisplayStyle(): DisplayStyle {
        return if (DeviceUtils.isTablet()) {
            DisplayStyle.DEFAULT
        } else {
            DisplayStyle.FULLSCREEN
        }
    }

    /**
     * @inheritedDoc
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        mainView = View.inflate(activity, R.layout.logs_manager_dialog, null) as FrameLayout
        loadingSwitcher = LoadingSwitcher(R.id.linear_layout_container, mainView)

        // initialize RecyclerView
        val builder = RecyclerBuilder(requireActivity()).apply {
            setDefaults()
            setHasDivider(true)
        }
        rvContainer = builder.findList(mainView, R.id.list_view)

        // initialize fab button
        fab = mainView.findViewById(R.id.fab_gc_action)
        fab!!.setOnClickListener { showActionsList() }

        // build dialog
        val builderMd = MaterialDialog.AlertDialogBuilder(activity, true).apply {
            setTitle(R.string.field_notes_manager, R.drawable.ic_field_notes)
            addAction(R.drawable.ic_visibility) { _, v, _ ->
                showActionsMenu(v)
                false
            }
            setView(mainView)
        }
        // The fullscreen flag comes from getDisplayStyle, so phones get a fullscreen dialog and
        // tablets get the default style.
        return builderMd.build(getDisplayStyle() == DisplayStyle.FULLSCREEN)
    }

    /**
     * @inheritedDoc
     */
    override fun onStart() {
        super.onStart()
        // The first load uses default check states, because no earlier selection exists yet.
        reloadLogs(false)
    }

    // PRIVATE METHODS

    /**
     * Show menu with selection and visibility options for field notes.
     */
    private fun showActionsMenu(anchor: View) {
        // check available count
        if (FieldNotesManager.count() == 0) {
            Toaster.showText(CoreR.string.no_field_notes, Toaster.ToastDuration.MEDIUM)
            return
        }

        // build menu
        PopupMenuEx(requireActivity(), anchor).apply {
            addItem(1, R.string.select_all)
            addItem(2, R.string.invert_selection)
            addItem(3, R.string.field_notes_show_logger).apply {
                isCheckable = true
                isChecked = isShowLogged
            }
            setOnItemClick {
                when (it.id) {
                    1L -> selectAll()
                    2L -> invertSelection()
                    3L -> {
                        setShowLogged(it.isChecked)
                        dismiss2()
                    }
                }
                true
            }
            showPopup()
        }
    }

    /**
     * Show list of actions that are available for current selection.
     */
    private fun showActionsList() {
        // build list with visible actions
        val items = ArrayList<ListItem>().apply {
            add(ListItem(Action.MARK_AS_LOGGED.ordinal) {
                setTitle(R.string.field_notes_mark_as_logged)
                setIcon(R.drawable.ic_field_notes_log)
            })
            add(ListItem(Action.LOG_YOUR_VISIT.ordinal) {
                setTitle(R.string.log_your_visit)
                setIcon(R.drawable.ic_field_notes_log)
            })
            add(ListItem(Action.UPLOAD_FIELD_NOTE.ordinal) {
                setTitle(R.string.upload_field_note)
                setIcon(R.drawable.ic_field_notes_upload)
            })
            add(ListItem(Action.EXPORT_TO_FILE.ordinal) {
                setTitle(R.string.field_notes_export_to_file)
                setIcon(R.drawable.ic_export)
            })
            add(ListItem(Action.LOG_TRACKABLES.ordinal) {
                setTitle(R.string.log_trackables)
                setIcon(R.drawable.ic_gc_item_trackable)
            })
        }

        // show dialog
        val builderMd = MaterialDialog.AlertDialogBuilder(requireActivity(), true)
        MaterialDialog.show(builderMd, items, MaterialDialog.ListItemListener {
            // List item ids are Action ordinals, so this index lookup relies on every id coming
            // from Action.ordinal as built above.
            executeAction(Action.values()[it.id.toInt()])
        })
    }

    /**
     * Load logs in background and set them into layout.
     *
     * @param keepCurrentState if current check state should be kept
     */
    private fun reloadLogs(keepCurrentState: Boolean) {
        // show loading
        loadingSwitcher.showLoadingDefault(false)

        // load data in separate thread
        Thread {
            val tmpItems = FieldNotesManager.getAll()

            // The list is read off the UI thread and handed back to updateLogs on the UI thread,
            // because only the UI thread may touch the views and adapter.
            Scheduler.runOnUi {
                updateLogs(tmpItems, keepCurrentState)
            }
        }.start()
    }

    /**
     * Update logs and set it into current layout.
     *
     * @param keepCurrentState if current selection should be kept
     */
    private fun updateLogs(logs: MutableList<FieldNote>, keepCurrentState: Boolean) {
        // check if there are some logs at all
        if (logs.isEmpty()) {
            loadingSwitcher.showEmpty(AnnotatedText(StringResolver.getString(CoreR.string.no_field_notes)))
            fab?.hideView()
            return
        }

        // fill trackables panel
        updateTrackablesPanel()

        // sort logs by date, newest first, then by text
        val mode = Comparator<FieldNote> { o1, o2 ->
            when {
                o1.ɹ() < o2.ɹ() -> 1
                o1.ɹ() > o2.ɹ() -> -1
                EditTextUtils.isNotEmpty(o1.і()) && EditTextUtils.isNotEmpty(o2.і()) ->
                    0 - o1.і().compareTo(o2.і())
                else -> 0
            }
        }
        logs.sortWith(mode)

        // prepare items
        val showLogged = isShowLogged
        // Notes where Ӏ() is true are dropped unless the show-logged setting is on. The rest start
        // checked only when Ӏ() is false, so the default selection covers just the notes that are
        // not yet logged.
        val items = logs
            .filter { showLogged || !it.Ӏ() }
            .map {
                val item = AttributionHelper.createItem(it, false).apply {
                    isCheckable = true
                    isChecked = !it.Ӏ()
                }
                item
            }
        // Check state is copied from the old adapter by matching ids. Notes that are new to the
        // list keep the default state set above.
        if (keepCurrentState) {
            // take check state from already initialized adapter
            val oldAdapter = rvContainer.adapter as FieldNotesAdapter?
            oldAdapter?.items?.forEach { oldItem ->
                items.forEach {
                    // Every old item is compared with every new item, so the cost grows with the
                    // product of the two list sizes.
                    if (it.id == oldItem.id) {
                        it.isChecked = oldItem.isChecked
                    }
                }
            }
        }

        // check if dialog is still visible
        if (!isVisibleDialog()) {
            Logger.log("setLogsIntoLayout(), dialog no longer visible")
            return
        }

        // show information message if all logs are processed
        if (items.isEmpty()) {
            loadingSwitcher.showSuccess(AnnotatedText(StringResolver.getString(R.string.field_notes_all_logged)))
            fab?.hideView()
            return
        }

        // update list
        rvContainer.adapter = FieldNotesAdapter(items.toMutableList())
        loadingSwitcher.postLoadingVisibility(false)
        fab?.showView()
    }

    /**
     * Update information about lodgable trackables.
     */
    private fun updateTrackablesPanel() {
        // The panel is shown only while there are trackable logs to upload. The count shown comes
        // from the same list.
        val trackablesItem = mainView.findViewById<ListItemView>(R.id.item_view_trackables_to_log)

        // hide panel in case we do not have trackables to log
        val trackables = FieldNotesManager.getTrackablesToLog()
        if (trackables.isNotEmpty()) {
            trackablesItem.setMultiline(true)
            trackablesItem.setTextPrim(R.string.log_trackable)
            trackablesItem.setTextSec(StringResolver.getString(
                CoreR.string.X_trackable_logs_to_upload, trackables.size.toString()))
            trackablesItem.setMenuItem(CoreR.drawable.ic_send) {
                // confirm logs
                GcServiceTasksDialog.confirmLogs()
            }
            trackablesItem.setIcon(R.drawable.ic_gc_item_trackable)
            trackablesItem.setBackground(CoreR.drawable.var_panel_bg_transparent_bottom_line_light)
            trackablesItem.showView()
        } else {
            trackablesItem.hideView()
        }
    }

    /**
     * Open cache of given field note, or list of caches if more of them are found.
     */
    private fun openNoteCache(note: FieldNote) {
        // find caches in DB
        val task = object : BaseTask() {
            private var ids: LongArray? = null

            override fun doInBackground(task: LoadTask) {
                ids = DbProvider.db.getCacheIds(note.cacheCode)
            }

            override fun onFinished() {
                when  {
                    // A null array here means the lookup gave nothing. Zero ids shows an error,
                    // exactly one id opens that cache directly, and more than one lets the user
                    // choose from a list.
                    ids.isNullOrEmpty() -> {
                        val message = StringResolver.getString(R.string.wrong_item_x, note.cacheCode)
                        Toaster.showText(message)
                    }
                    // The !! is reached only after isNullOrEmpty is false, so ids is non-null
                    // here.
                    ids!!.size == 1 -> {
                        MapActions.get().open(activity as CustomActivity,
                            DbProvider.db.getCacheReal(ids!![0])!! as Point)
                    }
                    else -> showItemsDialog(ids!!)
                }
            }
        }

        // show worker dialog
        DialogShower.show(WorkerTaskDialog().apply { setTask(task) },
            activity as CustomActivity, "DIALOG_TAG_SHOW_CACHES")
    }

    /**
     * Show dialog of given IDs.
     * @param ids array of IDs to show
     */
    private fun showItemsDialog(ids: LongArray) {
        // build data list
        val items = ArrayList<ListItem>()
        ids.forEach {
            items.add(GeoUtils.toListItem(WaypointRepository.get(it), extended = false))
        }

        // build recycler view
        var dialog: MaterialDialog? = null
        val rvContainer = RecyclerBuilder(requireActivity()) {
            setItems(items)
            setOnItemClick(object : ItemAdapter.ItemClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // select cache
                    MapActions.get().open(activity as CustomActivity,
                        items[position].data as Point)

                    // dismiss
                    dialog?.dismiss()
                }
            })
            initialize()
        }.build()

        // finalize dialog
        dialog = MaterialDialog.AlertDialogBuilder(activity, true).apply {
            setTitle(R.string.items, R.drawable.ic_points)
            setContentView(rvContainer, true)
        }.create()
        dialog.show()
    }

    /**
     * Select all items in current list.
     */
    private fun selectAll() {
        val adapter = getListAdapter() ?: return
        for (i in 0..adapter.count()) {
            adapter.getItem(i, false)?.isChecked = true
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Invert selection of all visible items in list.
     */
    private fun invertSelection() {
        val adapter = getListAdapter() ?: return
        for (i in 0..adapter.count()) {
            adapter.getItem(i, false)?.also {
                it.isChecked = !it.isChecked
            }
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Execute desired action on selected items.
     *
     * @param action action to execute
     * @return @false if no item is selected, otherwise @true
     */
    private fun executeAction(action: Action): Boolean {
        val items = ArrayList<FieldNote>()

        // compare adapter
        getListAdapter()?.let { adapter ->
            for (i in 0 until adapter.count()) {
                adapter.getItem(i, false)?.let {
                    if(it.data is FieldNote && it.isChecked) {
                        items.add(it.data as FieldNote)
                    }
                }
            }
        }

        // check count of selected items
        if (items.isEmpty()) {
            Toaster.showText(R.string.select_at_least_one_object)
            return false
        }

        // process selected items in reverse order
        val selected = items.indices.reversed().map { items[it] }

        // execute action on defined items
        val reload = when (action) {
            Action.MARK_AS_LOGGED -> {
                FieldNotesManager.markAsLogged(selected, true)
                false
            }
            Action.LOG_YOUR_VISIT -> logNotes(selected,true)
            Action.UPLOAD_FIELD_NOTE -> logNotes(selected,false)
            Action.EXPORT_TO_FILE -> {
                AttributionHelper.export(selected)
                true
            }
            Action.LOG_TRACKABLES -> {
                GcServiceTasksDialog.showTrackablesList(selected)
                false
            }
        }

        // check type of reloading
        if (reload) {
            dismiss()
        } else {
            reloadLogs(true)
        }
        return true
    }

    /**
     * Read current list adapter.
     *
     * @return given adapter or null
     */
    private fun getListAdapter(): FieldNotesAdapter? {
        return rvContainer.adapter as FieldNotesAdapter?
    }

    /**
     * Log field notes.
     *
     * @param notes list of notes to log
     * @param callback @true to log a visit, @false to upload as field notes
     * @return always @true
     */
    private fun logNotes(notes: List<FieldNote>, callback: Boolean): Boolean {
        // The ids follow the same order as notes, one ǃ() value per note.
        val ids = LongArray(size = notes.size, init = { notes[it].ǃ() })
        GcServiceTasksDialog.showLogConfirmation(ids, callback, false)
        return true
    }

    // SUBSCRIBE METHODS

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onEvent(event: FieldNotesEvents.Changed) {
        // This keeps the trackables count in step with field note changes without reloading the
        // whole list.
        updateTrackablesPanel()
    }

    // NESTED CLASSES

    enum class Action {
        /**
         * Ordinals serve as list item ids in showActionsList, so the ids and the lookup stay
         * matched even if entries are reordered.
         */
        MARK_AS_LOGGED, LOG_YOUR_VISIT, UPLOAD_FIELD_NOTE, EXPORT_TO_FILE, LOG_TRACKABLES
    }

    /**
     * This is an inner class so its long-click handler can call openNoteCache on this screen. The
     * context!! requires the fragment to be attached when the adapter is built.
     */
    inner class FieldNotesAdapter(
        val items: MutableList<ListItem>
    ) : ItemAdapter(context!!, items) {

        init {
            setOnItemLongClick(object : ItemAdapter.ItemLongClickListener {
                override fun onItemLongClick(adapter: ItemAdapter, item: ListItem, position: Int): Boolean {
                    // Each row's data is expected to be a FieldNote, because updateLogs builds
                    // every item from one.
                    val note = items[position].data as FieldNote
                    openNoteCache(note)
                    return true
                }
            })
        }

        /**
         * Rows are bound with the same helper flag, false, that createItem uses in updateLogs.
         */
        override fun onBindView(view: ListItemView, item: ListItem, position: Int) {
            AttributionHelper.bind(item.data as FieldNote, view, false)
        }
    }

    companion object
}
