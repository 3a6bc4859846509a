package app.map.camera;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import animation.AnimationDuration;
import animation.FitLocationsAction;
import animation.MoveToLocationAction;
import app.map.action.MapCenterMode;
import app.map.action.MapContent;
import app.map.action.QueueMode;
import locus.api.objects.extra.Location;

import org.locationtech.jts.geom.Envelope;
import org.locationtech.jts.geom.Geometry;

/**
 * Camera controller of one map content: moves and zooms the content's {@link CameraState}
 * directly (gestures, zoom buttons, animation frames of the camera actions) and keeps the state of
 * the centring on the GPS position.
 * <p>
 * Centring: the content's {@link MapContent#locationState} tells whether centring on the GPS
 * position is switched on ({@code isActive()}); this controller tells whether the camera has
 * reached the position and is locked on it ({@link #isCenterLocked()}). A move that finishes with
 * {@link CenteringMode#START_CENTERING} locks the centre, a move by the user (pan) unlocks it and
 * switches centring off.
 * <p>
 * Moves to a location go through the content's action queue, as the project's own actions do
 * ({@link MoveToLocationAction}).
 */
public final class MapCameraController {

    /** Duration of an animated zoom step (zoom buttons, mouse wheel), in milliseconds. */
    private static final long ZOOM_ANIMATION_MS = 250L;

    /** Content whose camera this controller moves. */
    @NonNull
    public final MapContent content;

    /**
     * True while the camera is being zoomed by a gesture or an animated zoom; map layers do not
     * mark or request tiles meanwhile (they would be for an intermediate scale).
     */
    public volatile boolean busy;

    /** Camera reached the GPS position with centring on, and follows it. */
    private volatile boolean centerLocked;

    /** Running animated zoom, or null. Touched on the main thread only. */
    @Nullable
    private ValueAnimator zoomAnimator;

    public MapCameraController(@NonNull MapContent content) {
        this.content = content;
    }

    // region STATE

    /** Current zoom of the camera (scale of the camera state). */
    @NonNull
    public ZoomValue getCurrentZoom() {
        return new ZoomValue(content.cameraState.scale, -1);
    }

    /**
     * True while the camera moves: an animated zoom or a zoom gesture runs, or camera actions are
     * queued on the content.
     */
    public boolean isMoving() {
        return busy || zoomAnimator != null || content.queueBusy;
    }

    /** True when centring on the GPS position is on and the camera is locked on the position. */
    public boolean isCenterLocked() {
        return centerLocked && content.locationState.isActive();
    }

    /**
     * Mode of the camera from the centring and rotation state: with centring on, CENTER / CENTER_ROTATE
     * once the camera is locked on the position, CENTERING / CENTERING_ROTATE while it is still on
     * its way; with centring off, ROTATE or FREE.
     */
    @NonNull
    public MapCenterMode getCameraMode() {
        boolean rotated = content.isMapRotated();
        if (content.locationState.isActive()) {
            if (centerLocked) {
                return rotated ? MapCenterMode.CENTER_ROTATE : MapCenterMode.CENTER;
            }
            return rotated ? MapCenterMode.CENTERING_ROTATE : MapCenterMode.CENTERING;
        }
        return rotated ? MapCenterMode.ROTATE : MapCenterMode.FREE;
    }

    // endregion

    // region CENTRING

    /**
     * Switches centring on the GPS position on: the content moves the camera to the last known
     * position and locks on it when there (see {@link MapContent#resetCamera()}).
     */
    public void startCentering() {
        centerLocked = false;
        content.locationState.setActive(true);
    }

    /** Switches centring off (the camera stays where it is). */
    public void stopCentering() {
        boolean wasActive = content.locationState.isActive();
        centerLocked = false;
        if (wasActive) {
            content.locationState.active = false;
            content.updateViewState();
        }
    }

    // endregion

    // region MOVE

    /**
     * Sets the camera centre.
     *
     * @param location    new centre
     * @param finalStep   true for the final position of a move: then {@code centering} is applied
     *                    (an animation frame passes false)
     * @param centering   what the move does with the centring when it ends (null = nothing)
     * @param updateState true to let the map controls refresh (centring state may have changed)
     */
    public void moveCenter(@NonNull Location location, boolean finalStep,
            @Nullable CenteringMode centering, boolean updateState) {
        content.cameraState.setLocation(location.getLongitude(), location.getLatitude());
        if (finalStep && centering != null) {
            switch (centering) {
                case START_CENTERING:
                    centerLocked = true;
                    if (!content.locationState.isActive()) {
                        content.locationState.active = true;
                    }
                    break;
                case DISABLE_CENTERING:
                    centerLocked = false;
                    content.locationState.active = false;
                    break;
                default:
                    break;
            }
        }
        if (updateState) {
            content.updateViewState();
        } else {
            content.repaintView();
        }
    }

