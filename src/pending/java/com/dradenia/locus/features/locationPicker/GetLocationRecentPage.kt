/*
 * Shows the places the user recently picked as a list and lets them pick one again or clear the
 * whole history. The fragment gets its data from a view model scoped to the host activity, which
 * must be a WaypointStore. The list is built once from the repository when the view is created.
 * Tapping an entry hands its point and name back to the activity. The delete button asks for
 * confirmation, empties the repository and rebuilds the page, which then shows the empty-state
 * message.
 */
package com.dradenia.locus.features.locationPicker

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.core.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import o.ConfirmDialog
import o.ItemAdapter
import o.ListItem
import o.ListUtils
import app.storeitems.LoadingSwitcher
import app.ui6.AnnotatedText
import o.MaterialDialog
import o.RecentLocationsViewModel
import o.RecentlyUsedLocation
import o.RecyclerBuilder
import o.ThemeColors
import o.StringResolver
import o.ViewUtils
import o.WaypointStore

class GetLocationRecentPage : FragmentEx() {

    /**
     * Host activity, cast in onAttach; it is the context for the recycler and dialog and receives
     * the chosen location.
     */
    private lateinit var mAct: WaypointStore
    /**
     * Obtained from a ViewModelProvider keyed on the activity, so every fragment of that activity
     * shares this instance and its repository.
     */
    private lateinit var model: RecentLocationsViewModel

    private lateinit var loadingSwitcher: LoadingSwitcher
    private lateinit var innerView: FrameLayout

    override fun onAttach(ctx: Context) {
        super.onAttach(ctx)

        // Throws ClassCastException if the host does not implement WaypointStore, so this fragment
        // may only be attached to such an activity.
        mAct = ctx as WaypointStore
        model = ViewModelProvider(mAct).get(RecentLocationsViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.view_loading_switcher_rv_fab, container, false)
        loadingSwitcher = LoadingSwitcher(R.id.frame_layout_container, view)
        innerView = view.findViewById(R.id.frame_layout_container)

        // Must run after loadingSwitcher and innerView are assigned, because populateList uses
        // both.
        populateList()

        return view
    }

    private fun populateList() {

        // Read once per call; later changes to the repository appear only when populateList runs
        // again.
        val entries = model.repository.getItems()
        // With no entries only the info state is shown, and the recycler and delete button are
        // never set up.
        if (entries.isEmpty()) {

            loadingSwitcher.showInfoState(
                R.drawable.var_panel_info_empty_02, AnnotatedText(StringResolver.getS(R.string.nothing_here_yet)),
                AnnotatedText(StringResolver.getS(R.string.no_recently_selected_places)))

        } else {

            // pre-create recycler
            RecyclerBuilder(mAct) {
                ListUtils.setItems(this, entries)
                linearLayout()
                withDivider()
                setSelectable(true)
                setItemClickListener(object: ItemAdapter.ItemClickListener {
                    override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                        // data carries the RecentlyUsedLocation given to ListUtils.setItems, which
                        // the cast relies on.
                        val entry = item.data
                        mAct.selectLocation((entry as RecentlyUsedLocation).point, entry.name)
                    }
                })
            }.attach(innerView, R.id.recycler_view)

            // set fab
            val fab = innerView.findViewById<FloatingActionButton>(R.id.fab).apply {
                size = FloatingActionButton.SIZE_MINI
                ViewUtils.setIconTint(this, ThemeColors.getAccentColor())
                ViewUtils.setBackgroundTint(this, ThemeColors.getFabColor())
                setImageResource(R.drawable.ic_delete)
                setOnClickListener {
                    ConfirmDialog(mAct, ConfirmDialog.ButtonKind.QUESTION)
                        .setText("${StringResolver.getS(R.string.clear_data)}?")
                        .setActionListener(object : MaterialDialog.ActionMenuListener {
                            override fun onAction(dialog: MaterialDialog?, itemView: View?,
                                                         actionId: Int): Boolean {
                                // After clear the repository is empty, so the following
                                // populateList call takes the empty branch and shows the info
                                // state.
                                model.repository.clear()
                                populateList()
                                return true
                            }
                        })
                        .show()
                }
            }
            ViewUtils.applyPadding(fab)

            // Hides the loading indicator only on the non-empty path; the empty path replaces it
            // with the info state instead.
            loadingSwitcher.postLoadingVisibility(false)
        }
    }

}
