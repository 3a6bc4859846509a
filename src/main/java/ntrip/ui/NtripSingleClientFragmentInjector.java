package ntrip.ui;

/**
 * Members injector of {@code NtripSingleClientFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltDialogFragment} casts that component to it once, when
 * the fragment is first attached. {@code NtripSingleClientFragment} has no injected members, so it declares none.
 */
public interface NtripSingleClientFragmentInjector {
}
