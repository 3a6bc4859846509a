package app.fragment2;

/**
 * Members injector of {@code ReportReviewFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link HiltBaseFragment} casts that component to it once, when
 * the fragment is first attached. {@code ReportReviewFragment} has no injected members, so it declares none.
 */
public interface ComponentInjector {
}
