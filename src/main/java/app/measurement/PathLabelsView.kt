package app.measurement

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import ui.path.PathItem
import ui.path.PathItemClickListener

/**
 * Breadcrumb row shown in a [HorizontalScrollView]: one clickable label per path item, left to
 * right.
 *
 * The row is, in order: the fixed [rootItem] label (with the [rootIcon] drawable resource), the
 * fixed [rootPath] label (with the icon given to [setRootLabel]), then the path of the item given
 * to [showPath] - the items of its entryHistory followed by the item itself. A null item in
 * [showPath] or [setRootLabel] gives a label with only the icon, standing for the top level.
 * Tapping a label passes its item (null for such an icon-only label) to [selectItem], which hands
 * it to [onEntrySelected]; the subclass decides what selecting means. The two fixed labels use
 * [PathItemClickListener], so they pass the item their field holds at tap time.
 *
 * Fields can be set in any order; the row is rebuilt by [showPath] and [setRootLabel].
 */
abstract class PathLabelsView(val scrollView: HorizontalScrollView) {

    /** First label of the row (for example a "home" entry); null for none. */
    @JvmField
    var rootItem: PathItem? = null

    /** Drawable resource shown on the [rootItem] label; 0 for no icon. */
    @JvmField
    var rootIcon: Int = 0

    /** Second fixed label of the row (for example a custom storage root); null for none. */
    @JvmField
    var rootPath: PathItem? = null

    private var rootPathIcon: Drawable? = null
    private var hasRootLabel = false

    private var currentItem: PathItem? = null
    private var currentIcon: Drawable? = null
    private var hasPath = false

    private val row = LinearLayout(scrollView.context).apply {
        orientation = LinearLayout.HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    init {
        scrollView.removeAllViews()
        scrollView.addView(
            row,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    /**
     * Called when a label is tapped, with the label's item (null for an icon-only label).
     */
    abstract fun onEntrySelected(item: PathItem?)

    /**
     * Selects [item] as if its label was tapped.
     */
    fun selectItem(item: PathItem?) {
        onEntrySelected(item)
    }

    /**
     * Sets the second fixed label: [item] (null for an icon-only label) with [icon].
     */
    fun setRootLabel(item: PathItem?, icon: Drawable?) {
        rootPath = item
        rootPathIcon = icon
        hasRootLabel = true
        refresh()
    }

    fun setRootLabel(item: PathItem?, icon: Bitmap?) {
        setRootLabel(item, toDrawable(icon))
    }

    /**
     * Shows the path of [item]: its entryHistory and then the item, the first of these labels
     * carrying [icon]. A null item shows one icon-only label (nothing when [icon] is null).
     */
    fun showPath(item: PathItem?, icon: Drawable?) {
        currentItem = item
        currentIcon = icon
        hasPath = true
        refresh()
    }

    fun showPath(item: PathItem?, icon: Bitmap?) {
        showPath(item, toDrawable(icon))
    }

    private fun toDrawable(icon: Bitmap?): Drawable? =
        icon?.let { BitmapDrawable(scrollView.resources, it) }

    /**
     * Rebuilds the row from the current fields and scrolls to its end, where the current item is.
     */
    private fun refresh() {
        row.removeAllViews()
        rootItem?.let { item ->
            val icon = if (rootIcon != 0) scrollView.context.getDrawable(rootIcon) else null
            addLabel(item.title, icon, PathItemClickListener(this, 0))
        }
        if (rootPath != null || (hasRootLabel && rootPathIcon != null)) {
            addLabel(rootPath?.title, rootPathIcon, PathItemClickListener(this, 1))
        }
        if (hasPath) {
            val item = currentItem
            if (item == null) {
                // Without an icon the top-level label would be empty, so it is left out.
                currentIcon?.let { icon -> addLabel(null, icon) { selectItem(null) } }
            } else {
                val path = ArrayList<PathItem>()
                val history: List<Any?>? = item.entryHistory
                history?.forEach { if (it is PathItem) path.add(it) }
                path.add(item)
                path.forEachIndexed { index, entry ->
                    addLabel(entry.title, if (index == 0) currentIcon else null) { selectItem(entry) }
                }
            }
        }
        scrollView.post { scrollView.fullScroll(View.FOCUS_RIGHT) }
    }

    private fun addLabel(title: String?, icon: Drawable?, onClick: View.OnClickListener) {
        val context = scrollView.context
        val density = context.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        if (row.childCount > 0) {
            row.addView(TextView(context).apply {
                text = "\u203A"
                gravity = Gravity.CENTER_VERTICAL
            })
        }
        val label = TextView(context).apply {
            text = if (TextUtils.isEmpty(title)) "" else title
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            icon?.let {
                it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight)
                setCompoundDrawables(it, null, null, null)
                compoundDrawablePadding = if (TextUtils.isEmpty(title)) 0 else padding / 2
            }
            isClickable = true
            setOnClickListener(onClick)
        }
        row.addView(label)
    }
}
