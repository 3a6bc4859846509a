package app.locus.util2;

// The call of the features registry that ScreenTurnOffTimer.turnScreenOffIfIdle made before its
// POI-alert check, whose result it discarded. No features registry (LocusUtils.getFeatures() with
// its ZenvaRio feature) stands in this program; the check reads ZenvaRioService.running directly.
// Kept out of the build with its line unchanged.
final class ScreenTurnOffTimerUnresolved {
        static void readZenvaRioFeature() {
                LocusUtils.getFeatures().getZenvaRio();
        }
}
