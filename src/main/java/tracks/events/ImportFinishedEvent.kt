package tracks.events

/** Posted on the EventBus when an import has finished, also when it failed. */
class ImportFinishedEvent
