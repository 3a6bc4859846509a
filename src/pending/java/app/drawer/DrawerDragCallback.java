/*
 * Steers ViewDragHelper for one DrawerLayout's drawer children: it decides which views may be
 * captured, confines movement to a horizontal band and, on release, settles the view fully in or
 * fully out. The side comes from drawerLayout.b(3, view): if it holds, the view travels between
 * -width and 0, otherwise between parentWidth - width and parentWidth. dragHelper must be assigned
 * before the helper delivers events, because onViewReleased, onEdgeDragStarted and
 * onViewDragStateChanged all dereference it.
 */
package app.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import androidx.customview.widget.ViewDragHelper.Callback;
import androidx.customview.widget.ViewDragHelper;

import kronos.DispatchTask;

public final class DrawerDragCallback extends Callback {
    public final int edgeGravity;
    public final DrawerLayout drawerLayout;
    public ViewDragHelper dragHelper;
    public final DispatchTask peekRunnable;

    public DrawerDragCallback(final DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        peekRunnable = new DispatchTask(this, 21);
        edgeGravity = gravity;
    }

    @Override
    public final boolean tryCaptureView(final View view, final int pointerId) {
        return DrawerLayout.l(view) && drawerLayout.b(edgeGravity, view) && drawerLayout.g(view) == 0;
    }

    @Override
    public final void onViewReleased(final View view, final float xVelocity, final float yVelocity) {
        int left;
        final float onScreen = ((DrawerLayoutParams)view.getLayoutParams()).onScreen;
        final int width = view.getWidth();
        final DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.b(3, view)) {
            // A positive velocity, or no velocity with more than half shown, settles at 0,
            // otherwise at -width. On the other side, with parent 1080 and width 300, a release at
            // rest with onScreen 0.6 settles at 780 and one at 0.4 settles at 1080.
            left = ((xVelocity > 0.0f || (xVelocity == 0.0f && onScreen > 0.5f)) ? 0 : (-width));
        }
        else {
            final int parentWidth = drawerLayout.getWidth();
            left = (xVelocity < 0.0f || (xVelocity == 0.0f && onScreen > 0.5f)) ? parentWidth - width : parentWidth;
        }
        dragHelper.settleCapturedViewAt(left, view.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public final void onEdgeTouched(final int edgeFlags, final int pointerId) {
        drawerLayout.postDelayed(peekRunnable, 160L);
    }

    @Override
    public final void onEdgeDragStarted(final int edgeFlags, final int pointerId) {
        final DrawerLayout drawerLayout = this.drawerLayout;
        View drawer;
        // Bit 0x1 of edgeFlags selects the drawer from e(3), otherwise e(5); that drawer is
        // captured only if it exists and g(drawer) is 0.
        if ((edgeFlags & 0x1) == 0x1) {
            drawer = drawerLayout.e(3);
        }
        else {
            drawer = drawerLayout.e(5);
        }
        if (drawer != null && drawerLayout.g(drawer) == 0) {
            dragHelper.captureChildView(drawer, pointerId);
        }
    }

    @Override
    public final void onViewCaptured(final View view, final int activePointerId) {
        ((DrawerLayoutParams)view.getLayoutParams()).isPeeking = false;
        int edgeGravity;
        // Picks the opposite gravity value (3 becomes 5, anything else becomes 3) and passes that
        // drawer, when present, to c(otherDrawer, true).
        if (this.edgeGravity == 3) {
            edgeGravity = 5;
        }
        else {
            edgeGravity = 3;
        }
        final DrawerLayout drawerLayout = this.drawerLayout;
        final View otherDrawer = drawerLayout.e(edgeGravity);
        if (otherDrawer != null) {
            drawerLayout.c(otherDrawer, true);
        }
    }

    @Override
    public final int clampViewPositionHorizontal(final View view, final int left, final int dx) {
        final DrawerLayout drawerLayout = this.drawerLayout;
        if (drawerLayout.b(3, view)) {
            // Keeps the drawer between fully hidden and fully shown; e.g. with width 300 a
            // requested left of 40 becomes 0 and -400 becomes -300.
            return Math.max(-view.getWidth(), Math.min(left, 0));
        }
        final int width = drawerLayout.getWidth();
        return Math.max(width - view.getWidth(), Math.min(left, width));
    }

    @Override
    public final int clampViewPositionVertical(final View view, final int top, final int dy) {
        // Returning the current top cancels any vertical movement.
        return view.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(final View view) {
        int width;
        if (DrawerLayout.l(view)) {
            width = view.getWidth();
        }
        else {
            width = 0;
        }
        return width;
    }

    @Override
    public final void onViewDragStateChanged(final int state) {
        final DrawerLayout drawerLayout = this.drawerLayout;
        final ViewDragHelper helper = this.dragHelper;
        drawerLayout.r(state, helper.getCapturedView());
    }

    @Override
    public final void onViewPositionChanged(final View view, final int left, final int top, final int dx, final int dy) {
        final int width = view.getWidth();
        final DrawerLayout drawerLayout = this.drawerLayout;
        float offset;
        if (drawerLayout.b(3, view)) {
            // Gives a 0-to-1 offset: width 300 and left -150 yield 150/300 = 0.5; on the other
            // side with parent 1080, left 930 also yields 150/300 = 0.5.
            offset = (left + width) / (float)width;
        }
        else {
            offset = (drawerLayout.getWidth() - left) / (float)width;
        }
        drawerLayout.o(view, offset);
        int visibility;
        if (offset == 0.0f) {
            // At offset 0 the view is made INVISIBLE (4), otherwise VISIBLE (0).
            visibility = 4;
        }
        else {
            visibility = 0;
        }
        view.setVisibility(visibility);
        drawerLayout.invalidate();
    }
}
