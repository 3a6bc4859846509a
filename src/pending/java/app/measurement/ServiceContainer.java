/*
 * Accessors for the shared services a measurement component uses: config, context, logger, flag
 * source and batch uploader.
 */
package app.measurement;

import android.content.Context;

import app.config.Configuration;
import app.flags.FlagSource;

public interface ServiceContainer {

    Configuration getConfig();

    Context getContext();

    MeasurementLogger getLogger();

    FlagSource getTaskExecutor();

    BatchUploader getUploadService();
}