    /**
     * Moves the camera by a distance on the screen: the point {@code dx, dy} pixels away from the
     * camera centre on the screen becomes the new centre.
     *
     * @param dx            horizontal move in pixels
     * @param dy            vertical move in pixels
     * @param finished      the move is complete (a single move, or the end of a drag): the camera
     *                      is no longer {@link #busy}
     * @param stopCentering a user move: unlock the centre and switch centring off
     */
    public void moveBy(float dx, float dy, boolean finished, boolean stopCentering) {
        if (stopCentering) {
            stopCentering();
        }
        if (dx != 0f || dy != 0f) {
            CameraState state = content.cameraState;
            CameraProjector transform = content.getCooTransform();
            // screen position of the camera centre (the view centre unless the camera is shifted)
            float[] map = transform.locationToPixels(state.getLocation());
            float[] centre = transform.mapPoint(map[0], map[1]);
            Location target = transform.inverseMapToLocation(centre[0] + dx, centre[1] + dy);
            if (target != null) {
                state.setLocation(target.getLongitude(), target.getLatitude());
            }
        }
        if (finished) {
            busy = false;
        }
        content.repaintView();
    }

    /**
     * Moves the camera to a location through the content's action queue (drops the queued
     * actions).
     */
    public void moveTo(@NonNull Location location) {
        moveTo(location, CenteringMode.NO_ACTION);
    }

    /**
     * Moves the camera to a location through the content's action queue (drops the queued
     * actions); {@code centering} is applied when the camera is there. A move that does not start
     * centring switches it off first, so the camera stays on the new location.
     */
    public void moveTo(@NonNull Location location, @Nullable CenteringMode centering) {
        centerOn(location, centering, null);
    }

