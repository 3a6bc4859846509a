package events;

/**
 * EventBus event: the device's screen went off (posted by device.ScreenLockManager when it receives
 * ACTION_SCREEN_OFF; the screen coming on again is posted as notify.TouchHandler case 6).
 */
public final class ShowMessageEvent {
}
