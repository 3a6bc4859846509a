package app.chart

/*
 * The kinds of values that the track chart plots and the dataset it reads them from, under the
 * names the track chart screen uses.
 */

typealias TrackChartType = app.sensor4.SensorType

typealias AltitudeChartType = app.sensor4.AltitudeType

typealias SpeedChartType = app.sensor4.SpeedType

typealias SlopeChartType = app.sensor4.SlopeType

typealias HeartRateChartType = app.sensor4.HeartRateType

typealias CadenceChartType = app.sensor4.CadenceType

typealias PowerChartType = app.sensor4.PowerType

typealias TemperatureChartType = app.sensor4.Temperature

typealias TrackChartData = app.sensor4.TrackChartDataset
