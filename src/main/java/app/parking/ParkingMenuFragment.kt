/*
 * Builds the parking menu as a full-height dialog holding a list of rows, each with a fixed id, a
 * title and an icon, and five of them also with a subtitle. A click first goes to the dialog's own
 * handling and then, by row id, to the matching ParkingService action. The photo row is added only
 * when ParkingService.hasPhoto is true at build time. The click handler reaches the dialog through
 * an ObjectRef that is filled only after the dialog is created, so that assignment must come
 * before any row can be tapped.
 */
package app.parking

import android.app.Dialog
import android.os.Bundle
import com.dradenia.locus.basic.features.parking.ParkingService
import app.dialog.BaseDialogFragment2
import app.dialog.AppDialog
import app.dialog.DialogBuilder
import app.dialog.BaseDrawerActivity
import app.ui4.AnalyticsParams
import kotlin.jvm.internal.Ref
import weltatra.android.locus.R
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.listing.ItemClickListener
import app.listing.setItems
import android.content.Context

/**
 * Dialog for parking menu options.
 */
class ParkingMenuFragment : BaseDialogFragment2() {

    /**
     * Identifies this dialog for analytics, with both trailing values passed as null.
     */
    override fun getState(): AnalyticsParams {
        return AnalyticsParams("Parking menu", "ParkingMenuFragment", null, null)
    }

    /**
     * Prepare dialog to work.
     */
    override fun createDialog2(
        savedInstanceState: Bundle?
    ): Dialog {
        // The cast requires the host to be a BaseDrawerActivity; any other activity throws
        // ClassCastException here.
        val activity = requireActivity() as BaseDrawerActivity
        // Rows are added to this list in the order they are built below, and the whole list is
        // then passed to ListBuilder.
        val list = ArrayList<ListItemParams>()

        // add map
        val paramMap = ListItemParams(PMID_MAP)
            .apply {
                title = R.string.map
                subtitle = R.string.show_parking_place
                extra = R.drawable.ic_map
            }.also {
                list.add(it)
            }

        // add guidance
        val paramGuidance = ListItemParams(PMID_GUIDANCE)
            .apply {
                title = R.string.guide_on
                subtitle = R.string.parking_guide_desc
                extra = R.drawable.ic_guide_on
            }.also {
                list.add(it)
            }

        // add navigation
        val paramNavigation = ListItemParams(PMID_NAVIGATION)
            .apply {
                title = R.string.navigate
                subtitle = R.string.parking_navigation_desc
                extra = R.drawable.ic_directions
            }.also {
                list.add(it)
            }

        // add compass
        val paramCompass = ListItemParams(PMID_COMPASS)
            .apply {
                title = R.string.compass
                subtitle = R.string.parking_compass_desc
                extra = R.drawable.ic_compass
            }.also {
                list.add(it)
            }

        // photo
        if (ParkingService.hasPhoto) {
            // hasPhoto is read only once, while the dialog is built, so a photo that appears later
            // does not show up until the dialog is created again.
            val paramPhoto = ListItemParams(PMID_PHOTO)
                .apply {
                    title = R.string.parking_photo
                    subtitle = R.string.parking_photo_desc
                    extra = R.drawable.ic_photo
                }.also {
                    list.add(it)
                }
        }

        // edit
        val paramEdit = ListItemParams(PMID_EDIT)
            .apply {
                title = R.string.parking_edit
                extra = R.drawable.ic_edit
            }.also {
                list.add(it)
            }

        // cancel
        val paramCancel = ListItemParams(PMID_CANCEL)
            .apply {
                title = R.string.cancel_parking
                extra = R.drawable.ic_cancel
            }.also {
                list.add(it)
            }

        // The click lambda is created before the dialog exists, so it reaches the dialog through
        // this holder, whose element stays null until it is assigned after create().
        val dialogRef = Ref.ObjectRef<AppDialog>()
        val listView = ListBuilder(activity, list) {
            // The dialog handles the click first: a disabled row stops here, and any other row
            // closes the dialog before its action runs.
            if (dialogRef.element.onDialogItemClicked(it, false)) {
                return@ListBuilder
            }
            // Each id maps to one ParkingService action; only compass, photo, edit and cancel are
            // given the activity, and an unmatched id does nothing.
            when (it.id) {
                PMID_MAP -> ParkingService.actionSelectMap()
                PMID_GUIDANCE -> ParkingService.actionGuideMe()
                PMID_NAVIGATION -> ParkingService.actionNavigate()
                PMID_COMPASS -> ParkingService.actionCompass(activity)
                PMID_PHOTO -> ParkingService.actionPhoto(activity)
                PMID_EDIT -> ParkingService.actionDialogEdit(activity)
                PMID_CANCEL -> ParkingService.actionDialogCancel(activity)
            }
        }.createRecyclerView()

        // prepare dialog
        val dialog = DialogBuilder(activity, true)
            .setTitle(R.string.parking, R.drawable.ic_parking)
            .setCustomView(listView)
            .setFullHeight(true)
            .create()
        // This must be set before any row is clicked, because the click handler reads this element
        // directly.
        dialogRef.element = dialog
        return dialog
    }

    /**
     * Row ids matched in the click handler; they must stay distinct so that each click resolves to
     * a single action.
     */
    companion object {

        // map
        private const val PMID_MAP = 0L

        // guidance
        private const val PMID_GUIDANCE = 1L

        // navigation
        private const val PMID_NAVIGATION = 2L

        // compass
        private const val PMID_COMPASS = 3L

        // photo
        private const val PMID_PHOTO = 4L

        // edit
        private const val PMID_EDIT = 5L

        // cancel
        private const val PMID_CANCEL = 6L
    }
}

/**
 * A list builder over [items] (the menu rows) whose row clicks go to [onItemClick].
 */
private fun ListBuilder(
    context: Context,
    items: List<ListItemParams>,
    onItemClick: (ListItemParams) -> Unit
): ListBuilder = ListBuilder(context).apply {
    // Installs the rows first and then a listener that ignores the other two callback arguments
    // and forwards only the clicked item.
    setItems(items)
    clickListener = ItemClickListener { _, item, _ -> onItemClick(item) }
}

/**
 * The dialog's own part of a click on one of its list rows: a disabled row (a header) is consumed
 * here (`true`), any other row closes the dialog unless [keepOpen] and is left to the caller
 * (`false`), as in [AppDialog.showListDialog].
 */
private fun AppDialog.onDialogItemClicked(item: ListItemParams, keepOpen: Boolean): Boolean {
    // Disabled rows report true, so the caller runs no action for them and the dialog stays open.
    if (!item.enabled) {
        return true
    }
    // The menu passes keepOpen as false, so the dialog is dismissed here before the caller's
    // action runs.
    if (!keepOpen) {
        dismiss()
    }
    // A false result tells the caller to go on and run the row's own action.
    return false
}
