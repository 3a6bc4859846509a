/*
 * A panel of quick-add point drafts with 72 dp rows. loadItems reads the stored drafts and sets
 * hasMixedItems, and createItemView uses that flag to tint each row by whether its folderId is
 * -1000. Each row shows a title and an icon, with fallbacks for the icon. A click is passed to the
 * owner, bindItem opens an edit/remove popup, and saveItems hands the list to QuickPointStorage.
 * refresh swaps in a new list and rebuilds the rows.
 */
package app.quickadd

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.actions.ViewClickHandler
import app.activity2.BaseActivity
import app.activity2.BaseDragPanel
import app.activity2.ListItem
import app.context.DisplayUtils
import app.dispatch5.QuickPointStorage
import app.graphics.ColorUtils
import app.icons.IconLoader
import app.locus.util.AppHelpers
import app.mapitems.MapItemCache
import app.popup.PopupMenuHelper
import app.util.AppUtils
import com.dradenia.locus.settings.PrefsExpert
import weltatra.android.locus.R

class QuickAddItemView(val owner: QuickAddPointFragment, activity2: BaseActivity) : BaseDragPanel(activity2, DisplayUtils.getDpPixels2(72.0f).toInt()) {

    /**
     * Set by loadItems, so it must run before rows are built; true only when drafts with folderId
     * -1000 and drafts in other folders are both present.
     */
    var hasMixedItems = false

    override fun createItemView(item: ListItem, layout: LinearLayout): View {
        val h = item as PointDraft
        val vView = View.inflate(owner.listener, R.layout.quick_add_point_button, null)
        vView.tag = h

        if (hasMixedItems) {
            val view = vView.findViewById<View>(R.id.relative_layout_inner)
            // The two groups get different colors at alpha 30: folderId -1000 uses
            // MapItemCache.minZoomLevel, all others maxZoomLevel.
            if (h.folderId == -1000L) {
                view.setBackgroundColor(ColorUtils.withAlpha(MapItemCache.minZoomLevel, 30))
            } else {
                view.setBackgroundColor(ColorUtils.withAlpha(MapItemCache.maxZoomLevel, 30))
            }
        }

        val titleView = vView.findViewById<TextView>(R.id.text_view_name)
        // A draft without text hides its title and gets a 64 dp icon; with text, the icon shrinks
        // to 40 dp to leave room for the label.
        val iconPx = if (TextUtils.isEmpty(h.text)) {
            titleView.visibility = View.GONE
            DisplayUtils.getDpPixels2(64.0f)
        } else {
            titleView.text = h.text
            DisplayUtils.getDpPixels2(40.0f)
        }
        val i = iconPx.toInt()
        val imageView = vView.findViewById<ImageView>(R.id.image_view_icon)
        var g: String? = h.icon
        // An empty draft icon falls back to its folder's icon, which is null when the folder is
        // missing.
        if (TextUtils.isEmpty(g)) {
            val folder = AppUtils.repo.getFolder(h.folderId)
            g = folder?.icon
        }
        var bitmap = IconLoader.getIcon2(g, null, true)
        // If no icon loads, the preferred icon from the expert settings is used; bitmap!! throws
        // if that also fails.
        if (bitmap == null) {
            bitmap = IconLoader.getIcon2(PrefsExpert.getIconSelectionPref().resolveIcon(), null, true)
        }
        imageView.setImageBitmap(AppHelpers.scaleBitmapToWidth(bitmap!!, i))

        vView.setOnClickListener(ViewClickHandler(1, owner, h))

        return vView
    }

    override fun loadItems(): List<ListItem> {
        val pontyList = QuickPointStorage.loadPoints()
        // i marks a draft in some folder and i2 a draft with folderId -1000. For folder ids
        // [-1000, 5], both are 1 after the second draft, so the flag turns true; [5, 7] leaves it
        // false.
        var i = 0
        var i2 = 0
        // Reset on each load so that a previous list's value does not remain.
        hasMixedItems = false
        // detect whether items without folder are mixed with other items
        for (h in pontyList) {

            if ((h as PointDraft).folderId == -1000L) {
                i2 = 1
            } else {
                i = 1
            }

            if (i != 0 && i2 != 0) {
                hasMixedItems = true
                break
            }
        }
        return pontyList
    }

    override fun saveItems(list: List<ListItem>) {
        QuickPointStorage.savePoints(list)
    }

    override fun bindItem(view: View, item: ListItem) {
        val r = item as PointDraft
        // The owner's listener must be set, or !! throws. Item 1 edits and item 2 removes, and the
        // choice is handled by AddMapsBackAction with the owner, the draft and this panel.
        val helper = PopupMenuHelper(owner.listener!!, view, 0, 0)
        helper.addItem(1, R.string.edit, R.drawable.ic_edit, null)
        helper.addItem(2, R.string.remove, R.drawable.ic_delete, null)
        helper.host = AddMapsBackAction(0, owner, r, this)
        helper.show(false)
    }

    /**
     * Room the dialog's floating button needs under the last row: the panel's bottom padding (as
     * the settings list leaves the fab size under its content).
     */
    var fabSize: Int
        get() = paddingBottom
        set(value) {
            paddingBottom = value
        }

    /** The panel's view, inflated and loaded on first use. */
    fun createView(): View = getPanelView()

    /** Shows [list] as the panel's buttons again (after a draft was edited or added). */
    fun refresh(list: List<*>) {
        // Copied into a new list so that later changes to the caller's list don't alter the panel;
        // the rows and padding are then rebuilt from it.
        items = ArrayList<Any?>(list)
        buildLayout()
        updatePadding()
    }
}
