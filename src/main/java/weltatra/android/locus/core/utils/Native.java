package weltatra.android.locus.core.utils;

import android.app.Application;

/**
 * The static block loads the macore library when this class is first used. If it cannot load,
 * every native method here fails.
 */
public class Native {

    static {
        /* JNI bridge binding */
        System.loadLibrary("macore");
    }

    public static native void isValid(Application app);

    public static native boolean isFullFeatured(Application app);

    public static native int getVersionType(Application app);

    public static native void handleLicenceResponse(Application app, int responseCode, String signedData);

    public static native int[] createMapBitmapFull(String path, int encType, int map_upscale, int utm_zone_d[]);

    public static native void performAction(Application app, Runnable runnable);

    public static native int getFatVolumeId(String str);

    /**
     * Hillshade tiles: fills output (the tile's pixels with padding on every side) from the
     * gridCols x gridRows altitudes of the DEM grid; returns 1 on success.
     */
    public static native int prepareShaderData(int mode, double[] gridAltitudes, int gridCols, int gridRows,
            double[] output, int pixelWidth, int pixelHeight, int padding, double exaggeration);

}
