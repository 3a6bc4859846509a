package panels

/**
 * The activity that holds the main screen's panels: the main map activity's base, as the main
 * activity's components name it (MacZoomButtons, MacTrackRecording).
 */
typealias PanelHost = app.base2.MainActivityBase
