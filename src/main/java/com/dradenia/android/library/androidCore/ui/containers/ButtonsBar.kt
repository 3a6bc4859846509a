package com.dradenia.android.library.androidCore.ui.containers

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import buttons.ButtonParams
import app.storeitems.ButtonsBarButton as ButtonsBarItem
import buttons.ButtonsClickListener
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import android.widget.ImageView.ScaleType as ImageScaleType
import image.ImageSetup
import android.view.View.OnLongClickListener as ButtonLongClickListener
import weltatra.android.locus.R
import o.ListItem
import com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx
import utils.getColor
import app.context.getDimenInt
import viewtools.inflate
import app.views.unbindViews2

/**
 * Bar with buttons
 */
class ButtonsBar : LinearLayout {

    // button popup
    private var popupMenu: PopupMenuEx? = null
    /**
     * By default the overflow menu is shown as a context menu, not a bottom sheet.
     */
    private var buttonBarPopupMenuAsSheet = false

    // button items
    val buttonViews = HashMap<Long, View>()
    private val menuItems = ArrayList<ButtonsBarItem>()
    /**
     * Long.MIN_VALUE marks that no overflow button exists yet; clear() resets it.
     */
    var overflowButtonId = Long.MIN_VALUE
    private var buttonsLimit = Int.MAX_VALUE
    /**
     * One shared listener serves every button and routes by the id found in buttonViews. An
     * unknown view maps to -1, has no entry and does nothing.
     */
    private val onClickListener = View.OnClickListener { v ->
        clickListeners[findButtonId(v)]?.onClick(v)
    }
    /**
     * Returns false when no long-click listener is stored, so the event is not consumed.
     */
    private val onLongClickListener = View.OnLongClickListener { v ->
        longClickListeners[findButtonId(v)]?.onLongClick(v) ?: false
    }
    private val clickListeners = HashMap<Long, View.OnClickListener?>()

    /**
     * The bar's shared click and long-click listeners (they route by the id a button has in
     * buttonViews), for buttons made outside the bar and then added to it.
     */
    val onButtonClick: View.OnClickListener get() = onClickListener
    val onButtonLongClick: View.OnLongClickListener get() = onLongClickListener
    val longClickListeners = HashMap<Long, ButtonLongClickListener>()

    // color of the content (texts and icons)
    private var contentColor: Int = R.attr.colorOnButtonsBar.getColor()
    /**
     * -1 means no padding was set in XML; addButtonView applies it only when it is above 0.
     */
    private var buttonPadding = -1

    /**
     * Constructor.
     *
     * @param context context to use
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor.
     *
     * @param context context to use
     * @param attrs   attributes for button bar
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Constructor.
     *
     * @param context      context to use
     * @param attrs        attributes for button bar
     * @param defStyleAttr default style
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // load data
        if (attrs != null) {
            // Index 0 of ButtonsBarStyle.ATTRS is the content color and index 1 is the button
            // padding.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonsBar)
            try {
                contentColor = typedArray.getColor(0, contentColor)
                buttonPadding = typedArray.getDimensionPixelSize(1, -1)
            } finally {
                typedArray.recycle()
            }
        }
    }

    /**
     * Retrieve id, which does not exist in array.
     *
     * @return generates free custom ID
     */
    private val freeCustomId: Long
        get() {
            // Ids 10000..11000 are scanned for the first one not in buttonViews. With three
            // buttons on 10000..10002, the next id is 10003.
            var id = 10000L
            while (id <= 11000L) {
                if (buttonViews[id] == null) {
                    return id
                }
                id++
            }

            // this will be wrong at the moment
            return 11000L
        }

    /**
     * Add button to bar.
     *
     * @param iconId button icon
     * @param buttonWeight size parameters of the button
     * @param clickListener listener for click
     * @param longClickListener  for long click
     * @return created button
     */
    fun addButton(
        @DrawableRes iconId: Int,
        buttonWeight: ButtonParams,
        clickListener: View.OnClickListener?,
        longClickListener: ButtonLongClickListener?
    ): ImageButton {
        // add button itself
        val buttonId = freeCustomId
        // The id is registered before the listeners, and a null click listener is stored as well,
        // so that button's clicks do nothing.
        val button = createButton(buttonId, iconId, buttonWeight)

        // add listeners
        clickListeners[buttonId] = clickListener
        // Without a long-click listener no entry is stored, and the shared handler returns false.
        if (longClickListener != null) {
            longClickListeners[buttonId] = longClickListener
        }

        return button
    }

