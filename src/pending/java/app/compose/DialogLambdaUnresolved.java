package app.compose;

import app.chart.TrackChartKt;
import app.sensor4.SensorConfig;
import app.sensor4.SensorSample;

/**
 * Kind 1 of {@link DialogLambda}, with its constructor: no site in the program builds it (only
 * kind 0, RouteDialogs' restart of showSliderDialog, is built). It restarts
 * app.chart.TrackChartKt.showTypeChart with app.sensor4.SensorConfig/SensorSample, which are
 * declared nowhere. Moved here unchanged; this file stays out of the build.
 */
final class DialogLambdaUnresolved {


    public DialogLambda(int number, Track track, SensorConfig sensorConfig, int extraNumber, SensorSample sensorSample, SelectedLocation selectedLocation, Function1 callback, Pair2 pair2, Modifier modifier2, int flags) {
        this.kind = 1;
        this.number = number;
        this.first = track;
        this.second = sensorConfig;
        this.extraNumber = extraNumber;
        this.third = sensorSample;
        this.fourth = selectedLocation;
        this.callback = callback;
        this.fifth = pair2;
        this.sixth = modifier2;
        this.flags = flags;
    }

    public final Object invoke(Object composerObj, Object changedObj) {
        switch (this.kind) {
            default: {
                Track track = (Track) this.first;
                SensorConfig sensorConfig = (SensorConfig) this.second;
                SensorSample sensorSample = (SensorSample) this.third;
                SelectedLocation selectedLocation = (SelectedLocation) this.fourth;
                Pair2 pair2 = (Pair2) this.fifth;
                Modifier modifier2 = (Modifier) this.sixth;
                Composer composer = (Composer) composerObj;
                ((Number) changedObj).intValue();
                // Here flags holds the caller's changed, while extraNumber is an ordinary argument
                // of showTypeChart.
                int changed = ComposerUtils.updateChangedFlags(this.flags | 1);
                TrackChartKt.showTypeChart(this.number, track, sensorConfig, this.extraNumber, sensorSample, selectedLocation, this.callback, pair2, modifier2, composer, changed);
                return unit2;
            }
        }
    }
}
