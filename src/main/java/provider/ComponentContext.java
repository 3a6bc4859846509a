package provider;

/**
 * The switching provider of an activity component (SensorModule): it carries the app component,
 * the SensorModule that owns it, the index of the binding that get() builds (SensorModule's
 * provider0 to provider8 get the indexes 0 to 8) and the component group, always 1 there. The
 * holders of app.di (SensorOwnerHolderE to K) keep one to reach both components; their users cast
 * the two fields to app.di.AppComponentImpl and app.di.SensorModule.
 */
public final class ComponentContext implements javax.inject.Provider<Object> {
    public final Object appComponent;
    public final Object sensorModule;
    public final int index;
    public final int group;

    public ComponentContext(Object appComponent, Object sensorModule, int index, int group) {
        this.appComponent = appComponent;
        this.sensorModule = sensorModule;
        this.index = index;
        this.group = group;
    }

    @Override
    public Object get() {
        // No file of this version reads SensorModule.provider0 to provider8, so no binding of
        // theirs is known.
        throw new IllegalStateException("case " + index + " not written");
    }
}
