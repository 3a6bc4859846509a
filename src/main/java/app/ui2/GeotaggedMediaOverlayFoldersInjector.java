package app.ui2;

/**
 * Members injector of {@code GeotaggedMediaOverlayFoldersFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltBaseFragment} casts that component to it once, when
 * the fragment is first attached. {@code GeotaggedMediaOverlayFoldersFragment} has no injected members, so it declares none.
 */
public interface GeotaggedMediaOverlayFoldersInjector {
}
