/*
 * Runs a pager that walks the user through creating a live tracking profile, with an intro page in
 * front only when no profile exists yet. The pager and its pages share an activity-scoped
 * LtWizardSharedViewModel, which holds the edited item and the loading flag that guards the room
 * download started in onCreate. Each page change shows or hides the floating action button, tells
 * the shown page it is visible and locks swiping, so moving between pages goes through the pages'
 * own actions and back. On finish the item is saved through an LtProfileHost activity, then
 * started or opened, and the fragment pops itself off the back stack.
 */
package com.dradenia.locus.basic.features.liveTracking.common.gui2.profileWizard

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.graphics.ThemeColors as AppColors
import app.AppLog
import app.BackgroundTask
import app.ErrorNotifier
import org.greenrobot.eventbus.Subscribe as EventSubscriber
import app.ExecutionMode
import app.FabHelper
import org.greenrobot.eventbus.EventBus as GlobalEventBus
import app.LiveTrackingManager
import app.LtProfileHost
import app.LtProfileWizardControllable
import app.LtRoomsApi
import app.LtTrackingLauncher
import app.LtWizardSharedViewModel
import app.RoomsActions
import app.RoomsResult
import app.TaskCallback
import app.UiExecutor
import app.UserEvents
import app.setGone
import com.dradenia.android.library.core.gui.slidingTutorial.PageFragment
import com.dradenia.android.library.core.gui.slidingTutorial.PresentationPagerFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton

class LtNewProfileWizard : PresentationPagerFragment(), LtProfileWizardControllable {

    @EventSubscriber
    fun onLocusUserLoggedIn(event: UserEvents.UserLoggedInEvent) {
        // After a login, the current page is selected again so the button, the page content and
        // the bottom panel refresh.
        onPageSelected(currentPage)
    }

    /**
     * True if no live tracking profile exists yet.
     */
    private val hasNoProfiles = LiveTrackingManager.getInstance().items.isEmpty()

    /**
     * Shared with the pages, which get it from the same activity, so they all see one item; it is
     * usable only after onCreate assigns it.
     */
    private lateinit var model: LtWizardSharedViewModel

    private fun setPagingEnabled(enabled: Boolean) {
        // Called on every page change, so the user cannot swipe between pages and moves only
        // through buttons and back.
        viewPager.setPagingEnabled(enabled)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // The model must be assigned before the next two lines, because both use it.
        this.model = ViewModelProvider(requireActivity()).get(LtWizardSharedViewModel::class.java)
        model.progress = LtRoomsApi.getDefaultProgress()
        loadRoomsIfNeeded()
    }

    private var fab: FloatingActionButton? = null

    /**
     * Sets loading before the request and clears it on the UI thread in both callbacks, so
     * loadRoomsIfNeeded does not start a second load while this one is pending; a failure is only
     * logged.
     */
    private fun loadRooms() {
        model.loading = true

        BackgroundTask(object : TaskCallback {
            override fun run(task: BackgroundTask?) {
                LtRoomsApi.doActionGetRoomsAsync(object : LtRoomsApi.RoomsCallback {
                    override fun onSuccess(result: RoomsResult?) {
                        UiExecutor.runOnUi {
                            model.loading = false
                        }
                    }

                    override fun onFailed(code: Int, message: CharSequence?) {
                        UiExecutor.runOnUi {
                            AppLog.w("doActionGetRoomsAsync() failed with code $code")
                            model.loading = false
                        }
                    }
                })
            }

            override fun onFailed() {}
        }, null).execute()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val view = super.onCreateView(inflater, group, bundle)
        val context = requireActivity() as Context
        // fab
        fab = FabHelper.createFab(context, view as ViewGroup).apply {
            setGone()
        }
        return view
    }

