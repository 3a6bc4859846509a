package ntrip.ui;

/**
 * Members injector of {@code MountPointFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link ComponentFragmentA} casts that component to it once, when
 * the fragment is first attached. {@code MountPointFragment} has no injected members, so it declares none.
 */
public interface MountPointFragment_GeneratedInjector {
}
