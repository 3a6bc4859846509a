/*
 * Shows the stored dashboards as one list in a dialog, split into the one being shown, the
 * recently used ones and the rest, and lets the user pick one or start a new one. contentBinding
 * is set in createDialog2 and read by refreshDashboards, which runs on every onResume and rebuilds
 * the list from ThemeRepository each time. The name dialog opened by showNewDashboardDialog
 * reports back through the result listener registered in onCreate, under the same request key.
 * Picking a dashboard other than the current one posts a DashboardSelectionEvent.
 */
package ur

import android.app.Dialog
import android.os.Bundle
import app.picker.DialogButtonAction
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.google.android.material.floatingactionbutton.FloatingActionButton
import svg.render.ContainerViews
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.listitems.createTextFromResource
import dispatch.ActionDispatcher
import app.ui4.AnalyticsParams
import app.ui4.DialogType
import app.ui4.DialogBuilder as UiDialogBuilder
import androidx.fragment.app.setFragmentResultListener
import app.prefs.AppPrefs
import app.geocaching2.GeocachingUtils
import app.getstring.GetStringFragment
import app.context.ResourceUtils
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.grid2.GridResultHandler
import app.locus.util2.LocusUtils
import wr.ThemeRepository
import app.listing.ListBuilder
import app.listing.ListItemParams

/**
 * Dashboard select fragment. Allows user to see all available dashboards
 * and select one.
 */
class DashboardsManagerFragment : BaseDialogFragment2() {

    /**
     * Holds the container, loading switcher, recycler and FAB; reading it before createDialog2 has
     * run throws, because it is lateinit.
     */
    lateinit var contentBinding: ContainerViews

    override fun createDialog2(savedInstanceState: Bundle?): Dialog {
        // prepare base views
        contentBinding = ContainerBuilder(
            getActivityContext(),
            ActionDispatcher(29),
        ).build(0)

        // define and return internal dialog builder
        return DialogBuilder(getActivityContext(), true).apply {
            setTitle(
                R.string.choose_dashboard,
                R.drawable.ic_dashboard,
            )
            // The header action here and the string-result handler in onCreate both use
            // DashboardsCallbacks, told apart only by the second argument (0 here, 1 there).
            setSecondaryColor(
                iconResId = R.drawable.ic_favorites,
                listener = DashboardsCallbacks(this@DashboardsManagerFragment, 0)
            )
            contentView = contentBinding.container
            fullHeight = true
        }.run { create(options) }
    }

    override fun canShowDirectly(): Boolean {
        return false
    }

    fun showNewDashboardDialog() {
        val activity = getActivityContext()
        val params = GetStringRequestParams().apply {
            text = ResourceUtils.getStringRes(R.string.new_dashboard)
            title = ResourceUtils.getStringRes(R.string.name)
        }
        GeocachingUtils.showDialogForClass(
            GetStringFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one passed to setFragmentResultListener in onCreate,
                    // or the entered name never reaches this fragment.
                    putString("request_key", "getStringDialogResult")
                    LocusUtils.putToBundle(this, "params", params)
                }
            },
            activity
        )
    }

    fun refreshDashboards() {
        // get list of available and saved
        val items = ThemeRepository.getStoredThemes()

        // check if default themes should be installed
        if (items.isEmpty()) {
            // show dialog to user
            val dialog = UiDialogBuilder(getActivityContext(), DialogType.QUESTION, null)
            // With no stored dashboards, the user is asked to install the defaults, and the empty
            // state gets an add action; the early return skips building the list and the FAB.
            dialog.setMessage(R.string.install_default_themes)
            dialog.positiveListener = DialogButtonAction(getActivityContext(), 6)
            UiDialogBuilder.show(dialog)

            // set empty text and FAB with add action
            val loading = contentBinding.loading as LoadingSwitcher
            loading.showEmpty(AnnotatedText(resourceId = R.string.no_stored_themes))
            loading.setFabAction(R.drawable.ic_add) { showNewDashboardDialog() }

            return
        }

        // build list of views
        var currentItem: ListItemParams? = null
        val targetItems = mutableListOf<Any>()
        // The current item is the one whose payload equals lastDashboard when a dashboard is being
        // shown; otherwise the payload is compared with an empty string.
        items.firstOrNull {
            val selection = AppPrefs.dashboardSelection
            it.requiredStringPayload == if (selection.isShowDashboard) {
                selection.lastDashboard
            } else {
                ""
            }
        }?.let {
            currentItem = it
            it.subtitle = ""
            it.isChecked = true
            // Each placed item is removed from items, so no later section repeats it.
            items.remove(it)
            targetItems.add(createTextFromResource(R.string.visible))
            targetItems.add(it)
        }
        // The "last used" header is added once, before the first id that still has a stored item;
        // ids with no match are skipped, and the order follows lastUsedDashboards. Example: items
        // A, B, C, current B and last used [C, X] give Visible, B, Last used, C, Other, A.
        var used = false
        AppPrefs.dashboardSelection.lastUsedDashboards.forEach { id ->
            items.firstOrNull { it.requiredStringPayload == id }?.let {
                items.remove(it)
                if (!used) {
                    targetItems.add(createTextFromResource(R.string.last_used))
                    used = true
                }
                targetItems.add(it)
            }
        }
        if (items.isNotEmpty()) {
            // The "other" header is added only when an earlier section exists; a plain list of
            // unsorted items gets no header.
            if (targetItems.isNotEmpty()) {
                targetItems.add(createTextFromResource(R.string.other))
            }
            targetItems.addAll(items)
        }

        // build recycler view
        ListBuilder(getActivityContext()) { list ->
            list.items = targetItems
            list.onItemClick = { id ->
                // update value in application, but only if it is different
                val newId = id as String
                if (currentItem?.requiredStringPayload != newId) {
                    getActivityContext().postEventSync(
                        DashboardSelectionEvent(
                            originalId = newId,
                            isShowDashboard = true,
                        )
                    )
                }
            }
        }.configure(contentBinding.recycler)

        // setup FAB
        val fab = contentBinding.fab as FloatingActionButton
        fab.setImageResource(R.drawable.ic_add)
        fab.setOnClickListener {
            showNewDashboardDialog()
        }

        // let the host know that we can switch to recycler view
        (contentBinding.loading as LoadingSwitcher).postLoadingVisibility(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // set result listener to get information about updated data
        setFragmentResultListener(
            "getStringDialogResult",
            GridResultHandler(2, DashboardsCallbacks(this, 1))
        )
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume, so it reflects dashboards added or installed while
        // this fragment was paused.
        refreshDashboards()
    }

    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Dashboards manager", "DashboardsManagerFragment", null, null)
    }
}
