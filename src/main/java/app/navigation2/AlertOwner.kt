package app.navigation2

/**
 * State of the navigation setup screen that reports a problem instead of the setup
 * ([TrackLoadError]: the track could not be loaded). The Java states extend this class because a
 * Java class can't extend the sealed [UiState] itself.
 */
abstract class AlertOwner : UiState()
