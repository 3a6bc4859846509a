package com.dradenia.android.library.core.gui.containers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.views.ImageButtonCheckable
import eq.ButtonLongClickListener
import app.context.ResourceUtils
import java.util.ArrayList
import java.util.Hashtable
import lh.ButtonItemAction
import md.ButtonClickListener
import md.ButtonItem
import md.ButtonItemListener
import md.ButtonSize
import md.ButtonsClickListener
import app.graphics.IconBuilder as DrawableBuilder
import me.IconTint
import weltatra.android.locus.R
import sd.PopupMenuItem
import xd.ButtonsPopupMenu
import logging.LogWriter
import logutils.LogHelper
import logconfig.LogSettings
import zd.ViewVisibility

/**
 * Buttons for toolbar
 */
class ButtonsBar @JvmOverloads constructor(
    context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	companion object {
		const val defaultFlags = 0
	}

	// popup menu which could be bound to buttons bar if needed
	protected var popupMenu: ButtonsPopupMenu? = null

    // If position is set TOP or BOTTOM and some list views don't prepare proper transparent space for ButtonsBarPopupMenu.tooltip this gives you the option
    // to display ButtonsPopupMenu as tooltip anchored to button but displayed as Bottom sheet.
    var buttonBarPopupMenuAsSheet = false

    // hash-table of all views
    private val viewsById = Hashtable<Long, View>()
    // items of buttons to display
    private val buttonItems = ArrayList<ButtonItem>()
    // ID of More button
    private var moreButtonId = Long.MIN_VALUE
    // max number of buttons to fit into bar
	private var buttonsLimit = Int.MAX_VALUE

    private val clickListener = ButtonClickListener(this, 0)
    private val longClickListener = ButtonLongClickListener(this, 4)
    // click-listeners for all buttons
    private val clickListeners = Hashtable<Long, OnClickListener>()
    // long-click-listeners for all buttons
    private val longClickHandlers = Hashtable<Long, ButtonItemListener>()

    // color of icons inside buttons
    var contentColor = ResourceUtils.getAttrColor(R.attr.colorOnButtonsBar)

	var buttonPadding: Int = -1

    init {
        // load attributes if needed
        attrs?.let {
            // Index 0 is read as the content colour and index 1 as the padding, with -1 when the
            // attribute is absent.
            val array = context.obtainStyledAttributes(it, R.styleable.ButtonsBar)
            try {
                // Load color
                contentColor = array.getColor(0, contentColor)
                // Load padding
                buttonPadding = array.getDimensionPixelSize(1, -1)
            } finally {
                // The TypedArray is recycled in finally, so it is returned even if reading an
                // attribute throws.
                array.recycle()
            }
        }
	}

    /**
     * Get first free ID for custom button, searched in range 10000..11000
     */
    private fun getFreeCustomId(): Long {
    	// IDs are probed in ascending order, so the lowest ID in 10000..11000 with no registered
    	// view is used; if all 1001 are taken, 11000 is returned.
    	for (i in 10000..11000) {
    		if (viewsById[i.toLong()] == null) {
                return i.toLong()
            }
    	}
    	return 11000L
	}
	
	fun addButton(
		resIcon: Int,
		size: ButtonSize,
		listener: OnClickListener?,
		longClickListener: ButtonItemListener?
	): ImageButton {
		val newId = getFreeCustomId()
		val imageButton = createButton(newId, resIcon, size)
		if (listener != null) clickListeners.put(newId, listener)
		if (longClickListener != null) longClickHandlers[newId] = longClickListener
		return imageButton
	}

	fun createButton(
        id: Long,
        resIcon: Int?,
        size: ButtonSize = ButtonSize(0, 1f, -1)
    ): ImageButton {
		// inflate new button
		val imageButton = ViewVisibility.createView(context, ImageButton::class.java) as ImageButton
		imageButton.let {
            it.setOnClickListener(clickListener)
            it.setOnLongClickListener(longClickListener)
            DrawableBuilder().apply {
                tint = IconTint.DEFAULT
                // A resource value of 0 falls back to the empty drawable; a null resIcon throws
                // here.
                iconResId = if (resIcon == 0) R.drawable.var_empty
                    else resIcon!!
                color = contentColor
            }.applyTo(it)
        }
		
		// attach button
		attachButton(id, imageButton, size)
		return imageButton
	}
	
	/**
     * Add button item
     */
    fun addButtonItem(item: ButtonItem?) {
        if (item != null) {
            buttonItems.add(item)
        }
    }
	
	fun attachButton(id: Long, view: View, size: ButtonSize) {
		// set layout parameters
		val lp =
            if (size.weight > 0f) LayoutParams(0, LayoutParams.MATCH_PARENT, size.weight)
        else LayoutParams(size.width, LayoutParams.MATCH_PARENT)

        // set padding
		if (size.padding >= 0) view.setPadding(
            size.padding, size.padding, size.padding, size.padding
        ) else if (buttonPadding > 0) {
			val px = buttonPadding
			view.setPadding(view.paddingLeft, px, view.paddingRight, px)
        }
		
		// add view to desired layout
		addView(view, lp)
		// The view is registered only after it is added, which is how findButtonId and setEnabled
		// reach it.
		viewsById[id] = view
	}
	
	/**
     * Remove all views from buttons holder
     */
    fun clearButtons() {
		viewsById.clear()
		buttonItems.clear()
		popupMenu = null
		// Long.MIN_VALUE marks that no More button exists.
		moreButtonId = Long.MIN_VALUE
		clickListeners.clear()
		longClickHandlers.clear()
		ViewVisibility.setVisible(this, false)
	}
	
	/**
     * Function for obtaining button info
     */
    fun findButtonId(button: View?): Long {
		for (id in viewsById.keys) {
			val view = viewsById[id]
			if (view == button) return id
		}
		// -1 is returned when the view is not registered.
		return -1L
	}
	
	/**
     * Get number of displayed buttons
     */
    fun getButtonsSize(): Int {
		// This count includes the More button when one was created.
		return viewsById.size
	}
	
	/**
     * Set number of buttons
     */
    fun setButtons(maxAllowedButtons: Int = Int.MAX_VALUE) {
        buttonsLimit = maxAllowedButtons
		ViewVisibility.setVisible(this, false)
		
		// initialize buttons
		for (buttonItem in buttonItems) {
			val value = buttonItem.icon

			// add button
            when {
                // Once items exceed the limit, one slot is kept for the More button. With limit 4
                // and 6 items, items 1-3 become buttons, item 4 finds childCount 3 >= 3, and items
                // 4-6 go into the popup. childCount counts every child of the bar, not only those
                // added here.
                buttonItems.size > buttonsLimit && childCount >= buttonsLimit - 1 -> {
                    // only 1 popup menu allowed
                    if (popupMenu == null) {
                        val minSize = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width)
                        val btnMore = addButton(
                            R.drawable.ic_more_ver,
                            ButtonSize(minSize, 0f, -1),
                            ButtonClickListener(this, 1),
                            null
                        )

                        popupMenu = ButtonsPopupMenu(context, btnMore, 0, 0)

                        // The More button's ID is recovered by matching the view against the
                        // registry, because addButton returns only the view.
                        for (btnId in viewsById.keys) {
                            if (viewsById[btnId] == btnMore) {
                                moreButtonId = btnId
                            }
                        }
                    }

                    var menuItem: PopupMenuItem? = null
                    popupMenu?.let { menu ->
                        // create sub menu item relative to this button
                        val action = ButtonItemAction(11, buttonItem, this@ButtonsBar)
                        val item = PopupMenuItem(buttonItem.id)
                        item.title = buttonItem.title
                        item.icon = value
                        item.order = buttonItem.order
                        // Actions are keyed by the item ID, so two items with the same ID share
                        // one action entry.
                        menu.actions.put(buttonItem.id, action)
                        menu.items.add(item)
                        menuItem = item
                    }
                    // set enabled state
                    menuItem?.enabled = buttonItem.enabled
                }
                else -> {
                    addButton(
                        value,
                        buttonItem.size,
                        ButtonItemListener(buttonItem, 0),
                        ButtonItemListener(buttonItem, 1)
                    ).isEnabled = buttonItem.enabled
                }
			}
		}
	}
	
	/**
     * Listener is accepted but currently not used
     */
    fun setButtonsClickListener(onClick: ButtonsClickListener) {
	}
	
	/**
     * Special listener for handling checkbox button
     */
    fun setChecked(id: Long, checked: Boolean) {
		val view = viewsById[id]
        view ?: return
        // Only checkable buttons change state; other views only log a warning when the log level
        // allows it.
        if(view is ImageButtonCheckable) {
            view.setChecked(checked)
        } else {
            val settings = LogSettings.instance
            if (LogHelper.priorityOf(settings.level) <= 5) {
                LogWriter.w(
                    null,
                    LogHelper.buildTag(0, settings.tag, StringBuilder()),
                    "View $id is not instance of 'ImageButtonExCheckable'"
                )
            }
        }
	}
	
	/**
     * Special listener for changing enabled state to desired view. Works only with custom buttons
     * and doesn't propagate notifications to popup menu.
     */
    fun setEnabled(id: Long, enabled: Boolean) {
		val view = viewsById[id]
		// Unknown IDs are ignored.
		if (view != null) view.isEnabled = enabled
	}
}
