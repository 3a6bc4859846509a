package app.actions6;

/**
 * Members injector of {@code UpdateGeocachesFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragmentBaseC} casts that component to it once, when
 * the fragment is first attached. {@code UpdateGeocachesFragment} has no injected members, so it declares none.
 */
public interface UpdateGeocachesFragment_GeneratedInjector {
}
