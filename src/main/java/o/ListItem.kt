package o

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import android.text.TextUtils

/**
 * Single row of a list: an id, texts, an icon and attached data, shown by [ItemAdapter] and
 * [ListItemView]. Headers (section titles) are items with the [HEADER_ID] id, created by [header].
 *
 * Properties can be set from Kotlin (`title = ...`) and through the Java-style setters
 * (`setTitle(R.string.x)`); resource ids are resolved at once through [StringResolver].
 */
class ListItem(id: Long) {

    constructor(id: Int) : this(id.toLong())

    /** New item with [id], then [block] run on it. */
    constructor(id: Long, block: ListItem.() -> Unit) : this(id) {
        block(this)
    }

    /** New item with [id], then [block] run on it. */
    constructor(id: Int, block: ListItem.() -> Unit) : this(id.toLong(), block)

    // ID

    var id: Long = id
        @JvmName("idValue") get
        @JvmName("idValue") set

    fun getId(): Long = id

    fun setId(value: Long) {
        id = value
    }

    /** True for a section header. */
    val isHeader: Boolean
        @JvmName("headerFlag") get() = id == HEADER_ID

    fun isHeader(): Boolean = isHeader

    // TEXTS

    /** Main text. */
    var title: CharSequence? = null
        @JvmName("titleValue") get
        @JvmName("titleValue") set

    fun getTitle(): CharSequence? = title

    fun setTitle(value: CharSequence?) {
        title = value
    }

    fun setTitle(@StringRes resId: Int) {
        title = StringResolver.getString(resId)
    }

    /**
     * Title given either way, as PopupMenuEx.addItem passes it: a string resource (Int) or a text;
     * any other value shows as its string.
     */
    fun setTitle(value: Any?) {
        when (value) {
            null -> title = null
            is Int -> setTitle(value)
            is CharSequence -> setTitle(value)
            else -> title = value.toString()
        }
    }

    /** Same as [title], as a plain string (empty when not set). */
    fun getName(): String = title?.toString() ?: ""

    /** Sets [title] from a string resource. */
    var titleRes: Int
        @JvmName("titleResValue") get() = 0
        @JvmName("titleResValue") set(value) {
            setTitle(value)
        }

    fun setTitleRes(@StringRes resId: Int) {
        setTitle(resId)
    }

    /** Same as [title]. */
    var text: CharSequence?
        get() = title
        set(value) {
            title = value
        }

    /** Same as [title]. */
    var label: CharSequence?
        get() = title
        set(value) {
            title = value
        }

    /** Second line of text. */
    var description: CharSequence? = null
        @JvmName("descriptionValue") get
        @JvmName("descriptionValue") set

    fun getDescription(): CharSequence? = description

    fun setDescription(value: CharSequence?) {
        description = value
    }

    fun setDescription(@StringRes resId: Int) {
        description = StringResolver.getString(resId)
    }

    /**
     * Adds [text] to the end of [description], after [separator] when the description already
     * holds text (e.g. "a" + "b" with ", " gives "a, b"). Empty text changes nothing.
     */
    fun appendDescription(text: CharSequence?, separator: CharSequence) {
        if (text.isNullOrEmpty()) {
            return
        }
        val current = description
        description = if (current.isNullOrEmpty()) text else TextUtils.concat(current, separator, text)
    }

    /** Sets [description] from a string resource. */
    var descriptionRes: Int
        @JvmName("descriptionResValue") get() = 0
        @JvmName("descriptionResValue") set(value) {
            setDescription(value)
        }

    /** Same as [description]. */
    var subtitle: CharSequence?
        @JvmName("subtitleValue") get() = description
        @JvmName("subtitleValue") set(value) {
            description = value
        }

    fun getSubtitle(): CharSequence? = description

    fun setSubtitle(value: CharSequence?) {
        description = value
    }

    fun setSubtitle(@StringRes resId: Int) {
        setDescription(resId)
    }

    /** Same as [description]. */
    var secondary: CharSequence?
        get() = description
        set(value) {
            description = value
        }

    /** [title] as shown by [ListItemView.setupFromItem] (empty when not set). */
    var textPrim: CharSequence
        get() = title ?: ""
        set(value) {
            title = value
        }

    /** [description] as shown by [ListItemView.setupFromItem] (empty when not set). */
    var textSec: CharSequence
        get() = description ?: ""
        set(value) {
            description = value
        }

    /** Small text shown at the right of the title. */
    var titleInfo: CharSequence = ""

    /** Header text shown above the item's own texts (e.g. a distance). */
    var header: CharSequence? = null

    /** Text that stands for this item when it is inserted elsewhere (e.g. "{mapLat}"). */
    var placeholder: String? = null

    // ICON

    /**
     * Icon on the left side: a drawable resource id ([Int]), [Bitmap], drawable, image path or
     * anything else the [ListItemView] can show.
     */
    var icon: Any? = null
        @JvmName("iconValue") get
        @JvmName("iconValue") set

    fun getIcon(): Any? = icon

    fun setIcon(value: Any?) {
        icon = value
    }

    /** Drawable resource of the icon (0 when the icon is not a resource). */
    var iconRes: Int
        @JvmName("iconResValue") get() = (icon as? Int) ?: 0
        @JvmName("iconResValue") set(value) {
            icon = if (value == 0) null else value
        }

    fun setIconRes(@DrawableRes resId: Int) {
        iconRes = resId
    }

    fun setBitmap(bitmap: Bitmap?) {
        icon = bitmap
    }

