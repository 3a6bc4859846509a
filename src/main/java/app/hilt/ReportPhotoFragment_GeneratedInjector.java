package app.hilt;

/**
 * Members injector of {@code ReportPhotoFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragmentBase} casts that component to it once, when
 * the fragment is first attached. {@code ReportPhotoFragment} has no injected members, so it declares none.
 */
public interface ReportPhotoFragment_GeneratedInjector {
}
