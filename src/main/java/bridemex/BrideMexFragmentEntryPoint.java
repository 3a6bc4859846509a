package bridemex;

/**
 * Members injector of {@code BrideMexFragment} (what Hilt generates as its fragment's injector
 * interface): the fragment component implements it, and the fragment casts that component to it
 * once, when first attached, then takes its dependency from the component itself, so the
 * interface declares no members.
 */
public interface BrideMexFragmentEntryPoint {
}
