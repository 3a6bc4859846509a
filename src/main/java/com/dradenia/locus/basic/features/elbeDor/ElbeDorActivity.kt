/*
 * Screen for trainings that moves between three ViewFlipper pages: the training list, a form to
 * add or rename an event, and the notification editors of a selected event. The int field state
 * names the page (0 list, 1 form, 2 editors), refreshView rebuilds whatever page state names, and
 * showPage writes the page number back into state. selectedEvent carries the event being renamed
 * or edited, and both values survive recreation through the saved instance Bundle. Editors built
 * for page 2 are kept in activeEventsHolder so saveChanges can save each one on back press or in
 * onStop.
 */
package com.dradenia.locus.basic.features.elbeDor

import app.activity2.BaseActivity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.Toolbar
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import com.dradenia.android.library.androidCore.ui.views.ViewFlipperSafe
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnDistance
import com.dradenia.locus.basic.features.elbeDor.notifications.EventNotifyOnTime
import com.dradenia.locus.gui.views.InputTextLayoutWithIcon
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.utils.audio.TtsSettingsActivity
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.locus.util2.LocusUtils
import app.elbedor.ui.DistanceNotifyEditor
import app.elbedor.ui.NotifyEditor
import app.elbedor.ui.TimeNotifyEditor
import errors.ErrorTools
import fab.FabUtils
import fabstyle.FabColor
import app.graphics.IconBuilder
import handlers.ClickHandler
import app.callbacks3.CaseDispatcher as IconClickHandler
import hints.HintType
import app.dispatch11.OptionsSectionLambda as TaggedHolder
import licensing.FeatureLicences
import app.locus.lambda.DispatchLambda as SaveClickHandler
import app.storeitems.LoadingSwitcher
import weltatra.android.locus.R
import app.manual.ManualLinks
import app.dialog.NavigationSource
import app.context.ResourceUtils
import app.filemanager2.LambdaDispatch as ActivityTask
import app.ui6.ResourceImage as IconSpec
import app.ui6.AnnotatedText as TextSpec
import tips.TipManager
import app.screen.CardListAdapter
import app.screen.ElbeDorClickListener as TrainingClickHandler
import app.screen.TrainingManager
import app.ui4.AnalyticsParams as ScreenTracking
import uitools.ToolbarUtils
import uitools.UiUtils
import viewfx.ViewEffects

class ElbeDorActivity : BaseActivity() {

    /** State of the view */
    @JvmField
    var state: Int = 0
    /** Events for editing */
    @JvmField
    var selectedEvent: TrainingEvent? = null
    /** All active events for selected Training */
    private var activeEventsHolder: TaggedHolder? = null
    /** Title in the toolbar */
    private lateinit var toolbar: TaggedHolder
    /** Default switcher */
    private lateinit var loadingSwitcher: LoadingSwitcher

    /** Training page flipper */
    lateinit var viewFlipper: ViewFlipperSafe

    /** Key to the last page */
    private val extraLastPageKey = "EXTRA_I_LAST_PAGE"

    /** Key to actual ID of edited event */
    private val extraEventIdKey = "EXTRA_L_EVENT_ID"

    /** Training manager - provides trainings, hold actual Training */
    val trainingManager: TrainingManager = TrainingManager.getInstance()

    /**
     * From the form (1), back returns straight to the list. From the editors (2), it saves first
     * and returns to the list only if every editor saved; otherwise it stays on page 2. The press
     * counts as handled in both cases, and any other state goes to the base handler.
     */
    override fun handleBackPress2(source: NavigationSource): Boolean {
        when (state) {
            1 -> {
                resetToDefault()
                return true
            }

            2 -> {
                if (saveChanges(true)) {
                    resetToDefault()
                }
                return true
            }

            else -> return super.handleBackPress2(source)
        }
    }

