package com.dradenia.android.library.core.gui.listTools

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable

import app.views.hideViewWithCallback as gone
import db.isGone
import db.isVisible
import app.views.setImageDrawableAnimated as setDrawable
import app.views.setVisibleOrHidden as setVisibleOrGone
import app.views.showViewWithCallback as visible

import app.context.ResourceUtils
import app.connectivity.StringUtils

import java.security.InvalidParameterException

import app.ui6.DrawableImage as IconDrawable
import app.ui6.ResourceImage as IconRes

import kl0.makeClickable
import kl0.setBackgroundFromAttr

import app.graphics.BadgeDrawer as Badge
import me.ColorAlphaHelper
import app.graphics.IconBuilder as DrawableBuilder
import me.ImageSize
import me.attachTo
import o.ThemeColors

import weltatra.android.locus.R

import app.imaging.createBitmapDrawable as toDrawable


import app.net2.HtmlUtils as LinkPatterns

import o.ListItem

import app.imagecache.ImageLoader
import app.imagecache.ImageLoaderHolder
import app.imagecache.ScaleType

import app.ui4.ViewUtils as ViewVisibility
import app.views.unbindViews2

import app.ui5.CheckableButtonListener as CheckChangeListener

/**
 * Standardized view for displaying list items in lists or tables.
 *
 * **Display modes:**
 * | Mode | Name | Description |
 * |------|------|-------------|
 * | 0 | List Item | View without icon on left side. It's possible to attach menu item ([setMenuItem]), or show toggle ([setRightAsToggle]) |
 * | 1 | Icon Item | "Standard" mode used with icon on left side of item |
 * | 2 | Big Icon Item | Mode used with big icon on left side of item. This mode provides much bigger icon on left side |
 * | 3 | Wide Icon Item | The same as Icon Item mode, but setup is done for best display of variable width image, for example avatar. This mode should be always used with Multiline modes ([setMultiline]) |
 */
