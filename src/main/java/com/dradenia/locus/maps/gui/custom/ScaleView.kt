package com.dradenia.locus.maps.gui.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import com.dradenia.locus.settings.Prefs
import app.map.action.MapContent
import app.util4.TypedHolder
import app.locus.util2.LocusUtils
import scalebar.ScaleOrientation
import scalebar.StretchDirection
import app.locus.background.PaidStorage
import app.context.DisplayUtils
import kotlin.math.min

/**
 * Simple view for drawing standard map scalebar.
 */
class ScaleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    
    companion object {
        const val DEFAULT_MODE = 0
    }
    
    // cached object for drawing scalebar
    private val labelBuffer = TypedHolder(20)
    /**
     * A positive value skips the preference and map checks and draws at this fixed scale. 0 means
     * follow the map resolution.
     */
    var scalePpm = 0f
    set(value) {
        field = value
        this.invalidate()
    }
    
    /**
     * Draws the scale even when the mapShowScale preference is off.
     */
    var forceVisible = false
    
    // direction of stretch
    var stretchDirection = StretchDirection.RIGHT
    
    // orientation of scale
    var orientation = ScaleOrientation.UP
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        
        // handle layout
        if (isInEditMode) return
         // redraw view once it is attached
        post { invalidate() }
        
        // handle click listener
        setOnClickListener {
            // switch between short and long scale bar
            val mode = PaidStorage.prim.getPref(1, "KEY_I_SCALE_VIEW_LAST_MODE")
            // Toggles 1 to 0. Any other stored value switches to 1.
            setMode(if (mode == 1) 0 else 1)
        }
    }
    
    override fun onDraw(canvas: Canvas) {
        // handle editor in Android Studio
        if (isInEditMode) return
        
        // check if to draw scale with predefined size
        if (scalePpm > 0f) {
            labelBuffer.drawScale2(canvas, scalePpm, orientation, stretchDirection)
            return
        }
        
        // check custom preference
        if (!(Prefs.mapShowScale.get() as Boolean) && !forceVisible) {
            return
        }
        
        // check if map content exists
        val mc = MapContent.currentInstance ?: LocusUtils.getMapState()
        
        // check map resolution source
        if (mc.activeLayer == null) {
            // The view is clickable only while a layer supplies a resolution, so the mode toggle
            // is unavailable without one. The checks avoid redundant setter calls.
            if (isClickable) {
                isClickable = false
            }
            return
        }
        if (!isClickable) {
            isClickable = true
        }
        
        labelBuffer.drawScale2(
            canvas,
            mc.resolutionCache.resolution,
            orientation, stretchDirection
        )
    }
    
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        
        // get maximum settings
        val maxMode = PaidStorage.prim.getPref(
            1,
            "KEY_I_SCALE_VIEW_LAST_MODE"
        )
        // Mode 1 caps the width at 150 dp and other modes at 250 dp. Mode is read on every
        // measure, which is why setMode calls requestLayout.
        val maxWidth = if (maxMode == 1) {
            DisplayUtils.getDpPixels2(150f).toInt()
        } else {
            DisplayUtils.getDpPixels2(250f).toInt()
        }
        val maxHeight = DisplayUtils.getDpPixels2(32f).toInt()
        
        // clamp mode to required maximums
        when (MeasureSpec.getMode(widthMeasureSpec)) {
            // UNSPECIFIED takes the cap and AT_MOST takes the smaller of the two, e.g. AT_MOST 400
            // px with a 300 px cap gives 300. EXACTLY keeps the parent size even above the cap.
            MeasureSpec.UNSPECIFIED -> width = maxWidth
            MeasureSpec.EXACTLY -> {
                // nothing to do here
            }
            MeasureSpec.AT_MOST -> width = min(width, maxWidth)
        }
        when (MeasureSpec.getMode(heightMeasureSpec)) {
            MeasureSpec.UNSPECIFIED -> height = maxHeight
            MeasureSpec.EXACTLY -> {
                // nothing to do here
            }
            MeasureSpec.AT_MOST -> height = min(height, maxHeight)
        }
        
        // return result
        setMeasuredDimension(width, height)
    }
    
    /**
     * Set scale mode (length) for map scale bar.
     */
    public fun setMode(mode: Int) {
        // set preference
        PaidStorage.prim.putPref(
            mode,
            "KEY_I_SCALE_VIEW_LAST_MODE"
        )
        // request layout
        this.requestLayout()
    }
}
