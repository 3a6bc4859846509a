package activities;

/**
 * Members injector of one of the injected activities (what Hilt generates per activity): the
 * activity component (app.di.SensorModule) implements it, so the activity's injector can cast that
 * component to it. The activity has no injected members, so it declares none.
 */
public interface ActivitiesInjector {
}
