/*
 * Builds one list row as a ConstraintLayout inflated from an inner layout: an optional icon,
 * primary and secondary text, a right-side title, an optional menu button or checkbox, an edge
 * image and an extra bottom frame. Styled attributes read in init seed the fields, and the same
 * setters used at runtime are then replayed so the views match them. Most setters end in
 * validateKeyline, which checks the keyline against the start padding and only then calls
 * updateKeylineLayout to move the guideline and recompute padding. The checked state lives in one
 * field, is pushed to every collected Checkable child and is merged into the drawable state, which
 * drives the icon color.
 */
package com.dradenia.android.library.androidCore.ui.listTools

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

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

import app.ui5.CheckableButtonListener
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.graphics.BadgeDrawer
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.graphics.ColorUtils
import app.graphics.ThemeColors
import app.net2.HtmlUtils
import app.imagecache.ImageLoader
import app.imagecache.ImageLoaderHolder
import app.imagecache.ScaleType
import app.ui6.BitmapImage
import app.ui6.DrawableImage
import app.ui6.ResourceImage
import app.imaging.createBitmapDrawable
import app.listing.ListItemParams
import app.views.hideViewWithCallback
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.views.setImageDrawableAnimated
import app.views.setVisibleOrHidden
import app.views.showViewWithCallback
import app.ui4.ViewUtils.applyViewTreeState
import app.ui4.ViewUtils.setBackgroundFromAttr as selectableItemBackground
import app.ui4.ViewUtils.toDisplayTextDefault
import app.views.unbindViews2
import com.dradenia.android.library.androidCore.ui.views.ImageButtonCheckable
import weltatra.android.locus.R
import util.ThrowHelpers

import java.security.InvalidParameterException
import java.util.ArrayList

class ListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), Checkable {

    /**
     * Left padding of an inner content.
     */
    var innerPaddingStart = ICON_LEFT_PADDING

    /**
     * Right padding of an inner content.
     */
    var innerPaddingEnd = RIGHT_PADDING

    /**
     * Top and bottom padding that updateKeylineLayout reapplies to the view. Init copies the
     * view's own padding here only when attrs are given, because every layout update afterwards
     * overwrites the real padding with these values.
     */
    var innerPaddingTop = 0
    var innerPaddingBottom = 0

    /**
     * This value represents the width of the keyline, starting from the view edge!
     */
    var keyline = TEXT_LEFT_PADDING

    /**
     * The JVM name avoids a clash between this property's generated setter and the
     * setTextPrim(CharSequence) method, which would share a signature. Assigning a different value
     * stores it and routes through setTextPrim; an equal value does nothing.
     */
    @set:JvmName("assignTextPrim")
    var textPrim: CharSequence = ""
        // Set from outside (the main menu's rows), the text is shown as setTextPrim shows it;
        // setTextPrim's own assignment finds the value already stored.
        set(value) {
            if (field != value) {
                field = value
                setTextPrim(value)
            }
        }

    /**
     * Minimum height for the primary text view, applied only while the secondary text is visible;
     * a positive styled attribute overrides the dimension resource.
     */
    private var textPrimHeight = ResourceUtils.getDimenPixels(R.dimen.component_lists_text_view_height_prim)

    private var textSec: CharSequence = ""

    /**
     * Minimum height for the secondary text view, applied on every layout update.
     */
    private var textSecHeight = ResourceUtils.getDimenPixels(R.dimen.component_lists_text_view_height_sec)

    /**
     * Whether texts may wrap; setMultiline and setSingleLine keep it current, and onMeasure reads
     * it to choose between a fixed and a growing height.
     */
    @JvmField
    var multiline = false

    /**
     * Last drawable passed to setIconDrawableInternal; icons loaded by URI leave it unchanged.
     */
    private var iconDrawable: Drawable? = null
    /**
     * Fallback icon color; 0, or any color with zero alpha, clears the color filter instead of
     * tinting.
     */
    private var iconColor = 0

    private val wideIconWidth = ICON_WIDTH_WIDE
    private val avatarWidth = AVATAR_WIDTH
    /**
     * When true the guideline stays at keyline even in displayMode 0; otherwise an icon-less row
     * puts it at innerPaddingStart.
     */
    private var alignKeylineToStart = false

    /**
     * Checkable children of this [ListItemView], kept in sync by [setChecked].
     */
    private val checkables = ArrayList<Checkable>()

    /**
     * When set, drawableStateChanged picks the icon color from it for the current state, so
     * iconColor is only the fallback.
     */
    private var iconColorList: ColorStateList? = null

