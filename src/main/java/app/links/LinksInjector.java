package app.links;

/**
 * Members injector of {@code LinkUrlHandlerActivity} (what Hilt generates as the activity's injector interface): the
 * activity component (app.di.SensorModule) implements it, and activities.ActivityInjector casts
 * that component to it once, when the activity's context first becomes available.
 */
public interface LinksInjector {
}
