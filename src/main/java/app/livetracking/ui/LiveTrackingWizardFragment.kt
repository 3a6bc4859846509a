/*
 * Runs a paged wizard that builds a new live-tracking profile. It shows three pages if no profile
 * existed when the fragment was constructed and two otherwise, and every page shares the
 * activity-scoped model, which onCreate seeds with a default profile. Page selection drives the
 * floating button, the panel buttons and each page's onStartPressed hook. While started, the
 * fragment takes room-manager results from the EventBus and forwards them to the
 * LiveTrackingWizardP2Fragment page, and a login re-runs the selection steps.
 */
package app.livetracking.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.account2.UserManager2
import app.context.ResourceUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe as EventSubscriber
import app.dispatch17.SwitchAction
import app.events2.OnLiveTrackingRoomsManagerResult as LiveRoomsManagerResult
import app.events3.ProfileLayer
import app.locus.intents.IntentApiHelper
import ui.pager.ViewPagerFragmentAdapter
import app.presentation.PresentationFragment
import app.presentation.PresentationPagerFragment
import app.progress.TaskContext
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import o.show
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.google.android.material.floatingactionbutton.FloatingActionButton
import geometry.model.LiveTrackingStore
import app.LtProfileWizardControllable.FinishAction
import app.livetracking2.LiveTrackingStarter
import app.toast.Toaster
import chooser.LiveTrackingPage
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity

class LiveTrackingWizardFragment : PresentationPagerFragment() {
    /**
     * Read once at construction, so the page count and position offset keep this snapshot even if
     * profiles are added later.
     */
    private val hasNoItems: Boolean = LiveTrackingStore.getLiveTracking().items.isEmpty()

    private lateinit var model: LiveTrackingViewModel
    var fab: FloatingActionButton? = null

    public override fun getPageCount(): Int {
        val noItems: Boolean
        if (this.hasNoItems) {
            noItems = true
        } else {
            noItems = false
        }
        val extraPages: Int
        if (noItems) {
            extraPages = 1
        } else {
            extraPages = 0
        }
        // Example: with no items this gives 1 + 2 = 3 pages, otherwise 2.
        return extraPages + 2
    }

    public override fun getBackgroundColor(): Int {
        return ResourceUtils.getThemeColor(android.R.attr.colorBackground)
    }

    public override fun onStartPressed() {}

    public override fun getPage(position: Int): PresentationFragment {
        val noItems: Boolean
        if (this.hasNoItems) {
            noItems = true
        } else {
            noItems = false
        }
        // The first page is only offered while no live-tracking item exists.
        when ((if (noItems) 0 else 1) + position) {
            // Worked mapping: with no items, positions 0, 1 and 2 give P1, P2 and P3; with items
            // the offset maps 0 to P2 and 1 to P3, and any other position throws.
            0 -> {
                return LiveTrackingWizardP1Fragment()
            }

            1 -> {
                return LiveTrackingWizardP2Fragment()
            }

            2 -> {
                return LiveTrackingWizardP3Fragment()
            }

            else -> {
                throw IllegalArgumentException("Unknown position:" + position)
            }
        }
    }

    public override fun getState(): AnalyticsParams? {
        return AnalyticsParams("Live-tracking new profile wizard", "LtNewProfileWizardFragment", null, null)
    }

    @EventSubscriber
    public fun onEvent(event: LiveRoomsManagerResult) {
        // Only request codes 15004 and 15005 are handled; any other code is ignored.
        when (event.requestCode) {
            15004, 15005 -> {
                // Scans the adapter's cached fragments by position, where pages not yet created or
                // a missing adapter give null and are skipped. Each P2 page found gets a
                // SwitchAction carrying the selected room, posted to the main thread instead of
                // run inline.
                for (i in 0..<this.getPageCount()) {
                    val fragment: PresentationFragment?
                    val adapter: ViewPagerFragmentAdapter?
                    val currentAdapter: ViewPagerFragmentAdapter? = this.pagerAdapter
                    if (currentAdapter != null) {
                        adapter = currentAdapter
                    } else {
                        adapter = null
                    }
                    if (adapter != null) {
                        fragment = adapter.fragmentsByPosition.get(i) as PresentationFragment?
                    } else {
                        fragment = null
                    }
                    if (fragment is LiveTrackingWizardP2Fragment) {
                        ViewUtils.runOnMainThreadDelayed(
                            0, SwitchAction(15, event.selectedRoom, fragment)
                        )
                    }
                }
            }
        }
    }

    @EventSubscriber
    public fun onLocusUserLoggedIn(event: ProfileLayer) {
        // Re-runs the selection steps for the current page, which calls its onStartPressed hook
        // again and re-applies the button visibility.
        this.onPageSelected(viewPager!!.getCurrentItem())
    }

    fun startLoading() {
        // With no current user, no background task starts.
        if (UserManager2.findCurrentUser(false) != null) {
            TaskContext(AddMapsBackAction(this, 1), null).start()
        }
    }

