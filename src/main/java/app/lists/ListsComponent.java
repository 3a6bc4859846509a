package app.lists;

/**
 * Members injector of {@code GcMyListsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltBaseFragment} casts that component to it once, when
 * the fragment is first attached. {@code GcMyListsFragment} has no injected members, so it declares none.
 */
public interface ListsComponent {
}
