/*
 * Stateless TintState singleton; equality is Object identity with INSTANCE.
 */
package app.coroutines;

public final class IdleState implements TintState {
    public static final IdleState INSTANCE = new IdleState();
}