    /**
     * Works as a back step. On a later page it animates one page back and returns false; on the
     * first page it pops the host's back stack and returns true, even when no activity is
     * attached.
     */
    public override fun isEnabled(): Boolean {
        val none: Boolean
        val target: Int = this.viewPager!!.getCurrentItem() - 1
        if (target >= 0) {
            this.viewPager!!.setCurrentItem(target, true)
            none = false
        } else {
            val hostActivity = activity
            if (hostActivity != null) {
                hostActivity.supportFragmentManager.popBackStack()
            }
            none = true
        }
        return none
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity scope makes this the same instance that any LiveTrackingBaseFragment in this
        // activity obtains.
        this.model =
            (ViewModelProvider(requireActivity()).get(
                LiveTrackingViewModel::class.java
            ) as LiveTrackingViewModel)
        val model = model
        // Each onCreate replaces newLiveTracking with this fresh default profile, discarding any
        // earlier edit held in the shared model.
        val lt: LiveTrackingItem? = LiveTrackingItem(1, "Tracker")
        lt!!.iconPath = "z-favorites.png"
        lt.baseUrl = "https://live-track.tracker.example/api/v2/track"
        lt.sendFlags = 1
        lt.updateInterval = 15
        model.newLiveTracking = lt
        this.startLoading()
    }

    public override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = super.onCreateView(inflater, container, savedInstanceState)!!
        val button = ViewUtils.addFloatingButton(this.requireActivity(), view as ViewGroup, null)
        // The button starts hidden; onPageSelected shows it only on the last page.
        IntentApiHelper.hideViewWithCallback(button, null)
        fab = button
        return view
    }

    public override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        val showFab: Boolean
        if (fab != null) {
            if (position == this.getPageCount() - 1) {
                showFab = true
            } else {
                showFab = false
            }
            // 0 and 8 are View.VISIBLE and View.GONE; with three pages the button shows only at
            // position 2.
            fab!!.visibility = (if (showFab) 0 else 8)
        }
        val fragment: PresentationFragment?
        val adapter: ViewPagerFragmentAdapter?
        val currentAdapter: ViewPagerFragmentAdapter? = this.pagerAdapter
        if (currentAdapter != null) {
            adapter = currentAdapter
        } else {
            adapter = null
        }
        if (adapter != null) {
            fragment = adapter.fragmentsByPosition.get(position) as PresentationFragment?
        } else {
            fragment = null
        }
        if (fragment is LiveTrackingBaseFragment) {
            fragment.onStartPressed()
        }
        // Reset to false on every selection, so enabling paging elsewhere lasts only until the
        // next page change.
        viewPager!!.pagingEnabled = false
        val noItems: Boolean
        if (this.hasNoItems) {
            noItems = true
        } else {
            noItems = false
        }
        // Panel buttons are shown from index 1 when the extra first page exists, otherwise from
        // index 0; this method never hides them.
        if (position >= (if (noItems) 1 else 0)) {
            panelButtons.show()
        }
    }

    public override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop limits the @Subscribe handlers to the
        // started period.
        EventBus.getDefault().register(this)
    }

    public override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * Shows the page with the edited profile (the last one), after a room was picked on the room
     * page; the page rebinds the profile when it is selected.
     */
    fun reloadPage() {
        val pager = viewPager ?: return
        val last = getPageCount() - 1
        if (pager.getCurrentItem() != last) {
            pager.setCurrentItem(last, true)
        } else {
            // When the last page is already current, onPageSelected is called directly so the
            // selection steps still run without a page change.
            onPageSelected(last)
        }
    }

    /**
     * Saves the profile edited in the wizard to the host's profiles, then starts it or opens its
     * configuration as [finishAction] asks. The wizard closes afterwards; when nothing could be
     * saved, an error is shown instead.
     */
    fun onFinishAction(finishAction: FinishAction) {
        val host = activity as? LiveTrackingChooserV2Activity
        val item = model.newLiveTracking
        // Saving needs both a LiveTrackingChooserV2Activity host and a seeded profile; without
        // either, savedName is null and the failure path runs.
        val savedName = if (host != null && item != null) {
            // A null nickname is passed as an empty string, and the returned name becomes the
            // lookup key below.
            host.addProfile(item.nickname ?: "", item)
        } else {
            null
        }
        val saved = savedName?.let { name ->
            LiveTrackingStore.getLiveTracking().items
                .firstOrNull { (it as LiveTrackingItem).name == name } as LiveTrackingItem?
        }
        if (host == null || saved == null) {
            Toaster.showUnsuccessful()
            activity?.supportFragmentManager?.popBackStack()
            return
        }

        when (finishAction) {
            FinishAction.SAVE_AND_START -> {
                LiveTrackingStarter.startTracking(host, saved, false)
            }

            FinishAction.SAVE_AND_SHOW_CONFIGURATION -> {
                host.selectedProfile = saved
                host.switchPage(LiveTrackingPage.PAGE_LT_PROFILE_DETAILS)
            }
        }
        host.supportFragmentManager.popBackStack()
    }
}
