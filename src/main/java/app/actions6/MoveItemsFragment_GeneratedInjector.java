package app.actions6;

/**
 * Members injector of {@code MoveItemsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltFragmentBaseB} casts that component to it once, when
 * the fragment is first attached. {@code MoveItemsFragment} has no injected members, so it declares none.
 */
public interface MoveItemsFragment_GeneratedInjector {
}
