package events;

/**
 * EventBus event: the ZenvaRio alert notification was played (posted by kronos.DispatchTask
 * case 5, ZenvaRioService's notify runnable, each time it speaks or plays the alert).
 */
public final class NotifyPlayedEvent {
}
