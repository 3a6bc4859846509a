/*
 * Base for per-child behaviors: each hook except onNestedScroll does nothing, returns false or
 * returns an empty saved state, so a subclass overrides only what it needs. LayoutParams creates
 * subclasses by reflection through a public constructor taking a Context and an AttributeSet. It
 * also calls onAttachedToLayoutParams and onDetachedFromLayoutParams as behaviors are set or
 * replaced.
 */
package coordinator;

import android.graphics.Rect;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorBehavior {

    public boolean blocksInteractionBelow(View view) {
        return false;
    }

    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        return false;
    }

    public void onDependentViewRemoved(CoordinatorLayout parent, View child) {
    }

    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {
        return false;
    }

    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection, int outerWidth, int outerHeight) {
        return false;
    }

    public boolean onMeasureChild(CoordinatorLayout parent, View child,
                                  int parentWidthMeasureSpec) {
        return false;
    }

    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
    }

    /**
     * The default claims all leftover scroll as consumed, so consumed needs at least two slots;
     * e.g. {0, 0} with dxUnconsumed 5 and dyUnconsumed -12 becomes {5, -12}.
     */
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] consumed) {
        consumed[0] += dxUnconsumed;
        consumed[1] += dyUnconsumed;
    }

    public boolean onRequestChildRectangleOnScreen(Rect rect, View view) {
        return false;
    }

    public boolean onRequestChildRectangle(CoordinatorLayout coordinatorLayout, View child, Rect rect, boolean immediate) {
        return false;
    }

    public void onRestoreInstanceState(View child, Parcelable state) {

    }

    /**
     * The shared EMPTY_STATE is returned, and onRestoreInstanceState ignores whatever state it
     * receives.
     */
    public Parcelable onSaveInstanceState(View child) {
        return View.BaseSavedState.EMPTY_STATE;
    }

    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, View containerScrollView, int nestedScrollAxes, int type) {
        return false;
    }

    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {

    }

    public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent event) {
        return false;
    }

    /**
     * LayoutParams calls this after inflating the behavior from XML and from setBehavior, each
     * time after the params already hold the behavior.
     */
    public void onAttachedToLayoutParams(LayoutParams params) {

    }

    public void onDetachedFromLayoutParams() {
    }
}
