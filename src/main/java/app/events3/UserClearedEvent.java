package app.events3;

/**
 * EventBus event: the signed-in user was cleared from memory and storage.
 */
public final class UserClearedEvent {
}
