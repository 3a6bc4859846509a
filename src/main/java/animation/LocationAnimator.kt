/*
 * Drives a map camera frame by frame, about every 16 ms, from a source location toward a target
 * while blending the scale from startValue to endValue over a fixed duration counted from
 * startTime. Each frame eases the elapsed fraction with two interpolators, one for position and
 * one for scale, and sends the results to the host's camera controller. Once the duration has
 * passed it snaps the camera to the target point and scale, posts the controller's onFinished
 * callback, and leaves the loop. The loop runs only while controller.job is active, and
 * finish(true) runs afterwards unless that job was cancelled.
 */
package animation

import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import app.map.action.MapContent
import app.ui4.ViewUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import geometry.LocationUtils
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import locus.api.objects.extra.Location
import kotlin.time.Duration.Companion.milliseconds

/**
 * Animator to support map animations.
 *
 * @property startValue starting scale value
 * @property endValue final scale value
 * @property host map content
 * @property controller controller for whole action
 */
class LocationAnimator(

    private val startValue: Double,
    private val endValue: Double,
    private val host: MapContent,
    private val controller: MoveToLocationAction,
    private val startTime: Long,
    private val duration: Long,
    private val followLocation: Boolean,
    private val targetPoint: DoubleArray,
    private val sourceLocation: Location,
    private val offsets: FloatArray
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    /**
     * The block MoveToLocationAction launches in its own scope (BuildersKt.launch(scope, ..., this)):
     * runs [animate].
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        animate()
    }

    suspend fun animate() {
        try {
            // prepare variables
            val interpolator1: BaseInterpolator
            val interpolator2: BaseInterpolator
            // The easing pair is chosen by the direction of scale change. Equal values pair
            // accelerate-decelerate position with decelerating scale. A falling scale pairs
            // accelerating position with decelerating scale. A rising scale pairs decelerating
            // position with accelerating scale.
            if (startValue == endValue) {
                interpolator1 = AccelerateDecelerateInterpolator()
                interpolator2 = DecelerateInterpolator(2.0f)
            } else if (startValue > endValue) {
                interpolator1 = AccelerateInterpolator(2.0f)
                interpolator2 = DecelerateInterpolator(2.0f)
            } else {
                interpolator1 = DecelerateInterpolator(2.0f)
                interpolator2 = AccelerateInterpolator(2.0f)
            }

            // load variables for animated screen view
            val cameraController = host.cameraController

            // start animation
            while (controller.job.isActive) {

                val now = System.currentTimeMillis()
                val passedTime = now - startTime
                // Because startTime is supplied from outside, the first pass may already be past
                // the end. For example, with startTime 1000, duration 500 and now 1500, the
                // animation finishes without any intermediate frame.
                if (passedTime >= duration) {
                    // animation finished, set final location
                    if (followLocation) {
                        // Index 1 is passed first and index 0 second, so targetPoint is stored in
                        // the opposite order to this constructor's arguments.
                        cameraController.moveCenter(
                            Location(targetPoint[1], targetPoint[0]),
                            true,
                            controller.finishAction,
                            false
                        )
                    }

                    // move camera and finish
                    if (controller.targetZoom != null) {
                        // drop actual animation
                        cameraController.stopAnimation()

                        // set target scale
                        cameraController.setScale(controller.targetZoom!!.cameraScale)
                    } else {
                        // Without a target zoom there is no setScale call, so a repaint is what
                        // shows the final position.
                        host.repaintView()
                    }

                    // post finish method
                    val onFinished = controller.onFinished
                    if (onFinished != null) {
                        // A zero delay still posts the callback, so it runs on the main thread
                        // rather than on the coroutine's thread.
                        ViewUtils.runOnMainThreadDelayed(0L, onFinished)
                    }

                    // break
                    break
                }

                // animate location move
                val progress = passedTime * 1.0f
                // This is the eased time fraction. For example, 250 ms of 500 gives 0.5, and
                // accelerate-decelerate maps that to 0.5.
                val interpolation = interpolator1.getInterpolation(progress / duration)
                var location: Location? = null
                // Only offsets[0] is scaled by the eased fraction, while offsets[1] is passed
                // unchanged every frame. A null result leaves location null, so the camera center
                // is not moved that frame.
                val lInter = LocationUtils.computeLocation(
                    sourceLocation.longitude,
                    sourceLocation.latitude,
                    (interpolation * offsets[0]).toDouble(),
                    offsets[1].toDouble(),
                    false
                )
                if (lInter != null) {
                    location = LocationUtils.toLocation(lInter)
                }

                // check if is necessary to update camera center
                if (followLocation && location != null) {
                    cameraController.moveCenter(
                        location,
                        false,
                        controller.finishAction,
                        false
                    )
                }

                // check if is necessary to update zoom
                if (controller.targetZoom != null) {
                    val percentage = interpolator2.getInterpolation(progress / duration)
                    // This is a linear blend with the eased percentage. For example, start 2.0,
                    // end 4.0 and percentage 0.25 give 2.5.
                    val scale = startValue + (endValue - startValue) * percentage
                    cameraController.zoomTo(
                        scale,
                        true
                    )
                }

                // invalidate modules
                else {
                    host.repaintView()
                }

                // sleep
                delay(16L.milliseconds)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that it propagates through the coroutine instead of
            // being logged as a failure below.
            throw e
        } catch (e: Exception) {
            val category = LogCategory.CORE
            // 6 matches android.util.Log.ERROR, so the error is written only when the category's
            // minimum level admits errors.
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logE(
                    Logger.createTag(category, null),
                    "setToAnimate($host)",
                    e
                )
            }
        } finally {
            // finish animation
            if (!controller.job.isCancelled) {
                // This also runs after a logged exception, so a failed animation still finishes.
                // Only a cancelled job skips finish.
                controller.finish(true)
            }
        }
    }
}
