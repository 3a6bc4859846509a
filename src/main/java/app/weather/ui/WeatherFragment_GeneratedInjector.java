package app.weather.ui;

/**
 * Members injector of {@code WeatherFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link InjectableFragment} casts that component to it once, when
 * the fragment is first attached. {@code WeatherFragment} has no injected members, so it declares none.
 */
public interface WeatherFragment_GeneratedInjector {
}
