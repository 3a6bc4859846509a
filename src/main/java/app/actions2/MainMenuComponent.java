package app.actions2;

/**
 * Members injector of {@code MainMenuFragment} (what Hilt generates as its fragment's injector interface):
 * the fragment component implements it, and {@link InjectedFragment} casts that component to it once, when
 * the fragment is first attached. {@code MainMenuFragment} has no injected members, so it declares none.
 */
public interface MainMenuComponent {
}
