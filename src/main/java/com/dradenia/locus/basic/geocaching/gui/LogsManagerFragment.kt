/*
 * Shows a dialog that lists field-note logs and the trackables still to be logged, and passes
 * chosen notes on to a separate logging action. createDialog2 builds the inflated view, the
 * loading switcher, the list and the action button. onStart then calls reloadLogs, which shows the
 * loading state and runs LogsLoader on a new background thread, so the views must exist before
 * loading starts. updateTrackablesView rebuilds the trackables strip when it is called and
 * whenever a LogsChangedEvent arrives on the main thread, and a change to the show-logged
 * preference forces a synced reload.
 */
package com.dradenia.locus.basic.geocaching.gui

import app.filemanager2.ActionClickListener
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.ui4.AnalyticsParams
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.dialog.DisplayMode
import events.LogsChangedEvent
import o.FieldNotesManager
import app.listing.ListBuilder
import app.storeitems.LoadingSwitcher
import locus.api.android.features.geocaching.fieldNotes.FieldNote
import app.geocache4.LogsListContent
import app.geocache4.LogsLoader
import weltatra.android.locus.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.compose.ActionRunnable
import app.settings.AppSettings
import app.store.items.AbstractPurchaseItem
import app.weather.ui.ComposeContentLambda
import app.locus.intents.IntentApiHelper

class LogsManagerFragment : BaseDialogFragment2() {

    // variables
    lateinit var loadingSwitcher: LoadingSwitcher
    /**
     * Set in createDialog2 through ListBuilder; code outside this class reaches it through
     * rvContainer.
     */
    private lateinit var listView: RecyclerView
    lateinit var fabAction: FloatingActionButton

    /** The logs list ([listView]) under the name the loader callbacks (DispatchAction) use. */
    val rvContainer: RecyclerView
        get() = listView

    private lateinit var mainView: FrameLayout

    /**
     * Any change to this preference reloads with a forced sync, and reloadLogs uses the lateinit
     * loadingSwitcher, so the change must not happen before createDialog2 has run.
     */
    val showLoggedPref = object : PrefBoolean(
        "KEY_B_FIELD_NOTES_DIALOG_SHOW_LOGGED", false) {
        override fun onValueChanged() {
            reloadLogs(true)
        }
    }

    // GUI

    override fun onStart() {
        // Loading starts here rather than in createDialog2, so every time the fragment starts
        // again the list reloads without forcing a sync.
        super.onStart()

        // trigger loading of all data
        reloadLogs(false)
    }

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // prepare main view
        mainView = View.inflate(context, R.layout.logs_manager_dialog, null) as FrameLayout

        // assign variables
        loadingSwitcher = LoadingSwitcher(R.id.linear_layout_container, mainView)
        listView = ListBuilder(requireActivity())
            .apply {
                useListIconDivider()
                fabSpacing = true
            }
            .findRecyclerView(R.id.list_view, mainView)
        fabAction = mainView.findViewById(R.id.fab_gc_action) as FloatingActionButton
        IntentApiHelper.applyFabInsets(fabAction)
        fabAction.setOnClickListener(ActionClickListener(this, 11))

        // create dialog
        return DialogBuilder(requireActivity(), true)
            .apply {
                // The builder gets two pieces: a Compose content lambda bound to this fragment,
                // and the inflated mainView as its plain content view.
                composeContent = composableLambdaInstance(-1062455337, true, ComposeContentLambda(this@LogsManagerFragment, 19))
                contentView = mainView
            }
            .create(displayStyle == DisplayMode.FULLSCREEN)
    }

    override fun getDisplayStyleDefault(): DisplayMode {
        // usually display fullscreen on phones
        return if (ResourceUtils.getBooleanRes(R.bool.isTablet, true)) {
            DisplayMode.DEFAULT
        } else {
            DisplayMode.FULLSCREEN
        }
    }

    // ACTIONS

    fun doLogFieldNotes(fieldNotesRaw: ArrayList<FieldNote>, promote: Boolean) {
        // Only notes whose cache code starts with "GC" are sent: for notes on GC12AB and OC55, the
        // array holds only the first note's id. An empty array is still passed on.
        val ids = fieldNotesRaw
            .filter { it.cacheCode.startsWith("GC") }
            .map { it.id }
            .toLongArray()

        // start data logging
        AbstractPurchaseItem.runIfAvailable(AppSettings.instance, "geocaching_do_log_generic",
            ActionRunnable(
                requireActivity(),
                Bundle().apply {
                    putLongArray("fieldNotesId", ids)
                    putBoolean("promote", promote)
                    // The bundle carries the note ids, the promote flag and execute set to false;
                    // the whole action is handed to runIfAvailable under the
                    // "geocaching_do_log_generic" key.
                    putBoolean("execute", false)
                },
                1, 7))
    }

    // SERVICE

    fun reloadLogs(forceSync: Boolean) {
        // The loading state is shown on the calling thread before the loader starts, because the
        // loader runs off the main thread and any view change it makes has to be posted back.
        loadingSwitcher.showLoadingDefault(false)
        // Each call starts its own thread; nothing here waits for or cancels a loader started
        // earlier.
        Thread(LogsLoader(this, forceSync)).start()
    }

    /**
     * Returns true when there are trackables to log and the compose strip is shown, and false when
     * it is hidden.
     */
    fun updateTrackablesView(): Boolean {
        val trackables = FieldNotesManager.getTrackablesToLog()
        val composeView = mainView.findViewById(R.id.compose_view_trackables_to_log) as ComposeView
        return if (!trackables.isEmpty()) {
            composeView.apply {
                // The content is set again on every call, so the strip follows the latest list
                // from FieldNotesManager.
                setContent { LogsListContent(trackables, this@LogsManagerFragment, 0).invoke(currentComposer, 0) }
            }
            IntentApiHelper.showViewWithCallback(composeView, null)
            true
        } else {
            IntentApiHelper.hideViewWithCallback(composeView, null)
            false
        }
    }

    override fun getState() = AnalyticsParams("Logs manager", "LogsManagerFragment", null, null)

    /**
     * Delivered on the main thread, where the compose view may be touched; the Boolean result is
     * ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LogsChangedEvent) {
        updateTrackablesView()
    }
}
