/*
 * Turns each splash page emitted by a flow into changes on the start screen's splash layout.
 * handlePageChange returns early if the screen is finishing or destroyed, then branches on the
 * page type. A loading state fades in a bottom panel. A startup state fades the background and
 * children, waits for the icon position and hands off to addAnimators. A finished page ends the
 * screen and cancels the scope's job. The screen, scope and holder are shared by every branch and
 * by the listeners on the final animator set.
 */
package app.remote

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import androidx.core.view.children
import com.dradenia.android.library.androidCore.features.startScreen.SplashLoadingPanel
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import config.AppFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import app.logging.LogCategories
import pages.LoadingState
import pages.StartupState
import splashview.SplashViewHolder
import startup.SplashAnimationListener
import startup.SplashCompletionListener
import startup.SplashFinishedPage
import startup.SplashPage
import weltatra.android.locus.core.utils.DisplayUtils as UnitConverter

class SplashPageCollector(private val screen: StartScreen, private val scope: CoroutineScope, private val holder: SplashViewHolder) : FlowCollector<SplashPage> {
    /**
     * Every emission goes to handlePageChange, so pages are handled in the order the flow emits
     * them.
     */
    override suspend fun emit(value: SplashPage) = handlePageChange(value)

    suspend fun handlePageChange(page: SplashPage) {
        val category = LogCategories.initialization
        if (category.b.a <= 3) {
            (Logger.a ?: LoggerDefault.a).b(Logger.a(category, null), "handleSplashScreen(), 'activePage' changed: $page", null)
        }

        // skip update if activity is finishing or destroyed
        if (screen.isFinishing || screen.isDestroyed) {
            // Anything this call throws is swallowed, so the early return always happens.
            try { holder.provider.B() } catch (e: Throwable) { }
            return
        }

        // If the returned view is null or not a FrameLayout, the page is ignored.
        val layout = holder.provider.A() as? FrameLayout ?: return
        when (page) {
            is LoadingState -> {
                // create loading panel
                val panel = SplashLoadingPanel(screen)
                // The panel starts invisible so that either fade path below can bring it in.
                panel.alpha = 0f
                panel.layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM }
                // Binding runs in its own coroutine, so the panel is added without waiting for it.
                scope.launch { screen.bindLoadingPanel(holder, panel) }
                layout.addView(panel)

                // animate current content
                if (AppFeatures.crossFadeSplash) {
                    // The child at index 1 is faded out and removed, and only then is the panel
                    // faded in.
                    val cView = layout.children.toList()[1]
                    cView.animate().alpha(0f).withEndAction { layout.removeView(cView); panel.animate().alpha(1f) }
                } else panel.animate().alpha(1f)
            }

            is StartupState -> {
                val animators = AnimatorSet()
                val list = ArrayList<Animator>()

                // animate view and their children
                val bottomView: View? = try { holder.provider.z() } catch (npe: NullPointerException) {
                    // On a NullPointerException the error flag is raised and startup goes on with
                    // no bottom view, so only the background and the children fade.
                    screen.startupViewModel.run { showErrorMessage.value = true }
                    null
                }

                // background animation
                ValueAnimator.ofObject(ArgbEvaluator(), (layout.background as ColorDrawable).color, Color.TRANSPARENT).apply {
                    // This cast needs the background to be a ColorDrawable. Each frame writes the
                    // colour blended from the current one toward transparent.
                    addUpdateListener { layout.setBackgroundColor(it.animatedValue as Int) }
                    list += this
                }

                // child views animation
                layout.children
                    .plus(bottomView)
                    .filterNotNull()
                    .forEach { list += ObjectAnimator.ofFloat(it, View.ALPHA, 0f) }

                // wait for the target position of the icon
                val position = page.iconPosition.receive()

                // call next step
                addAnimators(animators, list, bottomView, position.x, position.y)
            }

            is SplashFinishedPage -> {
                // remove splash screen
                holder.provider.B()

                // set finish result
                screen.startupViewModel.result.value = false
                // Both flags are set before the cancel below, which also stops coroutines launched
                // in this scope, such as the panel binding.
                screen.startupViewModel.showErrorMessage.value = true

                // cancel job
                scope.coroutineContext.job.cancel(null)
            }
        }
    }

    /**
     * Adds X and Y move animators for the view, if one is given, then plays every collected
     * animator together.
     */
    private fun addAnimators(set: AnimatorSet, list: ArrayList<Animator>, view: View?, x: Float, y: Float) {
        // move view to the target position
        view?.run {
            // This offset centres the view in a 192 dp box at the target. For example, if
            // dpToPx(192f) gives 384 and the width is 100, the offset is 142, so X ends at x +
            // 142.
            val val2animate = (UnitConverter.dpToPx(192f) - width) / 2f
            AccelerateDecelerateInterpolator().let { i ->
                list += ObjectAnimator.ofFloat(this, View.X, x + val2animate).apply { interpolator = i }
                // Y reuses the offset computed from the width.
                list += ObjectAnimator.ofFloat(this, View.Y, y + val2animate).apply { interpolator = i }
            }
        }

        set.playTogether(list)
        set.addListener(SplashAnimationListener(screen))
        // Both listeners are attached before start so they observe the whole run.
        set.addListener(SplashCompletionListener(screen, scope, holder))
        set.start()
    }
}