    private var checked = false

    /**
     * Defines how to displays stuff inside the List Item View
     * (0 - no image, 1 - small icon, 2 - big icon, 3 - wide icon).
     */
    var displayMode: Int = 1
        set(value) {
            // The field is written first so that showsIcon and validateKeyline below see the new
            // mode. Each branch edits mainImage's layout params in place; only mode 3 also moves
            // the keyline, to the wide-icon dimension, and the other modes do not undo that.
            field = value
            val params: ConstraintLayout.LayoutParams
            when (value) {
                1 -> {
                    params = mainImage.layoutParams as ConstraintLayout.LayoutParams
                    params.height = ICON_WIDTH
                    params.width = ICON_WIDTH
                    mainImage.showViewWithCallback(null)
                }
                2 -> {
                    params = mainImage.layoutParams as ConstraintLayout.LayoutParams
                    params.height = ICON_BIG_WIDTH
                    params.width = ICON_BIG_WIDTH
                    mainImage.showViewWithCallback(null)
                }
                3 -> {
                    params = mainImage.layoutParams as ConstraintLayout.LayoutParams
                    params.width = wideIconWidth
                    params.height = avatarWidth
                    keyline = ResourceUtils.getDimenPixels(R.dimen.component_lists_text_left_padding_wide)
                    mainImage.showViewWithCallback(null)
                }
                else -> mainImage.hideViewWithCallback(null) // no image
            }
            // Re-checks the keyline, since mode 0 needs less room than the icon modes, and moves
            // the guideline.
            validateKeyline()
        }

    /**
     * True for modes 1 to 3; mode 0 and any other value mean no main image, and the icon setters
     * then leave the image view alone.
     */
    fun showsIcon() = (displayMode == 1
            || displayMode == 2
            || displayMode == 3)

    /**
     * Public so callers can reach the edge image directly; setEdgeSymbol is the only method here
     * that shows it, and nothing in this class hides it again.
     */
    @JvmField
    val edgeImage: ImageView
    private val mainImage: ImageView
    private val dragArea: View
    private val iconGuideline: Guideline
    private val textPrimView: TextView
    private val textSecView: TextView
    private val titleView: TextView
    private val dividerEnd: View
    val menuItem: ImageButtonCheckable
    private val checkBox: CheckBox
    val bottomExtra: FrameLayout

