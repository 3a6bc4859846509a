/*
 * Exposes platform and AndroidX calls as static one-line methods. They cover accessibility
 * actions, view transition and matrix transforms, app-ops, notification delegation, TLS protocol
 * lookup, CoordinatorLayout attribute recording, canvas drawing and text metrics. No state is
 * kept; most methods only forward their arguments. Some fix an argument instead: a constant op
 * name, delegate package, style resource, boolean flag or cursor option.
 */
package textlayout;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceControl;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.camera.viewfinder.compose.internal.ExternalSurfaceView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import javax.net.ssl.SSLSocket;

import weltatra.android.locus.R;

public abstract class PlatformCompat {
    public static AccessibilityNodeInfo.AccessibilityAction getActionPageLeft() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT;
    }
    
    public static AccessibilityNodeInfo.AccessibilityAction getActionPageRight() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT;
    }
    
    public static AccessibilityNodeInfo.AccessibilityAction getActionPageDown() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
    }
    
    public static float getTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    /**
     * Checks the start-foreground app-op for the given uid and package and returns the op mode
     * rather than throwing when the op is denied.
     */
    public static int checkStartForegroundOp(AppOpsManager appOps, int uid, String packageName) {
        return appOps.unsafeCheckOpNoThrow("android:start_foreground", uid, packageName);
    }
    
    public static int getClassification(MotionEvent event) {
        return event.getClassification();
    }
    
    public static SurfaceControl getSurfaceControl(ExternalSurfaceView surface) {
        return surface.getSurfaceControl();
    }
    
    public static String getNotificationDelegate(NotificationManager notificationManager) {
        return notificationManager.getNotificationDelegate();
    }

    /**
     * Sets a fixed package name as this app's notification delegate; clearNotificationDelegate
     * undoes it by passing null.
     */
    public static void setNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate((String) null);
    }

    public static String getApplicationProtocol(SSLSocket sslSocket) {
        return sslSocket.getApplicationProtocol();
    }

    /**
     * Records attribute data with defStyleAttr 0 and the module's CoordinatorLayout style as the
     * default style resource.
     */
    public static void saveAttributeDataForStyleable(CoordinatorLayout coordinatorLayout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray) {
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, 0, R.style.Widget_Support_CoordinatorLayout);
    }

    /**
     * This overload records attribute data with the caller's defStyleAttr and no default style
     * resource (0).
     */
    public static void saveAttributeDataForStyleable(CoordinatorLayout coordinatorLayout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, defStyleAttr, 0);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    /**
     * Takes the visibility first and the view second, the reverse of the order used by the
     * neighbouring methods.
     */
    public static void setTransitionVisibility(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void setAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    /**
     * Turns a matrix in the view's parent coordinates into one local to the view, changing the
     * passed matrix in place.
     */
    public static void transformMatrixToLocal(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    public static void transformMatrixToGlobal(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    /**
     * Makes exactly the same call as transformMatrixToLocal.
     */
    public static void transformMatrixToLocalCompat(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    /**
     * Always marks the node as a text entry key; there is no way to unset it here.
     */
    public static void setTextEntryKey(AccessibilityNodeInfo info) {
        info.setTextEntryKey(true);
    }

    /**
     * The long is a packed ColorLong that carries its colour space, not an ARGB int.
     */
    public static void drawColor(Canvas canvas, long color) {
        canvas.drawColor(color);
    }

    /**
     * Draws the colour across the whole clip, combined with the existing pixels by blendMode.
     */
    public static void drawColor(Canvas canvas, long color, BlendMode blendMode) {
        canvas.drawColor(color, blendMode);
    }

    public static void drawRenderNode(Canvas canvas, RenderNode renderNode) {
        canvas.drawRenderNode(renderNode);
    }

    /**
     * The bounds of the characters from start to end are written into the caller's Rect and
     * nothing is returned.
     */
    public static void getTextBounds(Paint paint, CharSequence seq, int start, int end, Rect bounds) {
        paint.getTextBounds(seq, start, end, bounds);
    }

    // Cursor option 0 (Paint.CURSOR_AFTER), left-to-right context
    public static int getTextRunCursorUnbounded(TextPaint paint, CharSequence str, int ind, int offset) {
        // The run context is the range from 0 to ind, so offset must lie inside it; the result is
        // the nearest valid cursor position after offset.
        return paint.getTextRunCursor(str, 0, ind, false, offset, 0);
    }

    // Cursor option 2 (Paint.CURSOR_BEFORE), left-to-right context
    public static int getTextRunCursorBounded(TextPaint paint, CharSequence str, int ind, int offset) {
        // Same context from 0 to ind; the result is the nearest valid cursor position before
        // offset.
        return paint.getTextRunCursor(str, 0, ind, false, offset, 2);
    }
}
