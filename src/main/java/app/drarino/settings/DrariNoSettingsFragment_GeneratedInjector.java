package app.drarino.settings;

/**
 * Members injector of {@code DrariNoSettingsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code DrariNoSettingsFragment} has no injected members, so it declares none.
 */
public interface DrariNoSettingsFragment_GeneratedInjector {
}