    init {
        // Inflates into this view itself, so the views looked up below are its children; each
        // lookup uses !! and fails at once if the layout lacks that id.
        View.inflate(context, R.layout.view_list_item_inner_base, this)

        edgeImage = findViewById(R.id.image_view_edge)!!
        mainImage = findViewById(R.id.image_view_main)!!
        dragArea = findViewById(R.id.view_drag_area)!!
        iconGuideline = findViewById(R.id.guideline_icons)!!
        textPrimView = findViewById(R.id.text_view_top)!!
        textSecView = findViewById(R.id.text_view_bottom)!!
        titleView = findViewById(R.id.text_view_top_right)!!
        dividerEnd = findViewById(R.id.divider_end)!!
        menuItem = findViewById(R.id.image_button_menu)!!
        checkBox = findViewById(R.id.check_box_right)!!
        bottomExtra = findViewById(R.id.frame_layout_extra)!!

        // collect all checkables
        for (i in 0 until childCount) {
            collectCheckables(getChildAt(i))
        }

        if (attrs != null) {
            // The styleable is read by raw index, and each getter falls back to the current field
            // value, so an attribute left out keeps the default assigned above.
            val arr = context.obtainStyledAttributes(attrs, R.styleable.ListItemView)
            try {
                innerPaddingTop = paddingTop
                innerPaddingBottom = paddingBottom

                // Text primary
                textPrim = arr.getString(11) ?: ""
                // Only positive sizes are taken: the -1 default and an explicit 0 both keep the
                // resource height.
                arr.getDimensionPixelSize(12, -1).takeIf { it > 0 }?.let { textPrimHeight = it }
                arr.getResourceId(13, 0).takeIf { it > 0 }?.let { setTextPrimStyle(it) }

                // Text secondary
                textSec = arr.getString(8) ?: ""
                arr.getDimensionPixelSize(9, -1).takeIf { it > 0 }?.let { textSecHeight = it }
                arr.getResourceId(10, 0).takeIf { it > 0 }?.let { setTextSecStyle(it) }

                // Multiline
                multiline = arr.getBoolean(5, multiline)

                // Image
                displayMode = arr.getInt(0, displayMode)

                // Paddings
                innerPaddingStart = arr.getDimensionPixelSize(7, innerPaddingStart)
                innerPaddingEnd = arr.getDimensionPixelSize(6, innerPaddingEnd)

                // Read after displayMode, so a keyline attribute overrides the wide value that
                // mode 3 writes, while its absence keeps it.
                keyline = arr.getDimensionPixelSize(4, keyline)

                alignKeylineToStart = arr.getBoolean(1, alignKeylineToStart)

                // Icon
                arr.getResourceId(2, -1).takeIf { it != -1 }?.let { resId ->
                    iconDrawable = IconBuilder().apply { this.resId = if (resId == 0) R.drawable.var_empty else resId }.buildDrawable()
                }

                // A state list, when present, takes precedence over a single color. In the icon
                // block above, a reference of 0 builds the var_empty drawable, while an absent one
                // leaves iconDrawable null.
                iconColorList = arr.getColorStateList(3)
                if (iconColorList == null) {
                    iconColor = arr.getColor(3, iconColor)
                }
            } finally {
                // Recycling in finally returns the TypedArray even if one of the setters above
                // throws.
                arr.recycle()
            }
        }

        // Layout-editor previews get sample texts so the two-line form is visible.
        if (isInEditMode) {
            textPrim = "Text primary"
            textSec = "Text secondary, may be looooong."
        }

        // Line heights are 24sp for the primary text and 20sp for the secondary text and title,
        // converted with the system display metrics rather than the context's.
        applyTextMetrics(this, textPrimView, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, Resources.getSystem().displayMetrics).toInt())
        applyTextMetrics(this, textSecView, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, Resources.getSystem().displayMetrics).toInt())
        applyTextMetrics(this, titleView, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20f, Resources.getSystem().displayMetrics).toInt())

        // Make sure placement and hiding/showing is done properly
        displayMode = displayMode

        // Pushes the attribute icon to the image view and applies the color list or color.
        setIconDrawableInternal(iconDrawable)

        setMultiline(multiline)

        setTextPrim(textPrim)
        setTextSec(textSec)
        // The row starts with an empty title, no bottom content, a hidden menu button without a
        // checked listener, and a hidden checkbox; callers enable these through their setters.
        setTitleInfo("")
        setBottomExtra(null)
        menuItem.checkedColor = 0

        menuItem.setOnCheckedChangeListener(null)
        menuItem.hideViewWithCallback(null)

        validateKeyline()
        setCheckable(false)
        // Replays the initial state so child checkables and the primary text match the field.
        setChecked(checked)

        validateKeyline()
    }

    fun updateKeylineLayout() {
        val guideLayout = iconGuideline.layoutParams as ConstraintLayout.LayoutParams
        // The guideline marks where the texts start. Example: with keyline 72 and
        // innerPaddingStart 16, an icon row puts it at 72 and an icon-less row at 16, unless
        // alignKeylineToStart is set.
        guideLayout.guideBegin = if (alignKeylineToStart || displayMode != 0) {
            keyline
        } else {
            innerPaddingStart
        }
        iconGuideline.layoutParams = guideLayout

        // Adjust end padding if menu item or checkbox visible
        val effectivePaddingEnd = (innerPaddingEnd - (if (menuItem.isVisible || checkBox.isVisible) {
            AVATAR_PADDING_END
        } else {
            0
        })).let { if (it < 0) 0 else it }

        // Update padding
        setPadding(0, innerPaddingTop, effectivePaddingEnd, innerPaddingBottom)

        // Adjust margins for image view
        val imageMainParams = mainImage.layoutParams as ViewGroup.MarginLayoutParams
        // The view's own start padding stays 0; the start inset comes from this margin on the
        // image and from the guideline.
        imageMainParams.marginStart = innerPaddingStart

        // A lone primary line may shrink to its text; with a visible second line it keeps
        // textPrimHeight.
        if (textSecView.isVisible) {
            textPrimView.minHeight = textPrimHeight
        } else {
            textPrimView.minHeight = 0
        }

        textSecView.minHeight = textSecHeight
    }

    /**
     * Walks the subtree depth first; a Checkable ViewGroup is added, and its children are still
     * visited.
     */
    private fun collectCheckables(child: View) {
        if (child is Checkable) {
            checkables.add(child)
        }
        if (child is ViewGroup) {
            for (i in 0 until child.childCount) {
                collectCheckables(child.getChildAt(i))
            }
        }
    }

    /**
     * Views on the left side used for drag & drop.
     */
    fun getLeftViewsForDragDrop(): Array<View> = arrayOf(dragArea)

    /**
     * Returns the width of the text view in pixels.
     */
    fun getTextViewWidth() = textPrimView.width

    // =========================================================
    // Checking state logic
    // =========================================================

    /**
     * Change the color state list applied to the icon.
     *
     * @param colorStateList color state list corresponding to different state values.
     */
    fun setIconColorList(colorStateList: ColorStateList) {
        // Stored so that later icon changes and state changes reapply it.
        iconColorList = colorStateList

        // The tint goes on the image view only when an icon is shown and loaded.
        // refreshDrawableState then triggers drawableStateChanged, which also sets a color filter
        // picked from the list.
        if (showsIcon() && mainImage.drawable != null) {
            (mainImage as AppCompatImageView).imageTintList = colorStateList
        }

        refreshDrawableState()
    }

    override fun drawableStateChanged() {
        super.drawableStateChanged()
        // Try to update icon color on state change, but it must have icon to work with
        iconColorList?.let {
            // No color is applied in mode 0. Otherwise the color for the current state goes to
            // setIconColor, which also stores it, so it becomes the fallback for the next state
            // the list does not match.
            val correctColorList = if (displayMode == 0) null else it
            correctColorList?.let { sourceList ->
                setIconColor(sourceList.getColorForState(drawableState, iconColor))
            }
        }
    }

    /**
     * Reads the field only; child checkables are not consulted.
     */
    override fun isChecked() = checked

    override fun jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState()
        mainImage?.drawable?.jumpToCurrentState()
    }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Reserves one extra slot so state_checked can be merged without growing the array.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (checked) {
            View.mergeDrawableStates(drawableState, CHECKED_STATE_SET)
        }
        return drawableState
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // An exact height from the parent is used unchanged.
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)
        if (modeHeight == MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }

        // Chooses a standard height: a single-line height when either text view is gone (the
        // taller variant when displayMode is not 0), otherwise the two-line height for rows with
        // or without an icon.
        val desiredHeight = when {
            textPrimView.isGone || textSecView.isGone -> if (displayMode != 0) SINGLE_LINE_WITH_AVATAR_HEIGHT else SINGLE_LINE_HEIGHT
            displayMode == 0 -> TWO_LINE_HEIGHT_NO_ICON_SLIM
            else -> TWO_LINE_HEIGHT_SLIM
        }

        // Wrapping secondary text or bottom content may need more than the standard height, so
        // children are measured UNSPECIFIED with the larger of the parent size and the standard
        // height; otherwise the row is forced to exactly the standard height.
        if ((multiline && !textSecView.isGone) || bottomExtra.childCount > 0) {
            val measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
            val computedHeight = if (measuredHeight >= desiredHeight) measuredHeight else desiredHeight
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(computedHeight, MeasureSpec.UNSPECIFIED))
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desiredHeight, MeasureSpec.EXACTLY))
        }
    }

    fun setBadge(badge: BadgeDrawer) {
        val textView = textPrimView
        // Clears the overlay first, so only the latest badge stays on the primary text.
        textView.overlay.clear()
        badge.attachTo(textView)
    }

    fun setBottomExtra(view: View?) {
        val bottomBar = bottomExtra
        // Unbinds whatever the frame held before the new view is added.
        bottomBar.unbindViews2(false)

        if (view != null) {
            // A view without layout params fills the width and wraps its height.
            val layoutParams = view.layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            bottomBar.addView(view, layoutParams)
            bottomBar.showViewWithCallback(null)
        } else {
            bottomBar.hideViewWithCallback(null)
        }
        validateKeyline()
    }

    /**
     * Edits the constraints of the image and the bottom frame in place; they take effect on the
     * next layout pass.
     */
    fun setBottomExtraFullWidth() {
        val imageParams = mainImage.layoutParams as LayoutParams
        imageParams.bottomToTop = bottomExtra.id

        val bottomParams = bottomExtra.layoutParams as LayoutParams
        bottomParams.startToStart = LayoutParams.PARENT_ID
    }

    /**
     * Checkbox visibility also matters to setTextPrim: a checked row with a hidden checkbox shows
     * its primary text through ColorUtils.makeTitle.
     */
    fun setCheckable(checkable: Boolean) {
        if (checkable) {
            checkBox.showViewWithCallback(null)
        } else {
            checkBox.hideViewWithCallback(null)
        }
    }

    override fun setChecked(isChecked: Boolean) {
        checked = isChecked

        for (checkable in checkables) {
            // Every collected Checkable child receives the same state.
            checkable?.isChecked = checked
        }

        // Update text to reflect the checked state
        setTextPrim(textPrim)

        // The primary text above is re-rendered for the checked styling; refreshDrawableState then
        // rebuilds the state with state_checked and feeds drawableStateChanged.
        refreshDrawableState()
        invalidate()
    }

    fun setDividerEndVisibility(visibility: Int) {
        dividerEnd.visibility = visibility
    }

    fun setEdgeSymbol(color: Int) {
        // A plain color is wrapped in a ColorDrawable and handled like any other edge image.
        setEdgeSymbol(ColorDrawable(color))
    }

    fun setEdgeSymbol(img: Drawable) {
        edgeImage.setImageDrawable(img)
        edgeImage.showViewWithCallback(null)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Applies the enabled flag to the children as well.
        applyViewTreeState(this, enabled, false)
    }

    fun setIcon(icon: Any?) {
        // Dispatches on the runtime type: resource ids, ResourceImage, bitmaps, drawables and
        // their wrappers become drawables, while String and Uri go to the image loader. Id 0
        // becomes var_empty, null clears the icon, and any other type throws
        // InvalidParameterException.
        when (icon) {
            is Int -> setIconDrawableInternal(IconBuilder().apply {
                resId = if (icon == 0) R.drawable.var_empty else icon
            }.buildDrawable())

            is Bitmap -> setIconDrawableInternal(icon.createBitmapDrawable(null))
            is Drawable -> setIconDrawableInternal(icon)
            is String -> setIconUriInternal(icon)
            is Uri -> setIconUriInternal(icon.toString())
            is ResourceImage -> setIconDrawableInternal(IconBuilder().apply {
                resId = if (icon.resId == 0) R.drawable.var_empty else icon.resId
            }.buildDrawable())

            is DrawableImage -> setIconDrawableInternal(icon.drawable)
            is BitmapImage -> setIconDrawableInternal(icon.bitmap.createBitmapDrawable(null))
            null -> setIconDrawableInternal(null)
            else -> throw InvalidParameterException("Unsupported type of image $icon")
        }
    }

    fun setIconClickable(onClick: (view: View) -> Unit) {
        // Makes the icon a separate click target with its own ripple background, apart from the
        // row's listener.
        selectableItemBackground(android.R.attr.selectableItemBackground, mainImage)
        mainImage.setOnClickListener { onClick(it) }
    }

    fun setIconColor(iconColor: Int) {
        this.iconColor = iconColor
        // Example: 0x80FF0000 has alpha 0x80 and is applied as an SRC_IN filter; 0x00FF0000 counts
        // as transparent and removes the filter. The color is stored even when no icon is shown,
        // so it applies to the next icon set.
        val transparent = iconColor == Color.TRANSPARENT || Color.alpha(iconColor) == 0
        if (showsIcon() && mainImage.drawable != null) {
            val c = if (transparent) 0 else iconColor
            if (c == 0) {
                mainImage.colorFilter = null
            } else {
                // Applied as a color filter on the image view, so clearing the filter removes it.
                mainImage.setColorFilter(c, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    fun setLeftAreaClickable(action: () -> Unit) {
        // Like setIconClickable, this makes the drag area its own click target with a selectable
        // background.
        selectableItemBackground(android.R.attr.selectableItemBackground, dragArea)
        dragArea.setOnClickListener { action() }
    }

    fun setMenuItem(@DrawableRes iconResId: Int, onClick: (view: View) -> Unit) {
        // Both resource overloads build the icon, using var_empty for id 0 and tinting it with the
        // color_on_background_sel state list, then delegate to the Drawable overload.
        val icon = IconBuilder().apply {
            resId = if (iconResId == 0) R.drawable.var_empty else iconResId
            colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        }.buildDrawable()
        // The lambda is wrapped into an OnClickListener.
        setMenuItem(icon, OnClickListener { onClick(it) })
    }

    fun setMenuItem(@DrawableRes iconResId: Int, onClick: OnClickListener?) {
        val icon = IconBuilder().apply {
            resId = if (iconResId == 0) R.drawable.var_empty else iconResId
            colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        }.buildDrawable()
        setMenuItem(icon, onClick)
    }

    fun setMenuItem(iconDrawable: Drawable, onClick: OnClickListener?) {
        val mi = menuItem
        mi.setImageDrawableAnimated(iconDrawable)
        mi.setOnClickListener(onClick)
        // Drops any checked listener left by setRightAsToggle, so the button acts as a plain
        // button again.
        mi.setOnCheckedChangeListener(null)
        // A null listener makes the button non-clickable.
        mi.setClickable(onClick != null)
        mi.showViewWithCallback(null)
        // The now visible button reduces the end padding in updateKeylineLayout.
        validateKeyline()
    }

    fun setMenuItemBgColor(color: Int) {
        menuItem.setBackgroundColor(color)
    }

    fun setMenuItemEnabled(enable: Boolean) {
        menuItem.isEnabled = enable
    }

    fun setMenuItemSizeHuge() {
        // The huge and normal sizes differ only in the padding around the icon.
        val space = ResourceUtils.getDimenPixels(R.dimen.image_view_icon_huge_padding)
        menuItem.setPadding(space, space, space, space)
        validateKeyline()
    }

    fun setMenuItemSizeNormal() {
        val space = ResourceUtils.getDimenPixels(R.dimen.image_view_icon_padding)
        menuItem.setPadding(space, space, space, space)
        validateKeyline()
    }

    fun setMultiline(multiple: Boolean) {
        // The overload chain defaults to unlimited lines; passing false switches to single line
        // and ignores the line counts.
        setMultiline(multiple, Int.MAX_VALUE)
    }

    fun setMultiline(multiple: Boolean, maxLines: Int) {
        setMultiline(multiple, maxLines, Int.MAX_VALUE)
    }

    fun setMultiline(multiple: Boolean, primMaxLines: Int, secMaxLines: Int) {
        if (multiple) {
            setMultiline(primMaxLines, secMaxLines)
        } else {
            setSingleLine()
        }
    }

    fun setMultiline(
        primMaxLines: Int = Int.MAX_VALUE,
        secMaxLines: Int = Int.MAX_VALUE,
        forceIconCenter: Boolean = false
    ) {
        multiline = true
        textPrimView.maxLines = primMaxLines
        textSecView.maxLines = secMaxLines

        val imageView1 = mainImage
        val imageView2 = edgeImage

        // Bias 0 pins both images to the top of a tall row, and forceIconCenter keeps them
        // centered; the params are edited in place and apply on the next layout pass.
        if (forceIconCenter) {
            var guideParams = imageView2.layoutParams as LayoutParams
            guideParams.verticalBias = 0.5f
            guideParams = imageView1.layoutParams as LayoutParams
            guideParams.verticalBias = 0.5f
        } else {
            var guideParams = imageView2.layoutParams as LayoutParams
            guideParams.verticalBias = 0.0f
            guideParams = imageView1.layoutParams as LayoutParams
            guideParams.verticalBias = 0.0f
        }

        validateKeyline()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        super.setOnClickListener(l)

        // update selector background
        l?.let {
            // Only a non-null listener installs the selectable background; passing null keeps
            // whatever background was already set.
            selectableItemBackground(android.R.attr.selectableItemBackground, this)
        }
    }

    override fun setOnLongClickListener(l: OnLongClickListener?) {
        super.setOnLongClickListener(l)

        // update selector background
        l?.let {
            selectableItemBackground(android.R.attr.selectableItemBackground, this)
        }
    }

    /**
     * Sets the menu item on the right side as a toggle button.
     */
    fun setRightAsToggle(@DrawableRes img: Int, checked: Boolean, checkListener: CheckableButtonListener) {
        val mi = menuItem
        mi.setImageResource(img)
        // Uses the theme's checked color and a checked-aware tint list for the toggle look.
        mi.checkedColor = ThemeColors.checkedColor
        mi.setImageTintList(ResourceUtils.getColorStateListRes(R.color.color_on_background_sec_sel_ch))
        // The listener is detached while the initial state is set and attached afterwards, so the
        // passed state is applied before checkListener is installed.
        mi.setOnCheckedChangeListener(null)
        mi.setChecked(checked)
        mi.setOnCheckedChangeListener(checkListener)
        mi.showViewWithCallback(null)
        validateKeyline()
    }

    fun setSingleLine() {
        // Limits both texts to one line and re-centers both images, undoing setMultiline's top
        // alignment.
        multiline = false
        val imageParams = edgeImage.layoutParams as LayoutParams
        imageParams.verticalBias = 0.5f
        val imageParams2 = mainImage.layoutParams as LayoutParams
        imageParams2.verticalBias = 0.5f
        textPrimView.maxLines = 1
        textSecView.maxLines = 1
        validateKeyline()
    }

    fun setTextPrim(resourceId: Int) {
        setTextPrim(ResourceUtils.getStringRes(resourceId))
    }

    fun setTextPrim(text: CharSequence) {
        // Goes through the property setter, which for a new value calls this method once more; the
        // nested call finds the value already stored, so both passes render the same text.
        textPrim = text
        val textView = textPrimView
        // Checked styling through ColorUtils.makeTitle is used only when the row is checked and
        // its checkbox is hidden.
        if (checkBox.isVisible || !checked) {
            textView.text = text
        } else {
            textView.text = ColorUtils.makeTitle(text)
        }
        // An empty text hides the view; onMeasure and updateKeylineLayout read that visibility for
        // height.
        textView.setVisibleOrHidden(StringUtils.isNotEmpty(textPrim), null)
        validateKeyline()
    }

    private fun setIconDrawableInternal(icon: Drawable?) {
        iconDrawable = icon
        // The drawable is stored in any mode, but the image view is updated only while an icon
        // mode is active.
        if (showsIcon()) {
            mainImage.setImageDrawableAnimated(icon)
            mainImage.drawable?.jumpToCurrentState()
        }

        // Recolors the new drawable: a state list takes precedence; otherwise the single color is
        // used.
        iconColorList?.let {
            setIconColorList(it)
        } ?: run {
            setIconColor(iconColor)
        }

        validateKeyline()
    }

    private fun setIconUriInternal(icon: String) {
        if (showsIcon()) {
            // Loads by URI into mainImage through the shared loader, fitted inside the view;
            // iconDrawable is not changed.
            ImageLoader.displayImage(ImageLoaderHolder.getLoader(), icon, mainImage, null, 0, 0, ScaleType.FIT_INSIDE, 0)
        }

        iconColorList?.let {
            setIconColorList(it)
        } ?: run {
            setIconColor(iconColor)
        }

        validateKeyline()
    }

    /**
     * Validate if set value is enough for a certain elements in list item view.
     */
    fun validateKeyline() {
        // The keyline is measured from the view edge, so with an icon it must cover ICON_WIDTH
        // plus the start padding. Example: keyline 72, ICON_WIDTH 24 and padding 16 give 48 >= 16,
        // which is valid; keyline 32 gives 8, which is not. Unknown modes are checked as in mode
        // 0.
        val isValid: Boolean = when {
            displayMode == 0 -> keyline >= innerPaddingStart
            displayMode == 1 || displayMode == 2 || displayMode == 3 -> keyline - ICON_WIDTH >= innerPaddingStart
            else -> keyline >= innerPaddingStart
        }

        // An invalid keyline is reported through ThrowHelpers, and the layout is not updated.
        if (!isValid) {
            if (showsIcon()) {
                ThrowHelpers.illegalArgumentValue(innerPaddingStart, "keyline $keyline value is to small, icon: $ICON_WIDTH, innerPadding: ")
            } else {
                ThrowHelpers.invalidArgument("keyline $keyline value is to small, innerPadding: $innerPaddingStart")
            }
            return
        }

        updateKeylineLayout()
    }

    fun setupTextPrim(setup: TextView.() -> Unit) {
        // Runs the block on the inner text view, for settings that have no dedicated setter.
        textPrimView.apply(setup)
    }

    fun setupTextSec(setup: TextView.() -> Unit) {
        textSecView.apply(setup)
    }

    fun setTextSec(resourceId: Int) {
        setTextSec(ResourceUtils.getStringRes(resourceId))
    }

    fun setTextSec(text: CharSequence) {
        textSec = text
        val textView = textSecView
        // Only plain String values are checked for HTML and converted to spans; a Spanned or any
        // other CharSequence is shown as is.
        if (text is String && HtmlUtils.isHtml(text)) {
            textView.text = HtmlUtils.toSpannedDefault(textSec as String)
        } else {
            textView.text = textSec
        }
        textView.setVisibleOrHidden(StringUtils.isNotEmpty(textSec), null)
        validateKeyline()
    }

    /**
     * Set text secondary style.
     *
     * @param style custom style to use.
     */
    fun setTextSecStyle(style: Int) {
        textSecView.setTextAppearance(style)
    }

    /**
     * Set text secondary style.
     *
     * @param maxLines max number of line to use.
     * @param ellipsize ellipsize mode to use if text to long.
     */
    fun setTextSecStyle(maxLines: Int, ellipsize: TextUtils.TruncateAt) {
        // Changes the line count and ellipsizing only; a later setMultiline or setSingleLine
        // resets maxLines.
        textSecView.apply {
            setMaxLines(maxLines)
            setEllipsize(ellipsize)
        }
    }

    fun setTitleInfo(text: CharSequence) {
        val textView = titleView
        textView.text = text
        // Visibility follows the text actually set, so an empty text hides the title.
        textView.setVisibleOrHidden(StringUtils.isNotEmpty(textView.text), null)
    }

    fun setTextPrimStyle(resourceId: Int) {
        textPrimView.setTextAppearance(resourceId)
    }

    /**
     * Setups this objects from given [params].
     */
    fun setupFromItem(params: ListItemParams) {
        // The params object becomes the view tag, so code holding the view can get the item back.
        tag = params
        // A titleIcon is placed before the title, joined by one space.
        setTextPrim(params.titleIcon?.let { android.text.TextUtils.concat(it, " ", toDisplayTextDefault(params.title)) }
            ?: toDisplayTextDefault(params.title))
        setTextSec(toDisplayTextDefault(params.subtitle))
        setTitleInfo(params.summary)
        setIcon(params.extra)
        setCheckable(params.selectable)
        setChecked(params.checked)
        // A non-negative index is used as the drawable id of a menu button without a listener, so
        // it shows but cannot be clicked; a negative index hides the button.
        params.index.takeIf { it >= 0 }?.let {
            setMenuItem(it, null as OnClickListener?)
        } ?: menuItem.hideViewWithCallback(null)
        applyViewTreeState(this, params.enabled, true)
        validateKeyline()
    }

    override fun toggle() {
        // Goes through the isChecked property, which calls setChecked, so the children and the
        // drawable state follow.
        isChecked = !isChecked
    }

    companion object {
        /**
         * Merged into the drawable state while the row is checked.
         */
        @JvmField val CHECKED_STATE_SET = intArrayOf(android.R.attr.state_checked)
        /**
         * These dimensions are read once, when the class loads, and are shared by every instance.
         */
        private val ICON_LEFT_PADDING = ResourceUtils.getDimenPixels(R.dimen.component_lists_icon_left_padding)
        private val RIGHT_PADDING = ResourceUtils.getDimenPixels(R.dimen.component_lists_right_padding)
        private val AVATAR_PADDING_END = ResourceUtils.getDimenPixels(R.dimen.component_lists_avatar_padding_end)
        private val TEXT_LEFT_PADDING = ResourceUtils.getDimenPixels(R.dimen.component_lists_text_left_padding)
        private val ICON_WIDTH = ResourceUtils.getDimenPixels(R.dimen.component_icon_width)
        private val ICON_BIG_WIDTH = ResourceUtils.getDimenPixels(R.dimen.component_icon_big_width)
        private val ICON_WIDTH_WIDE = ResourceUtils.getDimenPixels(R.dimen.component_lists_icon_width_wide)
        private val AVATAR_WIDTH = ResourceUtils.getDimenPixels(R.dimen.component_lists_avatar_width)
        private val SINGLE_LINE_HEIGHT = ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_height)
        private val SINGLE_LINE_WITH_AVATAR_HEIGHT = ResourceUtils.getDimenPixels(R.dimen.component_lists_single_line_with_avatar_height)
        private val TWO_LINE_HEIGHT_SLIM = ResourceUtils.getDimenPixels(R.dimen.component_lists_two_line_height_slim)
        private val TWO_LINE_HEIGHT_NO_ICON_SLIM = ResourceUtils.getDimenPixels(R.dimen.component_lists_two_line_height_slim)

        /**
         * Makes each line lineHeightPx tall: font padding is dropped, and the gap between the
         * font's natural height (descent minus the negative ascent) and the target is added as
         * line spacing. Example: ascent -47 and descent 12 give 59, so a 63 px target adds 4 px.
         */
        private fun applyTextMetrics(container: ConstraintLayout, textView: TextView, lineHeightPx: Int) {
            textView.includeFontPadding = false
            val fm = textView.paint.fontMetricsInt
            val extra = lineHeightPx - (fm.descent - fm.ascent)
            textView.setLineSpacing(extra.toFloat(), 1.0f)
            val topInset = (fm.ascent % 1 + 1) % 1
            val bottomInset = (1 - fm.descent % 1) % 1
            textView.setPadding(textView.paddingLeft, textView.paddingTop + topInset, textView.paddingRight, textView.paddingBottom + bottomInset)
        }
    }
}
