package app.sensor

/** The chart dataset of a track as the dashboard chart names it. */
typealias SensorDataset = app.sensor4.TrackChartDataset
