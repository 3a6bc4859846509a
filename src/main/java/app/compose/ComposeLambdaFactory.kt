package app.compose

/** The drawer presentation of a screen, under the name app.chart.track.ComposeLambda (kind 3) uses. */
typealias ComposeLambdaFactory = app.fullscreen.ErrorState
