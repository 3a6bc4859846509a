package recognition

/**
 * EventBus event: the activity recognition was switched on or off ([enabled]).
 */
class ActivityRecognitionStateEvent(val enabled: Boolean)
