package ntrip.ui;

/**
 * Members injector of {@code MountPointSelectionFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link ComponentFragmentB} casts that component to it once, when
 * the fragment is first attached. {@code MountPointSelectionFragment} has no injected members, so it declares none.
 */
public interface MountPointSelectionFragment_GeneratedInjector {
}
