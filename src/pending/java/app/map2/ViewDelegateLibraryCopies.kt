package app.map2

// Cases of ViewDelegate that R8 merged in from library code (the Material SearchView transition,
// NestedScrollView fling, Compose velocity tracking, a chart's range updater, Play services tasks,
// Crashlytics start-up, split-install XML, ads) and that nothing in the program builds; kept out
// of the build.

import adcallbacks.AdLoadCallback
import adrequest.AdRequestData
import adtasks.AdRunnable
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import bridges.ClipUpdateListener
import callbacks.SuccessCallback
import chartdata.AxisRanges
import app.cache3.ChartEntry
import chartdata.ChartModel
import chartdata.YRange
import chartdraw.RangeContext
import chartupdate.RangeUpdater
import app.schedule.Preconditions
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.ads.gm_2
import com.google.android.gms.internal.ads.lt_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import content.ContentSource
import controls.StepperControl
import core.AdClientConfig
import deferred.DeferredTask
import easing.AnimationCurves
import executors.BackgroundExecutors
import failures.FailureCallback
import handlers.ElementHandler
import initializers.LazyFactory
import listeners.TextFadeListener
import org.xmlpull.v1.XmlPullParserException
import packing.FloatPacking
import queries.Query
import queries.QueryHolder
import queries.QueryResolver
import reports.ReportController
import scrolling.FlingTarget
import searchview.BoundsUpdateListener
import searchview.SearchTransitionHelper
import searchview.TransitionCallbacks
import settings.AppSettingsData
import splitinstall.XmlResourceReader
import splitinstall.XmlTask
import startup.StartupTask
import stepping.StepListener
import tracking.VelocityTracker2D
import app.animation2.RectOrFloatEvaluator as BoundsEvaluator
import transition.MenuTranslationListener
import transition.MultiViewListener
import transition.ReversibleInterpolator
import transition.ViewHelpers
import transition.ViewPropertySetter
import units.VelocityValue
import values.Content
import values.ContentImpl
import velocity.AxisVelocityTracker
import velocity.VelocitySample
import java.io.IOException

