package ntrip.ui;

/**
 * Members injector of {@code NtripEditParamsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link ComponentFragmentC} casts that component to it once, when
 * the fragment is first attached. {@code NtripEditParamsFragment} has no injected members, so it declares none.
 */
public interface NtripEditParamsFragment_GeneratedInjector {
}
