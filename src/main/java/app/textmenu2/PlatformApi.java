/*
 * Static pass-throughs: each method makes one Android, Material or java.nio.file call, or performs
 * one cast, and returns the result unchanged. The class is abstract, has only static members and
 * holds no state, so its methods can be called in any order. Location, notification, RemoteAction,
 * WebView, text classification, view and path operations are all reached through this one type.
 */
package app.textmenu2;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.location.Location;
import android.view.View;
import android.view.ViewParent;
import android.view.textclassifier.TextClassification;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;

public abstract class PlatformApi {
    /**
     * Reports whether the fix carries a vertical accuracy; getVerticalAccuracyMeters below is only
     * meaningful when this returns true.
     */
    public static boolean hasVerticalAccuracy(Location location) {
        return location.hasVerticalAccuracy();
    }

    /**
     * Counts the name elements after the root, e.g. /a/b/c gives 3 and the root / alone gives 0;
     * countPathSegments below returns the same value.
     */
    public static int getPathNameCount(Path path) {
        return path.getNameCount();
    }

    public static PendingIntent getRemoteActionIntent(RemoteAction remoteAction) {
        return remoteAction.getActionIntent();
    }

    /**
     * Prefixes the given segments with a parent reference, e.g. {"a", "b"} gives ../a/b on the
     * default file system; the result is relative and not normalized.
     */
    public static Path pathFromParentRoot(String[] strArr) {
        return Paths.get("..", strArr);
    }

    public static float getVerticalAccuracyMeters(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    public static int getImportance(NotificationChannel notificationChannel) {
        return notificationChannel.getImportance();
    }

    public static int countPathSegments(Path path) {
        return path.getNameCount();
    }

    /**
     * FileTime.toMillis saturates to Long.MIN_VALUE or Long.MAX_VALUE when the time lies outside
     * the range of epoch milliseconds, rather than overflowing.
     */
    public static long toEpochMillis(FileTime fileTime) {
        return fileTime.toMillis();
    }

    /**
     * Plain cast: a null argument passes through as null, and any other type throws
     * ClassCastException.
     */
    public static NotificationChannel asNotificationChannel(Object obj) {
        return (NotificationChannel) obj;
    }

    public static NotificationChannelGroup asNotificationChannelGroup(Object obj) {
        return (NotificationChannelGroup) obj;
    }

    public static PendingIntent getActionPendingIntent(RemoteAction remoteAction) {
        return remoteAction.getActionIntent();
    }

    public static PackageInfo getCurrentWebViewPackage() {
        return WebView.getCurrentWebViewPackage();
    }

    public static Drawable getClassificationIcon(TextClassification textClassification) {
        return textClassification.getIcon();
    }

    public static Icon getActionIcon(RemoteAction remoteAction) {
        return remoteAction.getIcon();
    }

    public static WebViewClient getWebViewClient(WebView webView) {
        return webView.getWebViewClient();
    }

    public static String getFileSystemSeparator(FileSystem fileSystem) {
        return fileSystem.getSeparator();
    }

    public static FileSystem getPathFileSystem(Path path) {
        return path.getFileSystem();
    }

    public static Path pathOf(String str, String[] strArr) {
        return Paths.get(str, strArr);
    }

    public static Path getFileSystemPath(FileSystem fileSystem, String str, String[] strArr) {
        return fileSystem.getPath(str, strArr);
    }

    /**
     * Drops "." elements and folds "name/.." pairs, e.g. a/./b/../c becomes a/c; the file system
     * is not consulted.
     */
    public static Path normalizePath(Path path) {
        return path.normalize();
    }

    public static Path getPathName(Path path, int i) {
        return path.getName(i);
    }

    /**
     * Gives the path from the first path to the second, e.g. /a/b against /a/b/c/d yields c/d; the
     * two paths must both be absolute or both be relative.
     */
    public static Path relativizePath(Path path, Path path2) {
        return path.relativize(path2);
    }

    public static Path pathFromEmptyRoot(String[] strArr) {
        return Paths.get("", strArr);
    }

    public static void setViewFocusable(int i, View view) {
        view.setFocusable(i);
    }

    public static void clipOutCanvasRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

    public static void setDefaultFocusHighlight(View view, boolean z) {
        view.setDefaultFocusHighlightEnabled(z);
    }

    public static void notifyDescendantInvalidated(ViewParent viewParent, View view, View view2) {
        viewParent.onDescendantInvalidated(view, view2);
    }

    public static void setButtonTooltip(CheckableImageButton checkableImageButton, CharSequence charSequence) {
        checkableImageButton.setTooltipText(charSequence);
    }

    public static void enableImportantForAutofill(TextInputLayout textInputLayout) {
        // The value 1 is View.IMPORTANT_FOR_AUTOFILL_YES, which marks the field as important for
        // autofill.
        textInputLayout.setImportantForAutofill(1);
    }

    /**
     * Performs only the cast, so it throws ClassCastException when the argument is not a
     * RemoteAction and returns normally for null.
     */
    public static void checkRemoteAction(Object obj) {
        RemoteAction remoteAction = (RemoteAction) obj;
    }
}
