/*
 * Moves the map camera to a target location and optional zoom, either instantly or as an
 * animation. onStart applies the target directly when there is no screen view, no duration or no
 * active layer, or when the target is under 10 pixels away with no zoom change. Otherwise it
 * projects the end point at the new scale and launches a LocationAnimator in the action's
 * coroutine scope. cancel marks a running action canceled and cancels the job that owns that
 * scope.
 */
package animation;

import com.dradenia.locus.maps.MapContentState;

import static android.location.Location.distanceBetween;
import app.map.action.MapContent;
import app.map.camera.CameraProjector;
import app.map.camera.CameraState;
import app.map.camera.CenteringMode;
import app.map.camera.MapProjector;
import app.map.camera.ZoomValue;
import kotlinx.coroutines.CoroutineScope;
import app.ui4.ViewUtils;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import locus.api.objects.extra.Location;

/**
 * This action is responsible to move map to specified target location.
 *
 * If [offsetX] and [offsetY] values are set, final position of target
 * location is computed from center of view.
 *
 * @param target
 *              new location for map center
 * @param targetZoom
 *              target zoom of map (optional)
 * @param onFinished
 *              handler where is it possible to perform set up (optional)
 */
public class MoveToLocationAction extends Action2 {

	public Function0 onFinished;
	/**
	 * Null keeps the current scale: applyTarget only moves the center, and the animation ends at
	 * startScale.
	 */
	public ZoomValue targetZoom;
	public final CoroutineScope scope;
	/**
	 * Parent of scope, which runs on the default dispatcher, so cancelling it also cancels any
	 * animation launched there.
	 */
	public final Job job;
	/**
	 * Nonzero offsets make onStart replace target with the current camera center shifted by this
	 * many pixels.
	 */
	public float offsetX;
	public float offsetY;

	public Location target;
	/**
	 * NO_ANIMATION, the default, makes onStart apply the target at once.
	 */
	public AnimationDuration duration;
	public CenteringMode finishAction;

	public MoveToLocationAction(
		MapContentState initData
	) {
		// Mask 4 only drops the callback, so the state's location and scale are kept.
		this(
			initData.location,
			initData.scale,
			null,
			4
		);
	}

	public MoveToLocationAction(
		Location target,
		ZoomValue targetZoom,
		Function1 onFinished
	) {
		super();
		this.duration = AnimationDuration.NO_ANIMATION;
		this.finishAction = CenteringMode.NO_ACTION;
		Job parent = kotlinx.coroutines.JobKt.Job((Job) null);
		this.job = parent;
		this.scope = CoroutineScopeKt.CoroutineScope(
			Dispatchers.getDefault().plus(parent));

		if (target != null) {
			this.target = target;
		}
		if (targetZoom != null) {
			this.targetZoom = targetZoom;
		}
		// The callback is invoked once, here, with this action, before any start.
		if (onFinished != null) {
			onFinished.invoke(this);
		}
	}

	/**
	 * Moves to target at targetZoom, with no callback (the Kotlin callers' two-argument form).
	 */
	public MoveToLocationAction(
		Location target,
		ZoomValue targetZoom
	) {
		this(target, targetZoom, null);
	}

	public MoveToLocationAction(
		Location target,
		ZoomValue targetZoom,
		Function1 onFinished,
		int defaultsMask
	) {
		// Bits 1, 2 and 4 of defaultsMask replace target, targetZoom and onFinished with null; for
		// example, mask 6 keeps only target.
		this(
			(defaultsMask & 1) != 0 ? null : target,
			(defaultsMask & 2) != 0 ? null : targetZoom,
			(defaultsMask & 4) != 0 ? null : onFinished
		);
	}

	public final void cancel() {
		ActionState localState = this.state;
		boolean equal = localState == ActionState.RUNNING;
		if (equal) this.state = ActionState.CANCELED;
		Job localJob = this.job;
		// Runs in any state; cancelling the job cancels every coroutine launched in scope.
		localJob.cancel((java.util.concurrent.CancellationException) null);
	}

