/*
 * Static geometry helpers for camera frames: they build a matrix that maps one rectangle onto
 * another with rotation and mirroring, read rotation and mirroring back out of a matrix, and
 * rotate or compare sizes. getRectToRect rotates inside a fixed square centered on the origin, so
 * any quarter turn keeps that square in place. rotateSize and isRotated90Or270 expect angles
 * already brought into 0 to 359 by normalizeDegrees.
 */
package app.camera8;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import app.ui.helpers.AppUtils;

public abstract class CameraTransformUtil {
    /**
     * Spans -1 to 1 on both axes, so its center is the origin that postRotate and postScale pivot
     * around.
     */
    public static final RectF NORMALIZED_RECT;

    static {
        NORMALIZED_RECT = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);
    }

    public static Matrix getRectToRect(RectF source, RectF target, int rotationDegrees, boolean mirroring) {
        Matrix matrix = new Matrix();
        Matrix.ScaleToFit fill = Matrix.ScaleToFit.FILL;
        RectF normalized = CameraTransformUtil.NORMALIZED_RECT;
        // map source to the normalized space, rotate and mirror there, then map to target
        matrix.setRectToRect(source, normalized, fill);
        matrix.postRotate(rotationDegrees);
        if (mirroring) {
            // Negating x in the centered square flips the image left to right without moving it
            // off the square.
            matrix.postScale(-1.0f, 1.0f);
        }
        Matrix normalizedToTarget = new Matrix();
        normalizedToTarget.setRectToRect(normalized, target, fill);
        matrix.postConcat(normalizedToTarget);
        return matrix;
    }

    /**
     * Gives each size a ratio range that allows one pixel of error per side, from (w-1)/(h+1) to
     * (w+1)/(h-1), and returns true when the two ranges overlap. For example, 1920x1080 and
     * 1280x720 both center on 1.778, so they match.
     */
    public static boolean isAspectRatioCompatible(Size size, Size size2) {
        float value = ((float)size.getWidth() + 1.0f) / ((float)size.getHeight() - 1.0f);
        float value2 = ((float)size.getWidth() - 1.0f) / ((float)size.getHeight() + 1.0f);
        float value3 = ((float)size2.getWidth() + 1.0f) / ((float)size2.getHeight() - 1.0f);
        if (value >= ((float)size2.getWidth() - 1.0f) / ((float)size2.getHeight() + 1.0f) && value3 >= value2) {
            return true;
        }
        return false;
    }

    public static int getRotationDegrees(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Entries 0 and 3 hold the scaled cosine and sine of the rotation, and atan2 recovers the
        // angle; 57.2957... is 180/pi. A 90 degree rotation gives cos 0 and sin 1, so the result
        // is 90.
        return CameraTransformUtil.normalizeDegrees((int)Math.round(Math.atan2((double)values[3], (double)values[0]) * 57.29577951308232));
    }

    public static boolean isMirrorTransform(Matrix matrix) {
        // Maps the y axis (0,1) and the x axis (1,0) as vectors, so translation is ignored.
        float[] vectors = new float[]{0.0f, 1.0f, 1.0f, 0.0f};
        matrix.mapVectors(vectors);
        float x0 = vectors[0];
        float y0 = vectors[1];
        float x1 = vectors[2];
        float y1 = vectors[3];
        double lengths = Math.sqrt(y0 * y0 + x0 * x0) * Math.sqrt(y1 * y1 + x1 * x1);
        // The cross and dot products give the signed angle between the mapped axes. The identity
        // gives -90 (false), and a left-right flip turns it to +90 (true). If a vector maps to
        // zero length, the result is NaN and the method returns false.
        return (float) Math.toDegrees(Math.atan2((x0 * y1 - y0 * x1) / lengths, (y0 * y1 + x0 * x1) / lengths)) > 0.0f;
    }

    public static boolean isRotated90Or270(int i) {
        if (i != 90 && i != 270) {
            if (i != 0 && i != 180) {
                // Any value other than 0, 90, 180 or 270 is passed to
                // util.ThrowHelpers.illegalArgument, so callers should normalize first, as
                // rotateSize does.
                util.ThrowHelpers.illegalArgument(app.notify2.SqliteHelper.concatWithInt("Invalid rotation degrees: ", i));
                return false;
            }
            return false;
        }
        return true;
    }

    public static int normalizeDegrees(int i) {
        // Java's % keeps the sign of the dividend, so 360 is added before a second %: -90 gives
        // 270, and 450 gives 90.
        return (i % 360 + 360) % 360;
    }

    public static Size rotateSize(int i, Size size) {
        boolean bl = true;
        if (i % 90 != 0) {
            bl = false;
        }
        androidx.core.util.Preconditions.checkState(bl, "Invalid rotation degrees: " + i);
        // Normalizing after the multiple-of-90 check lets -90 pass here as 270.
        i = CameraTransformUtil.normalizeDegrees(i);
        if (CameraTransformUtil.isRotated90Or270(i)) {
            // Quarter turns swap the sides: 1920x1080 at 90 becomes 1080x1920.
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    public static RectF sizeToRectF(Size size) {
        return new RectF(0.0f, 0.0f, (float)size.getWidth(), (float)size.getHeight());
    }

    public static Size sizeOf(Rect rect) {
        return new Size(rect.width(), rect.height());
    }
}
