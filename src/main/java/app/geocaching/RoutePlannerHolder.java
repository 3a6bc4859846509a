/*
 * Bundles a SensorsManagerFragment with a SensorViewModel so sensor row content can receive both
 * as one argument.
 */
package app.geocaching;

public final class RoutePlannerHolder {
    public final SensorsManagerFragment planner;
    public final SensorViewModel sensorState;

    public RoutePlannerHolder(SensorsManagerFragment sensorsManagerFragment, SensorViewModel sensorViewModel) {
        this.planner = sensorsManagerFragment;
        this.sensorState = sensorViewModel;
    }
}
