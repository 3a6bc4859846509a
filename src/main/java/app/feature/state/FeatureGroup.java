package app.feature.state;

/**
 * Outcome of resolving a camera feature group: {@link Supported} (with the resolved group),
 * {@link UnsupportedUseCase}, {@link UseCaseMissing} or {@link EmptyFeatureState}.
 */
public interface FeatureGroup {
}