private class ViewDelegateLibraryCases : FlingTarget, TransitionCallbacks, XmlTask, QueryResolver, SuccessCallback,
    SuccessContinuation<Any?, Any?>, RangeUpdater, FailureCallback, ContentSource, StepListener {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any?

    constructor(kind: Int) {
        this.kind = kind
        // The default target depends on `kind`: 20 looks up a registry entry, 24 builds a two-axis
        // velocity tracker, 26 starts an empty observer list, and 27 defers creation through
        // `lazy`. Every other kind gets an empty concurrent map.
        target = when (kind) {
            24 -> VelocityTracker2D(4)
            27 -> lazy(LazyFactory(this, 3))
            else -> null
        }
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    override fun resolve(query: Query): Any? {
        return (target as QueryHolder).resolver.resolve(query)
    }

    override fun startFling(velocity: Float): Boolean {
        // A zero velocity starts nothing and returns false, and it leaves any running fling alone.
        // Any other velocity first aborts the current fling, then starts a new one.
        if (velocity == 0.0f) {
            return false
        }
        stopFling()
        (target as NestedScrollView).k(velocity.toInt())
        return true
    }

    override fun getScaledScrollFactor(): Float {
        // The scroll factor is negated before it is returned.
        return -(target as NestedScrollView).verticalScrollFactorCompat
    }

    override fun stopFling() {
        (target as NestedScrollView).d.abortAnimation()
    }

    override fun onFailure(error: Throwable) {
    }

    /**
     * Ranges only ever widen. Each call merges this model's extent into the bounds already stored,
     * so a union builds up across calls.
     */
    override fun updateRanges(model: ChartModel?, context: RangeContext) {
        val scaler = context.scaler
        val ranges = target as AxisRanges
        // A null model changes nothing, although the scaler and ranges have already been read.
        if (model == null) {
            return
        }
        val position = model.position
        var minY = model.minY
        var maxY = model.maxY
        var index = 0
        for (series in model.series) {
            val entries = series as List<ChartEntry>
            // `seriesKeys` runs parallel to `series` and must have at least as many entries.
            val key = model.seriesKeys[index]
            context.seriesLookup.resolve(key, index, position)
            val values = entries.map { it.y }
            // Every series needs at least one entry, because min() and max() throw on an empty
            // list.
            minY = Math.min(minY, values.min())
            maxY = Math.max(maxY, values.max())
            index++
        }
        // X bounds are scaled one at a time, but each Y bound is scaled using both minY and maxY.
        var minX = scaler.scaleMinX(model.minX, position)
        var maxX = scaler.scaleMaxX(model.maxX, position)
        val scaledMinY = scaler.scaleMinY(minY, maxY, position)
        val scaledMaxY = scaler.scaleMaxY(minY, maxY, position)
        val axisKey = context.axisKey
        val currentMinX = ranges.minX
        if (currentMinX != null) {
            val value: Double = currentMinX
            // A stored minimum wins unless the new one is smaller. For example, stored 5 and new 3
            // gives 3, while stored 2 and new 3 keeps 2.
            if (!(value > minX)) {
                minX = value
            }
        }
        ranges.minX = minX
        val currentMaxX = ranges.maxX
        if (currentMaxX != null) {
            val value: Double = currentMaxX
            if (!(value < maxX)) {
                maxX = value
            }
        }
        ranges.maxX = maxX
        // The null key holds the Y range across all axes, and `axisKey` holds the range for this
        // axis only. Both are widened by the same scaled values.
        val globalRange = ranges.yRanges[null]
        if (globalRange != null) {
            globalRange.min = Math.min(globalRange.min, scaledMinY)
            globalRange.max = Math.max(globalRange.max, scaledMaxY)
        } else {
            ranges.yRanges.put(null, YRange(scaledMinY, scaledMaxY))
        }
        val axisRange = ranges.yRanges[axisKey]
        if (axisRange != null) {
            axisRange.min = Math.min(axisRange.min, scaledMinY)
            axisRange.max = Math.max(axisRange.max, scaledMaxY)
            return
        }
        ranges.yRanges.put(axisKey, YRange(scaledMinY, scaledMaxY))
    }

    /**
     * Both axes drop their samples and restart at index 0, and the last event time is zeroed, so
     * the next velocity is computed from fresh samples only.
     */
    fun resetTrackers() {
        val tracker = target as VelocityTracker2D
        val xTracker = tracker.xTracker as AxisVelocityTracker
        (xTracker.samples as Array<VelocitySample?>).fill(null)
        xTracker.index = 0
        val yTracker = tracker.yTracker as AxisVelocityTracker
        (yTracker.samples as Array<VelocitySample?>).fill(null)
        yTracker.index = 0
        tracker.lastEventTime = 0L
    }

    override fun onTransitionEnd(showing: Boolean) {
        val helper = target as SearchTransitionHelper
        val editText = helper.editText
        helper.setContentAlpha(if (showing) 1.0f else 0.0f)
        editText.alpha = 1.0f
        val searchBar = helper.searchBar
        if (searchBar != null) {
            searchBar.textView.alpha = 1.0f
        }
        editText.clipBounds = null
        val rootView = helper.rootView
        rootView.a = null
        // Eight values are reset to zero, as many as the corner radii merged in createTransition.
        rootView.b = floatArrayOf(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f)
        rootView.invalidate()
        // The back event is cleared only when the view finished hiding.
        if (!showing) {
            helper.backState.backEvent = null
        }
    }

    override fun startHideAnimation() {
        createNavigationAnimator(false).start()
    }

    override fun onLongStep() {
        val control = target as StepperControl
        // A long step applies ten times the normal step.
        control.applyStep(control.step * 10.0)
    }

    override fun setUpToolbar() {
        val helper = target as SearchTransitionHelper
        val toolbar = helper.menuToolbar
        val menu = toolbar.menu
        // The old menu is cleared first, so inflating again does not duplicate its items.
        menu?.clear()
        if (helper.hasToolbarMenu()) {
            toolbar.m(helper.searchBar.menuResId)
            SearchTransitionHelper.setUpMenuToolbar(toolbar)
            toolbar.visibility = View.VISIBLE
            return
        }
        toolbar.visibility = View.GONE
    }

    override fun getContent(): Content {
        return target as ContentImpl
    }

    override fun onTransitionStart(showing: Boolean) {
        (target as SearchTransitionHelper).setContentAlpha(if (showing) 0.0f else 1.0f)
    }

    fun calculateVelocity(maximumVelocity: Long): Long {
        val tracker = target as VelocityTracker2D
        // Both packed components must be strictly positive. A NaN component also fails this test.
        if (!(VelocityValue.x(maximumVelocity) > 0.0f) || !(VelocityValue.y(maximumVelocity) > 0.0f)) {
            Preconditions.throwIllegalArgument(
                "maximumVelocity should be a positive value. You specified=" + VelocityValue.asString(maximumVelocity)
            )
        }
        // The result packs the x and y velocities into one Long, in the same way the argument is
        // packed.
        return FloatPacking.pack(
            (tracker.xTracker as AxisVelocityTracker).calculateVelocity(VelocityValue.x(maximumVelocity)),
            (tracker.yTracker as AxisVelocityTracker).calculateVelocity(VelocityValue.y(maximumVelocity))
        )
    }

    override fun createTransition(show: Boolean): AnimatorSet {
        val set = AnimatorSet()
        val helper = target as SearchTransitionHelper
        val editText = helper.editText
        val contentContainer = helper.contentContainer
        val searchView = helper.searchView
        val backState = helper.backState
        val menuToolbar = helper.menuToolbar
        // The navigation icons are animated here only when no pending animator is already handling
        // them.
        if (helper.pendingAnimator == null) {
            set.playTogether(createNavigationAnimator(show))
        }
        val interpolator: TimeInterpolator = if (show) AnimationCurves.LINEAR else AnimationCurves.FAST_OUT_SLOW_IN
        val scrimAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        // Showing runs for 300 ms after a 100 ms delay, and hiding runs for 250 ms with no delay.
        // Most animators below share the 300/250 split.
        scrimAnimator.setDuration(if (show) 300L else 250L)
        scrimAnimator.setStartDelay(if (show) 100L else 0L)
        scrimAnimator.setInterpolator(ReversibleInterpolator.of(show, interpolator))
        scrimAnimator.addUpdateListener(MultiViewListener.alpha(helper.scrim))
        val rootView = helper.rootView
        // Stored back-gesture bounds win. If there are none, the end falls back to the search
        // view's own frame and the start to the search bar's bounds relative to the root.
        var endBounds: Rect? = backState.endBounds
        var startBounds: Rect? = backState.startBounds
        if (endBounds == null) {
            endBounds = Rect(searchView.left, searchView.top, searchView.right, searchView.bottom)
        }
        if (startBounds == null) {
            startBounds = ViewHelpers.boundsRelativeTo(rootView, helper.searchBar)
        }
        // The evaluator and the update listener are given the same Rect instance.
        val bounds = Rect(startBounds)
        val cornerSize = helper.searchBar.cornerSize
        val cornerRadii = rootView.cornerRadii
        val backRadii = backState.cornerRadii()
        // Corner radii are taken element by element as the larger of the root view's current value
        // and the back state's value.
        val maxRadii = floatArrayOf(
            Math.max(cornerRadii[0], backRadii[0]), Math.max(cornerRadii[1], backRadii[1]),
            Math.max(cornerRadii[2], backRadii[2]), Math.max(cornerRadii[3], backRadii[3]),
            Math.max(cornerRadii[4], backRadii[4]), Math.max(cornerRadii[5], backRadii[5]),
            Math.max(cornerRadii[6], backRadii[6]), Math.max(cornerRadii[7], backRadii[7])
        )
        val boundsAnimator = ValueAnimator.ofObject(BoundsEvaluator(bounds), startBounds, endBounds)
        boundsAnimator.addUpdateListener(BoundsUpdateListener(this, cornerSize, maxRadii, bounds))
        boundsAnimator.setDuration(if (show) 300L else 250L)
        val emphasized = AnimationCurves.FAST_OUT_SLOW_IN
        boundsAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        val contentAnimator = helper.createContentAnimator(show)
        val contentSet = AnimatorSet()
        val fadeAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        fadeAnimator.setDuration(if (show) 150L else 83L)
        fadeAnimator.setStartDelay(if (show) 75L else 0L)
        val linear = AnimationCurves.LINEAR
        fadeAnimator.setInterpolator(ReversibleInterpolator.of(show, linear))
        val divider = helper.divider
        fadeAnimator.addUpdateListener(MultiViewListener.alpha(contentContainer, divider))
        // The content starts slightly lower and slides up to 0. With a divider 400 px tall, it
        // starts about 10 px down.
        val slideAnimator = ValueAnimator.ofFloat(divider.height * 0.050000012f / 2.0f, 0.0f)
        slideAnimator.setDuration(if (show) 300L else 250L)
        slideAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        slideAnimator.addUpdateListener(MultiViewListener.translationY(contentContainer))
        val scaleAnimator = ValueAnimator.ofFloat(0.95f, 1.0f)
        scaleAnimator.setDuration(if (show) 300L else 250L)
        scaleAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        scaleAnimator.addUpdateListener(MultiViewListener(ViewPropertySetter(2), arrayOf<View>(divider)))
        contentSet.playTogether(fadeAnimator, slideAnimator, scaleAnimator)
        val header = helper.headerContainer
        val headerSet = createTranslationAnimator(show, header, translationEnd(header), translationTop())
        val toolbarSet = createTranslationAnimator(
            show,
            menuToolbar,
            translationEnd(menuToolbar) - (helper.searchBar.paddingEnd - menuToolbar.paddingEnd),
            translationTop()
        )
        val menuAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
        menuAnimator.setDuration(if (show) 300L else 250L)
        menuAnimator.setInterpolator(ReversibleInterpolator.of(show, emphasized))
        // The action menu is moved only when V0 is set on the search view.
        if (searchView.V0) {
            val menuView = ViewHelpers.findActionMenuView(menuToolbar)
            val targetMenuView = ViewHelpers.findActionMenuView(helper.toolbar)
            menuAnimator.addUpdateListener(MenuTranslationListener(menuView, targetMenuView))
        }
        val editTextSet = createTextAnimator(editText, show)
        val prefixSet = createTextAnimator(helper.prefixView, show)
        val textSet = AnimatorSet()
        // When the texts differ, the new text fades in. When they are equal, the next block
        // animates the clip width instead. With a non-null search bar, exactly one of the two
        // runs.
        if (helper.searchBar != null && !TextUtils.equals(editText.text, helper.searchBar.text)) {
            val textAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            textAnimator.addUpdateListener(TextFadeListener(this, 7))
            textSet.playTogether(textAnimator)
        }
        if (helper.searchBar != null && TextUtils.equals(editText.text, helper.searchBar.text)) {
            val clipBounds = Rect(0, 0, editText.width, editText.height)
            val widthAnimator = ValueAnimator.ofInt(helper.searchBar.textView.width, editText.width)
            // The clip grows from the search bar text width to the edit text width.
            widthAnimator.addUpdateListener(ClipUpdateListener(3, this, clipBounds))
            textSet.playTogether(widthAnimator)
        }
        textSet.setDuration(if (show) 300L else 250L)
        textSet.setInterpolator(ReversibleInterpolator.of(show, linear))
        set.playTogether(
            scrimAnimator, boundsAnimator, contentAnimator, contentSet, headerSet, toolbarSet, menuAnimator,
            editTextSet, prefixSet, textSet
        )
        return set
    }

    override fun onSuccess(result: Any?) {
        (target as DeferredTask).run()
    }

    /**
     * The navigation button and the action menu each start at the search bar's matching position
     * and slide to 0. Either one is skipped when the toolbar has no such view.
     */
    fun createNavigationAnimator(show: Boolean): AnimatorSet {
        val set = AnimatorSet()
        val helper = target as SearchTransitionHelper
        val toolbar = helper.toolbar
        val navigationButton = ViewHelpers.findNavigationButton(toolbar)
        if (navigationButton != null) {
            val translateX = ValueAnimator.ofFloat(
                helper.horizontalDelta(ViewHelpers.findNavigationButton(helper.searchBar), navigationButton),
                0.0f
            )
            translateX.addUpdateListener(MultiViewListener(ViewPropertySetter(0), arrayOf<View>(navigationButton)))
            val translateY = ValueAnimator.ofFloat(translationTop().toFloat(), 0.0f)
            translateY.addUpdateListener(MultiViewListener.translationY(navigationButton))
            set.playTogether(translateX, translateY)
        }
        val menuView = ViewHelpers.findActionMenuView(toolbar)
        if (menuView != null) {
            val translateX = ValueAnimator.ofFloat(
                helper.horizontalDelta(ViewHelpers.findActionMenuView(helper.searchBar), menuView),
                0.0f
            )
            translateX.addUpdateListener(MultiViewListener(ViewPropertySetter(0), arrayOf<View>(menuView)))
            val translateY = ValueAnimator.ofFloat(translationTop().toFloat(), 0.0f)
            translateY.addUpdateListener(MultiViewListener.translationY(menuView))
            set.playTogether(translateX, translateY)
        }
        set.setDuration(if (show) 300L else 250L)
        set.setInterpolator(ReversibleInterpolator.of(show, AnimationCurves.FAST_OUT_SLOW_IN))
        return set
    }

    /**
     * Gives the horizontal start offset of a view that lines it up with the search bar, honouring
     * the view's end margin. In RTL it is the search bar's start minus the margin. Otherwise it is
     * the search bar's right edge plus the margin, minus the search view's width.
     */
    fun translationEnd(view: View): Int {
        val marginEnd = (view.layoutParams as ViewGroup.MarginLayoutParams).marginEnd
        val helper = target as SearchTransitionHelper
        val start = helper.viewStart(helper.searchBar)
        if (ViewHelpers.isRtl(helper.searchBar)) {
            return start - marginEnd
        }
        return helper.searchBar.width + start + marginEnd - helper.searchView.width
    }

    override fun onStep() {
        val control = target as StepperControl
        control.applyStep(control.step)
    }

    /**
     * Gives the vertical distance from the toolbar container's centre to the search bar's centre.
     * Example: a container at 0 that is 56 tall has its centre at 28. A bar at 100 that is 48 tall
     * has its centre at 124, so the result is 96.
     */
    fun translationTop(): Int {
        val helper = target as SearchTransitionHelper
        val container = helper.toolbarContainer
        val top = container.top
        val center = container.height / 2 + top
        val searchBarTop = helper.viewTop(helper.searchBar)
        return helper.searchBar.height / 2 + searchBarTop - center
    }

    override fun then(result: Any?): Task<Any?> {
        val settings = result as AppSettingsData?
        val task = target as StartupTask
        // Null settings skip sending cached reports, and the task still resolves.
        if (settings == null) {
            Log.w("FirebaseCrashlytics", "Received null app settings at app startup. Cannot send cached reports", null)
            return Tasks.forResult(null)
        }
        val controller = task.controller as ReportController
        // The controller is prepared before reports are sent. `trySetResult` does not fail if the
        // result was already set.
        controller.prepare()
        controller.uploader.sendReports(null, controller.worker.executor)
        controller.sendTaskSource.trySetResult(null)
        return Tasks.forResult(null)
    }

    fun createTextAnimator(view: View, show: Boolean): AnimatorSet {
        val helper = target as SearchTransitionHelper
        var textView = helper.searchBar.placeholderTextView
        // The placeholder is used only while hiding and only when it has text. Otherwise the
        // search bar's main text view is used.
        if (TextUtils.isEmpty(textView.text) || show) {
            textView = helper.searchBar.textView
        }
        // In RTL the offset also absorbs the width difference, so the views line up at their right
        // edges.
        val offset = helper.viewStart(textView) - helper.viewStart(view)
        return createTranslationAnimator(
            show,
            view,
            if (ViewHelpers.isRtl(helper.searchBar)) offset + (textView.width - view.width) else offset,
            translationTop()
        )
    }

    @Throws(IOException::class, XmlPullParserException::class)
    override fun parse() {
        val reader = target as XmlResourceReader
        // Elements are read from the "split-install-errors" resource.
        reader.read("split-install-errors", ElementHandler(reader, 6))
    }

    companion object {

        @JvmStatic
        fun loadAd(context: Context, request: AdRequestData, callback: AdLoadCallback) {
            // This call runs first, before either flag is checked.
            el_2.a(context)
            if (gm_2.j.n() as Boolean) {
                val flag = el_2.Cc
                // When both flags are on, loading moves to a background executor. Otherwise it
                // starts on the calling thread.
                if (AdClientConfig.instance.flags.get(flag) as Boolean) {
                    BackgroundExecutors.background.execute(AdRunnable(23, context, request, callback))
                    return
                }
            }
            lt_2(0, context, request.payload).v(callback)
        }

        @JvmStatic
        fun createTranslationAnimator(show: Boolean, view: View, startX: Int, startY: Int): AnimatorSet {
            val translateX = ValueAnimator.ofFloat(startX.toFloat(), 0.0f)
            translateX.addUpdateListener(MultiViewListener(ViewPropertySetter(0), arrayOf<View>(view)))
            val translateY = ValueAnimator.ofFloat(startY.toFloat(), 0.0f)
            translateY.addUpdateListener(MultiViewListener.translationY(view))
            val set = AnimatorSet()
            set.playTogether(translateX, translateY)
            set.setDuration(if (show) 300L else 250L)
            set.setInterpolator(ReversibleInterpolator.of(show, AnimationCurves.FAST_OUT_SLOW_IN))
            return set
        }
    }
}
