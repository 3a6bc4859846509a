/*
 * Declares a config option for an I/O Executor, created with a null token, that a ReadableConfig
 * can carry.
 */
package app.camera.usecase;

import java.util.concurrent.Executor;

import androidx.camera.core.impl.Config;

import androidx.camera.core.impl.ReadableConfig;

public interface CameraIoConfig extends ReadableConfig {
    Config.Option IO_EXECUTOR = Config.Option.create("camerax.core.io.ioExecutor", Executor.class, null);
}
