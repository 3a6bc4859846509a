package app.review;

/**
 * Members injector of {@code ReviewsFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link InjectableFragment} casts that component to it once, when
 * the fragment is first attached. {@code ReviewsFragment} has no injected members, so it declares none.
 */
public interface ReviewsFragment_GeneratedInjector {
}
