package events

/**
 * Event posted on the event bus when a guidance line setting changed (its colour, path symbol or
 * line size), so the drawn guidance line can be restyled. Carries no data: receivers read the
 * settings again.
 */
class TrackData
