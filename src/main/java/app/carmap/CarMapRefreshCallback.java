/*
 * Lifecycle callback whose onStart asks the owning car renderer to redraw by launching a new draw
 * task.
 */
package app.carmap;

import app.map.style.Lifecycle;

public final class CarMapRefreshCallback implements Lifecycle {

    public final CarMapRenderer renderer;

    public CarMapRefreshCallback(CarMapRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onStart() {
        renderer.requestRedraw();
    }
}
