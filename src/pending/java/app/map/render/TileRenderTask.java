/*
 * Keeps a layer's size and its transformation Matrix in step with a map view each time a() runs.
 * a() reads the view size and scale and resizes the layer only when either has changed since the
 * last run. Then, holding locks on mapView.d and the layer, it reads the position and the
 * controller values and passes them to updateMatrix. updateMatrix converts positions to pixels at
 * the current map size, finds the offset between the position and the viewport, and rebuilds the
 * layer's Matrix from translations, the layer's a call and an optional rotation. lastSize and
 * lastScale are the only state kept between runs.
 */
package app.map.render;

import android.graphics.Matrix;

import er0.c_2;
import er0.g_2;
import er0.i_2;

import fr0.e_2;

import app.adapters.n_2;

import map.zoom.f_2;

import app.bitmap.d_2;

public final class TileRenderTask implements rr0.a_2 {

    /**
     * Size and scale of the last run that resized the layer. They are null and 0.0 until then, so
     * the first run with a size always resizes.
     */
    public er0.b_2 lastSize;
    public double lastScale;
    public final d_2 layer;
    public final f_2 mapView;

    public TileRenderTask(d_2 layer, f_2 mapView) {
        this.layer = layer;
        this.mapView = mapView;
    }

    @Override
    public final void a() {
        // check if we don't have empty view data
        er0.b_2 size = mapView.c.X();
        // Without a view size nothing is done, not even the matrix update.
        if (size == null) {
            return;
        }

        // read current scale value
        qr0.b_2 viewState = mapView.b;
        double scale;
        synchronized (viewState) {
            scale = viewState.d;
        }

        // check if data changed since last render
        if (Double.compare(scale, this.lastScale) != 0 || !size.equals(lastSize)) {

            // build final size for tile
            int tileWidth = (int) (size.b * scale);
            // size.b serves as the width and size.a as the height: a 400×300 view at scale 1.5
            // gives a 600×450 tile.
            int tileHeight = (int) (size.a * scale);
            boolean makeTileSquare = e_2.f;
            if (makeTileSquare) {
                // When e_2.f is set, both sides become the diagonal, so hypot(600, 450) = 750
                // gives a 750×750 square.
                tileWidth = (int) Math.hypot(tileWidth, tileHeight);
                tileHeight = tileWidth;
            }
            er0.b_2 sizeF = new er0.b_2(tileWidth, tileHeight);
            if (makeTileSquare) {
                er0.b_2 bounds;
                synchronized (this.layer) {
                    bounds = this.layer.c;
                }
                // A square tile only resizes the layer when the layer has no bounds yet or the new
                // side exceeds its current width or height. A view that shrinks therefore keeps
                // the larger size.
                if (bounds == null) {
                    this.layer.b(sizeF);
                } else {
                    synchronized (this.layer) {
                        bounds = this.layer.c;
                    }
                    if (tileWidth > bounds.b) {
                        this.layer.b(sizeF);
                    } else {
                        synchronized (this.layer) {
                            bounds = this.layer.c;
                        }
                        if (tileHeight > bounds.a) {
                            this.layer.b(sizeF);
                        }
                    }
                }
            } else {
                this.layer.b(sizeF);
            }
            // These are stored only after a resize request, so the next change of size or scale is
            // detected against them.
            this.lastSize = size;
            this.lastScale = scale;
        }

        // mapView.d and the layer stay locked through the whole read and update, so the controller
        // values and the layer bounds are used together.
        synchronized (mapView.d) {
            synchronized (this.layer) {
                qr0.b_2 state = mapView.b;
                er0.f_2 position;
                synchronized (state) {
                    position = state.c;
                }
                // With no position, the Matrix is left as it was.
                if (position != null) {
                    double this_scale = this.mapView.d.Y();
                    qr0.e_2 controller = this.mapView.d;
                    c_2 throwPoint;
                    synchronized (controller) {
                        throwPoint = controller.Z;
                    }
                    float sf1;
                    synchronized (controller) {
                        sf1 = controller.X;
                    }
                    float sf2;
                    synchronized (controller) {
                        sf2 = controller.Y;
                    }
                    updateMatrix(position, size, this_scale, throwPoint, sf1, sf2);
                }
            }
        }
    }

