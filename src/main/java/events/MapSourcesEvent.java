package events;

/**
 * EventBus event: the list of known map sources (the installed map files) was built anew
 * (app.jobs.MapManager's reload); DrariNoManager looks for the POI databases beside them again.
 */
public final class MapSourcesEvent {
}
