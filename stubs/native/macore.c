/*
 * Stand-in for libmacore, the app's own native library (licence checks, map decoding, hillshade
 * data), which is not part of this build and which no registry serves. It holds only the members
 * that the build calls (weltatra.android.locus.core.utils.Native):
 * - the licence answers always refuse: isValid marks nothing valid, and getVersionType reports
 *   no version (-1, which app.maps.VersionType resolves to its fallback entry);
 * - prepareShaderData resamples the DEM grid bilinearly onto the padded pixel grid of a tile.
 */
#include <jni.h>

JNIEXPORT void JNICALL
Java_weltatra_android_locus_core_utils_Native_isValid(JNIEnv *env, jclass cls, jobject app) {
}

JNIEXPORT jint JNICALL
Java_weltatra_android_locus_core_utils_Native_getVersionType(JNIEnv *env, jclass cls, jobject app) {
    return -1;
}

/*
 * The grid's nodes run from one cell before the tile to one cell after it (ShadeTile: row ir
 * stands at (ir - 1) / cellSize of the tile), so the tile spans grid rows 1 .. gridRows - 2.
 * Output pixel (col, row) of the padded (pixelWidth + 2 padding) x (pixelHeight + 2 padding)
 * grid takes the altitude at its centre. Returns 1 on success, 0 on bad sizes.
 */
static double grid_position(int pixel, int padding, int pixels, int nodes) {
    double position = ((pixel - padding) + 0.5) / pixels * (nodes - 3) + 1.0;
    if (position < 0) return 0;
    if (position > nodes - 1) return nodes - 1;
    return position;
}

JNIEXPORT jint JNICALL
Java_weltatra_android_locus_core_utils_Native_prepareShaderData(JNIEnv *env, jclass cls, jint mode,
        jdoubleArray gridAltitudes, jint gridCols, jint gridRows, jdoubleArray output,
        jint pixelWidth, jint pixelHeight, jint padding, jdouble exaggeration) {
    int outCols = pixelWidth + 2 * padding, outRows = pixelHeight + 2 * padding;
    if (gridCols < 4 || gridRows < 4 || pixelWidth <= 0 || pixelHeight <= 0
            || (*env)->GetArrayLength(env, gridAltitudes) < gridCols * gridRows
            || (*env)->GetArrayLength(env, output) < outCols * outRows) {
        return 0;
    }
    jdouble *grid = (*env)->GetDoubleArrayElements(env, gridAltitudes, NULL);
    jdouble *out = (*env)->GetDoubleArrayElements(env, output, NULL);
    for (int row = 0; row < outRows; row++) {
        double gy = grid_position(row, padding, pixelHeight, gridRows);
        int y0 = (int) gy < gridRows - 1 ? (int) gy : gridRows - 2;
        double fy = gy - y0;
        for (int col = 0; col < outCols; col++) {
            double gx = grid_position(col, padding, pixelWidth, gridCols);
            int x0 = (int) gx < gridCols - 1 ? (int) gx : gridCols - 2;
            double fx = gx - x0;
            const jdouble *top = grid + y0 * gridCols + x0, *bottom = top + gridCols;
            out[col + row * outCols] = (1 - fy) * ((1 - fx) * top[0] + fx * top[1])
                    + fy * ((1 - fx) * bottom[0] + fx * bottom[1]);
        }
    }
    (*env)->ReleaseDoubleArrayElements(env, gridAltitudes, grid, JNI_ABORT);
    (*env)->ReleaseDoubleArrayElements(env, output, out, 0);
    return 1;
}
