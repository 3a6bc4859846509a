package app.camera.usecase;

import app.camera7.UseCaseConfig;

/**
 * Both configs are mutable and stay null until assigned.
 */
public final class ConfigPair {
    public UseCaseConfig mExtendedConfig;
    public UseCaseConfig mUseCaseConfig;
}
