package app.filter.ui;

/**
 * Members injector of {@code DataFilterFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link BaseHiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code DataFilterFragment} has no injected members, so it declares none.
 */
public interface DataFilterFragment_GeneratedInjector {
}