    /** Same as [setIcon] with an image. */
    fun setImage(image: Any?) {
        icon = image
    }

    /** Same as [setIconRes]. */
    fun setImageRes(@DrawableRes resId: Int) {
        iconRes = resId
    }

    /** Drawable resource of the menu button on the right side; negative for no menu. */
    var menuIcon: Int = -1

    /**
     * Color the row tints its icon with ([ListItemView.setIconColor]), as ButtonsBar's overflow menu
     * sets it; null keeps the list's own icon color.
     */
    var iconTint: Int? = null

    /** Object that loads the icon later; kept as the [icon]. */
    var iconLoader: Any?
        get() = icon
        set(value) {
            icon = value
        }

    // DATA

    /** Object this item stands for. */
    var data: Any? = null
        @JvmName("dataValue") get
        @JvmName("dataValue") set

    fun getData(): Any? = data

    fun setData(value: Any?) {
        data = value
    }

    /** Same as [data]. */
    var payload: Any?
        @JvmName("payloadValue") get() = data
        @JvmName("payloadValue") set(value) {
            data = value
        }

    fun getPayload(): Any? = data

    fun setPayload(value: Any?) {
        data = value
    }

    /** Same as [data]. */
    var item: Any?
        get() = data
        set(value) {
            data = value
        }

    /** Same as [data]. */
    var params: Any?
        get() = data
        set(value) {
            data = value
        }

    /** Extra object attached by the caller, next to [data]. */
    var tag: Any? = null

    /** Value shown or edited by this item (e.g. the state of a feature). */
    var value: Any? = null
        @JvmName("valueValue") get
        @JvmName("valueValue") set

    fun getValue(): Any? = value

    fun setValue(v: Any?) {
        value = v
    }

    /** Key (value as text) this item stands for, e.g. in a spinner of values. */
    var key: String = ""

    /** Type code of the item, defined by the list that holds it. */
    var type: Int = 0

    /** Address of the device or place this item stands for. */
    var address: String? = null

    // STATE

    /** True when the item shows a check box. */
    var checkable: Boolean = false
        @JvmName("checkableValue") get
        @JvmName("checkableValue") set

    fun isCheckable(): Boolean = checkable

    fun setCheckable(value: Boolean) {
        checkable = value
    }

    /** Same as [checkable]. */
    var isCheckable: Boolean
        @JvmName("checkableFlag") get() = checkable
        @JvmName("checkableFlag") set(value) {
            checkable = value
        }

    /** State of the check box. */
    var checked: Boolean = false
        @JvmName("checkedValue") get
        @JvmName("checkedValue") set

    fun isChecked(): Boolean = checked

    /** Same as [checked]. */
    var isChecked: Boolean
        @JvmName("checkedFlag") get() = checked
        @JvmName("checkedFlag") set(value) {
            checked = value
        }

    fun setChecked(value: Boolean) {
        checked = value
    }

    /** Marks the item checked. */
    fun setChecked() {
        checked = true
    }

    /** True when a click on the item toggles its check state. */
    var selectable: Boolean = false
        @JvmName("selectableValue") get
        @JvmName("selectableValue") set

    fun isSelectable(): Boolean = selectable

    fun setSelectable(value: Boolean) {
        selectable = value
    }

    /** Selection state (for lists that select several items). */
    var selected: Boolean = false
        @JvmName("selectedValue") get
        @JvmName("selectedValue") set

    var isSelected: Boolean
        @JvmName("selectedFlag") get() = selected
        @JvmName("selectedFlag") set(value) {
            selected = value
        }

    fun isSelected(): Boolean = selected

    fun setSelected(value: Boolean) {
        selected = value
    }

    /** True for the item that is highlighted (e.g. the current one). */
    var isHighlighted: Boolean = false

    /** False for items that can't be used. */
    var enabled: Boolean = true
        @JvmName("enabledValue") get
        @JvmName("enabledValue") set

    fun isEnabled(): Boolean = enabled

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    /** Same as [enabled]. */
    var isEnabled: Boolean
        @JvmName("enabledFlag") get() = enabled
        @JvmName("enabledFlag") set(value) {
            enabled = value
        }

    /**
     * False hides the item: menus built on [com.dradenia.android.library.core.gui.popupMenu.PopupMenuEx]
     * show only the visible items (ButtonsBar hides the overflow items of disabled buttons).
     */
    var isVisible: Boolean = true

    // CLICK

    /** Action run when the item is clicked (see [performClick]). */
    var onClick: Runnable? = null
        @JvmName("onClickValue") get
        @JvmName("onClickValue") set

    fun setOnClick(action: Runnable?) {
        onClick = action
    }

    /** Runs the item's [onClick] action; false when it has none. */
    fun performClick(): Boolean {
        val action = onClick ?: return false
        action.run()
        return true
    }

    // BASIC

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ListItem) return false
        // headers share one id, so they are told apart by their title
        return id == other.id && (id != HEADER_ID || title?.toString() == other.title?.toString())
    }

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "ListItem(id=$id, title=$title)"

    companion object {

        /** Id of header items; regular items must not use it. */
        const val HEADER_ID: Long = Long.MIN_VALUE + 1

        /** Section header with the given text. */
        @JvmStatic
        fun header(title: CharSequence?): ListItem = ListItem(HEADER_ID).also { it.title = title }

        /** Section header with the text of a string resource. */
        @JvmStatic
        fun header(@StringRes titleRes: Int): ListItem = header(StringResolver.getString(titleRes))
    }
}
