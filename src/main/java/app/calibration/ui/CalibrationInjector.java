package app.calibration.ui;

/**
 * Members injector of {@code OnBoardMapCalibrator} (what Hilt generates as the activity's injector interface): the
 * activity component (app.di.SensorModule) implements it, and activities.ActivityInjector casts
 * that component to it once, when the activity's context first becomes available. The activity
 * has no injected members, so it declares none.
 */
public interface CalibrationInjector {
}
