package com.dradenia.locus.gui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import app.context.AppContextHolder
import app.icons.IconPackType as IconSourceType
import app.icons.SourceIcon
import com.dradenia.android.library.androidCore.ui.views.InputTextLayout
import weltatra.android.locus.R

/**
 * View based on [InputTextLayout], providing helper functions to work
 * with an icon button.
 */
open class InputTextLayoutWithIcon @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STATE
) : InputTextLayout(context, attrs, defStyleAttr) {

    /**
     * Icon button view.
     */
    private val ibIcon: ImageButton = findViewById<ImageButton>(R.id.image_button_icon)!!

    /**
     * Get icon button view.
     */
    val iconView: ImageButton
        get() = ibIcon

    /**
     * Get actual icon name.
     */
    val iconName: String
        get() {
            // Empty when no icon has been set, or when the tag holds something other than a
            // SourceIcon.
            val icon = ibIcon.tag as? SourceIcon
            return icon?.iconName ?: ""
        }

    /**
     * The returned layout must contain image_button_icon, because ibIcon is looked up by that id.
     */
    override fun getLayoutResource(): Int {
        return R.layout.view_input_text_layout_icon
    }

    /**
     * Set image/icon for desired button view.
     * @param iconName resource name of icon
     */
    fun setIcon(iconName: String) {
        // The tag keeps the SourceIcon so that iconName can report it later. The drawable alone
        // does not carry the name.
        ibIcon.tag = SourceIcon(
            IconSourceType.CUSTOM,
            iconName
        )
        ibIcon.setImageDrawable(AppContextHolder.app.imageGetter.getDrawable(iconName))
    }

    /**
     * Set image/icon for desired button view.
     * @param icon icon to be set
     */
    fun setIcon(icon: SourceIcon) {
        ibIcon.tag = icon
        ibIcon.setImageDrawable(AppContextHolder.app.imageGetter.getDrawable(icon.iconName))
    }

    /**
     * Set on click listener for the icon. Icon is hidden if no listener is set.
     */
    fun setIconOnClick(onClick: ((View) -> Unit)?) {
        ibIcon.apply {
            // A null callback passes a null listener, which clears any previous one.
            setOnClickListener(
                onClick
                    ?.let { callback ->
                        View.OnClickListener { view -> callback(view) }
                    }
            )
            // GONE rather than INVISIBLE, so an icon with no action takes no space in the layout.
            visibility = if (onClick != null) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        private const val DEFAULT_STATE = 0
    }
}
