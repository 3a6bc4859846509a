package app.optimize;

/**
 * Members injector of {@code OptimizeDbFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code OptimizeDbFragment} has no injected members, so it declares none.
 */
public interface OptimizeDbFragment_GeneratedInjector {
}
