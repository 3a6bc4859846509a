package app.channel;

/**
 * Members injector of {@code DevToolsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltBaseFragment} casts that component to it once, when
 * the fragment is first attached. {@code DevToolsFragment} has no injected members, so it declares none.
 */
public interface DevToolsFragmentInjector {
}
