package app.graphics

/**
 * Key of one entry of an [app.attributes.AttributeMap] (the extra values a chart model carries).
 * A key has no data of its own: keys are compared by identity, so each key instance names its own
 * entry; subclasses may add the type of the value they stand for.
 */
open class MapManagerViewModel
