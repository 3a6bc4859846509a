package events;

/**
 * EventBus event: the registered workers of the global service changed while the service runs
 * (posted by ServiceHelper.startService instead of starting it again); the service picks its
 * primary worker again and re-renders the other workers' notifications.
 */
public final class ServiceEvent {
}
