package com.dradenia.android.library.core.gui.popupMenu

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import com.dradenia.android.library.core.R
import com.dradenia.android.library.core.gui.bottomSheet.BottomSheetDialogFragmentEx
import o.ActivityHolder
import o.BottomSheetController
import o.DialogShower
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import common.PopupDialog
import o.RecyclerBuilder
import o.StringResolver
import o.ViewUtils
import androidx.core.view.updatePadding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Hashtable

/**
 * Popup menu which shows list of items, each of which has string name and is clickable.
 * Menu may be displayed as [PopupDialog] or as [PopupMenuBottomSheet].
 */
class PopupMenuEx @JvmOverloads constructor(

    /**
     * Context of component.
     */
    val context: Context,

    /**
     * Anchor view.
     */
    anchor: View,

    /**
     * Offset from x container point.
     */
    private var offsetX: Int = 0,

    /**
     * Offset from y container point.
     */
    private var offsetY: Int = 0

)  {

    // lazy load of popup
    private val popup by lazy {
        PopupDialog(context).also {
            it.setAnchor(anchor)
        }
    }

    // list of items included in popup dialog
    val items = ArrayList<ListItem>()

    // additional actions for each item (targeted by ID)
    private val actionsById = Hashtable<Long, (item: ListItem) -> Boolean>()

    /**
     * Listener for selection of items. This listener is called only if there is no local
     * listener defined for the selected menu item. If returning value is true,
     * menu will be dismissed.
     */
    var onItemClick: ((item: ListItem) -> Boolean)? = null

    /**
     * Click actions by item id, for items added straight to [items] (ButtonsBar's overflow menu):
     * `clickActions[id] = action` runs the action when that item is clicked and dismisses the menu.
     */
    val clickActions = ClickActions()

    inner class ClickActions {
        operator fun set(actionId: Long, action: () -> Unit) {
            actionsById[actionId] = {
                action()
                true
            }
        }
    }

    /**
     * Constructor without anchor view.
     */
    constructor(ctx: Context, offsetX: Int, offsetY: Int): this(ctx, View(ctx), offsetX, offsetY)

    /** The items that are shown: those not hidden through [ListItem.isVisible]. */
    val visibleItems: List<ListItem>
        get() = items.filter { it.isVisible }

    /**
     * @return number of items in list
     */
    val itemCount: Int
        get() = this.items.size

    /**
     * Reset offsets to original position and show popup again with animation.
     */
    fun resetPosition() {
        // "Original position" means no horizontal offset and half of the component padding
        // vertically, not zero on both axes.
        offsetX = 0
        popup.setOffsetX(offsetX)
        offsetY = StringResolver.getDimension(R.dimen.component_padding_half)
        showPopup(true)
    }

    /**
     * Show popup menu.
     *
     * @param anim if should be animation used for render
     */
    fun showPopup(anim: Boolean = false) {
        // create adapter which is used for menu rendering
        val adapterLayoutList = object: ItemAdapter(context, visibleItems) {
            override fun onBindItem(viewHolder: ListItemView, item: ListItem, position: Int) {
                // define if icon are enabled
                if (items.any { it.getIcon() != null }) {
                    // The mode is chosen from the whole list, so if one item has an icon, every
                    // row uses the icon mode and rows without icons line up with it.
                    viewHolder.displayMode = 1
                } else {
                    viewHolder.displayMode = 0
                }

                // tint the item's icon with its own color, when it has one
                item.iconTint?.let { viewHolder.setIconColor(it) }

                // update height
                ViewUtils.setHeight(viewHolder, StringResolver.getDimension(R.dimen.component_lists_single_line_height))
            }
        }

        // show positioned popup
        popup.setAdapter(adapterLayoutList, createItemListener {
            // The popup passes its own dismiss here, while the bottom sheet passes its fragment
            // dismissal, so the same click rules serve both displays.
            dismiss()
        })
        // A zero offset is not pushed to the popup, which leaves its offset as it was instead of
        // setting it to zero.
        if (offsetX != 0) {
            popup.setOffsetX(offsetX)
        }
        if (offsetY != 0) {
            popup.setOffsetY(offsetY)
        }
        popup.show(anim = anim)
    }

    /**
     * Show popup menu as bottom sheet.
     */
    fun showBottomSheet() {
        // create dialog fragment
        val df: DialogFragment = PopupMenuBottomSheet().also { it.popupMenu = this }

        // show menu
        DialogShower.showDialog(df, ActivityHolder.getCurrentActivity()!!, "DIALOG_TAG_POPUP_MENU")
    }

    /**
     * Dismiss menu.
     */
    fun dismiss() {
        // Because the popup is lazy, calling this before any show still creates the dialog before
        // dismissing it.
        popup.dismiss()
    }

    /**
     * Show popup menu.
     */
    fun show(){
        showPopup()
    }

    /**
     * Show popup menu as a bottom sheet when [asSheet] is true, otherwise as a context popup
     * (ButtonsBar's overflow button passes its buttonBarPopupMenuAsSheet flag).
     */
    fun show(asSheet: Boolean) {
        if (asSheet) {
            showBottomSheet()
        } else {
            showPopup()
        }
    }

    // INTERNAL MANAGING

    /**
     * Add title to popup dialog.
     */
    @JvmOverloads
    fun addTitle(title: CharSequence, index: Int = -1) {
        // create new item
        val item = ListItem.header(title)

        // and insert it to list of items
        if (index >= 0) {
            // The index must be between 0 and the current item count, or the list throws
            // IndexOutOfBoundsException. A negative index appends.
            items.add(index, item)
        } else {
            items.add(item)
        }
    }

    /**
     * Add title to popup dialog.
     */
    @JvmOverloads
    fun addTitleRes(titleRes: Int, index: Int = -1) {
        addTitle(StringResolver.getString(titleRes), index)
    }

    /**
     * Add new action to menu.
     *
     * @param actionId identifier of item action
     * @param title   title of item
     * @param icon    defined icon for item
     * @param onCheckListener listener for click on item; if it returns true, menu is dismissed
     */
    fun addItem(
        actionId: Long,
        title: Any,
        icon: Any? = null,
        onCheckListener: ((item: ListItem) -> Boolean)? = null
    ): ListItem {
        // create new item
        val item = ListItem(actionId) {
            setTitle(title)
            if (icon != null) {
                setIcon(icon)
            }

            // check listener
            if (onCheckListener != null) {
                // Listeners are keyed by action ID, not by item. A later item with the same ID
                // replaces this listener, and an item added later with that ID but no listener
                // still triggers it.
                actionsById[actionId] = onCheckListener
            }
        }

        // add item to list
        items.add(item)

        // return existing item
        return item
    }

    /**
     * Add new action to menu.
     *
     * @param actionId identifier of item action
     * @param title   title of item
     * @param icon    defined icon for item
     */
    fun addItem(
        actionId: Long,
        title: Any,
        icon: Any?
    ) = addItem(actionId, title, icon, null)

    /**
     * Add new action to menu.
     *
     * @param actionId identifier of item action
     * @param title    title of item
     */
    fun addItem(
        actionId: Long,
        title: Any
    ) = addItem(actionId, title, null, null)

    /**
     * Add new action to menu.
     *
     * @param actionId identifier of item action
     * @param title   title of item
     * @param icon    defined icon for item
     * @param itemChecked if item is checked or not
     * @param onCheckListener listener for click on item; if it returns true, menu is dismissed
     */
    fun addCheckableItem(
        actionId: Long,
        title: Any,
        icon: Any? = null,
        itemChecked: Boolean,
        onCheckListener: ((item: ListItem) -> Boolean)? = null
    ): ListItem {
        // create new item
        val item = addItem(actionId, title, icon, onCheckListener)

        // configure for check
        item.setCheckable(true)
        // The item is made checkable first, so the checked state applies to a checkable item.
        item.setChecked(itemChecked)

        // return existing item
        return item
    }

    /**
     * Add new action to menu.
     *
     * @param actionId identifier of item action
     * @param title   title of item
     * @param icon    defined icon for item
     * @param itemChecked if item is checked or not
     */
    fun addCheckableItem(
        actionId: Long,
        title: Any,
        icon: Any?,
        itemChecked: Boolean
    ) = addCheckableItem(actionId, title, icon, itemChecked, null)

    /**
     * Select item by desired action id.
     */
    fun checkItem(actionId: Long) {
        // Only the first item with a matching ID is checked. Other items keep their state, and an
        // unknown ID does nothing.
        items.firstOrNull { it.getId() == actionId}
            ?.setChecked(true)
    }

    /**
     * Create listener for item selection.
     */
    private fun createItemListener(onDismiss: () -> Unit): ItemAdapter.ItemClickListener {
        return object: ItemAdapter.ItemClickListener {
            override fun onItemClicked(horizontalAdapter: ItemAdapter, itemView: ListItem, dir: Int) {
                // check if there is defined custom onCheckListener
                val listener = actionsById[itemView.getId()]
                // An item's own listener takes precedence. When one exists, onItemClick is never
                // called, even if the listener returns false.
                if (listener != null) {
                    if (listener(itemView)) {
                        onDismiss()
                    }
                } else {
                    // listener does not exist, let's check general listener
                    if (onItemClick?.invoke(itemView) == true) {
                        onDismiss()
                    }
                }
            }
        }
    }

    /**
     * Container for [PopupMenuEx].
     */
    class PopupMenuBottomSheet: BottomSheetDialogFragmentEx() {

        /**
         * Pointer to parent [PopupMenuEx] object.
         */
        var popupMenu: PopupMenuEx? = null

        override fun createContentView(inflater: LayoutInflater, savedInstanceState: Bundle?): View {
            // check required properties
            if (popupMenu == null) {
                dismissAllowingStateLoss()
                return View(inflater.context)
            }

            // inflate layout
            val mainView = inflater.inflate(R.layout.popup_menu_bottom_sheet, null)

            // set title view
            val livTitle = mainView.findViewById<ListItemView>(R.id.liv_title)
            // The sheet has no separate header. Titles added with addTitle appear as ordinary rows
            // in the list.
            ViewUtils.setGone(livTitle)
            // create builder which defines basic properties of RecyclerView
            RecyclerBuilder(requireContext()) {
                // add items to recycler view
                setItems(popupMenu!!.visibleItems)
                // set listener for clicks on items
                setOnItemClickListener(popupMenu!!.createItemListener {
                    // Clicks here close the bottom sheet fragment, not the popup dialog, which may
                    // never have been created.
                    dismissAllowingStateLoss()
                })
            }.attachTo(mainView.findViewById(R.id.recycler_view_items))

            return mainView
        }

        override fun onDialogCreated(dia: BottomSheetDialog, controller: BottomSheetController) {
            super.onDialogCreated(dia, controller)
            dia.findViewById<View>(android.R.id.content)?.also {
                // The left and right padding is applied to the dialog's content view once the
                // dialog exists, after the base setup runs.
                it.updatePadding(left = StringResolver.getDimension(R.dimen.component_padding))
                it.updatePadding(right = StringResolver.getDimension(R.dimen.component_padding))
            }
        }
    }
}
