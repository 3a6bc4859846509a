package app.bravalio;

/**
 * Members injector of {@code UploadBravaLioPhotoFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragment} casts that component to it once, when
 * the fragment is first attached. {@code UploadBravaLioPhotoFragment} has no injected members, so it declares none.
 */
public interface UploadBravaLioPhotoFragment_GeneratedInjector {
}
