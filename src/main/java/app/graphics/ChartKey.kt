package app.graphics

/**
 * Key of one extra value of a track chart's model (speed, elevation, distance, time, ... in
 * ChartUtils): an [app.attributes.AttributeMap] key, so like every [MapManagerViewModel] it is
 * compared by identity and each instance names its own entry.
 */
class ChartKey : MapManagerViewModel()
