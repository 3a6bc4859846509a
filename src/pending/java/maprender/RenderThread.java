/*
 * Runs one map drawing cycle per process call on a worker thread. It waits until the frame
 * buffer's draw lock value leaves 1, takes a fresh bitmap, clears it, applies translate and rotate
 * around the bitmap center, checks the layer list, then undoes the transforms. If the controller's
 * zoom has not settled, it asks for another cycle through redrawPending, which hasWork returns.
 * Otherwise it publishes the viewport to the buffer, notifies listeners, sets the lock value to 1
 * and invalidates the view. Each cycle is padded with a sleep to at least MINIMUM_CYCLE_TIME.
 */
package maprender;

import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.bitmap.BitmapCache;
import app.bitmap.FrameBuffer;
import app.bitmap.ImageZoomController;
import app.handlers.FrameBitmap;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.core.graphics.GraphicFactory;
import app.map5.ThreadPriority;
import app.map5.WorkerThread;
import app.util15.ViewportUtils;

import mapmodel.Coordinate;
import mapmodel.MapViewport;
import org.mapsforge.core.model.Rotation;
import mapmodel.ZoomState;

import mapmath.DebugFlags;
import mapmath.MathUtils;

import java.util.Iterator;

import map.zoom.MapController2;
import org.mapsforge.map.model.DisplayModel;

import org.mapsforge.map.android.view.MapView;

/**
 * A thread that draws a map into a bitmap.
 */
public final class RenderThread extends WorkerThread {
	public final MapView mapView;
	public final MapController2 viewport;
	public final org.mapsforge.core.graphics.Canvas canvas;

	/**
	 * Set when a cycle ends with the zoom unsettled and cleared at the start of every process
	 * call.
	 */
	public boolean redrawPending;
	public final LayerList layers;

	/**
	 * Shorter cycles are padded with a sleep, which keeps the loop near 33 cycles per second at
	 * most.
	 */
	private static final int MINIMUM_CYCLE_TIME = 30; // ms

	public RenderThread(MapView mapView, MapController2 viewport,
                        GraphicFactory layerRenderer) {
		this.mapView = mapView;
		this.viewport = viewport;
		// Wraps an Android Canvas that has no bitmap; process attaches each frame's bitmap before
		// drawing.
		this.canvas = AndroidGraphicFactory.createGraphicContext(new Canvas());
		DisplayModel mapSizeConfig = mapView.getModel().displayModel;

		this.layers = new LayerList();
		this.keepAlive = true;
	}

	@Override
	public void onFinish() {
        synchronized (layers) {
			// no layer of this list can be handled here
			Iterator iterator = layers.iterator();
			if (iterator.hasNext()) {
				if (iterator.next() == null) {
					throw null;
				}
				throw new ClassCastException();
			}
		}
		// Releases the graphic context created in the constructor.
		canvas.destroy();
	}