    /**
     * Create specified button.
     *
     * @param id     identifier.
     * @param iconId id for drawable
     * @return created button
     */
    fun createButton(id: Long, @DrawableRes iconId: Int?, buttonWeight: ButtonParams): ImageButton {
        // create button itself
        val button: ImageButton = inflate(context, ImageButton::class.java)
        button.setOnClickListener(onClickListener)
        button.setOnLongClickListener(onLongClickListener)

        // define button data
        val imageSetup = ImageSetup()
        // Icon id 0 falls back to the var_empty drawable.
        imageSetup.iconRes = (if (iconId != 0) iconId else R.drawable.var_empty)!!
        imageSetup.scaleType = ImageScaleType.CENTER
        // The tint is fixed when the button is created, so setContentColor affects only buttons
        // created later.
        imageSetup.tint = contentColor
        imageSetup.applyTo(button)

        // add to bar
        addButtonView(id, button, buttonWeight)

        // return created button
        return button
    }

    /**
     * Add new menu item into bar.
     *
     * @param item item to add
     */
    fun addMenuItem(item: ButtonsBarItem?) {
        if (item != null) {
            menuItems.add(item)
        }
    }

    /**
     * Add specified button view into bar.
     *
     * @param id         button identifier
     * @param buttonView view to add
     */
    fun addButtonView(id: Long, buttonView: View, buttonWeight: ButtonParams) {
        // calculate button weight
        val params: LayoutParams =
            if (buttonWeight.weight > 0f) {
                // A positive weight gives width 0, so buttons share the free space by weight.
                // Otherwise the fixed width from ButtonParams is used.
                LayoutParams(0, LayoutParams.MATCH_PARENT, buttonWeight.weight)
            } else {
                LayoutParams(buttonWeight.width, LayoutParams.MATCH_PARENT)
            }

        // apply internal paddings
        val paddings = buttonWeight.padding
        // Padding 0 or more applies to all four sides. A negative value uses the bar's padding for
        // top and bottom only, and only when it is above 0.
        if (paddings >= 0) {
            buttonView.setPadding(paddings, paddings, paddings, paddings)
        } else if (buttonPadding > 0) {
            buttonView.setPadding(buttonView.paddingLeft, buttonPadding, buttonView.paddingRight, buttonPadding)
        }

        // add button into toolbar
        addView(buttonView, params)

        // add reference into map
        buttonViews[id] = buttonView
    }

    /**
     * Remove all added items from bar.
     */
    fun clear() {
        menuItems.clear()
        removeButtons()
    }

    /**
     * Removes the bar's buttons with their listeners and the overflow popup; the menu items stay.
     */
    private fun removeButtons() {
        buttonViews.clear()
        popupMenu = null
        overflowButtonId = Long.MIN_VALUE
        clickListeners.clear()
        longClickListeners.clear()
        unbindViews2(false)
    }

    /**
     * Finds view id for specified view.
     *
     * @param view view for search
     * @return view id if exists, -1 otherwise
     */
    fun findButtonId(view: View): Long {
        // Linear reverse lookup over the map; the cost grows with the number of buttons.
        for (id in buttonViews.keys) {
            val vv = buttonViews[id]
            if (vv == view) {
                return id
            }
        }
        return -1
    }

    /**
     * @return true if the menu popup is presented as bottom sheet, otherwise as a context menu
     */
    fun getButtonBarPopupMenuAsSheet(): Boolean {
        return buttonBarPopupMenuAsSheet
    }

    /**
     * @param buttonBarPopupMenuAsSheet if true, the menu popup will be presented as bottom sheet, otherwise a context menu
     */
    fun setButtonBarPopupMenuAsSheet(buttonBarPopupMenuAsSheet: Boolean) {
        this.buttonBarPopupMenuAsSheet = buttonBarPopupMenuAsSheet
    }

    /**
     * @return the number of buttons in this bar
     */
    val buttonsSize: Int
        get() = buttonViews.size

    /**
     * @return the current color of the icons and text on buttons
     */
    fun getContentColor(): Int {
        return contentColor
    }

