package o

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.dradenia.android.library.core.gui.listTools.ListItemView
import com.google.android.material.card.MaterialCardView

/**
 * Adapter that shows [ListItem]s in a [RecyclerView]: headers ([ListItem.isHeader]) as section
 * titles, all other items as [ListItemView] rows. Clicks go to the item's own
 * [ListItem.onClick], to the click listener and to the [ItemActionCallbacks].
 *
 * Subclasses adjust the rows in [onBindItem] / [bindView] / [onBindView], called after the row
 * shows the item's texts, icon and state.
 */
open class ItemAdapter(
    private val ctx: Context,
    items: List<ListItem>
) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    constructor(context: Context) : this(context, ArrayList())

    /** Items shown; a caller's ArrayList is used as it is, so changes to it show after a refresh. */
    @Suppress("UNCHECKED_CAST")
    private var data: MutableList<ListItem> =
        (items as? ArrayList<ListItem>) ?: ArrayList(items)

    // LISTENERS

    /** Reacts to a click on an item. */
    fun interface OnItemClickListener {
        fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int)
    }

    /** Same as [OnItemClickListener]; implement either method. */
    interface ItemClickListener : OnItemClickListener {
        override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
            onItemClicked(adapter, item, position)
        }

        fun onItemClicked(adapter: ItemAdapter, item: ListItem, position: Int) {
        }
    }

    /** Same as [OnItemClickListener]. */
    fun interface ClickListener : OnItemClickListener

    /** Same as [OnItemClickListener]. */
    fun interface OnItemClick : OnItemClickListener

    /** Reacts to a long click on an item; true when the click was used. */
    fun interface ItemLongClickListener {
        fun onItemLongClick(adapter: ItemAdapter, item: ListItem, position: Int): Boolean
    }

    /**
     * Per-item behaviour. Every method has a default, so an implementation overrides only what it
     * needs:
     * - click: [onItemClick]; a click on an item that [isItemSelectable] also toggles its check;
     * - long click: [onItemLongClick] (either form; [isItemLongClickable] enables the first);
     * - menu button at the right side of items for which [hasAction] / [hasItemMenu] / [hasMenu]
     *   / [canShowActions] / [isActionable] / [canOpenMenu] is true; its click goes to [onActionClick] /
     *   [showItemMenu] / [onMenuClicked] / [showActions] / [onAction] / [openMenu].
     */
    interface ItemActionCallbacks {
        fun onItemClick(item: ListItem, view: View) {}

        fun isItemSelectable(item: ListItem): Boolean = false

        fun isItemLongClickable(item: ListItem): Boolean = false

        fun onItemLongClick(item: ListItem, view: View) {}

        fun onItemLongClick(item: ListItem): Boolean = false

        /** Same as [onItemLongClick] (item only). */
        fun onLongClick(item: ListItem): Boolean = false

        fun hasAction(item: ListItem): Boolean = false

        fun hasItemMenu(item: ListItem): Boolean = false

        fun hasMenu(item: ListItem): Boolean = false

        fun canShowActions(item: ListItem): Boolean = false

        fun isActionable(item: ListItem): Boolean = false

        fun onActionClick(item: ListItem, view: View) {}

        fun showItemMenu(item: ListItem, view: View) {}

        fun onMenuClicked(item: ListItem, view: View) {}

        fun showActions(item: ListItem, view: View) {}

        /** Same as [onActionClick]. */
        fun onAction(item: ListItem, view: View) {}

        /** Same as [hasAction]. */
        fun canOpenMenu(item: ListItem): Boolean = false

        /** Same as [onActionClick]. */
        fun openMenu(item: ListItem, view: View) {}
    }

    /** Look of the rows. */
    enum class Layout {
        /** Plain rows. */
        LIST,
        /** Every row on its own card. */
        CARDS
    }

    private var clickListener: OnItemClickListener? = null
    private var longClickListener: ItemLongClickListener? = null

    /** Per-item behaviour, see [ItemActionCallbacks]. */
    var actionCallbacks: ItemActionCallbacks? = null

    /** True when a click toggles the check state of every item. */
    var selectionEnabled: Boolean = false

    /** Display mode of the rows ([ListItemView.displayMode]); negative keeps the view's own. */
    var displayMode: Int = -1

    /** False when the rows do not react to clicks. */
    var clickable: Boolean = true

    /** Look of the rows. */
    var layout: Layout = Layout.LIST

    fun setClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    fun setOnItemClick(listener: OnItemClickListener?) {
        clickListener = listener
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        clickListener = listener
    }

    fun setOnItemLongClick(listener: ItemLongClickListener?) {
        longClickListener = listener
    }

    fun setOnItemLongClickListener(listener: ItemLongClickListener?) {
        longClickListener = listener
    }

    // ITEMS

    /** Items shown. */
    internal fun itemList(): List<ListItem> = data

    /** Replaces the items (an ArrayList is used as it is) and refreshes. */
    fun setItems(items: List<ListItem>) {
        @Suppress("UNCHECKED_CAST")
        data = (items as? ArrayList<ListItem>) ?: ArrayList(items)
        notifyDataSetChanged()
    }

    /** Adds the item at the end. */
    fun addItem(item: ListItem) {
        data.add(item)
        notifyItemInserted(data.size - 1)
    }

    /** Inserts the item at [position] (clamped to the list). */
    fun addItem(item: ListItem, position: Int) {
        val pos = position.coerceIn(0, data.size)
        data.add(pos, item)
        notifyItemInserted(pos)
    }

    /** Adds a header item at the end. */
    fun addHeader(header: ListItem) {
        addItem(header)
    }

    /** Inserts the section header at [position]. */
    fun addSection(header: ListItem, position: Int) {
        val pos = position.coerceIn(0, data.size)
        data.add(pos, header)
        notifyItemInserted(pos)
    }

    /** Number of section headers. */
    val sectionCount: Int
        get() = data.count { it.isHeader }

    /** Number of items (headers included). */
    fun count(): Int = data.size

    /**
     * Item at [position], or null when there is none; with [skipHeaders] headers also give null.
     */
    fun getItem(position: Int, skipHeaders: Boolean): ListItem? {
        val item = data.getOrNull(position) ?: return null
        return if (skipHeaders && item.isHeader) null else item
    }

    /** Item at [position], or null when there is none. */
    fun getItem(position: Int): ListItem? = data.getOrNull(position)

    /** Position of the item, or -1. */
    fun positionOf(item: ListItem): Int = data.indexOf(item)

    // HOOKS

    /** Called when a row shows an item, after the common setup. */
    open fun onBindItem(view: ListItemView, item: ListItem, position: Int) {}

    /** Same as [onBindItem]. */
    open fun bindView(view: ListItemView, item: ListItem, position: Int) {}

    /** Same as [onBindItem]. */
    open fun onBindView(view: ListItemView, item: ListItem, position: Int) {}

    /** Same as [onBindItem]. */
    open fun bindItem(view: ListItemView, item: ListItem, position: Int) {}

    // ADAPTER

    class Holder(itemView: View, val row: ListItemView?, val header: TextView?) :
        RecyclerView.ViewHolder(itemView)

    override fun getItemCount(): Int = data.size

    override fun getItemViewType(position: Int): Int =
        if (data[position].isHeader) TYPE_HEADER else TYPE_ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val ctx = parent.context
        if (viewType == TYPE_HEADER) {
            val tv = TextView(ctx).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val pad = dp(ctx, 16f)
                setPadding(pad, dp(ctx, 12f), pad, dp(ctx, 4f))
                TextViewCompat.setTextAppearance(
                    this, com.google.android.material.R.style.TextAppearance_MaterialComponents_Subtitle2)
                val tv = TypedValue()
                if (ctx.theme.resolveAttribute(androidx.appcompat.R.attr.colorPrimary, tv, true)) {
                    setTextColor(tv.data)
                }
            }
            return Holder(tv, null, tv)
        }
        val row = ListItemView(ctx)
        if (layout == Layout.CARDS) {
            val card = MaterialCardView(ctx).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    val m = dp(ctx, 8f)
                    setMargins(m, m / 2, m, m / 2)
                }
                addView(row, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return Holder(card, row, null)
        }
        row.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(row, row, null)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.header?.let {
            it.text = item.title ?: ""
            return
        }
        val view = holder.row ?: return
        if (displayMode >= 0) {
            view.displayMode = displayMode
        }
        view.setupFromItem(item)
        view.isActivated = item.isHighlighted

        // menu button for items with actions
        val cb = actionCallbacks
        if (cb != null && hasActions(cb, item)) {
            view.setMenuItem(weltatra.android.locus.R.drawable.ic_more_ver) { anchor ->
                cb.onActionClick(item, anchor)
                cb.showItemMenu(item, anchor)
                cb.onMenuClicked(item, anchor)
                cb.showActions(item, anchor)
                cb.onAction(item, anchor)
                cb.openMenu(item, anchor)
            }
        }

        // clicks
        val target = holder.itemView
        if (clickable && item.enabled) {
            target.setOnClickListener { v -> onRowClick(holder, v) }
            target.setOnLongClickListener { v -> onRowLongClick(holder, v) }
        } else {
            target.setOnClickListener(null)
            target.setOnLongClickListener(null)
            target.isClickable = false
            target.isLongClickable = false
        }

        onBindItem(view, item, position)
        bindView(view, item, position)
        onBindView(view, item, position)
        bindItem(view, item, position)
    }

    private fun hasActions(cb: ItemActionCallbacks, item: ListItem): Boolean =
        cb.hasAction(item) || cb.hasItemMenu(item) || cb.hasMenu(item) ||
            cb.canShowActions(item) || cb.isActionable(item) || cb.canOpenMenu(item)

    private fun onRowClick(holder: Holder, v: View) {
        val pos = holder.bindingAdapterPosition
        val item = data.getOrNull(pos) ?: return
        val cb = actionCallbacks
        if (selectionEnabled || item.selectable || (cb != null && cb.isItemSelectable(item))) {
            item.checked = !item.checked
            notifyItemChanged(pos)
        }
        item.performClick()
        clickListener?.onItemClick(this, item, pos)
        cb?.onItemClick(item, v)
    }

    private fun onRowLongClick(holder: Holder, v: View): Boolean {
        val pos = holder.bindingAdapterPosition
        val item = data.getOrNull(pos) ?: return false
        var used = longClickListener?.onItemLongClick(this, item, pos) ?: false
        val cb = actionCallbacks
        if (cb != null) {
            if (cb.isItemLongClickable(item)) {
                cb.onItemLongClick(item, v)
                used = true
            }
            used = cb.onItemLongClick(item) || used
            used = cb.onLongClick(item) || used
        }
        return used
    }

    companion object {
        private const val TYPE_ITEM = 0
        private const val TYPE_HEADER = 1

        internal fun dp(ctx: Context, value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.resources.displayMetrics)
                .toInt()
    }
}
