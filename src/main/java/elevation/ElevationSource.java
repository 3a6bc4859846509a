package elevation;

import androidx.annotation.NonNull;

import java.io.File;

import app.context.ResourceUtils;
import app.error.ErrorInfo;
import com.dradenia.kmp.logger.LogTagGenerator;
import weltatra.android.locus.R;

/**
 * A model of heights over the globe read from a file: a geoid model (the embedded EGM96 grid,
 * {@link ElevationFile}, or an .mnt grid file), used to turn GPS altitudes above the ellipsoid
 * into altitudes above sea level.
 */
public interface ElevationSource {

    /** The file the model is read from. */
    @NonNull
    File getFile();

    /** Name of the model, shown in the model choice. */
    @NonNull
    String getName();

    /** The label of the model in the model choice; its name unless the model has a better one. */
    @NonNull
    default CharSequence getTitle() {
        return getName();
    }

    /** True once the model's data are loaded and heights can be read. */
    boolean isReady();

    /** The error that tells the user that the model's file is missing (the model is not ready). */
    @NonNull
    default ErrorInfo createMissingModelError() {
        ErrorInfo error = new ErrorInfo(-1, LogTagGenerator.getTag(null));
        error.message = ResourceUtils.getStringRes(R.string.file_with_geoid_missing);
        error.details = getFile().getAbsolutePath();
        return error;
    }

    /**
     * Loads the model's data from its file (nothing to do when already ready).
     *
     * @return a successful result, or the error that stopped the loading
     */
    @NonNull
    ErrorInfo initialize();

    /**
     * Height of the model in metres at a position, NaN when the model is not ready.
     *
     * @param lon longitude in degrees
     * @param lat latitude in degrees
     */
    double getElevation(double lon, double lat);

    /**
     * {@link #getElevation(double, double)} for a geoid model: the geoid's height above the
     * ellipsoid, the offset between GPS and sea-level altitudes.
     */
    default double getOffset(double lon, double lat) {
        return getElevation(lon, lat);
    }

    /** Drops the loaded data; {@link #initialize()} can load them again. */
    void destroy();
}
