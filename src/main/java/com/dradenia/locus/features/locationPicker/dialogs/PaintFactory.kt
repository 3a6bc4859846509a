/*
 * Builds anti-aliased, horizontally centred text paints in the theme text colour and body text
 * size; each call, including invoking the object itself as a function, returns a new Paint.
 */
package com.dradenia.locus.features.locationPicker.dialogs

import android.graphics.Paint
import com.dradenia.locus.core.R
import app.graphics.ThemeColors
import o.StringResolver
/**
 * Small factory for creating paints used in clipboard dialog.
 */
internal object PaintFactory : () -> Paint {

    override fun invoke() = createPaint()

    fun createPaint(): Paint {
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ThemeColors.textColor
            textSize = StringResolver.getDimension(R.dimen.text_size_body_1).toFloat()
            textAlign = Paint.Align.CENTER
        }
        return paint
    }

}
