/*
 * Dialog that lets the user merge two or more tracks passed in through its arguments. onAttach
 * must run first: it reads the group id and track ids and subscribes to the view model's
 * touchHelper, which receives the merge outcome. createDialog2 then loads each track's metadata
 * and shows an error when fewer than two remain. Otherwise it lists the tracks oldest first, with
 * two check boxes and merge and cancel buttons.
 */
package app.dashboard.panel

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.content.Context
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.compose.runtime.currentComposer
import flows.launchWithLifecycle
import com.dradenia.android.library.androidCore.ui.views.PanelButtons
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.values.LazyValue
import kotlin.collections.sortWith
import app.context.ResourceUtils
import locus.api.objects.geoData.Track
import weltatra.android.locus.R
import app.ui6.AnnotatedText
import app.storeitems.ContainerBuilder
import app.storeitems.InnerViewType
import app.storeitems.LoadingSwitcher
import app.storeitems.PanelButtonsStyle
import svg.render.ContainerViews
import app.listing.ListBuilder
import app.listing.ListItemAdapter
import app.listing.ListItemParams
import recycler.RecyclerAdapterHelper
import recycler.setupList
import app.util7.AppUtils
import app.graphics.ThemeColors
import app.ui4.AnalyticsParams
import app.platform.StateHolder

class TrackMergeDialogFragment : BaseDialogFragment2() {

    /**
     * Stays 0 unless onAttach finds a group id in the arguments.
     */
    var groupId: Long = 0L
    private var trackIds = LongArray(0)
    lateinit var content: ContainerViews

    /**
     * Resolved through FragmentCallback with arity 0, which fetches the ArrowIconSet view model
     * when viewModel is read.
     */
    val viewModelLazy = LazyValue(FragmentCallback(this, 0))

    val viewModel: ArrowIconSet
        get() = viewModelLazy.value as ArrowIconSet

    override fun getState(): AnalyticsParams
        = AnalyticsParams("Track merge", "TrackMergeFragment", null, null)

    override
    fun createDialog2(savedInstanceState: Bundle?): Dialog {
        val c = ContainerBuilder(requireContext(), null)
        c.loadingEnabled = true
        c.innerType = InnerViewType.FRAME_LAYOUT
        c.buttonsStyle = PanelButtonsStyle.FLAT
        val result = c.build(R.layout.view_settings_merge_tracks)
        val buttons = result.buttons as PanelButtons?

        (result.container as ViewGroup).addView(ComposeView(requireContext()).apply {
            // The dialog's title bar: the merge header (DashboardConstants' themed merge title).
            setContent { DashboardConstants.secondAction.invoke(currentComposer, 0) }
        }, 0)

        val tracksList = ArrayList<Track>()
        for (id in trackIds) {
            // Ids with no stored metadata are dropped, so the count checked below can be smaller
            // than the number of ids passed in.
            AppUtils.getTracksDatabase().getItemMeta2(id)?.let {
                tracksList.add(it)
            }
        }
        // With fewer than two tracks neither button is set here, so the dialog only shows the
        // error.
        if (tracksList.size <= 1) {
            (result.loadingSwitcher as LoadingSwitcher?)?.showError(
                    AnnotatedText(R.string.select_at_least_two_objects, arrayOf()))
        } else {
            if (tracksList.size > 1) {
                // From its callers: the tracks are merged in list order, so they stand in the order
                // they were created (recorded), oldest first.
                tracksList.sortWith(compareBy { it.timeCreated })
            }
            val items = tracksList.map {
                ListItemParams(it.id).apply {
                    title = it.name
                    // Colored as the row's click (StateHolder 5) colors it when turned back.
                    subtitle = SpannableString(ResourceUtils.getStringRes(R.string.original_direction)).apply {
                        setSpan(ForegroundColorSpan(ThemeColors.defaultTextColor()), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // Every row starts with iconRight, and mergeTracksTask inverts only rows whose
                    // extra equals iconLeft.
                    extra = viewModel.iconRight
                }
            }
            val adapter = ListBuilder(requireActivity()).apply {
                createAdapter(items)
                clickListener = StateHolder(this@TrackMergeDialogFragment, 5)
                useListIconDivider()
            }
            val recyclerView = result.findView(R.id.recycler_view) as RecyclerView
            adapter.configure(recyclerView)
            RecyclerAdapterHelper.setupList(recyclerView, recyclerView.adapter as ListItemAdapter)

            val checkWithGaps = result.findView(R.id.check_box_merge_with_gaps) as CheckBox
            // Defaults: merging with gaps is on and deleting originals is off.
            checkWithGaps.setChecked(true)

            val checkDeleteOriginals = result.findView(R.id.check_box_delete_original_tracks) as CheckBox
            checkDeleteOriginals.setChecked(false)

            // The action receives the row list and both check boxes themselves, not their current
            // states.
            buttons?.setButton(AlertDialog.BUTTON_POSITIVE, R.string.merge_tracks,
                    MergeTracksAction(this@TrackMergeDialogFragment, items, checkWithGaps,
                            checkDeleteOriginals, 0))
            buttons?.setButton(AlertDialog.BUTTON_NEGATIVE, R.string.cancel,
                    PanelEventHandler(this@TrackMergeDialogFragment, 0))
        }
        // Set in both branches, so the error dialog has content too.
        content = result
        val builder = DialogBuilder(requireContext(), true)
        builder.contentView = content.container as ViewGroup
        builder.fullHeight = true
        return builder.create(builder.dialogSize)
    }

    override
    fun onAttach(context: Context) {
        super.onAttach(context)
        // Bundle.getLong gives 0 for a missing key, so falling back to the current value only
        // happens when there are no arguments at all.
        groupId = arguments?.getLong("KEY_L_GROUP_ID") ?: groupId
        // A missing key or absent arguments keep the empty array, which sends createDialog2 to the
        // error branch.
        trackIds = arguments?.getLongArray("KEY_LA_TRACKS") ?: trackIds
        // Reading viewModel here is its first use. PanelEventHandler with arity 1 handles what
        // mergeTracksTask posts, launched with this fragment as the lifecycle owner.
        viewModel.touchHelper
                .launchWithLifecycle(this, PanelEventHandler(this, 1))
    }
}
