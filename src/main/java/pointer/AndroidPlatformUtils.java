/*
 * Static one-line bridges to Android framework calls on drawables, text views, views, motion
 * events, window insets, web settings, SSL sockets, accessibility and tracing. Each method is a
 * single expression over its arguments: a platform call, a field read, an instanceof test or a
 * cast. The class holds no state and needs no call order.
 */
package pointer;

import android.content.res.ColorStateList;
import android.graphics.BlendMode;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.net.ssl.SSLSockets;
import android.os.Trace;
import android.text.TextDirectionHeuristic;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.window.PopupLayout;


import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

public abstract class AndroidPlatformUtils {
    public static ColorStateList getColorStates(ColorStateListDrawable drawable) {
        return drawable.getColorStateList();
    }

    public static Drawable getCursorDrawable(EditText editText) {
        return editText.getTextCursorDrawable();
    }

    public static TextDirectionHeuristic getTextDirection(TextView textView) {
        return textView.getTextDirectionHeuristic();
    }

    public static boolean isScrollableHorizontally(TextView textView) {
        return textView.isHorizontallyScrollable();
    }

    /**
     * The arguments arrive value first and are swapped for Trace.setCounter, which takes the
     * counter name first.
     */
    public static void setTraceCounter(long value, String counterName) {
        Trace.setCounter(counterName, value);
    }

    public static void setTintMode(Drawable drawable, BlendMode mode) {
        drawable.setTintBlendMode(mode);
    }

    public static void disableForceDark(View view) {
        view.setForceDarkAllowed(false);
    }

    public static boolean isColorStateListDrawable(Drawable drawable) {
        return drawable instanceof ColorStateListDrawable;
    }

    /**
     * transformMatrixToGlobal changes the passed matrix in place so that it maps view-local
     * coordinates to screen coordinates; nothing is returned.
     */
    public static void transformToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    /**
     * The cast is unchecked, so any other Drawable throws ClassCastException; test with
     * isColorStateListDrawable first.
     */
    public static ColorStateListDrawable asColorStateListDrawable(Drawable drawable) {
        return (ColorStateListDrawable) drawable;
    }

    public static void enableForceDark(WebSettings webSettings) {
        webSettings.setForceDark(2);
    }

    public static void setGestureExclusionRects(PopupLayout popupLayout, ArrayList rects) {
        popupLayout.setSystemGestureExclusionRects(rects);
    }

    public static void clearGestureExclusionRects(View lockScreenView) {
        // Setting an empty list replaces whatever exclusion rectangles the view had before.
        lockScreenView.setSystemGestureExclusionRects(EmptyList.INSTANCE);
    }

    public static void setGestureExclusion(View lockScreenView, List list) {
        lockScreenView.setSystemGestureExclusionRects(list);
    }

    /**
     * SSLSockets only accepts sockets it supports, and the call throws IllegalArgumentException
     * for any other socket.
     */
    public static void enableSessionTickets(SSLSocket sSLSocket) {
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }

    /**
     * getRawX and getRawY take a pointer index, not a pointer id, so index 1 exists only when the
     * event carries at least two pointers.
     */
    public static float getSecondaryRawX(MotionEvent motionEvent) {
        return motionEvent.getRawX(1);
    }

    public static float getPrimaryRawY(MotionEvent motionEvent) {
        return motionEvent.getRawY(0);
    }

    public static float getSecondaryRawY(MotionEvent motionEvent) {
        return motionEvent.getRawY(1);
    }

    public static float getPrimaryRawX(MotionEvent motionEvent) {
        return motionEvent.getRawX(0);
    }

    /**
     * pointer must be an index from 0 to the event's pointer count minus 1.
     */
    public static float getRawXAt(MotionEvent motionEvent, int pointer) {
        return motionEvent.getRawX(pointer);
    }

    public static float getRawYAt(MotionEvent motionEvent, int pointer) {
        return motionEvent.getRawY(pointer);
    }

    public static int getClassification(MotionEvent motionEvent) {
        return motionEvent.getClassification();
    }

    public static int getRecommendedTimeout(AccessibilityManager accessibilityManager) {
        // 10000 is the caller's own timeout in milliseconds and 6 the content flags; the result is
        // the timeout the system recommends for that content, in milliseconds.
        return accessibilityManager.getRecommendedTimeoutMillis(10000, 6);
    }

    public static Insets getMandatoryGestureInsets(WindowInsets windowInsets) {
        return windowInsets.getMandatorySystemGestureInsets();
    }

    public static int getLeftInset(Insets insets) {
        return insets.left;
    }

    public static int getTopInset(Insets insets) {
        return insets.top;
    }

    public static int getRightInset(Insets insets) {
        return insets.right;
    }

    public static int getBottomInset(Insets insets) {
        return insets.bottom;
    }
}
