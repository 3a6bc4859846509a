/*
 * Draws an Android drag shadow through a drawing callback. onDrawShadow takes a fresh
 * DrawScopeHolder's parameters and points them at the platform canvas, using this builder's
 * density, left-to-right direction and size. It runs drawBlock between begin and end, then puts
 * the saved values back. onProvideShadowMetrics unpacks the same packed size into pixel dimensions
 * and centres the touch point.
 */
package app.dragshadow;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

import app.canvas.CanvasHolder;
import app.canvas.CanvasDrawScope;
import app.canvas.DrawCanvas;
import app.draw.DrawParams;
import app.draw.DrawScopeHolder;
import app.units2.Density;
import app.units2.DensityImpl;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function1;

public final class ComposeDragShadowBuilder extends View.DragShadowBuilder {
    public final DensityImpl density;
    public final Function1 drawBlock;
    public final long size;

    public ComposeDragShadowBuilder(DensityImpl identityDensity, long size, Function1 drawBlock) {
        this.density = identityDensity;
        this.size = size;
        this.drawBlock = drawBlock;
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onDrawShadow(Canvas canvas) {
        DrawScopeHolder defaultDrawScope = new DrawScopeHolder();
        Canvas emptyCanvas = CanvasHolder.canvas;
        CanvasDrawScope drawScope = new CanvasDrawScope();
        drawScope.canvas = canvas;
        DrawParams drawParams = defaultDrawScope.params;
        Density density = drawParams.density;
        LayoutDirection layoutDirection = drawParams.layoutDirection;
        DrawCanvas drawCanvas = drawParams.canvas;
        // All four parameters are saved before being overwritten, so the holder returns to its
        // prior state after drawing.
        long previousSize = drawParams.size;
        drawParams.density = this.density;
        drawParams.layoutDirection = LayoutDirection.Ltr;
        drawParams.canvas = drawScope;
        drawParams.size = this.size;
        // The callback runs only between begin and end on the scope that wraps the platform
        // canvas.
        drawScope.begin();
        this.drawBlock.invoke(defaultDrawScope);
        drawScope.end();
        drawParams.density = density;
        drawParams.layoutDirection = layoutDirection;
        drawParams.canvas = drawCanvas;
        drawParams.size = previousSize;
    }

    @Override // android.view.View.DragShadowBuilder
    public final void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
        // size packs the width in the high 32 bits and the height in the low 32 bits
        long size = this.size;
        // Float.intBitsToFloat reinterprets the raw bits rather than converting an integer value.
        // The mask 4294967295L below keeps the low 32 bits for the height.
        float width = Float.intBitsToFloat((int) (size >> 32));
        DensityImpl densityImpl = this.density;
        shadowSize.set(densityImpl.dpToPxInt(width / densityImpl.getDensity()),
                densityImpl.dpToPxInt(Float.intBitsToFloat((int) (size & 4294967295L)) / densityImpl.getDensity()));
        // Integer division centres the touch point, so a 101 by 51 shadow gets a touch point of
        // (50, 25).
        touchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
    }
}
