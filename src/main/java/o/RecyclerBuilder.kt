package o

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sets up a [RecyclerView] with a list of [ListItem]s: collects the items, listeners and look, then
 * creates the [ItemAdapter] and applies everything to a recycler view ([attachTo], [build],
 * [create]).
 *
 * Defaults: vertical linear layout, no dividers, no item animations, items clickable.
 */
class RecyclerBuilder(val context: Context) {

    /** New builder, configured by [block]. */
    constructor(context: Context, block: RecyclerBuilder.() -> Unit) : this(context) {
        block(this)
    }

    private var items: List<ListItem>? = null
    private var displayMode = -1
    private var dividers = false
    private var animations = false
    private var fixedSize = false
    private var selectable = false
    private var clickable = true
    private var spacingPx = 0
    private var bottomPadding = 0
    private var layout = ItemAdapter.Layout.LIST
    private var clickListener: ItemAdapter.OnItemClickListener? = null
    private var longClickListener: ItemAdapter.ItemLongClickListener? = null
    private var callbacks: ItemAdapter.ItemActionCallbacks? = null

    /** Recycler view set up last by [attachTo], [build] or [create]. */
    var view: RecyclerView? = null
        private set

    // ADAPTER

    /**
     * Adapter to use; when not set, an [ItemAdapter] over the items is created. Setting it to an
     * [ItemAdapter] also makes its items the builder's items.
     */
    var adapter: RecyclerView.Adapter<*>? = null
        @JvmName("adapterValue") get
        @JvmName("adapterValue") set

    fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        this.adapter = adapter
    }

    /** Creates the adapter over [items] now. */
    fun adapter(items: List<ListItem>) {
        setItems(items)
        createAdapter()
    }

    /**
     * The adapter: the one set, or a new [ItemAdapter] over the items with the listeners and look
     * of this builder.
     */
    private fun createAdapter(): RecyclerView.Adapter<*> {
        val current = adapter
        if (current != null) {
            if (current is ItemAdapter) {
                applyTo(current)
            }
            return current
        }
        val created = ItemAdapter(context, items ?: ArrayList())
        applyTo(created)
        adapter = created
        return created
    }

    private fun applyTo(a: ItemAdapter) {
        items?.let { if (it !== a.itemList()) a.setItems(it) }
        clickListener?.let { a.setOnItemClickListener(it) }
        longClickListener?.let { a.setOnItemLongClickListener(it) }
        callbacks?.let { a.actionCallbacks = it }
        if (selectable) a.selectionEnabled = true
        if (displayMode >= 0) a.displayMode = displayMode
        a.clickable = clickable
        a.layout = layout
    }

    /** Same as creating the adapter now ([initialize]). */
    fun setupAdapter() {
        createAdapter()
    }

    /** Same as [setupAdapter]. */
    fun attachAdapter() {
        createAdapter()
    }

    /** Same as [setupAdapter]. */
    fun buildAdapter() {
        createAdapter()
    }

    /** Same as [setupAdapter]. */
    fun prepare() {
        createAdapter()
    }

    /** Same as [setupAdapter]. */
    fun setup() {
        createAdapter()
    }

    // ITEMS

    /**
     * Items to show (the list is used as it is). [displayMode] sets the display mode of the rows
     * (negative: default), [showDividers] adds dividers, [clickable] false makes the rows inert.
     */
    @JvmOverloads
    fun setItems(
        items: List<ListItem>,
        displayMode: Int = -1,
        showDividers: Boolean = false,
        clickable: Boolean = true
    ) {
        this.items = items
        this.displayMode = displayMode
        if (showDividers) dividers = true
        this.clickable = clickable
        (adapter as? ItemAdapter)?.let { applyTo(it) }
    }

    /** Same as [setItems]. */
    fun setItems(items: List<ListItem>, showDividers: Boolean) {
        setItems(items, -1, showDividers, true)
    }

    /** Same as [setItems]. */
    @JvmOverloads
    fun items(items: List<ListItem>, displayMode: Int = -1) {
        setItems(items, displayMode)
    }

    /** Same as [setItems]. */
    @JvmOverloads
    fun addItems(items: List<ListItem>, displayMode: Int = -1) {
        setItems(items, displayMode)
    }

    /** Same as [setItems]. */
    @JvmOverloads
    fun bindItems(items: List<ListItem>, clickable: Boolean = true) {
        setItems(items, -1, false, clickable)
    }

    /** Items with a bottom padding of the list (so the last item is not hidden by a button). */
    @JvmOverloads
    fun configure(items: List<ListItem>, paddingBottom: Int = 0) {
        setItems(items)
        this.paddingBottom = paddingBottom
    }

    // LISTENERS

    /** Listener of item clicks. */
    var itemClickListener: ItemAdapter.OnItemClickListener?
        @JvmName("itemClickListenerValue") get() = clickListener
        @JvmName("itemClickListenerValue") set(value) {
            clickListener = value
            (adapter as? ItemAdapter)?.setOnItemClickListener(value)
        }

    fun setItemClickListener(listener: ItemAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemClickListener(listener: ItemAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemClick(listener: ItemAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setClickListener(listener: ItemAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setAdapterListener(listener: ItemAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun onItemClick(listener: ItemAdapter.OnItemClickListener?) {
        itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: ItemAdapter.ItemLongClickListener?) {
        longClickListener = listener
        (adapter as? ItemAdapter)?.setOnItemLongClickListener(listener)
    }

    fun setItemLongClickListener(listener: ItemAdapter.ItemLongClickListener?) {
        setOnItemLongClickListener(listener)
    }

    /** Per-item behaviour, see [ItemAdapter.ItemActionCallbacks]. */
    var itemActionCallbacks: ItemAdapter.ItemActionCallbacks?
        @JvmName("itemActionCallbacksValue") get() = callbacks
        @JvmName("itemActionCallbacksValue") set(value) {
            callbacks = value
            (adapter as? ItemAdapter)?.actionCallbacks = value
        }

    /** Same as [itemActionCallbacks]. */
    var actionCallbacks: ItemAdapter.ItemActionCallbacks?
        @JvmName("actionCallbacksValue") get() = callbacks
        @JvmName("actionCallbacksValue") set(value) {
            itemActionCallbacks = value
        }

    fun setItemActionCallbacks(cb: ItemAdapter.ItemActionCallbacks?) {
        itemActionCallbacks = cb
    }

    fun setActionCallbacks(cb: ItemAdapter.ItemActionCallbacks?) {
        itemActionCallbacks = cb
    }

    fun setCallbacks(cb: ItemAdapter.ItemActionCallbacks?) {
        itemActionCallbacks = cb
    }

    fun setItemActions(cb: ItemAdapter.ItemActionCallbacks?) {
        itemActionCallbacks = cb
    }

    /** A click toggles the check state of the items. */
    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
        (adapter as? ItemAdapter)?.selectionEnabled = selectable
    }

    /** Same as [setSelectable]. */
    fun setSelectionEnabled(enabled: Boolean) {
        setSelectable(enabled)
    }

    // LOOK

    /** Back to the defaults: linear layout, no dividers, no animations, no spacing. */
    fun reset() {
        layout = ItemAdapter.Layout.LIST
        dividers = false
        animations = false
        spacingPx = 0
        bottomPadding = 0
    }

    /** Same as [reset]. */
    fun useDefaultStyle() {
        reset()
    }

    /** Same as [reset]. */
    fun setDefaults() {
        reset()
    }

    /** Same as [reset]. */
    fun applyDefaults() {
        reset()
    }

    /** Same as [reset]; the adapter is created at once. */
    fun initialize() {
        reset()
        createAdapter()
    }

    /** Vertical list of rows. */
    fun useLinearLayout() {
        layout = ItemAdapter.Layout.LIST
    }

    /** Same as [useLinearLayout]. */
    fun linearLayout() {
        useLinearLayout()
    }

    /** Same as [useLinearLayout]. */
    fun layoutManager() {
        useLinearLayout()
    }

    /** Same as [useLinearLayout]. */
    fun setLayoutManager() {
        useLinearLayout()
    }

    /** Same as [useLinearLayout]. */
    fun setLayout() {
        useLinearLayout()
    }

    /** Look of the rows (e.g. cards). */
    fun setLayout(layout: ItemAdapter.Layout) {
        this.layout = layout
    }

    /** Dividers between the rows. */
    fun enableDividers() {
        dividers = true
    }

    fun addDivider() = enableDividers()

    /** Same as [enableDividers] (the dashboard's cell menu). */
    fun setDividers() = enableDividers()

    /**
     * Compact rows: the small-icon display mode of [ListItemView] (1; 0 none, 2 big, 3 wide), as
     * a menu list of icon and title rows uses it.
     */
    fun setCompact() {
        displayMode = 1
    }

    fun divider() = enableDividers()

    fun withDivider() = enableDividers()

    fun useDividers() = enableDividers()

    fun showDividers() = enableDividers()

    fun setupDividers() = enableDividers()

    fun setHasDivider(has: Boolean) {
        dividers = has
    }

    /** Section headers are shown as titles (they are by default). */
    fun setupHeaders() {
        layout = if (layout == ItemAdapter.Layout.CARDS) layout else ItemAdapter.Layout.LIST
    }

    /** Animations of added, moved and removed rows. */
    fun enableAnimations() {
        animations = true
    }

    /** The list does not change its size with its content (faster layout). */
    fun setHasFixedSize(fixed: Boolean) {
        fixedSize = fixed
    }

    fun setFixedSize(fixed: Boolean) {
        fixedSize = fixed
    }

    var hasFixedSize: Boolean
        @JvmName("hasFixedSizeValue") get() = fixedSize
        @JvmName("hasFixedSizeValue") set(value) {
            fixedSize = value
        }

    /** Space between the rows, in pixels. */
    fun spacing(px: Int) {
        spacingPx = px
    }

    /** Bottom padding of the list, in pixels; the rows scroll through it. */
    var paddingBottom: Int
        get() = bottomPadding
        set(value) {
            bottomPadding = value
        }

    // RESULT

    /** Applies everything to [rv] and returns it. */
    fun attachTo(rv: RecyclerView): RecyclerView {
        rv.layoutManager = LinearLayoutManager(rv.context, RecyclerView.VERTICAL, false)
        rv.setHasFixedSize(fixedSize)
        rv.itemAnimator = if (animations) DefaultItemAnimator() else null
        while (rv.itemDecorationCount > 0) {
            rv.removeItemDecorationAt(0)
        }
        if (dividers) {
            rv.addItemDecoration(DividerItemDecoration(rv.context, RecyclerView.VERTICAL))
        }
        if (spacingPx > 0) {
            val space = spacingPx
            rv.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    val pos = parent.getChildAdapterPosition(view)
                    outRect.top = if (pos == 0) space else 0
                    outRect.bottom = space
                }
            })
        }
        if (bottomPadding > 0) {
            rv.setPadding(rv.paddingLeft, rv.paddingTop, rv.paddingRight, bottomPadding)
            rv.clipToPadding = false
        }
        rv.adapter = createAdapter()
        view = rv
        return rv
    }

    /** Applies everything to the recycler view with [id] inside [root]. */
    fun attachTo(root: View, id: Int): RecyclerView {
        val rv = root.findViewById<RecyclerView>(id)
            ?: throw IllegalArgumentException("No RecyclerView with id $id in $root")
        return attachTo(rv)
    }

    /** Creates a new recycler view with everything applied. */
    fun build(): RecyclerView {
        val rv = RecyclerView(context)
        rv.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return attachTo(rv)
    }

    /** Same as [attachTo]. */
    fun build(rv: RecyclerView): RecyclerView = attachTo(rv)

    /** Same as [attachTo]: sets up [rv] and gives it the adapter. */
    fun applyTo(rv: RecyclerView): RecyclerView = attachTo(rv)

    /** Same as [attachTo] with a view id. */
    fun build(root: View, id: Int): RecyclerView = attachTo(root, id)

    /** Same as [attachTo] with a view id. */
    fun bind(root: View, id: Int): RecyclerView = attachTo(root, id)

    /** Creates a new recycler view ([view]) with everything applied; returns this builder. */
    fun create(): RecyclerBuilder {
        build()
        return this
    }
}
