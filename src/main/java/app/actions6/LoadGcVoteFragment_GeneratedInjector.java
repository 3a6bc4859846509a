package app.actions6;

/**
 * Members injector of {@code LoadGcVoteFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragmentBase} casts that component to it once, when
 * the fragment is first attached. {@code LoadGcVoteFragment} has no injected members, so it declares none.
 */
public interface LoadGcVoteFragment_GeneratedInjector {
}
