/*
 * Shows every folder as a checkable list so the user can choose which folders to exclude. A
 * checked item means the folder is included, and an unchecked one means it is excluded. The folder
 * tree is flattened depth-first into items, with titles indented by level. The starting exclusions
 * come from ZenvaRioPrefs or, after a restart, from the saved bundle. The options menu toggles all
 * items, and getExcludedFolderIds reads the current choice back from the unchecked items.
 */
package app.zenvario

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions.FragmentAction
import app.context.ResourceUtils
import app.icons.IconLoader
import app.listing.ItemCheckListener
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.ui4.ViewHelper
import app.util.AppUtils
import views.trackVisibility
import com.dradenia.android.library.dbData.domain.model.FolderHierarchy
import weltatra.android.locus.R

/**
 * Fragment to select excluded folders from all available folders.
 */
class ExcludedFoldersFragment : ZenvaRioBaseFragment() {

    /**
     * Kept so the menu handler can notify the adapter of changed rows; it stays null until
     * onCreateView runs.
     */
    private var recyclerView: RecyclerView? = null
    private val items = ArrayList<ListItemParams>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // prepare list of currently excluded folder IDs
        val checkedFolderIds = if (savedInstanceState == null) {
            ZenvaRioPrefs.excludedFolders
        } else {
            // The key is always written by onSaveInstanceState, so a restored bundle is expected
            // to contain it.
            savedInstanceState.getLongArray(KEY_EXCLUDED_FOLDERS)!!.toCollection(ArrayList())
        }

        // prepare list of folder items
        items.clear()
        // Each top-level hierarchy node adds itself and then its children, so parents come before
        // their subfolders.
        AppUtils.repo.getFolderHierarchy().forEach { hi ->
            addFolderItems(hi)
        }

        // prepare checked states
        items.forEach { item ->
            item.selectable = true
            // The inversion is deliberate: a folder listed as excluded shows unchecked.
            item.checked = !checkedFolderIds.contains(item.itemId)
        }

        // prepare RecyclerView
        val builder = ListBuilder(act).apply {
            createAdapter(items)
            applyCardPadding()
            checkListener = ItemCheckListener { _, _, _ ->
            }
        }
        val view = builder.createRecyclerView()
        recyclerView = view

        // add visibility tracker
        view.trackVisibility(FragmentAction(this, 3))

        // return main view
        return recyclerView
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        ViewHelper.addMenuItemWithIcon(
            menu = menu,
            activity = act,
            id = MENU_INVERT_SELECTION,
            title = R.string.invert_selection,
            iconRes = R.drawable.ic_select_all,
            showAsAction = MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            MENU_INVERT_SELECTION -> {
                val adapter = recyclerView?.adapter
                // This is true only when every row is unchecked, compared against the adapter's
                // item count. In that case all rows become checked; otherwise all are cleared.
                // Example: 3 rows with 1 unchecked gives 1 ≠ 3, so all 3 become unchecked.
                val checkAnything = recyclerView != null && adapter != null && getExcludedFolderIds().size == adapter.itemCount
                for (i in items.indices) {
                    if (items[i].checked != checkAnything) {
                        items[i].checked = checkAnything
                        // Only rows whose state actually changes are redrawn.
                        recyclerView?.adapter?.notifyItemChanged(i)
                    }
                }
                return true
            }

            else -> {
                return false
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The saved array holds the unchecked IDs, which is the same form onCreateView reads back.
        outState.putLongArray(KEY_EXCLUDED_FOLDERS, getExcludedFolderIds().toLongArray())
    }

    /**
     * Returns IDs in list order, which is parents before their children.
     */
    fun getExcludedFolderIds(): ArrayList<Long> {
        val ids = arrayListOf<Long>()
        items.forEach {
            if (!it.checked) {
                ids.add(it.itemId)
            }
        }
        return ids
    }

    private fun addFolderItems(hi: FolderHierarchy) {
        val p = ListItemParams(hi.folder.id)
        p.extra = IconLoader.getIcon2(hi.folder.iconForPoints, null, true)
        // indent title by the level in the hierarchy
        p.title = "   ".repeat(hi.level) + hi.folder.nameForUi
        p.payload = hi.folder
        items.add(p)
        hi.inner.forEach {
            addFolderItems(it)
        }
    }

    companion object {

        private const val KEY_EXCLUDED_FOLDERS = "excluded_folders"

        private const val MENU_INVERT_SELECTION = Menu.FIRST + 1
    }
}
