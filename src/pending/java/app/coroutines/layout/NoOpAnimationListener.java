/*
 * Implements g3.a0_2 with an a() that does nothing.
 */
package app.coroutines.layout;

public final class NoOpAnimationListener implements g3.a0_2 {
    @Override
    public final void a() {
    }
}