	public void onStart(
		MapContent mapView
	) {
        CameraState currentCamera = mapView.cameraState;

        boolean hasOffset = this.offsetX != 0F || this.offsetY != 0F;
        if (hasOffset) {
            Location currLoc = currentCamera.getLocation();
	        CameraProjector transform = mapView.getCooTransform();
	        double x = currLoc.E0;
	        double y = currLoc.Z;
	        double[] source = new double[]{x, y};
	        // The center goes to pixels, then through the matrix, then gets the offsets, and is
	        // mapped back to a location.
	        float[] result = transform.projectToPixels(source, null);
            transform.applyMatrix(result);
            result[0] += this.offsetX;
            result[1] += this.offsetY;

            float[] pos = result;
            this.target = mapView
                    .getCooTransform()
                    .inverseMapToLocation(
                            pos[0],
                            pos[1]
                    );
        }

        // obtain ending position
        Location end = this.target;
        if (end != null) {
            // Without a screen view, or with a zero duration, the target is applied instantly.
            boolean canAnimate = mapView.mapScreenView != null && this.duration != AnimationDuration.NO_ANIMATION;
            if (!canAnimate) {
                applyTarget(mapView);
                return;
            }
            if (mapView.getActiveLayer() == null) {
                applyTarget(mapView);
                return;
            }

            float[] position = mapView.getCooTransform().locationToPixels(currentCamera.getLocation());
            float sx = position[0];
            float sy = position[1];

            // compute ending position
            float[] pos = mapView.getCooTransform().locationToPixels(this.target);
            float endXDistances = pos[0];
            float endYDistances = pos[1];

            // check if we are not already on correct position
            // tolerance is 10 pixels
            if ((float) Math.sqrt((endXDistances - sx) * (endXDistances - sx) + (endYDistances - sy) * (endYDistances - sy)) < 10 && this.targetZoom == null) {
                applyTarget(mapView);
                return;
            }

            // prepare parameters
            long startTimeMillis = System.currentTimeMillis();
            long durationMillis = this.duration.durationMillis;

            double startScale = mapView.cameraController.getCurrentZoom().cameraScale;
            double newScale;
            if (this.targetZoom == null)
                newScale = startScale;
            else
                newScale = this.targetZoom.cameraScale;

            // end coordinate is transformed in a view that already has the new scale
            CameraState state = new CameraState();
            currentCamera.copyTo(state);
            state.setScale(newScale);
            MapProjector transform = mapView.getCooTransform();
            CameraProjector projector = new CameraProjector(
                    state,
                    transform.projection,
                    transform.transform
            );
            int viewHeight = currentCamera.viewHeight;
            // Offset from the view center to the middle of the band between the startX and startY
            // insets, using integer division; for example, height 1000, startX 100 and startY 0
            // give 500 - (450 + 100) = -50.
            int adjustY = viewHeight / 2 - ((viewHeight - this.startX - this.startY) / 2 + this.startX);

            float[] mapEnd = projector.locationToPixels(this.target);
            mapEnd[0] += 0.0F;
            mapEnd[1] += (float) adjustY;
            double[] mapEnd2 = projector.screenToProjected(mapEnd);

            float[] destination2 = new float[2];
            Location startLocation = currentCamera.getLocation();
            double currentLng = startLocation.E0;
            double currentLat = startLocation.Z;
            // distanceBetween writes the distance in meters to index 0 and the initial bearing to
            // index 1.
            distanceBetween(currentLat, currentLng, mapEnd2[1], mapEnd2[0], destination2);

            boolean clockwise = destination2[0] > 0.0;

            LocationAnimator runnable = new LocationAnimator(startScale, newScale, mapView, this, startTimeMillis, durationMillis, clockwise, mapEnd2, startLocation, destination2);
            // Launched in scope, so cancel() stops it.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, runnable);
        } else {
            // Without a target, the error goes through ThrowHelpers and finish is not called here.
            util.ThrowHelpers.illegalArgument("Location object not defined");
        }
	}

	/**
	 * Method which apply specified target centering to map.
	 */
	public final void applyTarget(
		MapContent view
	) {
		view.cameraController.moveCenter(this.target, true, this.finishAction, true);
		if (this.targetZoom != null) {
			view.cameraController.setScale(this.targetZoom.cameraScale);
		}
		if (this.onFinished != null) {
			// Posted to the main thread with zero delay, not run inline.
			ViewUtils.runOnMainThreadDelayed(0L, this.onFinished);
		}
		// Marks success, removes the action from the map's queue and has the map process that
		// queue.
		this.finish(true);
	}

}
