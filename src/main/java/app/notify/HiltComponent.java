package app.notify;

/**
 * Members injector of {@code DebugScreen} (what Hilt generates as its fragment's injector
 * interface): the fragment component implements it, and {@link HiltBaseFragment} casts that
 * component to it once, when the fragment is first attached, then fills DebugScreen's injected
 * fields itself from the component, so the interface declares no members.
 */
public interface HiltComponent {
}
