/*
 * Draws a rotating arrow over the map, with an optional angle label, from the camera state of an
 * attached MapContent. Nothing is drawn until mapContent is set and the map is rotated. On each
 * frame the arrow bitmap is centered and then rotated around the view center by the negated,
 * magnetically corrected camera rotation. It is drawn with a plain paint or a highlight-tinted
 * paint, depending on an expert preference, the center lock and the rotation mode. The label is
 * drawn twice at the same point, outline first and fill on top.
 */
package com.dradenia.locus.maps.gui.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import app.map.camera.RotationMode
import com.dradenia.locus.settings.PrefsExpert
import app.map.action.MapContent
import app.compass.calibration.DeviceUtils
import app.compass.calibration.BearingConversion
import app.map.draw.IconCache
import app.map.style.PaintMode
import app.map.style.PaintType
import app.map.style.Paints
import app.graphics.ColorUtils
import app.graphics.ThemeColors
import ui.units.UnitFormatter
import app.context.DisplayUtils
import app.context.FormatUtils

/**
 * Compass view drawn over the map.
 */
class CompassView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    init {
        // redraw view once it is attached
        post { invalidate() }
    }
    
    // matrix used to display compass icon
    private val matrix = Matrix()
    
    // define map content
    var mapContent: MapContent? = null
    
    // predefined compass text paint
    private val textPaint = Paint().apply {
        textAlign = Paint.Align.CENTER
    }
    
    /**
     * The copy is made after textAlign is set, so the outline paint is also centered. The init
     * block below then gives the two paints their colors.
     */
    private val textOutlinePaint = Paint(textPaint)
    
    // predefined compass icon paint
    private val iconPaint = Paint(Paints.getPaint(PaintMode.MAP, PaintType.IMAGE, null))
    /**
     * The MULTIPLY filter tints the arrow with the theme highlight color.
     */
    private val tintedIconPaint = Paint(iconPaint).apply {
        colorFilter =
            PorterDuffColorFilter(ThemeColors.getHighlightColor(), PorterDuff.Mode.MULTIPLY)
    }
    
    init {
        ColorUtils.setBoldTextPaints(textPaint, textOutlinePaint, Color.BLACK, Color.WHITE)
    }
    
    override fun onDraw(canvas: Canvas) {
        // check if map was not attached
        val mc = mapContent ?: return
        val state = mc.cameraState
        
        // skip drawing in mode when compass view should be hidden
        if (!mc.isMapRotated) {
            // Returning before super.onDraw leaves the view fully blank when the map is not
            // rotated.
            return
        }
        
        // super call
        super.onDraw(canvas)
        
        // get rotation
        val rotation = -1f * state.rotation
        
        //---------- DRAW ICON -------------------
        val b = IconCache.getRotateArrowIcon()
        
        // Because both calls pre-concatenate, the translation is applied to the bitmap first and
        // the rotation second. For a 100x100 view and a 40x40 icon, the icon is moved to 30,30 and
        // then turned around 50,50.
        val m = matrix.also {
            it.reset()
            it.preRotate(
                DeviceUtils.applyMagneticCorrection(rotation),
                width / 2f,
                height / 2f
            )
            it.preTranslate((width - b.width) / 2f, (height - b.height) / 2f)
        }
        
        // rotation mode depends on preference and state
        if (if (PrefsExpert.getBoolPref().get()) {
                // The early return already guarantees isMapRotated here. The tinted paint is
                // therefore used only when the expert preference is on, the center is not locked
                // and the rotate mode is not MANUAL.
                mc.isMapRotated && mc.isCenterLocked
                        || state.rotateMode == RotationMode.MANUAL
            } else {
                mc.isMapRotated
            }
        ) {
            
            canvas.drawBitmap(IconCache.getRotateArrowIcon(), m, iconPaint)
        }
        // rotation is disabled
        else {
            canvas.drawBitmap(IconCache.getRotateArrowIcon(), m, tintedIconPaint)
        }
        
        //---------- DRAW TEXT -------------------
        if (PrefsExpert.showCompassText.value.get()) {
            textPaint.textSize = DisplayUtils.getDpPixels2(14f)
            textOutlinePaint.textSize = DisplayUtils.getDpPixels2(14f)
            
            // The baseline sits so that the text descent plus a 4dp gap fits above the bottom
            // edge.
            val textH = height - textPaint.descent() - DisplayUtils.getDpPixels2(4f)
            // Negating rotation again gives back state.rotation, so a camera rotation of 30
            // produces a label built from 30 and not from -30.
            val angle = BearingConversion.convertAngle(-1f * rotation, true, true)
            // The outline is drawn first so that the fill drawn next with the same text and
            // position lies on top of it.
            canvas.drawText(
                FormatUtils.angleUnits.formatValue(angle, true),
                width / 2f, textH, textOutlinePaint
            )
            canvas.drawText(
                FormatUtils.angleUnits.formatValue(angle, true),
                width / 2f, textH, textPaint
            )
        }
    }
}