    /**
     * Moves the camera to a location through the content's action queue (drops the queued
     * actions), animated for {@code duration} (null = at once); {@code centering} is applied when
     * the camera is there. A move that does not start centring switches it off first.
     */
    public void centerOn(@NonNull Location location, @Nullable CenteringMode centering,
            @Nullable AnimationDuration duration) {
        CenteringMode mode = centering == null ? CenteringMode.NO_ACTION : centering;
        if (mode != CenteringMode.START_CENTERING) {
            stopCentering();
        }
        MoveToLocationAction action = new MoveToLocationAction(location, null, null, 6);
        action.finishAction = mode;
        if (duration != null) {
            action.duration = duration;
        }
        content.enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE);
    }

    /**
     * Moves the camera to a location through the content's action queue (drops the queued
     * actions) and, once it is there, shifts the view so that the location stands
     * {@code offsetPercent} percent of the view height below the view centre (a negative value:
     * above it), clear of what covers that part of the map (the map-item detail's preview).
     * Centring is switched off first.
     */
    public void moveTo(@NonNull Location location, float offsetPercent) {
        stopCentering();
        MoveToLocationAction action = new MoveToLocationAction(location, null, null, 6);
        action.onFinished = () -> {
            float dy = -offsetPercent / 100f * content.cameraState.viewHeight;
            moveBy(0f, dy, true, false);
            return kotlin.Unit.INSTANCE;
        };
        content.enqueueAction(action, QueueMode.FORCE_CLEAR_QUEUE);
    }

    /**
     * Fits the camera to the locations through the content's action queue (drops the queued
     * actions).
     *
     * @param locations     locations to show (at least one)
     * @param stopCentering switch centring off first; false keeps it (auto zoom around the GPS
     *                      position)
     */
    public void showLocations(@NonNull Location[] locations, boolean stopCentering) {
        if (locations.length == 0) {
            return;
        }
        if (stopCentering) {
            stopCentering();
        }
        content.enqueueAction(new FitLocationsAction(locations), QueueMode.FORCE_CLEAR_QUEUE);
    }

    /**
     * Fits the camera to the bounding box of a geometry (lon/lat coordinates) through the
     * content's action queue (drops the queued actions); centring is switched off, as the camera
     * leaves the GPS position. An empty geometry is ignored.
     */
    public void moveToBounds(@Nullable Geometry geometry) {
        if (geometry == null || geometry.isEmpty()) {
            return;
        }
        Envelope box = geometry.getEnvelopeInternal();
        stopCentering();
        Location[] corners = new Location[]{
                new Location(box.getMaxY(), box.getMinX()),
                new Location(box.getMinY(), box.getMaxX())};
        content.enqueueAction(new FitLocationsAction(corners), QueueMode.FORCE_CLEAR_QUEUE);
    }

    // endregion

    // region ZOOM

    /** Sets the camera scale at once (limits of the camera state apply) and repaints. */
    public void setScale(double scale) {
        content.cameraState.setScale(scale);
        content.repaintView();
    }

    /**
     * Sets the zoom level (internal levels, as {@link ZoomValue#getLevel()}: map zoom + 8). Each
     * level doubles the scale of the one below it.
     */
    public void setZoomLevel(int level) {
        ZoomValue current = getCurrentZoom();
        double scale = content.cameraState.scale * Math.pow(2.0, level - current.getLevel());
        stopAnimation();
        setScale(scale);
    }

    /**
     * Zooms by a factor around the camera centre at once.
     *
     * @param factor  scale factor (2 = one level in, 0.5 = one level out)
     * @param gesture true while a zoom gesture runs: the camera stays {@link #busy} (layers load
     *                no tiles for the intermediate scales) until {@link #stopAnimation()}
     */
    public void zoomBy(double factor, boolean gesture) {
        zoomBy(factor, gesture, 0f, 0f);
    }

    /**
     * Zooms by a factor at once. With a point given ({@code px, py} not both 0) the map point
     * under it stays in place (pinch midpoint, mouse pointer); otherwise the zoom is around the
     * camera centre.
     *
     * @param factor  scale factor (2 = one level in, 0.5 = one level out)
     * @param gesture true while a zoom gesture runs (see {@link #zoomBy(double, boolean)})
     * @param px      x of the fixed point on the screen, 0 for the centre
     * @param py      y of the fixed point on the screen, 0 for the centre
     */
    public void zoomBy(double factor, boolean gesture, float px, float py) {
        if (!(factor > 0.0) || Double.isInfinite(factor)) {
            return;
        }
        cancelZoomAnimation();
        busy = gesture;
        Location fixed = (px != 0f || py != 0f)
                ? content.getCooTransform().inverseMapToLocation(px, py) : null;
        applyZoom(content.cameraState.scale * factor, fixed, px, py);
    }

    /**
     * Zooms by a factor around the camera centre with a short animation (zoom buttons). Off the
     * main thread the scale is set at once.
     */
    public void animateZoomBy(double factor) {
        if (!(factor > 0.0) || Double.isInfinite(factor)) {
            return;
        }
        final double start = content.cameraState.scale;
        final double end = start * factor;
        cancelZoomAnimation();
        if (Looper.myLooper() != Looper.getMainLooper()) {
            applyZoom(end, null, 0f, 0f);
            return;
        }
        busy = true;
        content.cameraState.zooming = true;
        content.cameraState.targetResolution = end;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ZOOM_ANIMATION_MS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            if (zoomAnimator != a) {
                return;
            }
            float animatedValue = (float) a.getAnimatedValue();
            // geometric blend, so each frame changes the zoom level by the same amount
            applyZoom(start * Math.pow(end / start, animatedValue), null, 0f, 0f);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (zoomAnimator == animation) {
                    zoomAnimator = null;
                    content.cameraState.zooming = false;
                    applyZoom(end, null, 0f, 0f);
                    busy = false;
                    content.repaintView();
                }
            }
        });
        zoomAnimator = animator;
        animator.start();
    }

    /**
     * Sets the camera scale as a step of an animation run by a camera action.
     *
     * @param scale     new camera scale
     * @param animating true while the animation goes on (the camera stays {@link #busy} until
     *                  {@link #stopAnimation()}), false for a final value
     */
    public void zoomTo(double scale, boolean animating) {
        busy = animating;
        applyZoom(scale, null, 0f, 0f);
    }

    /**
     * Ends a running animated zoom or zoom gesture; the camera stays where it is, and the layers
     * load tiles for the reached scale.
     */
    public void stopAnimation() {
        cancelZoomAnimation();
        busy = false;
        content.repaintView();
    }

    private void cancelZoomAnimation() {
        ValueAnimator animator = zoomAnimator;
        zoomAnimator = null;
        content.cameraState.zooming = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    /** Sets the scale; with a fixed point, moves the centre so the point stays under px, py. */
    private void applyZoom(double scale, @Nullable Location fixed, float px, float py) {
        CameraState state = content.cameraState;
        state.setScale(scale);
        if (fixed != null) {
            float[] now = content.getCooTransform().locationToPixels(fixed);
            CameraProjector transform = content.getCooTransform();
            float[] screen = transform.mapPoint(now[0], now[1]);
            moveBy(screen[0] - px, screen[1] - py, false, false);
        }
        content.repaintView();
    }

    // endregion
}
