/*
 * A grid tile built on ConstraintLayoutEx that inflates an inner layout with a main icon, two
 * small indicator icons and a title, and fills them from a GridItem. The title view is shown only
 * when its text has content. Resource icons go through an icon builder with a tinted color state
 * list. Drawables and Bitmaps are used as given and get the selector tint only when the item is
 * disabled. setupFromItem ends by copying the item's enabled flag onto the title and icon views.
 */
package com.dradenia.android.library.core.gui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import animation.hideAnimated
import animation.showAnimated
import bitmaps.toDrawable
import app.graphics.IconBuilder as DrawableBuilder
import graphics.DrawableMode
import items.GridItem
import o.Logger
import weltatra.android.locus.R
import app.context.ResourceUtils
import app.connectivity.StringUtils

class GridButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayoutEx(context, attrs, defStyleAttr) {

    /**
     * Main icon.
     */
    val ivIcon: ImageView

    /**
     * Small icon for describing button type.
     */
    val ivFeature: ImageView

    /**
     * Small icon for badge.
     */
    val ivBadge: ImageView

    private val tvTitle: TextView

    /**
     * Get/set button text.
     */
    var title: CharSequence
            get() = tvTitle.text
            set(value) {
                tvTitle.text = value
                // Visibility is decided by reading back through the getter, that is, from the text
                // the TextView now holds.
                if (StringUtils.hasText(title)) {
                    tvTitle.showAnimated(null)
                } else {
                    tvTitle.hideAnimated(null)
                }
            }

    /**
     * Main initialization.
     */
    init {
        inflate(context, R.layout.view_grid_button_inner, this)
        ivIcon = findViewById<View>(R.id.image_view_icon) as ImageView
        ivFeature = findViewById<View>(R.id.image_view_features) as ImageView
        ivBadge = findViewById<View>(R.id.image_view_badge) as ImageView
        tvTitle = findViewById<View>(R.id.text_view_title) as TextView
    }

    fun setIconDrawable(icon: Drawable, enabled: Boolean) {
        // set icon
        icon.apply {
            ivIcon.setImageDrawable(this)
        }

        if (!enabled) {
            // A disabled icon takes the selector tint list; an enabled one has any view tint
            // cleared so the drawable keeps its own colors.
            ivIcon.imageTintList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        } else {
            ivIcon.imageTintList = null
        }
    }

    /**
     * Set main button icon.
     * @param iconRes resource identifier
     */
    fun setIconResource(@DrawableRes iconRes: Int) {
        setIconDrawable(DrawableBuilder().apply {
            // A resource id of 0 falls back to var_empty. The builder's color state list does the
            // tinting, and passing enabled = true keeps the view itself untinted.
            this.resId = iconRes.takeIf { it != 0 } ?: R.drawable.var_empty
            this.mode = DrawableMode.TINTED
            this.tintList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        }.buildDrawable(), true)
    }

    fun setupFromItem(item: GridItem) {
        title = item.title()

        // A null image leaves the current icon in place. Int resources ignore item.enabled here,
        // and any other type is only logged.
        item.image?.also { img ->
            when (img) {
                is Int -> setIconResource(img)
                is Drawable -> setIconDrawable(img, item.enabled)
                is Bitmap -> setIconDrawable(img.toDrawable(null), item.enabled)
                else -> Logger.warning("Unknown image: $img")
            }
        }
        // Applied last, so state-based tint lists resolve against the item's enabled flag.
        tvTitle.isEnabled = item.enabled
        ivIcon.isEnabled = item.enabled
    }
}
