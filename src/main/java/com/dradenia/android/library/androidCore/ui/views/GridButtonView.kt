/*
 * A grid tile with an icon, a feature image, a badge image and a title, inflated into a
 * ConstraintLayoutEx, so it inherits the checkable behaviour. setupFromItem fills it from a
 * ListItemParams. The title hides itself when it has no text. The type of the item's extra decides
 * how the icon is set. The enabled flag chooses the icon tint and the enabled state of the title
 * and icon. setIconResource goes through setIconDrawable with keepColor true, because its built
 * drawable already carries the colour state list.
 */
package com.dradenia.android.library.androidCore.ui.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import app.connectivity.StringUtils
import app.context.ResourceUtils
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.listing.ListItemParams
import app.imaging.createBitmapDrawable as toBitmapDrawable
import app.ui4.ViewUtils
import app.views.hideViewWithCallback as hideWithCallback
import app.views.showViewWithCallback as showWithCallback
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R

/**
 * Simple custom implementation of the button/icon
 */
class GridButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayoutEx(context, attrs, defStyleAttr) {

    // inner variables
    val ivIcon: ImageView
    /**
     * Exposed for callers; nothing in this class sets the feature or badge images.
     */
    val ivFeature: ImageView
    val ivBadge: ImageView
    private val tvTitle: TextView

    init {
        // inflate inner view
        View.inflate(context, R.layout.view_grid_button_inner, this)

        // initialize values
        ivIcon = findViewById(R.id.image_view_icon)!!
        ivFeature = findViewById(R.id.image_view_features)!!
        ivBadge = findViewById(R.id.image_view_badge)!!
        tvTitle = findViewById(R.id.text_view_title)!!
    }

    /**
     * Get text from title
     */
    fun getTitle(): CharSequence {
        return tvTitle.text
    }

    /**
     * Define icon here
     * @param keepColor if set to `true`, given drawable color is not changed
     */
    fun setIconDrawable(drawable: Drawable, keepColor: Boolean) {
        ivIcon.setImageDrawable(drawable)

        // With keepColor false the icon is tinted with the selector colour state list, so its
        // colour follows the view's drawable state. With true, any earlier tint is cleared and the
        // drawable's own colours show.
        if (!keepColor) {
            ivIcon.imageTintList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        } else {
            ivIcon.imageTintList = null
        }
    }
    
    /**
     * Supporting only the icon by id
     */
    fun setIconResource(@DrawableRes drawableId: Int) {
        val icon = IconBuilder().apply {
            // A resource id of 0 falls back to R.drawable.var_empty instead of failing on a
            // missing resource.
            resourceId = if (drawableId == 0) R.drawable.var_empty else drawableId
            options = DefaultOptions.LFL_24DP
            colorStateList = ResourceUtils.getColorStateListRes(R.color.color_on_background_sel)
        }.buildDrawable()

        // keepColor is true because the colour state list is already built into the drawable, and
        // a tint would replace it.
        setIconDrawable(icon, true)
    }

    /**
     * Set title for view
     */
    fun setTitle(value: CharSequence) {
        tvTitle.text = value
        // Checks the text just assigned; if StringUtils.hasText rejects it, the title view is
        // hidden.
        if (StringUtils.hasText(getTitle())) {
            tvTitle.showWithCallback(null)
        } else {
            tvTitle.hideWithCallback(null)
        }
    }

    /**
     * Setup layout from given item
     */
    fun setupFromItem(item: ListItemParams) {
        // set label
        setTitle(ViewUtils.toDisplayTextDefault(item.title))

        // set image
        item.extra?.let { extra ->
            when (extra) {
                is Int -> {
                    setIconResource(extra)
                }
                is Drawable -> {
                    // item.enabled is passed as keepColor: an enabled item keeps its drawable's
                    // colours, and a disabled one gets the selector tint.
                    setIconDrawable(extra, item.enabled)
                }
                is Bitmap -> {
                    setIconDrawable(extra.toBitmapDrawable(null), item.enabled)
                }
                else -> {
                    // log on the debug level
                    val category = LogCategory.CORE
                    // Any other extra type only gets a debug log, and the icon stays as it was.
                    if (category.level.priority <= 3) {
                        (Logger.instance ?: LoggerDefault).logD(
                            Logger.createTag(category, null), "Unknown image: $extra", null)
                    }
                }
            }
        }

        // set whole view state
        tvTitle.isEnabled = item.enabled
        // Only the title and icon change their enabled state; the tile's own enabled state is left
        // untouched.
        ivIcon.isEnabled = item.enabled
    }
}
