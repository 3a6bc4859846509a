package app.actions

import androidx.core.view.WindowInsetsCompat
import app.dialog.DialogBuilder
import app.dispatch4.NearestPointsFragment
import app.listing.ItemCheckListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.toast.Toaster
import app.ui4.InsetsLayoutParams
import app.ui6.AnnotatedText
import weltatra.android.locus.R

/**
 * Actions of fragments, selected by [kind]:
 * - 3: insets block of [app.zenvario.ExcludedFoldersFragment]'s folder list: the list is padded at the bottom
 *   by the system bars, so its last item is not hidden behind the navigation bar;
 * - 8: [app.dispatch4.ActiveItemsFragment], run after an empty folder was shown: tells the user by a toast that
 *   the folder holds nothing;
 * - 9: filter button of [NearestPointsFragment]: a dialog with the point categories to show, each
 *   toggle saved at once and the list reloaded.
 */
class FragmentAction(
    @JvmField val owner: Any,
    @JvmField val kind: Int,
) : () -> Unit, (InsetsLayoutParams, WindowInsetsCompat) -> Unit {

    override fun invoke() {
        when (kind) {
            8 -> {
                // the owner (an ActiveItemsFragment) is only the source; the message needs none
                // of its state
                Toaster.show(R.string.map_items_folder_is_empty)
            }
            9 -> showNearestPointsCategories(owner as NearestPointsFragment)
            else -> throw IllegalArgumentException("no fragment action of kind $kind")
        }
    }

    override fun invoke(params: InsetsLayoutParams, insets: WindowInsetsCompat) {
        when (kind) {
            3 -> {
                params.bottomPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            }
            else -> throw IllegalArgumentException("no insets action of kind $kind")
        }
    }

    private fun showNearestPointsCategories(fragment: NearestPointsFragment) {
        // categories in the order of the filter: basic points, own points, geocaches, live
        // tracking, track waypoints, APRS, then the "only visible" switch
        val items = ArrayList<ListItemParams>()
        for (category in intArrayOf(1, 6, 2, 3, 4, 5, 10)) {
            fragment.addCategoryItem(category, items)
        }
        for (item in items) {
            item.selectable = true
            item.checked = NearestPointsFragment.isCategoryEnabled(item.itemId.toInt())
        }

        val builder = ListBuilder(fragment.requireContext())
        builder.createAdapter(items)
        builder.checkListener = ItemCheckListener { _, item, _ ->
            NearestPointsFragment.setCategoryEnabled(item.itemId.toInt(), item.checked)
            fragment.refreshIfAttached()
        }

        val dialog = DialogBuilder(fragment.requireActivity(), true)
        dialog.title = AnnotatedText(R.string.nearest_points_categories)
        dialog.contentView = builder.createRecyclerView()
        DialogBuilder.showDefault(dialog)
    }
}
