package app.address;

/**
 * Members injector of {@code OfflineSearchFragment} (what Hilt generates as its fragment's
 * injector interface): the fragment component implements it, and the fragment casts that component
 * to it once, when first attached. The fragment has no injected members, so it declares none.
 */
public interface OfflineSearchFragmentInjector {
}
