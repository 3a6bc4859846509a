package app.navigation2;

/**
 * Members injector of {@code ChooseGuidanceFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link InjectedFragment} casts that component to it once, when
 * the fragment is first attached. {@code ChooseGuidanceFragment} has no injected members, so it declares none.
 */
public interface InjectorComponent {
}