    /**
     * Returns fixed tracking values, the same on every page.
     */
    override fun getState(): ScreenTracking {
        return ScreenTracking("Audio coach", "ElbeDorActivity", null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar = app.ui4.ViewUtils.setupActivityToolbar(this, R.layout.training_manager_main, R.string.audio_coach)
        // When no event id was stored, which happens whenever selectedEvent was null at save time,
        // -1 is passed to findEventById.
        if (savedInstanceState != null) {
            state = savedInstanceState.getInt(extraLastPageKey)
            selectedEvent = trainingManager.findEventById(
                savedInstanceState.getLong(extraEventIdKey, -1L)
            )
        } else {
            // -1 matches neither 1 nor 2, so the first refreshView (from onResume) builds the list
            // page. state becomes 0 only once showPage(0) runs.
            state = -1
            selectedEvent = null
        }
        // The switcher and viewFlipper both use view_flipper_main. Later code uses the switcher
        // for warnings, empty states and the loading indicator.
        loadingSwitcher = LoadingSwitcher(
            R.id.view_flipper_main,
            findViewById<View>(R.id.linear_layout_root_view)!!
        )
        viewFlipper = findViewById(R.id.view_flipper_main)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // prepare default menu
        if (state == 0) {
            ToolbarUtils.addMenuItem(
                menu,
                this,
                1352,
                R.string.settings_tts,
                R.drawable.ic_settings
            )
        }

        // add common menu items
        ManualLinks.addManualToMenu(LocusUtils.getDataStore().getDataSource(), this, menu, 1100)

        // allow base menu
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The manager is released only when the activity is really finishing, so a recreated
        // instance keeps using the same manager.
        if (isFinishing) {
            trainingManager.release()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            1352 -> {
                startActivity(Intent(this, TtsSettingsActivity::class.java))
                return true
            }

            // Id 1366 opens the manual with the same 1100 value that onCreateOptionsMenu passes
            // when adding the manual entries.
            1366 -> {
                LocusUtils.getDataStore().getDataSource().openManualFor(this, 1100)
                return true
            }

            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Because refreshView runs here, every return to the screen rebuilds the current page from
     * state.
     */
    override fun onResume() {
        super.onResume()

        // refresh view
        refreshView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(extraLastPageKey, state)
        // and now we have to store which training is edited
        if (selectedEvent != null) {
            outState.putLong(extraEventIdKey, selectedEvent!!.id)
        }
    }

    /**
     * Here saveChanges gets false, where a back press passes true, and the result is ignored, so
     * leaving the screen goes ahead even if a save fails.
     */
    override fun onStop() {
        super.onStop()
        saveChanges(false)
    }

    /**
     * Main method for refreshing the view
     */
    fun refreshView() {
        // The add button built here is used for the FAB on both page 2 and the list page.
        val addIcon: Int? = R.drawable.ic_add
        val manager = trainingManager

        // prepare add button
        val buttonAdd = IconBuilder().apply {
            this.iconRes = -1
            this.iconRes = addIcon ?: R.drawable.var_empty
            this.color = FabColor.DEFAULT
        }

        // Page 1 is an add form when selectedEvent is null and a rename form otherwise.
        if (this.state == 1) {
            val event = selectedEvent
            // Adding a new event while at least one training exists requires the elbeDor licence;
            // without it a hint is shown and the screen falls back to the list. With no trainings
            // at all, the first one can be added regardless of the licence.
            if (event == null &&
                manager.trainings.isNotEmpty() &&
                !FeatureLicences.elbeDor.isUnlocked()
            ) {
                TipManager.show(this, 10303L, HintType.HINT)
                resetToDefault()
                return
            }

            // set title of the toolbar
            if (event == null) {
                toolbar.setTitle(R.string.add_new)
            } else {
                toolbar.setTitle(R.string.rename)
            }

            // get add view
            val rootView = viewFlipper
            val layoutInner = rootView.findViewById<LinearLayout>(R.id.linear_layout_add_edit)

            // prepare input
            val input = layoutInner.findViewById<InputTextLayoutWithIcon>(R.id.input_text_layout_icon_name).apply {
                setCounter(3, 30, null)
                setIconOnClick(IconClickHandler(2, this@ElbeDorActivity, this)::invoke)
            }
            // A new event starts with the default icon from PrefsExpert and focus in the text
            // field; a rename pre-fills the current name and icon.
            if (event == null) {
                input.setIcon(PrefsExpert.getInstance().getDefaultIcon())
                UiUtils.requestFocus(input.editText)
            } else {
                input.setText(event.name)
                input.setIcon(event.icon)
            }

            // prepare panel for buttons
            layoutInner.findViewById<PanelButtons>(R.id.panel_buttons).apply {
                // The confirm button reads Add for a new event and Save for a rename. Its handler
                // receives the input and the event, which is null for a new one.
                setButton(
                    -1,
                    ResourceUtils.getStringRes(
                        if (event == null) {
                            R.string.add
                        } else {
                            R.string.save
                        }
                    ),
                    SaveClickHandler(19, input, event, this@ElbeDorActivity) as (Int) -> Boolean
                )
                setButton(
                    -2,
                    ResourceUtils.getStringRes(R.string.cancel),
                    ClickHandler(this@ElbeDorActivity, 3)
                )
            }

            // show page
            showPage(1)
            return
        }

        if (state == 2) {
            val event = selectedEvent
            // Page 2 needs a selected event. Without one, a warning is shown and showPage is not
            // called, so state stays 2.
            if (event == null) {
                loadingSwitcher.showWarning(TextSpec(R.string.select_at_least_one_object))
                return
            }

            val trainingEvents = event.notifications
            ToolbarUtils.setTitle(toolbar.secondary as Toolbar, event.name)

            // With no notifications, no editors are built, and the empty state's action button
            // uses handler code 0 instead of the code 1 used by the FAB below.
            if (trainingEvents.isEmpty()) {
                loadingSwitcher.showInfoState(
                    R.drawable.ill_empty,
                    TextSpec(R.string.nothing_here_yet),
                    TextSpec(
                        R.string.training_no_events_02,
                        TextSpec(IconSpec(R.drawable.ic_add))
                    ),
                    "",
                    null
                )
                loadingSwitcher.setFabAction(R.drawable.ic_add, TrainingClickHandler(this, 0))
                return
            }

            val inner = findViewById<RelativeLayout>(R.id.relative_layout_details)
            val rootLayout = inner.findViewById<ScrollView>(R.id.scroll_view_details)
                .findViewById<LinearLayout>(R.id.linear_layout_container)
            // A new holder is made on every refresh, and its tertiary list and the container are
            // emptied first so editors are not duplicated when page 2 is refreshed again.
            val eventHolder = TaggedHolder(this, event, rootLayout)
            @Suppress("UNCHECKED_CAST")
            val eventControllers = eventHolder.tertiary as ArrayList<NotifyEditor>
            eventControllers.clear()
            UiUtils.removeViews(rootLayout, false)

            for (element in trainingEvents) {
                // Distance and time notifications each get their matching editor. Any other type
                // is reported and ends the refresh before activeEventsHolder is set or page 2 is
                // shown.
                val controller: NotifyEditor? = when (element) {
                    is EventNotifyOnDistance -> DistanceNotifyEditor(eventHolder, this, element)
                    is EventNotifyOnTime -> TimeNotifyEditor(eventHolder, this, element)
                    else -> null
                }
                if (controller == null) {
                    ErrorTools.reportUnknown(
                        element,
                        "insertEventsIntoLayout(), unknown item:"
                    )
                    return
                }

                controller.attach(rootLayout)
                eventControllers.add(controller)
            }
            // It is stored only after every editor has attached, so saveChanges sees the complete
            // list.
            activeEventsHolder = eventHolder

            inner.findViewById<FloatingActionButton>(R.id.fab).apply {
                buttonAdd.applyTo(this)
                setOnClickListener(TrainingClickHandler(this@ElbeDorActivity, 1))
                FabUtils.show(this)
            }

            showPage(2)
            return
        }

        // initialize toolbar
        toolbar.setTitle(R.string.audio_coach)

        // Each time the list page is refreshed, this task is queued to run 500 ms later.
        UiUtils.postDelayed(500L) { ActivityTask(this, 13).invoke() }

        // Leaving page 2 drops the editor holder, so saveChanges has nothing stored to save.
        activeEventsHolder = null

        val trainingList = manager.trainings
        // With no trainings, the empty state's action uses handler code 2 and showPage is not
        // called, so state keeps its previous value, e.g. -1 on a fresh start.
        if (trainingList.isEmpty()) {
            loadingSwitcher.showInfoState(
                R.drawable.ill_empty,
                TextSpec(R.string.nothing_here_yet),
                TextSpec(
                    R.string.training_no_trainings_02,
                    TextSpec(IconSpec(R.drawable.ic_add))
                ),
                "",
                null
            )
            loadingSwitcher.setFabAction(R.drawable.ic_add, TrainingClickHandler(this, 2))
            return
        }

        val trainingAdapter = CardListAdapter(
            this,
            trainingList,
            ResourceUtils.getDimenPixels(R.dimen.title_height_double)
        )
        trainingAdapter.paddingLeft = 0
        trainingAdapter.paddingTop = 0

        trainingAdapter.paddingRight = 0
        trainingAdapter.paddingBottom = 0

        // Final paddings: left and right zero, top half the component padding, bottom the floating
        // action button layout size.
        trainingAdapter.paddingTop = ResourceUtils.getDimenPixels(R.dimen.component_padding_half)
        trainingAdapter.paddingBottom = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)
        trainingAdapter.showDividers = false

        val inner = viewFlipper.findViewById<RelativeLayout>(R.id.relative_layout_events)
        val eventListLayout = inner.findViewById<FrameLayout>(R.id.frame_layout_events_inner)
        UiUtils.removeViews(eventListLayout, false)
        // The container is emptied first, so the new card list is its only child.
        eventListLayout.addView(trainingAdapter.createView(), 0)

        inner.findViewById<FloatingActionButton>(R.id.fab).apply {
            buttonAdd.applyTo(this)
            setOnClickListener(TrainingClickHandler(this@ElbeDorActivity, 3))
            FabUtils.show(this)
        }

        showPage(0)
        ViewEffects.animateChange(viewFlipper)
    }

    /**
     * state is set to 0 before refreshing, so the list branch runs even when no trainings exist
     * and showPage is skipped.
     */
    fun resetToDefault() {
        state = 0
        selectedEvent = null
        refreshView()
    }

    /**
     * Call for save all changes in current training (when back is pressed).
     * @return `true` if all changes has been successfully saved
     */
    private fun saveChanges(z: Boolean): Boolean {
        // The flag z is passed unchanged to every editor's save call.
        var allSaved = true
        if (state == 2) {
            // check if we have active items
            val items = activeEventsHolder
            if (items != null) {
                // save all notifications
                val controllers = items.tertiary as ArrayList<*>
                val size = controllers.size
                // Every editor is saved even after one fails, and one failure is enough to make
                // the result false.
                for (i in 0 until size) {
                    if (!(controllers[i] as NotifyEditor).save(z)) {
                        allSaved = false
                    }
                }

                // disable current training from actual edit if same
                if (TrainingManager.getInstance().editedTraining === items.tag as TrainingEvent) {
                    // Reached only when the manager's edited training is the very same object
                    // (===) as the event the holder was built for.
                    TrainingManager.getInstance().editedTraining.finishEditing()
                }
            }
        }
        return allSaved
    }

    /**
     * Only refreshView calls this, so state takes a page number only after that page has been
     * built. invalidateOptionsMenu then makes onCreateOptionsMenu run again with the new state.
     */
    private fun showPage(i: Int) {
        state = i
        loadingSwitcher.postLoadingVisibility(false)
        if (viewFlipper.displayedChild != i) {
            viewFlipper.displayedChild = i
        }
        invalidateOptionsMenu()
    }
}
