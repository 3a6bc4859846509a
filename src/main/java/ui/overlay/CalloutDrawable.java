/*
 * Draws a filled outline with four rounded corners and, when an alignment is set, a curved notch
 * along the top edge. The constructor passes itself to a setup function to configure radii,
 * alignment, offset, colour and shadow. draw rebuilds the path only when the bounds size differs
 * from the last draw, stores it in the single ShapeDrawable layer and lets LayerDrawable paint it.
 */
package ui.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;

import app.context.ResourceUtils;
import app.layout.compose.ErrorReporter;

import weltatra.android.locus.R;

import kotlin.jvm.functions.Function1;

public final class CalloutDrawable extends LayerDrawable {
    /**
     * Serves as the top-left radius and as the x where the path starts.
     */
    public float cornerRadius;
    public float radiusTopRight;
    public float radiusBottomRight;
    public float radiusBottomLeft;
    /**
     * Null draws no notch; otherwise it picks the x that arrowOffset is added to.
     */
    public Paint.Align align;
    public float arrowOffset;
    public ShadowType shadow;
    /**
     * Half of the floating action button size, the unit for every notch point.
     */
    public final int arrowSize = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_size) / 2;
    public int fillColor = ResourceUtils.getThemeColor(R.attr.colorButtonsBar);
    public final PointF arrowBase = new PointF();
    public final PointF arrowTip = new PointF();
    public final PointF arrowLeftCtrl = new PointF();
    public final PointF arrowRightCtrl = new PointF();
    public PointF lastTip = new PointF();
    public final PointF arrowEnd = new PointF();
    public final PointF arrowEndCtrl1 = new PointF();
    public final PointF arrowEndCtrl2 = new PointF();
    /**
     * Both are -1 after construction, so the first draw always builds the path.
     */
    public int lastWidth;
    public int lastHeight;

    public CalloutDrawable(Function1 setup) {
        super(new ShapeDrawable[]{new ShapeDrawable()});
        // Field initialisers have already run, so setup can override fillColor.
        setup.invoke(this);
        lastWidth = -1;
        lastHeight = -1;
    }

    @Override
    public final void draw(Canvas canvas) {
        int width = getBounds().width();
        int height = getBounds().height();
        // Later changes to radii, align, offset, fillColor or shadow appear only after a size
        // change.
        if (this.lastWidth != width || this.lastHeight != height) {
            this.lastWidth = width;
            this.lastHeight = height;
            float w = (float) width;
            float h = (float) height;
            Paint.Align align2 = this.align;
            PointF endCtrl2 = this.arrowEndCtrl2;
            PointF endCtrl1 = this.arrowEndCtrl1;
            PointF rightCtrl = this.arrowRightCtrl;
            PointF leftCtrl = this.arrowLeftCtrl;
            PointF end = this.arrowEnd;
            PointF base = this.arrowBase;
            if (align2 != null) {
                float anchorX;
                switch (align2) {
                    case LEFT:
                        anchorX = 0.0f;
                        break;
                    case CENTER:
                        anchorX = w / 2.0f;
                        break;
                    case RIGHT:
                        anchorX = w;
                        break;
                    default:
                        // Calls the error reporter and returns without drawing anything.
                        ErrorReporter.noBranchMatched();
                        return;
                }
                int size = this.arrowSize;
                float xRes = this.arrowOffset + anchorX;
                // With size 20, anchor 100 and offset 0: base (53.33, 0), tip (100, 25), left
                // control (78.33, 0), right control (80, 25), end (146.67, 0), end controls (120,
                // 25) and (121.67, 0); size/4 is integer division.
                base.set(((xRes - (2.0f * ((float) size))) - (((float) size) / 3.0f)), 0.0f);
                PointF arrowTipPoint = this.arrowTip;
                arrowTipPoint.set(xRes, (((float) size) / 4.0f) + ((float) size));
                PointF arrowBasePoint = this.arrowBase;
                leftCtrl.set(arrowBasePoint.x + ((float) size) + ((float) (size / 4)), arrowBasePoint.y);
                PointF arrowRightCtrl = this.arrowTip;
                rightCtrl.set(arrowRightCtrl.x - ((float) (2 * size)) + ((float) size), arrowRightCtrl.y);
                // lastTip now refers to the same object as arrowTip, so the end controls are taken
                // from the tip.
                this.lastTip = this.arrowTip;
                end.set(((xRes + (2.0f * ((float) size))) + (((float) size) / 3.0f)), 0.0f);
                PointF arrowEnd = this.lastTip;
                endCtrl1.set(((arrowEnd.x + ((float) (2 * size))) - ((float) size)), arrowEnd.y);
                endCtrl2.set(end.x - ((float) (size + (size / 4))), end.y);
            }
            Drawable backgroundDrawable = this.getDrawable(0);
            ShapeDrawable sd = (ShapeDrawable) backgroundDrawable;
            Path shapePath = new Path();
            // The path runs clockwise from just after the top-left corner.
            shapePath.moveTo(this.cornerRadius, 0.0f);
            if (this.align != null) {
                shapePath.lineTo(this.arrowBase.x, this.arrowBase.y);
                // Two cubic curves trace the notch from base down to the tip and back up to its
                // end.
                shapePath.cubicTo(this.arrowLeftCtrl.x, arrowLeftCtrl.y, arrowRightCtrl.x, arrowRightCtrl.y, arrowTip.x, arrowTip.y);
                shapePath.cubicTo(this.arrowEndCtrl1.x, arrowEndCtrl1.y, arrowEndCtrl2.x, arrowEndCtrl2.y, arrowEnd.x, arrowEnd.y);
            }
            shapePath.lineTo(w - this.radiusTopRight, 0.0f);
            float radiusTopRight = this.radiusTopRight;
            if (radiusTopRight > 0.0f) {
                // Each corner becomes an arc of a square of twice its radius; a radius of zero or
                // less leaves a sharp corner.
                shapePath.arcTo(w - 2.0f * radiusTopRight, 0.0f, w, 2.0f * radiusTopRight, 270.0f, 90.0f, false);
            }
            shapePath.lineTo(w, h - this.radiusBottomRight);
            float radiusBottomRight = this.radiusBottomRight;
            if (radiusBottomRight > 0.0f) {
                shapePath.arcTo(w - 2.0f * radiusBottomRight, h - 2.0f * radiusBottomRight, w, h, 0.0f, 90.0f, false);
            }
            shapePath.lineTo(this.radiusBottomLeft, h);
            float radiusBottomLeft = this.radiusBottomLeft;
            if (radiusBottomLeft > 0.0f) {
                shapePath.arcTo(0.0f, h - 2.0f * radiusBottomLeft, 2.0f * radiusBottomLeft, h, 90.0f, 90.0f, false);
            }
            shapePath.lineTo(0.0f, this.cornerRadius);
            float radiusTopLeft = this.cornerRadius;
            if (radiusTopLeft > 0.0f) {
                shapePath.arcTo(0.0f, 0.0f, 2.0f * radiusTopLeft, 2.0f * radiusTopLeft, 180.0f, 90.0f, false);
            }
            shapePath.close();
            // Using w and h as the standard size makes the path map one to one onto the bounds.
            sd.setShape(new PathShape(shapePath, w, h));
            sd.getPaint().setColor(this.fillColor);
            int shadowColor = ResourceUtils.getThemeColor(R.attr.colorShadowStart);

            // Any non-null shadow value adds a shadow of shadow_size radius, shifted 5 px up, in
            // the theme shadow colour.
            if (this.shadow != null) {
                Paint paint = sd.getPaint();
                float xApp = (float) ResourceUtils.getDimenPixels(R.dimen.shadow_size);
                paint.setShadowLayer(xApp, 0.0f, -5.0f, shadowColor);
            }
        }
        super.draw(canvas);
    }
}