	@Override
	public void process() throws InterruptedException {
		long beginTime = System.nanoTime();
		redrawPending = false;
		FrameBuffer frameBuffer = mapView.getFrameBuffer();
		ImageZoomController buffer = (ImageZoomController) frameBuffer;

		FrameBitmap elem;
		// Java monitors are reentrant, so taking drawLock twice on this thread does not block.
		synchronized (buffer.drawLock) {
			synchronized (buffer.drawLock) {
				try {
					// Rechecks the value after each wake-up, because a notify does not mean the
					// value changed; the value is set to 1 at the end of a settled cycle below.
					while (buffer.drawLock.value == 1) {
						buffer.drawLock.wait();
					}
				} catch (InterruptedException e) {
					BitmapCache.LOGGER.fine("Frame buffer interrupted");
					throw e;
				}
			}

			// When no bitmap is returned, nothing is drawn and only the cycle-time sleep runs.
			elem = buffer.cache.buildBitmap();
			if (elem != null) {
				elem.bitmap.eraseColor(buffer.config.getBackgroundColor());
			}
		}
		if (elem != null) {
			// Every canvas call below now draws into this frame's bitmap.
			AndroidGraphicFactory.getCanvas(canvas).setBitmap(elem.bitmap);
			MapViewport newViewport = viewport.getViewport();

			Rotation projection = mapView.getMapRotation();
			final int mapSize = mapView.getModel().displayModel.getTileSize();
			int width = AndroidGraphicFactory.getCanvas(canvas).getWidth();
			int height = AndroidGraphicFactory.getCanvas(canvas).getHeight();
			ViewportUtils.computeTileRect(
					newViewport,
					projection,
					mapSize,
					new ZoomState(width, height),
					mapView.getMapViewCenterX(), mapView.getMapViewCenterY()
			);

			final Coordinate center = newViewport.center;
			long tileIndex = MathUtils.toTileIndex(mapSize, newViewport.zoom);
			Math.round(MathUtils.toPixelY(tileIndex, center.y));
			Math.round(MathUtils.toPixelX(tileIndex, center.x));

			float visibleOffsetX = mapView.getOffsetX();
			float visibleOffsetY = mapView.getOffsetY();

			// The bitmap may be larger than the view, so the rotation pivot is moved to the bitmap's center

			// Horizontal axis:
			float offsetX = (width - mapView.getWidth()) * 0.5f;

			// Example: a 1200-pixel-wide bitmap over a 1080-pixel view gives offsetX = 60, so a
			// pivot at px = 540 moves to 600, the bitmap's middle.
			float horizontalPivot = projection.px + offsetX;

			// Vertical axis:
			float offsetY = (height - mapView.getHeight()) * 0.5f;

			float verticalPivot = projection.py + offsetY;

			// The flag is read once so the setup and the undo below agree even if it changes
			// during the cycle.
			final boolean disableTransform = DebugFlags.disableTransform;
			if (!disableTransform) {
				if (visibleOffsetX != 0 || visibleOffsetY != 0) {
					AndroidGraphicFactory.getCanvas(canvas).translate(visibleOffsetX, visibleOffsetY);
				}
				if (!Rotation.noRotation(projection)) {
					float angle = projection.degrees;
					if (angle != 0) {
						AndroidGraphicFactory.getCanvas(canvas).rotate(angle, horizontalPivot, verticalPivot);
					}
				}

			}
			synchronized (layers) {
				// no layer of this list can be drawn here
				Iterator iterator = layers.iterator();
				if (iterator.hasNext()) {
					if (iterator.next() == null) {
						throw null;
					}
					throw new ClassCastException();
				}
			}
			// Undoes the setup in reverse order, rotation first and translation second, so the
			// canvas matrix returns to its state before the setup.
			if (!disableTransform) {
				if (!Rotation.noRotation(projection)) {
					float angle = -projection.degrees;
					if (angle != 0) {
						AndroidGraphicFactory.getCanvas(canvas).rotate(angle, horizontalPivot, verticalPivot);
					}
				}
				if (visibleOffsetX != 0 || visibleOffsetY != 0) {
					AndroidGraphicFactory.getCanvas(canvas).translate(-visibleOffsetX, -visibleOffsetY);
				}
			}
			MapController2 mapGenerator = viewport;

			// Example for the non-legacy test: at zoomLevel 3 the settled scale is 2^3 = 8, so a
			// scaleFactor such as 6.5 during an animation requests another cycle. The legacy test
			// asks for another cycle while the target is more than one level above the current
			// zoom.
			if (DebugFlags.legacyZoom ? (mapGenerator.zoomLevel + 1 < mapGenerator.getTargetZoomLevel()) : (mapGenerator.scaleFactor != Math.pow (2, mapGenerator.zoomLevel))) {
				// zoom level is not settled yet, draw again
				this.redrawPending = true;
			} else {
				// Notify watchers
				ImageZoomController buffer2 = (ImageZoomController) frameBuffer;
				synchronized (buffer2.drawLock) {
					// The viewport is stored before notifying, so listeners see the viewport this
					// frame was drawn for.
					buffer2.layout = newViewport;
					synchronized (buffer2.cache.listeners) {
						buffer2.cache.listeners.notifyViewport();
					}
					synchronized (buffer2.drawLock) {
						// Only 0 becomes 1; the wait loop at the start of process blocks on 1, so
						// the next cycle waits until the value changes.
						if (buffer2.drawLock.value == 0) {
							buffer2.drawLock.value = 1;
						}
					}
				}
				View view = mapView;
				// invalidate must run on the main thread, while postInvalidate queues the same
				// request there from any other thread.
				if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
					view.invalidate();
				} else {
					view.postInvalidate();
				}
			}
		}


		// Example: a 12 ms cycle sleeps 18 ms, and a 29 ms cycle would sleep 1 ms, which the > 1
		// test skips.
		long delta = (System.nanoTime() - beginTime) / 1000000;
		long sleep = MINIMUM_CYCLE_TIME - delta;
		if (sleep > 1 && !isInterrupted()) {
			Thread.sleep(sleep);
		}
	}

	@Override
	public boolean hasWork() {
		return redrawPending;
	}

	@Override
	public ThreadPriority getPriority() {
		return ThreadPriority.NORMAL;
	}
}