    override fun loadRoomsIfNeeded() {
        // Skips everything while a load is pending; otherwise it loads the rooms and then selects
        // the current page again to refresh it.
        if (!model.loading) {
            BackgroundTask(object : TaskCallback {
                override fun run(task: BackgroundTask?) {
                    LtRoomsApi.execute(Runnable {
                        loadRooms()
                        onPageSelected(currentPage)
                    }, true, ExecutionMode.SYNC)
                }

                override fun onFailed() {}
            }, null).execute()
        }
    }

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)

        // With no profiles there are 3 pages and the button shows only at position 2; otherwise
        // there are 2 pages and it shows at position 1.
        fab?.visibility = if (position == getPageCount() - 1) View.VISIBLE else View.GONE

        val page = getPage(position)
        (page as? LtProfileWizardBasePageFragment)?.onPageShown()

        setPagingEnabled(false)

        // The bottom panel appears from position 1 when the intro page leads, so it is hidden on
        // the intro, and from position 0 otherwise.
        if (position >= (if (hasNoProfiles) 1 else 0) + 0) {
            bottomPanel.show()
        }
    }

    override fun getPageCount(): Int {
        // hasNoProfiles is read once, when the fragment is built, so a profile created while the
        // wizard is open does not change the page count.
        return 2 + (if (hasNoProfiles) 1 else 0)
    }

    override fun createPage(position: Int): PageFragment {
        // without any profile the intro page is shown first
        return when (position + if (hasNoProfiles) 0 else 1) {
            0 -> LtProfileWizardPageIntro()
            1 -> LtProfileWizardPageRoomChooser()
            2 -> LtProfileWizardPageFinished()
            else -> throw IllegalArgumentException("Unknown position:$position")
        }
    }

    override fun getPageColor(position: Int) = AppColors.getPrimaryColor()

    /**
     * Save the profile through the hosting activity and run the selected
     * follow-up action.
     */
    override fun onFinishAction(finishAction: LtProfileWizardControllable.FinishAction) {
        // Saves only when the activity is an LtProfileHost; model.item must not be null here, and
        // a null nickname is saved as an empty string.
        val savedLtItemId = (activity as? LtProfileHost)?.let {
            it.save(model.item!!.nickName ?: "", model.item!!)
        }

        // The id is null at least when the activity is not an LtProfileHost; then an error is
        // shown and the wizard closes without running a follow-up.
        if (savedLtItemId == null) {
            ErrorNotifier.showError(11601, "")
            closeWizard()
            return
        }

        // Any other finish action only saves and closes.
        when (finishAction) {
            LtProfileWizardControllable.FinishAction.SAVE_AND_SHOW_CONFIGURATION -> {
                val host = activity as? LtProfileHost
                host?.showItem(LiveTrackingManager.getInstance().getItem(savedLtItemId))
            }
            LtProfileWizardControllable.FinishAction.SAVE_AND_START -> {
                val item = LiveTrackingManager.getInstance().getItem(savedLtItemId)
                LtTrackingLauncher.start(requireContext(), item, true)
            }
            else -> {
            }
        }

        closeWizard()
    }

    /**
     * Throws if called before onCreateView has created the button.
     */
    override fun getFab(): FloatingActionButton = fab!!

    override fun onStart() {
        super.onStart()

        // register to the global event bus
        GlobalEventBus.getDefault().register(this)
    }

    override fun onStop() {
        // unregister from global event bus
        GlobalEventBus.getDefault().unregister(this)

        super.onStop()
    }

    override fun handleBackPressed(): Boolean {
        // Back is always consumed: it goes to the previous page, or closes the wizard on the first
        // page.
        return if (!showPreviousPage()) {
            closeWizard()
            true
        } else {
            true
        }
    }

    private fun closeWizard() {
        // Pops the top back stack entry, which closes the wizard only if the wizard was that
        // entry.
        activity?.supportFragmentManager?.popBackStack()
    }

    @EventSubscriber
    fun onEvent(event: RoomsActions.RoomsEvents) {
        // Only these two event ids refresh rooms; every page is checked, and each room chooser
        // page gets the event's room.
        if (event.id == 15004 || event.id == 15005) {
            for (i in 0 until getPageCount()) {
                (getPage(i) as? LtProfileWizardPageRoomChooser)?.refreshRoomSelection(event.room)
            }
        }
    }

    /**
     * Empty override, so the wizard sets up no toolbar here.
     */
    override fun setupToolbar() {}
}
