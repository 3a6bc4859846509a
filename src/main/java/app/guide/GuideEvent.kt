package app.guide

/**
 * An event of the guidance flow: [StructureEvent] when the guided target is set or cleared (a null
 * guide), [UpdateEvent] when the current guidance is updated.
 */
sealed interface GuideEvent