    public final void updateMatrix(er0.f_2 pos, er0.b_2 size, double scale, c_2 throwPoint, float sf1, float sf2) {
        er0.f_2 viewport = this.mapView.d.X();
        byte b = pos.b;
        // The map size comes from mapView.a.Z() and pos.b. Both pos.a and viewport.a are converted
        // to pixel coordinates at that size, and diffX and diffY are their difference.
        long mapSize = fr0.d_2.a(this.mapView.a.Z(), b);
        g_2 coorInPixelInMax = fr0.d_2.c(pos.a, mapSize);
        g_2 coorInPixelInMax2 = fr0.d_2.c(viewport.a, mapSize);
        double diffX = coorInPixelInMax.a - coorInPixelInMax2.a;
        double diffY = coorInPixelInMax.b - coorInPixelInMax2.b;
        boolean rotateByMatrix = e_2.e;
        double throwX = 0.0d;
        // without matrix rotation, the offset itself has to be rotated
        if (!rotateByMatrix && (diffX != 0.0d || diffY != 0.0d) && !i_2.a(pos.c)) {
            g_2 rotated = new i_2(pos.c.a, 0.0F, 0.0F).b(diffX, diffY, true);
            diffX = rotated.a;
            diffY = rotated.b;
        }
        double throwY;
        // A throw offset exists only when the controller holds a throwPoint; it is measured from
        // the position in the same pixel space.
        if (throwPoint != null) {
            g_2 pointD2 = fr0.d_2.c(throwPoint, mapSize);
            throwX = pointD2.a - coorInPixelInMax.a;
            throwY = pointD2.b - coorInPixelInMax.b;
        } else {
            throwY = 0.0d;
        }
        qr0.b_2 state = this.mapView.b;
        boolean animated;
        synchronized (state) {
            animated = state.e;
        }
        // For example, scale 12 with pos.b = 3 gives 12 / 8 = 1.5. When state.e is false, the
        // value is forced to 1.0.
        float pivotXValue = (float) (scale / Math.pow(2.0d, pos.b));
        if (!animated) {
            pivotXValue = 1.0f;
        }
        d_2 layer = this.layer;
        float f = (float) diffX;
        float f2 = (float) diffY;
        float f3 = (float) throwX;
        float f4 = (float) throwY;
        i_2 anchor = pos.c;
        synchronized (layer.g) {
            // The Matrix is changed only when the layer has bounds; otherwise it is left
            // untouched.
            if (layer.c != null) {
                ((Matrix) layer.g.b).reset();

                er0.b_2 bounds = layer.c;
                // Shifting by minus half of each size difference centres the view inside the layer
                // bounds: 750×750 bounds over a 400×300 view give (-175, -225).
                float f5 = (bounds.b - size.b) / -2.0f;
                float f6 = (bounds.a - size.a) / -2.0f;
                ((Matrix) layer.g.b).preTranslate(f5, f6);

                // This is the offset of (sf1, sf2) from the view centre in view pixels: sf1 = 0.75
                // on a 400-wide view gives 100, and 0.5 gives 0.
                float f7 = (sf1 - 0.5f) * size.b;
                float f8 = (sf2 - 0.5f) * size.a;
                // With no throw offset, the layer's a call gets (f7, f8) and the final translate
                // by the position offset is applied. With a throw offset, a gets (f3, f4) and that
                // translate is skipped.
                if (f3 == 0.0f && f4 == 0.0f) {
                    layer.a(pivotXValue, f7, f8);
                } else {
                    layer.a(pivotXValue, f3, f4);
                }

                // When e_2.e is set, the Matrix is translated by (f7, f8). It is then rotated by
                // anchor.d, converted from radians to degrees, about the centre of the layer
                // bounds.
                if (rotateByMatrix) {

                    ((Matrix) layer.g.b).preTranslate(f7, f8);

                    if (!i_2.a(anchor)) {
                        n_2 matrix = layer.g;
                        float angleRad = (float) anchor.d;
                        er0.b_2 currentBounds = layer.c;
                        ((Matrix) matrix.b).preRotate((float) Math.toDegrees(angleRad), currentBounds.b * 0.5f, currentBounds.a * 0.5f);
                    }
                }
                if (f3 == 0.0f && f4 == 0.0f) {
                    ((Matrix) layer.g.b).preTranslate(f, f2);
                }
            }
        }
    }
}
