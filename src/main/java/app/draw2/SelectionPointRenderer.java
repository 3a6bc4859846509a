/*
 * Draws selection points with four renderers: default, active, inactive and selected. Each is
 * tinted with its theme color, and showLabels at construction decides its shape. selectRenderer
 * maps a point to one of these shared renderers and restyles it from baseSize, strokeWidth and
 * textSize. renderBitmap copies that style into a fresh renderer, optionally numbers it, and draws
 * it centered on a new bitmap. Because selectRenderer mutates shared objects, the size fields must
 * be set before it runs, and a returned renderer reflects only the latest call.
 */
package app.draw2;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.dradenia.utils.geo.tracks.mapSelection.SelectionPoint;

import app.context.DisplayUtils;

import graphics.BasicRenderer;
import app.graphics.DefaultOptions;
import graphics.FilledRenderer;
import graphics.OutlinedRenderer;
import graphics.RingRenderer;
import app.graphics.ThemeColors;
import app.graphics.ViewConstants;

import app.host.HostCallDispatcher;

public final class SelectionPointRenderer {
    public final ViewConstants defaultRenderer;
    public final ViewConstants selectedRenderer;
    public final ViewConstants activeRenderer;
    public final BasicRenderer inactiveRenderer;

    /**
     * Selected points are scaled to this value and unselected ones to three quarters of it.
     */
    public float baseSize;
    public float strokeWidth;
    public float textSize;
	
	public final MapSelection host;

    public SelectionPointRenderer(MapSelection host) {
        this.host = host;

        ViewConstants defaultRenderer;
        ViewConstants activeRenderer;
        BasicRenderer inactiveRenderer;
        ViewConstants selectedRenderer;

        // showLabels is read only here. Changing the setting later does not swap the renderer
        // types.
        if (host.settings.showLabels) {
            defaultRenderer = new FilledRenderer();
        } else {
            defaultRenderer = new BasicRenderer();
        }
        
        int defaultColor = ThemeColors.getDefaultColor();
        defaultRenderer.fillPaint.setColor(defaultColor);
        
        this.defaultRenderer = defaultRenderer;
        
        if (host.settings.showLabels) {
            activeRenderer = new OutlinedRenderer();
        } else {
            activeRenderer = new BasicRenderer();
        }
        
        int activeColor = ThemeColors.getActiveColor();
        activeRenderer.fillPaint.setColor(activeColor);
        
        this.activeRenderer = activeRenderer;
        
        // Inactive points get the basic shape whether or not labels are shown.
        if (host.settings.showLabels) {
            inactiveRenderer = new BasicRenderer();
        } else {
            inactiveRenderer = new BasicRenderer();
        }
        
        final int inactiveColor = ThemeColors.getInactiveColor();
        inactiveRenderer.fillPaint.setColor(inactiveColor);
        
        this.inactiveRenderer = inactiveRenderer;
        
        if (host.settings.showLabels) {
            selectedRenderer = new FilledRenderer();
        } else {
            selectedRenderer = new BasicRenderer();
        }
        
        final int selectedColor = ThemeColors.getSelectedColor();
        selectedRenderer.fillPaint.setColor(selectedColor);
        
        this.selectedRenderer = selectedRenderer;
    }

    public final Bitmap renderBitmap(SelectionPoint point, int index) {
        final DefaultOptions options = DefaultOptions.DEFAULT;
        final Bitmap bitmap = Bitmap.createBitmap(options.width, options.height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        ViewConstants source = this.selectRenderer(point);
        ViewConstants base;
        
        // The style is copied into a new instance of the same class, so the scale and label set
        // here leave the shared renderer untouched. Any other class is reported through
        // throwInvalidParameter.
        if (source instanceof BasicRenderer) {
            base = new BasicRenderer();
        } else if (source instanceof OutlinedRenderer) {
            base = new OutlinedRenderer();
        } else if (source instanceof RingRenderer) {
            base = new RingRenderer();
        } else if (source instanceof FilledRenderer) {
            base = new FilledRenderer();
        } else {
            HostCallDispatcher.throwInvalidParameter(source, "Unsupported type of object: ");
            return null;
        }

        base.setScale(source.scale);
        
        int color = source.fillPaint.getColor();
        base.fillPaint.setColor(color);
        
        float width = source.strokePaint.getStrokeWidth();
        base.strokePaint.setStrokeWidth(width);
        
        float textSize = source.textPaint.getTextSize();
        base.textPaint.setTextSize(textSize);
        base.labelPaint.setTextSize(textSize);
        
        // selectRenderer always clears the label, so this copy is empty unless the point is
        // numbered below.
        base.label = source.label;
        // The symbol is resized to a third of the bitmap width, whatever baseSize was.
        base.setScale(options.width / 3.0f);
        
        Integer labelIndex = this.host.items.indexOfVisible(point);
        if ( !this.host.settings.showLabels) {
            labelIndex = null;
        }
        if (labelIndex != null) {
            // A negative visible index falls back to the caller's index. Labels are 1-based: index
            // 2 shows "3".
            labelIndex = labelIndex.intValue() < 0 ? index : labelIndex.intValue();
            base.label = String.valueOf(labelIndex + 1);
        }

        // A fixed 10 dp text size replaces the sizes copied from the shared renderer.
        float dip = DisplayUtils.getDpPixels2(10.0f);
        base.textPaint.setTextSize(dip);
        base.labelPaint.setTextSize(dip);
        base.draw(canvas, options.width / 2.0f, options.height / 2.0f);

        return bitmap;
    }

    public final ViewConstants selectRenderer(SelectionPoint point) {
        ViewConstants rend;
        // An unselected point gets inactive. A selected, visible point gets active. A selected,
        // hidden point gets selected only while it is the point being edited (editIndex other than
        // -1); otherwise it gets default.
        if (point.selected) {
            final int activeIndex = this.host.items.indexOfPoint(point);
            if (point.visible) {
                rend = this.activeRenderer;
            } else {
                final int editIndex = this.host.editIndex;
                if (editIndex != -1 && editIndex == activeIndex) {
                    rend = this.selectedRenderer;
                } else {
                    rend = this.defaultRenderer;
                }
            }
 
        } else {
            rend = this.inactiveRenderer;
        }

        // For example, baseSize 20 gives scale 20 for a selected point and 15 for an unselected
        // one.
        float scale = this.baseSize;
        if ( !point.selected) {
            scale *= 0.75f;
        }
        // setScale runs only when the scale actually changes.
        if (rend.scale != scale) {
            rend.setScale(scale);
        }
        
        rend.strokePaint.setStrokeWidth(this.strokeWidth);
 
        float textSize = this.textSize;
        rend.textPaint.setTextSize(textSize);
        rend.labelPaint.setTextSize(textSize);
        
        // Clearing the label keeps one point's label from showing on the next point drawn with
        // this shared renderer.
        rend.label = "";

        return rend;
    }
}
