/*
 * A bicycle-battery sensor built on the type-10 ConfiguredSensor constructor. It reports through
 * its own one-item list holding the bicycle-battery dashboard item instead of the inherited
 * listeners.
 */
package app.bluetooth3;

import java.util.List;

import weltatra.android.locus.R;

import app.dashboard3.DashboardItems;

public final class BicycleBatterySensor extends ConfiguredSensor {
    public final List options2 = kotlin.collections.CollectionsKt.listOf(DashboardItems.bicycleBattery);

    public BicycleBatterySensor(boolean primary) {
        super(R.string.bicycle_battery, primary);
    }

    @Override
    public final List getListeners() {
        return this.options2;
    }
}
