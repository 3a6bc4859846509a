/*
 * Placeholder component that reports it cannot initialize and is never added to the host's
 * component count.
 */
package app.measurement;

public final class ComponentStub extends InitializableComponent {
    @Override
    public final boolean canInitialize() {
        return false;
    }

    public ComponentStub(MeasurementHost measurementHost) {
        super(measurementHost, 0);
    }
}