class ListItemView @JvmOverloads constructor(
        ctx: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(ctx, attrs, defStyleAttr), Checkable {

    /***************************************/
    /****************** UI *****************/
    /***************************************/

    init {
        // inflate view
        View.inflate(context, R.layout.view_list_item_inner_base, this)
    }

    // reference to views
    private val edgeImage = findViewById<ImageView>(R.id.image_view_edge)
    /**
     * Declaration order matters: these lookups run after the init block above has inflated the
     * layout. Declared above it, they would hold null.
     */
    private val mainImage = findViewById<ImageView>(R.id.image_view_main)
    private val dragArea = findViewById<View>(R.id.view_drag_area)
    private val iconGuideline = findViewById<Guideline>(R.id.guideline_icons)
    private val primaryText = findViewById<TextView>(R.id.text_view_top)
    private val secondaryText = findViewById<TextView>(R.id.text_view_bottom)
    private val titleInfoText = findViewById<TextView>(R.id.text_view_top_right)
    private val dividerEnd = findViewById<View>(R.id.divider_end)
    private val menuButton = findViewById<ImageButtonCheckable>(R.id.image_button_menu)
    private val rightCheckBox = findViewById<CheckBox>(R.id.check_box_right)
    private val bottomExtraContainer = findViewById<FrameLayout>(R.id.frame_layout_extra)

    // stored values
    private var iconColor = 0
    private var iconTint: ColorStateList? = null
    /**
     * Per-instance copies of the shared dimensions used by mode 3.
     */
    private val wideIconWidth = iconWideWidth
    private val avatarWidthValue = avatarWidth
    var innerPaddingTop = 0
    private var keylineAtInnerPadding = false
    var innerPaddingStart = iconLeftPadding
    var innerPaddingBottom = 0
    var innerPaddingEnd = rightPadding
    var keyline = textLeftPadding

    // texts and heights of text views
    private var textPrimValue: CharSequence = ""
    private var textPrimHeight =
            ResourceUtils.getDimenPixels(R.dimen.component_lists_text_view_height_prim)
    private var textSecValue: CharSequence = ""
    private var textSecHeight =
            ResourceUtils.getDimenPixels(R.dimen.component_lists_text_view_height_sec)

    // checked values
    private var checked = false
    private val checkables = ArrayList<Checkable>()

    // display mode and stored drawable
    private var iconDrawable: Drawable? = null
    private var multiline = false
    var displayMode = 1
        set(value) {
            field = value

            // apply new style for view
            val mainImg = mainImage
            when (value) {
                // set standard icon size
                1 -> {
                    (mainImg.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = iconWidth
                        width = iconWidth
                    }
                    mainImg.visible(null)
                }

                // set big icon size
                2 -> {
                    (mainImg.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = iconBigWidth
                        width = iconBigWidth
                    }
                    mainImg.visible(null)
                }

                // set wide icon size
                3 -> {
                    (mainImg.layoutParams as ConstraintLayout.LayoutParams).apply {
                        height = avatarWidthValue
                        width = wideIconWidth
                    }
                    // Mode 3 overwrites any keyline set earlier with the wide text padding.
                    keyline = ResourceUtils.getDimenPixels(R.dimen.component_lists_text_left_padding_wide)
                    mainImg.visible(null)
                }

                // hide icon
                else -> {
                    mainImg.gone(null)
                }
            }

            // check keyline and apply
            checkKeylineAndApply()
        }

    /***************************************/
    /**************** METHODS **************/
    /***************************************/

    init {
        // find out all views with Checkable interface
        for (i in 0 until childCount) {
            // Only children are walked, never this view. Registering itself would make setChecked
            // call itself without end, because it pushes the state to every registered Checkable.
            registerCheckables(getChildAt(i))
        }

        // load custom parameters
        if (attrs != null) {
            // The numeric indices are positions in ViewAttrs.listItemView and must follow that
            // array's order.
            val a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ListItemView
            )
            try {
                // Top and bottom inner padding come from the view's own padding, read before the
                // displayMode setter below runs applyLayout, which replaces the view padding with
                // these values.
                innerPaddingTop = paddingTop
                innerPaddingBottom = paddingBottom

                // primary label
                textPrimValue = a.getString(11) ?: ""
                // A missing or non-positive size keeps the dimension resource default.
                a.getDimensionPixelSize(12, -1).also { px ->
                    if (px > 0) {
                        textPrimHeight = px
                    }
                }
                a.getResourceId(13, 0).also { res ->
                    if (res > 0) {
                        setTextPrimStyle(res)
                    }
                }

                // secondary label
                textSecValue = a.getString(8) ?: ""
                a.getDimensionPixelSize(9, -1).also { px ->
                    if (px > 0) {
                        textSecHeight = px
                    }
                }
                a.getResourceId(10, 0).also { res ->
                    if (res > 0) {
                        setTextSecStyle(res)
                    }
                }

                // multiline properties
                multiline = a.getBoolean(5, multiline)

                // selected display mode
                displayMode = a.getInt(0, displayMode)

                // inner padding
                innerPaddingStart = a.getDimensionPixelSize(7, innerPaddingStart)
                innerPaddingEnd = a.getDimensionPixelSize(6, innerPaddingEnd)

                // keyline property
                keyline = a.getDimensionPixelSize(4, keyline)
                keylineAtInnerPadding = a.getBoolean(1, keylineAtInnerPadding)

                // set some drawable for display (not show anything by default)
                a.getResourceId(2, -1).also { res ->
                    if (res != -1) {
                        iconDrawable = DrawableBuilder().apply {
                            imageRes = if (res == 0) R.drawable.var_empty else res
                        }.buildDrawable()
                    }
                }

                // icon tint
                iconTint = a.getColorStateList(3)
                // The plain color is read only when no color state list was resolved for the same
                // attribute.
                if (iconTint == null) {
                    iconColor = a.getColor(3, iconColor)
                }
            } finally {
                a.recycle()
            }
        }

        // special values for edit mode
        if (isInEditMode) {
            textPrimValue = "Text primary"
            // Sample texts fill the layout editor preview.
            textSecValue = "Text secondary, may be looooong."
        }

        // apply font line spacing
        val fontSize1 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                24f,
                Resources.getSystem().displayMetrics
        ).toInt()
        applyFontLineSpacing(this, primaryText, fontSize1)
        val fontSize2 = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                20f,
                Resources.getSystem().displayMetrics
        ).toInt()
        applyFontLineSpacing(this, secondaryText, fontSize2)
        applyFontLineSpacing(this, titleInfoText, fontSize2)

        // ---------------------------------------------------------
        // set all values to layout
        // ---------------------------------------------------------

        // main item used for view
        displayMode = displayMode

        // set drawable / icon
        setIconDrawableInternal(iconDrawable)
        setMultiline(multiline)
        setTextPrim(textPrimValue)
        setTextSec(textSecValue)
        // The title info and the bottom extra start hidden.
        setTitleInfo("")
        setBottomExtra(null)

        // menu item
        menuButton.checkedColor = 0
        hideMenuItem()

        // checkable item
        setCheckable(false)
        // Runs after setCheckable(false), so the strike-through rule sees the checkbox hidden.
        setChecked(checked)

        // all values 'set' - now we can handle special cases and fix some problems
        checkKeylineAndApply()
    }

    fun getBottomExtra(): FrameLayout {
        return bottomExtraContainer
    }

    fun getLeftViewsForDragDrop(): Array<View> {
        return arrayOf(dragArea)
    }

    fun getMenuItem(): ImageButtonCheckable {
        return menuButton
    }

    /**
     * Get real width of primary text view.
     * @return width of primary text
     */
    fun getTextViewWidth(): Int {
        // Returns 0 until the view has been laid out.
        return primaryText.width
    }

    /**************************************/
    /************* STATE DRAWABLE *********/
    /**************************************/

    /**
     * Set icon color which will be applied only if icon is set. If color is 0 or fully
     * transparent, color filter is removed. Selected color is always stored.
     * @param iconColor the color that should be set
     */
    fun setIconColor(iconColor: Int) {
        this.iconColor = iconColor

        // color is disabled if not set or transparent
        val disable = iconColor == 0 || Color.alpha(iconColor) == 0

        if (isIconMode()) {
            // apply new color
            mainImage.also {
                if (it.drawable != null) {
                    if (disable) {
                        it.colorFilter = null
                    } else {
                        // Applied as a color filter on the image view.
                        it.setColorFilter(iconColor, PorterDuff.Mode.SRC_IN)
                    }
                }
            }
        }
    }

    fun setIconColorList(colorStateList: ColorStateList) {
        iconTint = colorStateList

        // apply new color
        if (isIconMode() && mainImage.drawable != null) {
            (mainImage as AppCompatImageView).imageTintList = colorStateList
        }

        // refresh state of item to apply correct tint
        refreshDrawableState()
    }

    /**
     * Runs on every state change (pressed, checked, enabled), so the icon color follows the state.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // handle ColorStateList
        iconTint?.also { wrapper ->
            (if (displayMode == 0) null else wrapper)?.also {
                setIconColor(it.getColorForState(drawableState, iconColor))
            }
        }
    }

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        if (mainImage.drawable != null) {
            // Skips state transition animations, e.g. when a recycled row is rebound.
            mainImage.drawable.jumpToCurrentState()
        }
    }

    /**************************************/
    /********* CHECKABLE INTERFACE ********/
    /**************************************/

    override fun isChecked(): Boolean {
        return checked
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved so the checked state can be merged without overflowing the
        // state array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        // An exact height from the parent is always respected.
        if (heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // compute normal layout height
        val heightDefault = if (
                primaryText.isGone() || secondaryText.isGone()) {
            if (displayMode == 0) {
                singleLineHeight
            } else {
                singleLineWithAvatarHeight
            }
        } else {
            if (displayMode == 0) {
                twoLineHeightSlimNoIcon
            } else {
                twoLineHeightSlim
            }
        }

        // if multiline, small height is issue, use measure value
        if ((multiline && !secondaryText.isGone()) || bottomExtraContainer.childCount > 0) {
            val h = MeasureSpec.getSize(heightMeasureSpec)
            val spec = MeasureSpec.makeMeasureSpec(Math.max(h, heightDefault),
                    MeasureSpec.UNSPECIFIED)
            super.onMeasure(widthMeasureSpec, spec)
            return
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heightDefault,
                MeasureSpec.EXACTLY))
    }

    override fun toggle() {
        // Goes through setChecked, so children, strike-through and drawable state all update.
        isChecked = !checked
    }

    /***************************************/
    /************* GUI METHODS *************/
    /***************************************/


    /**
     * Method that centralize functionality to check if value used for *keyline* was correctly set.
     */
    private fun checkKeylineAndApply() {
        when (displayMode) {
            // icon modes - keyline has to leave space also for the icon
            1, 2, 3 -> {
                // Every setter ends here, so a bad keyline throws from whichever call makes the
                // values inconsistent, including the constructor. Icon modes need room for the
                // icon: keyline 72, icon 40 and padding 16 pass (72 - 40 = 32 ≥ 16), but keyline
                // 48 throws (8 < 16). The check uses iconWidth even in modes 2 and 3.
                if (keyline - iconWidth < innerPaddingStart) {
                    throw IllegalArgumentException("keyline ${keyline} value is to small, " +
                            "icon: ${iconWidth}, innerPadding: ${innerPaddingStart}")
                }
            }

            // other modes - keyline can't be smaller than padding
            else -> {
                if (keyline < innerPaddingStart) {
                    throw IllegalArgumentException("keyline ${keyline} value is to small, " +
                            "innerPadding: ${innerPaddingStart}")
                }
            }
        }

        applyLayout()
    }

    /**
     * Apply layout according current value.
     */
    private fun applyLayout() {
        // padding related
        iconGuideline.apply {
            (layoutParams as ConstraintLayout.LayoutParams).also { lp ->
                // set valid prim keyline value
                lp.guideBegin = if (keylineAtInnerPadding || displayMode != 0)
                    keyline
                else
                    innerPaddingStart
                layoutParams = lp
            }
        }

        // apply padding for whole item
        val paddingEnd = innerPaddingEnd -
                if (menuButton.isVisible() || rightCheckBox.isVisible()) avatarPaddingEnd else 0
        // Start padding is always 0; the left space comes from the icon margin and the guideline.
        // End padding shrinks when the menu or checkbox is visible and is kept non-negative:
        // innerPaddingEnd 16 with avatarPaddingEnd 24 gives 0, not -8.
        setPadding(0, innerPaddingTop, paddingEnd.coerceAtLeast(0), innerPaddingBottom)

        // apply values to some views
        (mainImage.layoutParams as ViewGroup.MarginLayoutParams)
                .apply { marginStart = innerPaddingStart }

        // height of primary line if there is no secondary defined
        if (secondaryText.isVisible()) {
            primaryText.minHeight = textPrimHeight
        } else {
            primaryText.minHeight = 0
        }
        secondaryText.minHeight = textSecHeight
    }

    /**
     * Register current view and all children if they implements [Checkable] interface.
     */
    private fun registerCheckables(v: View) {
        if (v is Checkable) {
            checkables.add(v)
        }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                registerCheckables(v.getChildAt(i))
            }
        }
    }

    private fun isIconMode() = displayMode == 1 || displayMode == 2 || displayMode == 3

    fun setupFromItem(item: ListItem) {
        // general setup
        tag = item
        setTextPrim(item.textPrim)
        setTextSec(item.textSec)
        setTitleInfo(item.titleInfo)
        setIcon(item.icon)

        // some settings for checkable item
        setCheckable(item.checkable)
        setChecked(item.checked)

        // item's menu
        val resId = item.menuIcon
        // A negative menuIcon hides the menu button. Otherwise the button is shown with no click
        // listener, so it is not clickable.
        if (resId >= 0) {
            setMenuItem(resId, null as OnClickListener?)
        } else {
            hideMenuItem()
        }

        // item's enabled state
        ViewVisibility.applyViewTreeState(this, item.enabled, true)

        // check keyline and apply
        checkKeylineAndApply()
    }

    /*********************************/
    /******* LIST ITEM - SET *********/
    /*********************************/

    /**
     * Hide action menu icon.
     */
    fun hideMenuItem() {
        // The checked listener is cleared so a hidden toggle no longer reports changes.
        menuButton.also { v ->
            v.setOnCheckedChangeListener(null)
            v.gone(null)
        }

        // try to fix padding for another elements
        checkKeylineAndApply()
    }

    fun setBadge(badge: Badge) {
        primaryText.also { view ->
            view.overlay.clear()
            // The overlay is cleared first, so repeated badges do not stack.
            badge.attachTo(view, ImageSize.IMAGE20)
        }
    }

    fun setBottomExtra(view: View?) {
        bottomExtraContainer.apply {
            // Earlier extra content is removed first, so only one view is held. Null leaves the
            // container gone.
            unbindViews2(false)
            view?.also {
                // A view without layout params gets full width and wrapped height.
                addView(it, it.layoutParams
                        ?: ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.MATCH_PARENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT))
                visible(null)
            } ?: gone(null)
        }

        // check keyline
        checkKeylineAndApply()
    }

    fun setBottomExtraFullWidth() {
        (mainImage.layoutParams as ConstraintLayout.LayoutParams).apply {
            // The icon now ends above the extra container, and the container starts at the
            // parent's left edge, so it spans under the icon. No keyline check or layout pass is
            // run here.
            bottomToTop = bottomExtraContainer.id
        }
        (bottomExtraContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        }
    }

    fun setCheckable(checkable: Boolean) {
        rightCheckBox.apply {
            if (checkable) {
                visible(null)
            } else {
                gone(null)
            }
        }
    }

    override fun setChecked(checked: Boolean) {
        this.checked = checked

        // apply checked to children
        checkables.forEach { it.isChecked = checked }

        // check "strike" and apply
        setTextPrim(textPrimValue)

        // apply new state
        refreshDrawableState()
        invalidate()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // propagate state down to all childs
        ViewVisibility.applyViewTreeState(this, enabled, false)
    }

    fun setDividerEndVisibility(visibility: Int) {
        dividerEnd.visibility = visibility
    }


    fun setEdgeSymbol(color: Int) {
        setEdgeSymbol(ColorDrawable(color))
    }
    
    fun setEdgeSymbol(img: Drawable) {
        edgeImage.apply {
            setImageDrawable(img)
            visible(null)
        }
    }

    /**
     * Set icon on left side of item. Supported are drawable resource ID, [Bitmap], [Drawable],
     * [String] or [Uri] of image, [IconRes] and [IconDrawable]. Null removes the icon.
     * @param icon image that should be visible
     */
    fun setIcon(icon: Any?) {
        when (icon) {
            is Int -> {
                setIconDrawableInternal(DrawableBuilder().apply {
                    // Resource 0 maps to the var_empty placeholder, not to a missing icon.
                    imageRes = if (icon == 0) R.drawable.var_empty else icon
                }.buildDrawable())
            }
            is Bitmap -> {
                setIconDrawableInternal(icon.toDrawable(null))
            }
            is Drawable -> {
                setIconDrawableInternal(icon)
            }
            is String -> {
                setIconUriInternal(icon)
            }
            is Uri -> {
                setIconUriInternal(icon.toString())
            }
            is IconRes -> {
                val resId = icon.resId
                setIconDrawableInternal(DrawableBuilder().apply {
                    imageRes = if (resId == 0) R.drawable.var_empty else resId
                }.buildDrawable())
            }
            is IconDrawable -> {
                setIconDrawableInternal(icon.drawable)
            }
            null -> {
                setIconDrawableInternal(null)
            }
            else -> {
                // Any type not listed above is rejected with an exception.
                throw InvalidParameterException("Unsupported type of image $icon")
            }
        }
    }

    /**
     * The drawable is stored even in mode 0, where it is not shown on the image view.
     */
    private fun setIconDrawableInternal(icon: Drawable?) {
        // store drawable locally for possible list item mode change
        iconDrawable = icon

        // set drawable
        if (isIconMode()) {
            // apply drawable to image view
            mainImage.apply {
                setDrawable(icon)
                drawable?.jumpToCurrentState()
            }
        }

        // handle possible tint
        if (iconTint != null) {
            setIconColorList(iconTint!!)
        } else {
            setIconColor(iconColor)
        }

        // let layout know new value was set
        checkKeylineAndApply()
    }

    private fun setIconUriInternal(icon: String) {
        // set drawable
        if (isIconMode()) {
            // For a URI the loader fills the image view; iconDrawable keeps its previous value.
            ImageLoader.displayImage(ImageLoaderHolder.getLoader(), icon, mainImage, null, 0, 0, ScaleType.FIT_INSIDE, 0)
        }

        // handle possible tint
        if (iconTint != null) {
            setIconColorList(iconTint!!)
        } else {
            setIconColor(iconColor)
        }

        // let layout know new value was set
        checkKeylineAndApply()
    }

    fun setIconClickable(onClick: (View) -> Unit) {
        mainImage.apply {
            makeClickable(this)
            setOnClickListener { onClick(it) }
        }
    }

    fun setLeftAreaClickable(action: () -> Unit) {
        dragArea.apply {
            makeClickable(this)
            setOnClickListener { action() }
        }
    }

    /**
     * Set symbol which is located on right side of this item. This symbol is used as icon
     * for item's menu where some context menu could appear.
     * @param iconResId drawable resource for wanted symbol
     * @param onClick listener for on click action
     */
    fun setMenuItem(@DrawableRes iconResId: Int, onClick: (View) -> Unit) {
        setMenuItem(DrawableBuilder().apply {
            imageRes = if (iconResId == 0) R.drawable.var_empty else iconResId
            colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        }.buildDrawable(), View.OnClickListener { onClick(it) })
    }

    /**
     * Set symbol which is located on right side of this item. This symbol is used as icon
     * for item's menu where some context menu could appear.
     * @param iconResId drawable resource for wanted symbol
     * @param onClick listener for on click action
     */
    fun setMenuItem(@DrawableRes iconResId: Int, onClick: View.OnClickListener?) {
        setMenuItem(DrawableBuilder().apply {
            imageRes = if (iconResId == 0) R.drawable.var_empty else iconResId
            colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        }.buildDrawable(), onClick)
    }

    /**
     * Set symbol which is located on right side of this item. This symbol is used as icon
     * for item's menu where some context menu could appear.
     * @param icon drawable for wanted symbol
     * @param onClick listener for on click action
     */
    fun setMenuItem(icon: Drawable, onClick: OnClickListener?) {
        menuButton.apply {
            // show view
            setDrawable(icon)
            setOnClickListener(onClick)
            setOnCheckedChangeListener(null)
            // Clickability follows the presence of a listener.
            isClickable = onClick != null
            visible(null)
            checkKeylineAndApply()
        }
    }

    fun setMenuItemBgColor(@ColorInt color: Int) {
        menuButton.setBackgroundColor(color)
    }

    fun setMenuItemEnabled(enabled: Boolean) {
        menuButton.isEnabled = enabled
    }

    fun setMenuItemSizeHuge() {
        ResourceUtils.getDimenPixels(R.dimen.image_view_icon_huge_padding).also { px ->
            menuButton.setPadding(px, px, px, px)
        }

        // apply new settings
        checkKeylineAndApply()
    }

    fun setMenuItemSizeNormal() {
        ResourceUtils.getDimenPixels(R.dimen.image_view_icon_padding).also { px ->
            menuButton.setPadding(px, px, px, px)
        }

        // apply new settings
        checkKeylineAndApply()
    }

    /**
     * Java callers get overloads for the default arguments.
     */
    @JvmOverloads
    fun setMultiline(
            isMultiline: Boolean,
            multiPrimMaxLines: Int = Int.MAX_VALUE,
            multiSecMaxLines: Int = Int.MAX_VALUE
    ) {
        if (isMultiline) {
            setMultiline(multiPrimMaxLines, multiSecMaxLines)
        } else {
            setSingleLine()
        }
    }

    fun setMultiline(primMaxLines: Int = Int.MAX_VALUE, secMaxLines: Int = Int.MAX_VALUE,
            forceIconCenter: Boolean = false) {
        multiline = true
        primaryText.maxLines = primMaxLines
        secondaryText.maxLines = secMaxLines

        // apply values
        mainImage.also {
            // Bias 0 pins the icons to the top for multiline text; forceIconCenter keeps them
            // centered.
            val bias = if (forceIconCenter) 0.5f else 0f
            (edgeImage.layoutParams as ConstraintLayout.LayoutParams).apply { verticalBias = bias }
            (it.layoutParams as ConstraintLayout.LayoutParams).apply { verticalBias = bias }
        }

        // check keyline
        checkKeylineAndApply()
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)

        if (listener != null) {
            // The selectable background is set only when a listener is given. Passing null leaves
            // the current background.
            setBackgroundFromAttr(android.R.attr.selectableItemBackground, this)
        }
    }

    override fun setOnLongClickListener(listener: View.OnLongClickListener?) {
        super.setOnLongClickListener(listener)

        if (listener != null) {
            setBackgroundFromAttr(android.R.attr.selectableItemBackground, this)
        }
    }

    fun setRightAsToggle(img: Int, checked: Boolean, checkListener: CheckChangeListener) {
        menuButton.apply {
            setImageResource(img)
            checkedColor = ThemeColors.colorAccent()
            imageTintList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sec_sel_ch)
            // The old listener is removed before the initial state is set, so setting it fires no
            // callback. The new listener is attached afterwards.
            setOnCheckedChangeListener(null)
            this.isChecked = checked
            setOnCheckedChangeListener(checkListener)
            visible(null)
        }

        // check padding and apply
        checkKeylineAndApply()
    }

    fun setSingleLine() {
        multiline = false

        // align icons to center vertical
        (edgeImage.layoutParams as ConstraintLayout.LayoutParams).apply { verticalBias = 0.5f }
        (mainImage.layoutParams as ConstraintLayout.LayoutParams).apply { verticalBias = 0.5f }

        primaryText.maxLines = 1
        secondaryText.maxLines = 1

        // check keyline and apply
        checkKeylineAndApply()
    }

    /**
     * Set title to primary TextView. Set empty string to hide primary TextView.
     * @param textId title that should be shown
     */
    fun setTextPrim(textId: Int) {
        setTextPrim(ResourceUtils.getStringRes(textId))
    }

    /**
     * Set title to primary TextView. Set empty string to hide primary TextView.
     * @param text title that should be shown
     */
    fun setTextPrim(text: CharSequence) {
        textPrimValue = text

        // copy to view
        primaryText.apply {
            // Strike-through marks checked items only when the right checkbox is hidden, since
            // then nothing else shows the state.
            if (!rightCheckBox.isVisible() && checked) {
                setText(ColorAlphaHelper.strikeThrough(text))
            } else {
                setText(text)
            }
        }.apply {
            // An empty text hides the line. StringUtils.hasText decides what counts as empty.
            setVisibleOrGone(StringUtils.hasText(textPrimValue), null)
        }

        // check keyline and apply
        checkKeylineAndApply()
    }

    /**
     * Set style of primary line.
     * @param appearance resource ID of style
     */
    fun setTextPrimStyle(@StyleRes appearance: Int) {
        primaryText.setTextAppearance(appearance)
    }

    /**
     * Set title to secondary TextView. Set empty string to hide secondary TextView.
     * CharSequence is used as parameter for case, when something additional like color
     * have to be added to this title.
     * @param textId title that should be shown
     */
    fun setTextSec(textId: Int) {
        setTextSec(ResourceUtils.getStringRes(textId))
    }

    /**
     * Set title to secondary TextView. Set empty string to hide secondary TextView.
     * CharSequence is used as parameter for case, when something additional like color
     * have to be added to this title.
     * @param text title that should be shown
     */
    fun setTextSec(text: CharSequence) {
        textSecValue = text
        secondaryText.apply {
            // Only plain Strings are scanned for link markup. Styled CharSequences are shown as
            // given, keeping their spans.
            if (text is String) {
                if (LinkPatterns.isHtml(text)) {
                    setText(LinkPatterns.toSpannedDefault(textSecValue as String))
                } else {
                    setText(textSecValue)
                }
            } else {
                setText(textSecValue)
            }
        }.apply {
            setVisibleOrGone(StringUtils.hasText(textSecValue), null)
        }

        // check if is necessary to apply new padding to image view (in case that text
        // is empty
        checkKeylineAndApply()
    }

    /**
     * Set style of secondary line.
     * @param appearance resource ID of style
     */
    fun setTextSecStyle(@StyleRes appearance: Int) {
        secondaryText.setTextAppearance(appearance)
    }

    fun setTextSecStyle(maxLines: Int, truncate: TextUtils.TruncateAt) {
        secondaryText.apply {
            this.maxLines = maxLines
            this.ellipsize = truncate
        }
    }

    /**
     * Set title field which is used for description of possible info which could be located
     * on the right side of this element.
     * @param text title value
     */
    fun setTitleInfo(text: CharSequence) {
        titleInfoText.apply {
            this.text = text
            // Visibility is decided from the text as the view stored it.
            setVisibleOrGone(StringUtils.hasText(this.text), null)
        }
    }

    /**
     * Setup primary text view with given block.
     */
    fun setupTextPrim(setup: (TextView) -> Unit) {
        setup(primaryText)
    }

    /**
     * Setup secondary text view with given block.
     */
    fun setupTextSec(setup: (TextView) -> Unit) {
        setup(secondaryText)
    }

    /**
     * These dimensions are read once for all instances, when the class is first used, so later
     * configuration changes do not update them.
     */
    companion object {
        /**
         * An array of state for [checked] state.
         */
        private val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)

        // cache values for all instances of this view
        private val iconLeftPadding = ResourceUtils.getDimenPixels(R.dimen.component_lists_icon_left_padding)
        private val rightPadding = ResourceUtils.getDimenPixels(R.dimen.component_lists_right_padding)
        private val avatarPaddingEnd = ResourceUtils.getDimenPixels(R.dimen.component_lists_avatar_padding_end)
        private val textLeftPadding = ResourceUtils.getDimenPixels(R.dimen.component_lists_text_left_padding)
        private val iconWidth = ResourceUtils.getDimenPixels(R.dimen.component_icon_width)
        private val iconBigWidth = ResourceUtils.getDimenPixels(R.dimen.component_icon_big_width)
        private val iconWideWidth = ResourceUtils.getDimenPixels(R.dimen.component_lists_icon_width_wide)
        private val avatarWidth = ResourceUtils.getDimenPixels(R.dimen.component_lists_avatar_width)
        private val singleLineHeight = ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_height)
        private val singleLineWithAvatarHeight = ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_with_avatar_height)
        private val twoLineHeightSlim = ResourceUtils.getDimenPixels(R.dimen.component_lists_two_line_height_slim)
        private val twoLineHeightSlimNoIcon = ResourceUtils.getDimenPixels(R.dimen.component_lists_two_line_height_slim)

    /**
     * Fix line spacing for given [textView] and its font config
     */
    private fun applyFontLineSpacing(view: ListItemView, textView: TextView, desiredHeight: Int) {
        // disable padding
        textView.includeFontPadding = false

        // explicitly set line spacing to compensate
        val fontMetricsInt = textView.paint.fontMetricsInt
        // Font padding is off, so the extra spacing is the desired height minus the natural font
        // height (descent - ascent, ascent being negative). With desiredHeight 48 px, ascent -33
        // and descent 9, the extra is 48 - 9 - 33 = 6 px between lines.
        textView.setLineSpacing(
                (desiredHeight - fontMetricsInt.descent + fontMetricsInt.ascent).toFloat(), 1f)
        var fontPaddingTop = fontMetricsInt.ascent % 1
        if (fontPaddingTop < 0) fontPaddingTop += 1

        var fontPaddingBottom = (-fontMetricsInt.descent) % 1
        if (fontPaddingBottom < 0) fontPaddingBottom += 1

        textView.setPadding(
                textView.paddingLeft,
                textView.paddingTop + fontPaddingTop,
                textView.paddingRight,
                textView.paddingBottom + fontPaddingBottom
        )
    }

    }
}
