package app.fragment;

/**
 * Members injector of {@code DeleteBravaLioPhotoFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code DeleteBravaLioPhotoFragment} has no injected members, so it declares none.
 */
public interface DeleteBravaLioPhotoFragment_GeneratedInjector {
}
