package app.geocache3;

/**
 * Members injector of {@code GeocacheLogsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code GeocacheLogsFragment} has no injected members, so it declares none.
 */
public interface GeocacheLogsComponent {
}
