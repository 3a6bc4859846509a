/*
 * Runs one of two refresh actions chosen by kind. Kind 0 sets the f flag on an mr0.a_2 object and
 * wakes one thread waiting on it; any other kind redraws a mapsforge MapView from whichever thread
 * calls it.
 */
package app.map.render;

import android.os.Looper;

import org.mapsforge.map.android.view.MapView;

public final class ViewRefreshTask implements rr0.a_2 {

    public final int kind;
    public final Object target;

    public ViewRefreshTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void a() {
        switch (kind) {
            case 0:
                mr0.a_2 renderThread = (mr0.a_2) target;
                renderThread.f = true;
                // notify must be called while holding the object's monitor, or it throws
                // IllegalMonitorStateException.
                synchronized (renderThread) {
                    renderThread.notify();
                }
                break;
            default:
                MapView mapView = (MapView) target;
                // invalidate is used only on the main thread; from any other thread,
                // postInvalidate queues the redraw.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    mapView.invalidate();
                } else {
                    mapView.postInvalidate();
                }
                break;
        }
    }
}
