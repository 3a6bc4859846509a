/*
 * Feature group state that holds no data, shared as one singleton instance.
 */
package app.feature.state;

public final class EmptyFeatureState implements FeatureGroup {
    public static final EmptyFeatureState INSTANCE = new EmptyFeatureState();
}
