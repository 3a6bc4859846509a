package app.util10;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import capture.Permission;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

/**
 * Permission checks and small shared helpers.
 */
public final class AppHelpers {

    private AppHelpers() {
    }

    /** True when the app holds the runtime permission. */
    public static boolean isPermissionGranted(Permission permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission.permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Read-only set of the elements in their order (duplicates dropped). */
    @SafeVarargs
    public static <T> Set<T> setOf(T... elements) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(Arrays.asList(elements)));
    }

    /**
     * Sets the drawable's bounds to the given width; the height follows the intrinsic aspect
     * ratio (a square when the drawable has no intrinsic size).
     */
    public static void scaleDrawableBounds(Drawable drawable, int width) {
        int iw = drawable.getIntrinsicWidth();
        int ih = drawable.getIntrinsicHeight();
        int h = (iw > 0 && ih > 0) ? Math.round(width * (float) ih / iw) : width;
        drawable.setBounds(0, 0, width, h);
    }

    /** The bitmap scaled to the given width, keeping its aspect ratio. */
    public static Bitmap scaleBitmapToWidth(Bitmap src, int width) {
        int w = Math.max(1, width);
        int h = Math.max(1, Math.round(src.getHeight() * (float) w / src.getWidth()));
        if (src.getWidth() == w && src.getHeight() == h) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, w, h, true);
    }

    /** As SQLiteStatementUtil.getColumnIndexOrThrow. */
    public static int findColumnIndex(SQLiteStatement statement, String name) {
        return SQLiteStatementUtil.getColumnIndexOrThrow(statement, name);
    }
}
