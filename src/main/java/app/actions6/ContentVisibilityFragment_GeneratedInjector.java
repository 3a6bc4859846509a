package app.actions6;

/**
 * Members injector of {@code ContentVisibilityFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragmentGeneric} casts that component to it once, when
 * the fragment is first attached. {@code ContentVisibilityFragment} has no injected members, so it declares none.
 */
public interface ContentVisibilityFragment_GeneratedInjector {
}