    /**
     * Set the color of the icons and text on buttons
     *
     * @param contentColor color to set
     */
    fun setContentColor(@ColorInt contentColor: Int) {
        this.contentColor = contentColor
    }

    /**
     * Creates buttons according to the limit and menu items added to the bar
     */
    fun setButtons(limit: Int = Integer.MAX_VALUE) {
        buttonsLimit = limit
        removeButtons()
        for (menuItem in menuItems) {
            // Overflow starts only when there are more items than the limit. The overflow button
            // takes the last slot. On an empty bar with limit 4 and 6 items, items 1–3 become
            // buttons, then the overflow button is added and items 4–6 go into the popup.
            if (menuItems.size > buttonsLimit && childCount >= buttonsLimit - 1) {
                // limit reached, overflow needed
                // create popup menu
                if (popupMenu == null) {
                    popupMenu = createPopupMenu()
                }

                // add new item into popup menu
                var popupMenuItem: ListItem? = null
                val menu = popupMenu
                if (menu != null) {
                    popupMenuItem = ListItem(menuItem.id)
                    popupMenuItem.title = menuItem.title
                    popupMenuItem.icon = menuItem.iconRes
                    popupMenuItem.iconTint = menuItem.iconTint
                    // Popup actions are keyed by item id and receive the bar itself as the view
                    // argument.
                    menu.clickActions[menuItem.id] = { menuItem.onClick!!(this) }
                    menu.items.add(popupMenuItem)
                }

                // update visibility
                popupMenuItem?.isVisible = menuItem.enabled
            } else {
                val newButton = addButton(
                    menuItem.iconRes,
                    menuItem.buttonParams,
                    { s: View? -> menuItem.onClick!!(s) },
                    ButtonLongClickListener { v -> menuItem.onLongClick?.invoke(v) ?: false }
                )
                // The enabled state is applied after creation, so the shared listener is still
                // attached but the framework ignores clicks on a disabled view.
                newButton.isEnabled = menuItem.enabled
            }
        }
    }

    private fun createPopupMenu(): PopupMenuEx {
        // The overflow button has fixed minimum toolbar width, no weight, and padding -1, so it
        // gets the bar's vertical padding.
        val buttonWeight = ButtonParams(R.dimen.toolbar_button_min_width.getDimenInt(), 0f, -1)

        // create overflow button
        val button = addButton(R.drawable.ic_more_ver, buttonWeight, overflowButtonListener(), null)

        // create popup menu anchored to the overflow button
        val popupMenu = PopupMenuEx(context, button, 0, 0);
        // finally find the id of the overflow button
        for ((key, value) in buttonViews) {
            if (value == button) {
                overflowButtonId = key;
            }
        }
        return popupMenu
    }


    /**
     * Create instance of [View.OnClickListener] which
     * is used when overflow menu icon is pressed.
     */
    private fun overflowButtonListener(): View.OnClickListener {
        return View.OnClickListener { v: View? ->
            // show popup
            popupMenu!!.show(buttonBarPopupMenuAsSheet)
        }
    }

    fun setButtonsClickListener(onClick: ButtonsClickListener) {
        // listener is not used
    }

    /**
     * Check if defined button is checked or not.
     *
     * @param buttonId identifier of button we want to check
     * @param checked  if button is checked or not
     */
    fun setChecked(buttonId: Long, checked: Boolean) {
        // An unknown id is ignored without logging. Only a known button of the wrong type produces
        // a warning.
        val button = buttonViews[buttonId]
        if (button != null) {
            if (button is ImageButtonCheckable) {
                button.setChecked(checked)
            } else {
                val category = LogCategory.W
                if (category.minLevel.priority <= 5) {
                    val logger: ILogger? = Logger.logger
                    (logger ?: LoggerDefault).logW(
                        Logger.createTag(category, null),
                        "View $buttonId is not instance of 'ImageButtonExCheckable'",
                        null
                    )
                }
            }
        }
    }

    /**
     * Set enabled state for defined button.
     *
     * @param buttonId button identifier
     * @param enabled  if button is enabled or not
     */
    fun setEnabled(buttonId: Long, enabled: Boolean) {
        val button = buttonViews[buttonId]
        if (button != null) {
            button.isEnabled = enabled
        }
    }
}
