/*
 * Wraps a Compose top app bar in a classic Android View so XML layouts and imperative code can set
 * it up through setters. Every setter writes into Compose state held by the view, and Content
 * reads that state, so a change after attachment triggers a recomposition instead of a manual
 * redraw. Action items build up in a state list until clearItems empties it; Actions sorts them by
 * id and splits them between inline icon buttons and an overflow menu. Colors left unset fall back
 * to the defaults of the current style.
 */
package com.dradenia.android.library.androidCore.ui.containers

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import appbar.OptionsSectionLambda
import components.ActionIconButton
import app.ui6.AnnotatedText
import components.DrawableImage
import app.ui6.FullScreenMode
import components.MoreIconButton
import components.OverflowItem
import components.OverflowMenu
import app.ui6.ResourceImage
import components.TopAppBar
import components.containerColor
import components.contentColor
import weltatra.android.locus.R
import theme.AppTheme

/**
 * Implements a top bar of the activity with some main content.
 */
class TopAppBarView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Style of this app bar.
     */
    var style by mutableStateOf(FullScreenMode.FULLSCREEN)

    /**
     * Set background color.
     */
    override fun setBackgroundColor(color: Int) {
        // Stores the color in Compose state, so the next recomposition uses it as the container
        // color in place of the style default.
        containerColor = Color(color)
    }

    /**
     * Set main icon.
     */
    fun setIcon(res: Int) {
        setIcon(res, null)
    }

    // A null onClick leaves the navigation icon without an action; each call replaces both the
    // image and the action.
    fun setIcon(icon: Int, onClick: (() -> Unit)?) {
        navigationImage = DrawableImage(icon)
        navigationAction = onClick
    }

    /**
     * Set back icon to button.
     */
    fun setIconBack() {
        // If the context is not an Activity, the safe cast yields null and the back click does
        // nothing.
        setIconBack { (context as? Activity)?.onBackPressed() }
    }

    fun setIconBack(back: () -> Unit) {
        setIcon(R.drawable.ic_arrow_complex_left, back)
    }

    /**
     * Set title of this app bar.
     */
    fun setTitle(title: Int) {
        setTitle(AnnotatedText(title))
    }

    fun setTitle(title: CharSequence?) {
        // A null title becomes empty text, so the title slot is cleared rather than kept.
        setTitle(AnnotatedText(title?.toString() ?: ""))
    }

    fun setTitle(title: AnnotatedText) {
        titleState = title
    }

    /**
     * Set title text color.
     */
    fun setTitleTextColor(color: Int) {
        contentColor = Color(color)
    }

    /**
     * Add item or specific menu option.
     */
    fun addItem(
        id: Int,
        titleId: Int,
        iconId: Int = 0,
        order: Int = 2,
        isEnabled: Boolean = true,
        onClick : () -> Unit
    ) {
        // A titleId of 0 means no title, so the item gets a null title instead of a lookup of
        // resource 0.
        addItemWithState(
            id = id,
            title = titleId.takeIf { it != 0 }?.let { AnnotatedText(it) },
            icon = iconId,
            order = order,
            isEnabled = isEnabled,
            onClick = onClick
        )
    }

    fun addItemWithState(
        id: Int,
        title: AnnotatedText?,
        icon: Int,
        order: Int,
        isEnabled: Boolean,
        onClick : () -> Unit
    ) {
        // An icon id of 0 likewise maps to no icon, which sends the item to the overflow menu in
        // Actions.
        val actionItem = OptionsSectionLambda(
            id = id,
            title = title,
            icon = icon.takeIf { it != 0 }?.let { DrawableImage(it) },
            order = order,
            isEnabled = isEnabled,
            onClick = onClick
        )
        // Items are not deduplicated by id; adding the same id twice keeps both entries.
        items.add(actionItem)
    }

    /**
     * Add item shown as a button that calls [onMoreClick] on click.
     */
    fun addMoreItem(
        id: Int,
        titleId: Int,
        iconId: Int,
        onMoreClick: () -> Unit
    ) {
        // Because onMoreClick is set, Actions always renders this item as a bar button, using a
        // default more icon when iconId is 0.
        items.add(
            OptionsSectionLambda(
                id = id,
                title = titleId.takeIf { it != 0 }?.let { AnnotatedText(it) },
                icon = iconId.takeIf { it != 0 }?.let { DrawableImage(it) },
                order = 2,
                isEnabled = true,
                onMoreClick = onMoreClick
            )
        )
    }

    fun clearItems() {
        items.clear()
    }

    // Held in Compose state so that setters called from View code make Content recompose.
    private var titleState by mutableStateOf(AnnotatedText())
    private var navigationImage by mutableStateOf<ResourceImage?>(null)
    private var navigationAction by mutableStateOf<(() -> Unit)?>(null)
    private var containerColor by mutableStateOf<Color?>(null)
    private var contentColor by mutableStateOf<Color?>(null)
    private val items = mutableStateListOf<OptionsSectionLambda>()

    // build UI
    @Composable
    override fun Content() {
        AppTheme {
            // Passing null actions when the list is empty lets TopAppBar leave out the action row.
            TopAppBar(
                style = style,
                title = titleState,
                navigationImage = navigationImage,
                navigationAction = navigationAction,
                actions = if (items.isEmpty()) null else {
                    { Actions() }
                },
                containerColor = containerColor ?: style.containerColor(),
                contentColor = contentColor ?: style.contentColor()
            )
        }
    }

    /**
     * Items with a button directly in the bar, the rest in the overflow menu.
     */
    @Composable
    fun RowScope.Actions() {
        // Sorting uses id, not order; order matters only through its two lowest bits. For example,
        // order 2 gives 2 and 3 = 2, so an item with an icon becomes a button, while order 4 gives
        // 0 and goes to the menu. An item without an icon goes to the menu unless it has
        // onMoreClick.
        val (buttons, menuItems) = items
            .sortedWith(compareBy { it.id })
            .partition { it.onMoreClick != null || (it.order and 3) != 0 && it.icon != null }

        buttons.forEach { item ->
            val onMoreClick = item.onMoreClick
            // The icon is non-null here because the partition only lets icon-less items through
            // when they have onMoreClick, so the !! below holds.
            if (onMoreClick == null) {
                ActionIconButton(
                    image = item.icon!!,
                    contentDescription = item.title?.value?.text,
                    enabled = item.isEnabled,
                    onClick = { item.onClick?.invoke() }
                )
            } else {
                MoreIconButton(
                    image = item.icon ?: DrawableImage(R.drawable.ic_more_ver),
                    contentDescription = item.title?.value?.text,
                    onClick = onMoreClick,
                    enabled = item.isEnabled
                )
            }
        }

        // No overflow menu is drawn when every item became a button; menu entries without a title
        // get empty text.
        if (menuItems.isNotEmpty()) {
            OverflowMenu(
                items = menuItems.map { item ->
                    OverflowItem(
                        icon = item.icon,
                        title = item.title ?: AnnotatedText(),
                        enabled = item.isEnabled,
                        onClick = { item.onClick?.invoke() }
                    )
                }
            )
        }
    }
}
