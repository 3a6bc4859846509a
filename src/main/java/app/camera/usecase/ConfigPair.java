/*
 * Mutable pair of use-case configs: an extended config and the plain use-case config.
 */
package app.camera.usecase;

import androidx.camera.core.impl.UseCaseConfig;

public final class ConfigPair {
    public UseCaseConfig mExtendedConfig;
    public UseCaseConfig mUseCaseConfig;
}
