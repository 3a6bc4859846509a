package navigation;

/**
 * EventBus event posted when the main activity's fragment back stack changes (a side panel or
 * screen fragment was added or popped), so parts of the map screen can react once the map is
 * shown again.
 */
public final class BackStackChangedEvent {
}
