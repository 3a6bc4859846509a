package app.events3;

/**
 * EventBus event: the state of a map source changed (MbTilesMap posts it when the opened source
 * turns out to need a store item that is not purchased). Carries no data; BaseEventReceiver logs
 * it and starts its background refresh.
 */
public final class MapChangedEvent {

    @Override
    public String toString() {
        return "MapChangedEvent()";
    }
}
