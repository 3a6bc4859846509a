package app.ui2;

/**
 * Members injector of {@code GeotaggedMediaOverlayFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link BaseHiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code GeotaggedMediaOverlayFragment} has no injected members, so it declares none.
 */
public interface GeotaggedMediaOverlayFragment_GeneratedInjector {
}
